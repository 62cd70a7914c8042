/*
 * Shows a modal window that asks for a free-text comment and a required choice of whether
 * attachments follow, then returns both as an UploadDialogResult. showDialog calls
 * setVisible(true), which blocks because the dialog is modal. The OK handler closes the window
 * only after one radio button is selected, and only then is the comment copied. When control
 * returns, showDialog maps the selection to "1" or "0". The window's close control does nothing,
 * so OK is the one way out.
 */
package de.valrotec.oneclick.healthtransfer.dialog;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UploadDialog extends JDialog {

	private static final long serialVersionUID = 2622380954474768140L;
	JRadioButton anlagenFolgenButton;
	JRadioButton anlagenFolgenNichtButton;
	JTextField kommentarField;
	/**
	 * Copied from the text field only when OK is accepted, and read by showDialog after the modal
	 * call returns.
	 */
	private String kommentar;	
	public UploadDialog(Frame owner) {
		// Modal, so setVisible(true) in showDialog does not return until this dialog is hidden.
		super(owner, true);
		final Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        setResizable(false);		
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(null);
		setTitle("Healthupload");
		
		JLabel emptyLabel = new JLabel(" ");
        contentPane.add(emptyLabel);
		
		JLabel ueberschriftLabel = new JLabel ("Bitte geben Sie einen Kommentar ein");
		contentPane.add(ueberschriftLabel);
		kommentarField = new JTextField();
		contentPane.add(kommentarField);
		
		JLabel emptyLabel3 = new JLabel(" ");
        contentPane.add(emptyLabel3);

        anlagenFolgenButton=new JRadioButton("Anlagen folgen – bei Übermittlung von D-HKPs, bitte im Kommentar den entsprechenden Patienten angeben");
        contentPane.add(anlagenFolgenButton);
    
		anlagenFolgenNichtButton=new JRadioButton("Anlagen folgen nicht");
        contentPane.add(anlagenFolgenNichtButton);
        // The group makes the two choices mutually exclusive. Neither button starts selected,
        // which is the state the OK handler rejects.
        ButtonGroup bGroup=new ButtonGroup();
        bGroup.add(anlagenFolgenButton);
        bGroup.add(anlagenFolgenNichtButton);
        
        JLabel emptyLabel2 = new JLabel(" ");
        contentPane.add(emptyLabel2);
        JButton btnOk=new JButton("Ok");
		btnOk.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no choice made, a hint is shown and the dialog stays open. An empty comment
				// is still accepted as "".
				if (!anlagenFolgenButton.isSelected() && !anlagenFolgenNichtButton.isSelected()) {
					showAttachementInfoDlg();
				} else {
				kommentar = kommentarField.getText();
				setVisible(false);
				dispose();
				}
			}
		});
		contentPane.add(btnOk);
		pack();	
	}
	
	private static void showAttachementInfoDlg()
	{
		JOptionPane.showMessageDialog(null,
		    "Bitte geben Sie an, ob Anlagen folgen sollen, oder nicht.", "Hinweis",
		    JOptionPane.INFORMATION_MESSAGE, null);
	}
	
	/**
	 * Example: selecting "Anlagen folgen nicht" gives knz "0", and selecting the first button
	 * gives "1". OK cannot close the dialog without a choice, so one branch always applies.
	 */
	public UploadDialogResult showDialog(){
		UploadDialogResult result = new UploadDialogResult();
		setVisible(true);
		if (anlagenFolgenButton.isSelected()) {
			result.setAnlagenKnz("1");
		}
		if (anlagenFolgenNichtButton.isSelected()) {
			result.setAnlagenKnz("0");
		}
		result.setKommentar(kommentar);
		return result;
	}

}
