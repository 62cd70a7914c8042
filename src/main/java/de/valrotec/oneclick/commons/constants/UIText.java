/*
 * Holds the German user-facing message text as public string constants, grouped by area. Non-ASCII
 * letters are written as Unicode escapes, so the source compiles the same under any file encoding.
 * Constants built with LINE_SEPARATOR are not compile-time constants and are computed when the
 * class initialises. The plain literals are compile-time constants, which the compiler copies into
 * calling classes, so changing one means recompiling those callers.
 */
package de.valrotec.oneclick.commons.constants;

/**
 * This class collects message strings shared by multiple classes
 */
@SuppressWarnings("javadoc")
public class UIText
{

	/**
	 * Read once from the system property when UIText initialises, so it matches the running
	 * platform, for example carriage return plus line feed on Windows; the multi-line messages
	 * below embed it.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	// general message strings
	public static final String HINWEIS = "Hinweis";
	/**
	 * Usage hint for command-line calls: a billing file or an option.
	 */
	public static final String CMD_LINE_HELP = "eoshealthtransfer Abrechnungsdatei | Option";
	public static final String BTN_OK = "Ok";
	/**
	 * FRAGE_KB and KONTAKT_KB both send the user to their customer advisor; the first is
	 * conditional on having questions, the second asks for contact outright.
	 */
	public static final String FRAGE_KB = "Falls Sie Fragen haben, setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung.";
	public static final String KONTAKT_KB = "Bitte setzen Sie sich bitte mit Ihrem Kundenberater in Verbindung.";

	// error message strings
	public static final String FILE_NOT_EXIST = "Die angegebene Datei existiert nicht: ";
	/**
	 * Like FILE_NOT_EXIST above, ends in a colon and a space, so a file name concatenated directly
	 * after it reads as part of the sentence.
	 */
	public static final String FILE_EMPTY = "Die angegebene Datei is leer: ";
	public static final String FILE_ERROR_SEND = "Fehler beim Versenden der Datei.";
	public static final String FILE_TYPE_INVALID = "Die angegebene Datei entspricht keinem g\u00fcltigen Dateityp.";
	public static final String FILE_ERROR_WRITE_TRANSFER_FILE = "Fehler beim Schreiben des R\u00fcckgabewerts der Bearbeitung in die \u00dcbergabedatei.";
	public static final String INSTALL_DIR_NOT_FOUND = "Das Installations-Verzeichnis konnte nicht gefunden werden.";
	/**
	 * PERSON_UNTER18 and PERSON_UEBER120 only state the age limits of 18 and 120 years; this class
	 * performs no check.
	 */
	public static final String PERSON_UNTER18 = "Aus rechtlichen Gr\u00fcnden d\u00fcrfen nur Personen angefragt werden, die \u00e4lter als 18 Jahre sind.";
	public static final String PERSON_UEBER120 = "Die angefragte Person darf nicht \u00e4lter als 120 Jahre sein.";
	public static final String PATIENTDATA_ERROR_READ = "Fehler beim einlesen der Patientendaten.";
	public static final String PASSWORT_ENTER = "Bitte geben Sie das Passwort ein";
	/**
	 * Same text as UPDATER_START_ERROR, a line break, then UPDATER_CONTINUE_ACTION, but written
	 * out separately, so editing those two leaves this one unchanged.
	 */
	public static final String DLG_START_UPDATER_ERROR = "Der Updater konnte nicht gestartet werden." + LINE_SEPARATOR
			+ "Ihre Anfrage/\u00dcbermittlung der Auftragsdatei wird weiter durchgef\u00fchrt.";

	// certificate message strings
	public static final String DLG_CERT_IMPORT_TITLE = "Beispiel Abrechnung GmbH - Import des Zertifikates";
	/**
	 * Breaks lines at three fixed points, the last one doubled to leave a blank line before the
	 * closing yes/no question.
	 */
	public static final String DLG_CERT_IMPORT = "Es ist kein g\u00fcltiges ARES-Zertifikat vorhanden. Damit die Abrechnungsatei an den ARES-Server \u00fcbertragen"
			+ LINE_SEPARATOR + "werden kann, ist ein g\u00fcltiges Zertifikat erforderlich. Um ein Zertifikat zu importieren,"
			+ LINE_SEPARATOR
			+ "m\u00fcssen Sie zun\u00e4chst die entsprechende Datei ausw\u00e4hlen und danach das dazugeh\u00f6rige Passwort eingeben."
			+ LINE_SEPARATOR + LINE_SEPARATOR + "Wollen Sie ein Zertifikat importieren?";
	public static final String CERT_NOT_INSTALLED = "ACHTUNG: Sie haben kein Zertifikat installiert!";
	public static final String CERT_IMPORT_SUCCESS = "Das Zertifikat wurde erfolgreich importiert.";
	/**
	 * CERT_IMPORT_ERROR_1 and _2 are separate sentences with no separator between them; a caller
	 * that joins them must supply its own space or line break.
	 */
	public static final String CERT_IMPORT_ERROR_1 = "Das Zertifikat konnte nicht importiert werden.";
	public static final String CERT_IMPORT_ERROR_2 = "Bitte \u00fcberpr\u00fcfen Sie Ihr Zertifikat sowie das Passwort.";

	// ava result message strings
	public static final String AVA_RESULT = "Ergebnis der Anfrage";
	public static final String AVA_ERROR = "Die Durchf\u00fchrung der Anfrage war nicht erfolgreich.";
	public static final String AVA_AUSLAND_ADR = "Anfrage nicht m\u00f6glich, da es sich um eine Auslandsadresse handelt.";

	// upload message strings
	public static final String UPLOAD_TITLE = "Healthupload";
	public static final String UPLOAD_SUCCESS = "Die angegebene Datei wurde erfolgreich an den ARES-Server \u00fcbertragen.";
	public static final String UPLOAD_SUCCESS_ATTACHEMENTS = "Die Datei und die angegebenen Anlagen wurde erfolgreich an den ARES-Server \u00fcbertragen.";
	public static final String UPLOAD_ATTACHEMENT_MISSING = "Eine, oder mehrere Anlagen wurden nicht gefunden.";
	/**
	 * Only the text for the size limit; no maximum size value is defined in this class.
	 */
	public static final String UPLOAD_ATTACHEMENT_MAX_SIZE = "Die Maximal zul\u00e4ssige Gr\u00f6sse f\u00fcr den Upload, inklusive Anlagen wurde \u00fcberschritten.";
	public static final String UPLOAD_COMMENT_ENTER = "Bitte geben Sie einen Kommentar ein";
	/**
	 * UPLOAD_ANLAGEN_POST_JA and _NEIN are the two answers to the question in
	 * UPLOAD_ANLAGEN_POST_FRAGE.
	 */
	public static final String UPLOAD_ANLAGEN_POST_JA = "Anlagen folgen \u2013 bei \u00dcbermittlung von D-HKPs, bitte im Kommentar den entsprechenden Patienten angeben";
	public static final String UPLOAD_ANLAGEN_POST_NEIN = "Anlagen folgen nicht";
	public static final String UPLOAD_ANLAGEN_POST_FRAGE = "Bitte geben Sie an, ob Anlagen folgen sollen, oder nicht.";
	/**
	 * Ends with two separators, so the list of missing files that the text refers to, when
	 * appended, starts after a blank line.
	 */
	public static final String UPLOAD_ATTACHEMENT_MISSING_LONG = "Sehr geehrter Kunde,"
			+ LINE_SEPARATOR
			+ "eine oder mehrere Dateien (siehe untere Auflistung) wurden nicht gefunden."
			+ LINE_SEPARATOR
			+ "Bitte stellen Sie sicher, dass sich diese an dem angegebenen Speicherort befinden."
			+ LINE_SEPARATOR
			+ "Die \u00dcbertragung der Abrechnung und Anlagen wurde aus Sicherheitsgr\u00fcnden abgebrochen. "
			+ LINE_SEPARATOR
			+ "Bitte wenden Sie sich bei Fragen an Ihren Praxissoftwarehersteller und ggfs. an unseren IT-Support."
			+ LINE_SEPARATOR + LINE_SEPARATOR;

	// updater message strings
	public static final String UPDATER_DLG_TITLE = "Check for Update";
	public static final String UPDATER_VERSION_CURRENT = "Ihre Versionnummer ist :";
	public static final String UPDATER_VERSION_NEW = "Die neue Versionnumer ist : ";
	public static final String UPDATER_INSTALL_QUESTION = "Wollen Sie die neue Version installieren?";
	public static final String UPDATER_INSTALL_INFO = "Wenn Ja, bitte f\u00fchren Sie Ihre Anfrage/\u00dcbersendung der Auftragsdatei nach der Aktualisierung erneut durch.";
	public static final String UPDATER_ERROR_1 = "Das Programm konnte nicht aktuallisiert werden.";
	/**
	 * UPDATER_CONTINUE_ACTION and UPDATER_HISTORY_CONTINUE differ only by the word trotzdem.
	 */
	public static final String UPDATER_CONTINUE_ACTION = "Ihre Anfrage/\u00dcbermittlung der Auftragsdatei wird weiter durchgef\u00fchrt.";
	public static final String UPDATER_SUCCESS_DLG_TITLE = "Update Status";
	public static final String UPDATER_SUCCESS_1 = "Die neue Version wurde erfolgreich installiert.";
	public static final String UPDATER_SUCCESS_2 = "Bitte starten Sie Ihr Programm neu und f\u00fchren Sie Ihre Anfrage/\u00dcbermittlung der Auftragsdatei erneut durch.";
	public static final String UPDATER_START_ERROR = "Der Updater konnte nicht gestartet werden.";
	public static final String UPDATER_HISTORY_DATE_ERROR = "Fehler beim Schreiben in die History.";
	public static final String UPDATER_HISTORY_CONTINUE = "Ihre Anfrage/\u00dcbermittlung der Auftragsdatei wird trotzdem weiter durchgef\u00fchrt.";
	/**
	 * UPDATER_HISTORY_ERROR_1 and _2 frame a version number: with v inserted between them, the
	 * result is "Die Version: v wurde erfolgreich installiert.", because the first ends with a
	 * space and the second begins with one.
	 */
	public static final String UPDATER_HISTORY_ERROR_1 = "Die Version: ";
	public static final String UPDATER_HISTORY_ERROR_2 = " wurde erfolgreich installiert.";
	public static final String UPDATER_HISTORY_ERROR_3 = "Aber ein Fehler ist beim Schreiben in die History aufgetreten.";
	/**
	 * Same wording as UPDATER_SUCCESS_2, kept as a constant of its own.
	 */
	public static final String UPDATER_HISTORY_ERROR_CONTINUE = "Bitte starten Sie Ihr Programm neu und f\u00fchren Sie Ihre Anfrage/\u00dcbermittlung der Auftragsdatei erneut durch.";

	// registering message strings
	public static final String REGISTER_VDDS_MMI_WRITE_ERROR = "Fehler beim Schreiben in die Konfigurierungsdatei VDDS_MMI.INI.";
	public static final String REGISTER_READ_INSTITUTE_ERROR = "Fehler beim Ermitteln des letzten registrierten Instituts (BVS, oder RZ).";
	public static final String REGISTER_SUCCESS = "EOS_HEALTH wurde erfolgreich in Ihrem System registriert.";
	/**
	 * The file name VDDS_MMI.INI is written literally here and in REGISTER_VDDS_MMI_WRITE_ERROR,
	 * so renaming the file means changing both.
	 */
	public static final String REGISTER_VDDS_MMI_CREATE_ERROR = "Fehler beim Anlegen der Konfigurierungsdatei VDDS_MMI.INI.";
}
