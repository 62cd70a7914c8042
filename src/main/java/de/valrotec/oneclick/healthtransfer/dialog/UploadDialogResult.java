package de.valrotec.oneclick.healthtransfer.dialog;

/**
 * Holds the dialog's answers. anlagenKnz is "1" or "0", and the comment may be empty.
 */
public class UploadDialogResult {
	
	private String kommentar;
	//If no anlagen knz is set, default value (0) is set. Can be overwritten with 1.
	private String anlagenKnz = "0";
	public String getKommentar() {
		return kommentar;
	}
	public void setKommentar(String kommentar) {
		this.kommentar = kommentar;
	}
	public String getAnlagenKnz() {
		return anlagenKnz;
	}
	public void setAnlagenKnz(String anlagenKnz) {
		this.anlagenKnz = anlagenKnz;
	}
	
	

}
