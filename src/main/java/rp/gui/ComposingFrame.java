/*
 * Swing window for writing one e-mail, with header fields, a body area, an attachment list that
 * appears on demand, menus, a toolbar and a cut/copy/paste popup. actionPerformed routes every
 * menu and toolbar event by action command or by source. Sending and saveDraft build a Message the
 * same way: they look up the Account whose index matches the selected sender entry, add To, Cc and
 * Bcc, and optionally encrypt the body and zip or encrypt each attachment. Sending then hands the
 * message to the mail facade, while saveDraft moves it to the drafts folder, and both dispose the
 * frame on success.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;
import rp.mail.GUIToMailFacade;
import rp.mail.Message;

/**
 * ComposingFrame ist die Klasse des graphischen 
 * Nachrichtenbearbeiters.
 */
public class ComposingFrame extends JFrame implements ActionListener, DropTargetListener, MouseListener {
    
    /**
     * Body text. The constructor fills it with three blank lines and the signature, and the send
     * and draft paths read it whole.
     */
    JTextArea ta;
    JTextField subject;
    JTextField recip;
    JTextField cc;
    JTextField bcc;
    
    protected static ComposingFrame cf;
    
    private static AttchmntContainer ac;

	private JPanel tfp;
    private JMenuItem mAddAtt;
    private JMenuItem mRemoveAtt;
    private JMenuItem mSaveAs;
    private JMenuItem mAddURL;
    private JMenuItem mSend;
    JMenuItem mQuit;    
    private JMenuItem mSave;
    private JMenuItem mLoad;
    private JMenuItem mCut;
    private JMenuItem mCopy;
    private JMenuItem mPaste;
    private JMenuItem mAttach;
    private JMenuItem mReplace;
	private DropTarget dropTarget = null;
    
	/**
	 * Stays null while there are no attachments: addToAttList creates it on the first add and
	 * remFromAttList sets it back to null when the last entry goes. The send and draft loops use
	 * this null check to decide whether attachments exist.
	 */
	JList attl;
    private JScrollPane jsp1;
    private JScrollPane jsp2;

    private JPanel p1;



    private JPanel p5;
    
    JCheckBoxMenuItem mCrypt;
    JCheckBoxMenuItem mZip;
    
    /**
     * Holds the AttchmntContainer entries in the order they were added. It outlives the JList, so
     * each newly created list is bound to this same model again.
     */
    protected DefaultListModel lm = new DefaultListModel();
    
    private JPopupMenu popup;
    
    /**
     * Its entries are built from the accounts Vector in the same order, so a combo index is also
     * an index into that Vector. The send and draft paths depend on this.
     */
    JComboBox accsel;


/**
 * Reacts only on release, and only when the right-button mask is set, showing the shared popup at
 * the click point. The constructor registers this frame as the mouse listener of all five text
 * components.
 */
public void mouseReleased(MouseEvent e) {
	
	int mods = e.getModifiers();
	if ((mods & InputEvent.BUTTON3_MASK) != 0) {
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
}


public void mousePressed(MouseEvent e) {
}


public void mouseEntered(MouseEvent e) {
}


public void mouseClicked(MouseEvent e) {

}


public void mouseExited(MouseEvent e) {
}

/**
 * The popup uses DefaultEditorKit actions, which work on whichever text component has focus, so
 * one popup instance serves every field. Only the action names are replaced with German labels.
 */
public static JPopupMenu makePopup(ActionListener args) {
		
	JPopupMenu popup = new JPopupMenu();
	
	Action cutAction = new DefaultEditorKit.CutAction();
	cutAction.putValue(Action.NAME, new String("Ausschneiden"));
	
    Action copyAction = new DefaultEditorKit.CopyAction();
    copyAction.putValue(Action.NAME, new String("Kopieren"));

    Action pasteAction = new DefaultEditorKit.PasteAction();
    pasteAction.putValue(Action.NAME, new String("Einfügen")); 
   
    popup.add(cutAction);
    popup.add(copyAction);
    popup.add(pasteAction);
    
	return popup;
}

    /**
     * für Außenstehende lesender Zugriff zum Feld
     */
    public String getCFtext() {
        // Returns a new String built from the current body text, not a live view of the text area.
        return new String(ta.getText());
    }
    
    public JTextArea getCFArea() {
    	return ta;
    }
    
    public static ComposingFrame getMainWnd() {
    	return cf;
    }
    
    public JTextField getRecip() {
    	
    	return recip;
    }
    
    public JTextField getSubject() {
    	
    	return subject;
    }
    
    public JTextField getCC() {
    	
    	return cc;
    }
    
    public JTextField getBC() {
    	
    	return bcc;
    }
    
    /**
     * The branches are separate ifs, not else-ifs, so each event is tested against all of them.
     * Items with no explicit action command, such as mQuit, mSave and mLoad, report their label as
     * the command, which is why they are matched by source. mCrypt and mZip match no branch; their
     * state is only read when a message is built.
     */
    public void actionPerformed(ActionEvent e) {
    	
    	String s = e.getActionCommand();

		// Hilfefenster öffnen
		if(s.equals("help")) {
			// Each help request creates and shows a new HelpFrame.
			HelpFrame     hf;
			hf = new HelpFrame("/docs/index.html");
			hf.setVisible(true);
		}
		
    	// der Senden-Button wurde gedrückt. Gemäß der im JComboBox 
    	// ausgewählten FROM:-Adresse wird nun das Passende "Account"-Objekt
    	// gesucht. Dieses ist zum Erzeugen einer Nachricht unerlässlich.
    	if (s.equals("s")) {
    		
    		// Erst einmal den aktuellen Nutzer befragen
    		Vector accounts = Main.testuser.getAccounts();
    		
    		// Nun kann das Drop-Down-Menu in Erfahrung gebracht werden,
    		// welches nun auch die FROM"-Adresse in Erfahrung bringt.
    		DefaultComboBoxModel dmodel = (DefaultComboBoxModel)accsel.getModel();
    		// With no selection, getSelectedItem is null and getIndexOf returns -1. Vector.get(-1)
    		// then throws ArrayIndexOutOfBoundsException, which leads to the account-setup dialog.
    		// If two accounts share the same from string, getIndexOf returns the first match, so
    		// the first of them is used.
    		int index = dmodel.getIndexOf(dmodel.getSelectedItem());
    		
    		Account cur = null;
    		
    		// Passt die FROM-Adresse, so ist jetzt das passende "Account"-Objekt
    		// gefunden. Ansonsten muß ein Fehler auftreten.
    		try {
				cur = (Account)accounts.get(index);
			} catch (ArrayIndexOutOfBoundsException e3) {
				GUIFacade.showErrorDialog("Sie müssen erst im Menü Verwaltung unter Einstellungen ein Konto einrichten!",
						"Einstellungsfehler");
				return;
			}
    		
    		// es wird eine neue Nachricht erzeugt, welcher das
    		// dazugehörige "Account"-Objekt beigefügt wird
			Message m = GUIToMailFacade.createMessage(cur);
			
	        // Senden-Button gewählt
			// Hier ist ggf. noch eine bessere Fehlerabfrage nötig..
			
			boolean bccFailed = false;
			// When addTo returns false, everything below is skipped: nothing is sent and the
			// window stays open.
			boolean to  = m.addTo(recip.getText());
			boolean ccFailed  = false;
			if(to) {
				m.setSubject(subject.getText());
				// Cc and Bcc are only parsed when their fields are not empty. If either is
				// rejected, the method returns before the body is set or anything is sent.
				if (! cc.getText().equals(""))
				    ccFailed = !m.addCc(cc.getText());
				if (! bcc.getText().equals(""))
				    bccFailed = !m.addBcc(bcc.getText());
    		
				if (ccFailed || bccFailed)
    			   return;
			
				String text = ta.getText();
				
			/** sollte die Verschlüsselungsoption gewählt sein, wird die 
			* Nachricht zuerst verschlüsselt.
			*/ 
				if (mCrypt.getState() == true) {
    			    // The body is encrypted using the raw recipient field text, after the headers
    			    // are accepted and before setText, so the message carries only the encrypted
    			    // text.
    			    text = GUIToCoreFacade.encrypt(text,recip.getText());
			    }
           /** nun wird der Nutzdatentext in das Nachrichtenobjekt geschrieben
			* und dieses anschließend abgeschickt
			*/    
				m.setText(text);     
    		
				if (attl != null) {
    			    int length = lm.getSize();
    			    for (int i = 0; i < length; i++) {
    				    String filename = "", urlString = "";
    				    // The copy wraps only the entry's URL, so the setURL calls below replace
    				    // the zipped or encrypted URL on temp. The entry in the list keeps
    				    // pointing at the original resource.
    				    AttchmntContainer temp = new AttchmntContainer(((AttchmntContainer)lm.getElementAt(i)).getURL());
    				    if (mZip.getState() == true) {
    					    urlString = temp.getURL().toString();
    					    // Takes everything after the last slash or backslash. For example,
    					    // "file:/home/u/report.pdf" yields "report.pdf", which becomes
    					    // "report.pdf.zip" below.
    					    for (int j = urlString.length()-1; j>=0; j--) {
    						    if (urlString.charAt(j)=='\\'||urlString.charAt(j)=='/') break;
    						    else filename = urlString.charAt(j) + filename;
    					    }
    					    filename += ".zip";
    					    // From here on, temp points at the compressed resource returned by the
    					    // core facade.
    					    temp.setURL(GUIToCoreFacade.zip(temp.getURL()));
    				    }
    				    if (mCrypt.getState() == true) {
    					    // urlString is only empty here when zipping was off, so the name is
    					    // taken from the original URL and becomes, for example,
    					    // "report.pdf.gpg". After zipping, the earlier name is kept and
    					    // becomes "report.pdf.zip.gpg".
    					    if (urlString.equals("")) {
    						    urlString = temp.getURL().toString();
    						    for (int j = urlString.length()-1; j>=0; j--) {
    							    if (urlString.charAt(j)=='\\'||urlString.charAt(j)=='/') break;
    							    else filename = urlString.charAt(j) + filename;
    						    }
    					    }
    					    filename += ".gpg";
    					    // The zipped URL, if any, is encrypted for the recipient text, so
    					    // encryption always follows compression.
    					    temp.setURL(GUIToCoreFacade.encrypt(temp.getURL(), recip.getText()));
    				    }
    			    	// With neither option set, the attachment is added without an explicit
    			    	// file name. Otherwise the derived name with its suffixes is passed along.
    			    	if (urlString.equals(""))
    						m.addURL(temp.getURL());
    					else
    						m.addURL(temp.getURL(), filename);
    				
    				}
    			}
    			// On a false result the frame stays visible and open, with all input kept.
    			boolean result = GUIToMailFacade.sendMessage(m);
        		// wenn der Sendevorgang erfolgreich war, wird die Ansicht
        		// des Ordners der gesendeten Nachrichten automatisch aktualisiert.
				if(result) {
					SoundUtility.play("sent");
					setVisible(false);
					// The message list is only reloaded when the main window's tree is showing the
					// sent-mail folder.
					if (Main.mm.tree.mode.equals("sentmail"))
					{
						Message[] mssgs = Main.mm.getMessages(Main.testuser.store.sentmail);
		    			Main.mm.updateList(mssgs);
					}
					this.dispose();
				}
		   	}
    	}
    	
        /** Dieses Fenster wird geschlossen
        */ 
        if (s.equals("a")) {
            // Command "a" discards the message at once, without the unsent-message check that
            // mQuit performs.
            this.dispose(); 
        }
        /** alternativ lässt es sich auch über den Menüpunkt "Schließen"
        * im Menü "Datei" schließen 
        */
        if (e.getSource() == mQuit) {  
			// All five fields are trimmed, so fields holding only whitespace count as empty.
			String text = ta.getText().trim();
			String S_to = recip.getText().trim();
			String subj = subject.getText().trim();
			String s_bcc = bcc.getText().trim();
			String s_cc = cc.getText().trim();
			// The constructor puts the signature into the body, so this test only passes once the
			// body has been cleared or when the signature trims to empty.
			boolean nothingtodual = (text.length() == 0)&(S_to.length() == 0)&(subj.length() == 0)&(s_bcc.length() == 0)&(s_cc.length() == 0);
			if (nothingtodual) {
				this.dispose();	
			}
			else {
			// Yes calls saveDraft, which disposes only if the draft is built. No discards the
			// message. Cancel, or closing the dialog, matches neither branch and leaves the frame
			// open.
			int opt = JOptionPane.showConfirmDialog(this, "Nachricht wurde noch nicht gesendet. \n Soll sie im Entwurfsordner gespeichert werden?", "Nachricht speichern", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (opt == JOptionPane.YES_OPTION) {
				saveDraft();
				}			
			if (opt == JOptionPane.NO_OPTION) {
				this.dispose();
			}
		 }
	}
        
        // "save" comes from the toolbar; the menu item is matched by source because its command is
        // its label.
        if (s.equals("save") || e.getSource() == mSave) {
        	saveDraft();
        }
        
        // Only the component that owns focus copies, so at most one of these calls does anything.
        // Paste is not handled here, because the menu and popup use DefaultEditorKit actions for
        // it.
        if (s.equals("copy")) {
        	if (ta.isFocusOwner()) ta.copy();
        	if (cc.isFocusOwner()) cc.copy();
        	if (bcc.isFocusOwner()) bcc.copy();
        	if (recip.isFocusOwner()) recip.copy();
        	if (subject.isFocusOwner()) subject.copy();
        }
        
        if (s.equals("cut")) {
        	if (ta.isFocusOwner()) ta.cut();
        	if (cc.isFocusOwner()) cc.cut();
        	if (bcc.isFocusOwner()) bcc.cut();
        	if (recip.isFocusOwner()) recip.cut();
        	if (subject.isFocusOwner()) subject.cut();
        }
               
        // Each replace request opens a new ReplaceFrame bound to this window, packed and centered
        // before it is shown.
        if (s.equals("replace")) {
        	ReplaceFrame rm = new ReplaceFrame(this);
        	rm.pack();
        	MainStatics.center(rm);
	    	rm.setVisible(true);
        }
        
        if (e.getSource() == mLoad) 
    		GUIFacade.showErrorDialog("Ein viel zu langer Messagetext, " +
    		"der eigentlich in mehrere Zeilen umgebrochen werden sollte, "+
    		"weil's sonst echt dämlich aussieht, wenn der Dialog über "+
    		"den ganzen Bildschirm reicht.","Fehler");
            
        if (s.equals("adda")) {
        	// browse returns null when no file was chosen, and then nothing is added.
        	File open = GUIFacade.browse(this);
        	if (open!=null) {
        		try {
					addToAttList(open.toURL());
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
        	}
        }
        
        if (s.equals("rema")) {
        	try {
				// getSelectedIndex is -1 when nothing is selected, so nothing is removed. Any
				// exception in this branch is caught and ignored.
				if (attl.getSelectedIndex()>-1) remFromAttList(attl.getSelectedIndex());
        	} catch (Exception e3) {}
        }
        
        if (s.equals("adurl")) {
        	URL_Entry ue = new URL_Entry(this);
        	ue.show();
        	// ue.url is read right after show returns, and only a non-null URL is appended.
        	if (ue.url != null) addToAttList(ue.url);
        }
    }

    /**
     * Legt die Nachricht im Entwurfsordner ab und schließt das Fenster.
     */
    private void saveDraft() {
    	// Follows the same steps as the send branch, so the account lookup, header checks, body
    	// encryption and attachment naming behave identically. The difference is the end: the
    	// message is moved to the drafts folder instead of being sent. A rejected address returns
    	// early and leaves the frame open.
    	String text;
			
				Vector accounts = Main.testuser.getAccounts();
    		
    		// Nun kann das Drop-Down-Menu in Erfahrung gebracht werden,
    		// welches nun auch die FROM"-Adresse in Erfahrung bringt.
    			DefaultComboBoxModel dmodel = (DefaultComboBoxModel)accsel.getModel();
    			// Same lookup as in sending: -1 with no selection, and the first match among
    			// duplicate sender strings.
    			int index = dmodel.getIndexOf(dmodel.getSelectedItem());
    		
    						Account cur = null;
    		try {
    						cur = (Account)accounts.get(index);
    		} catch (ArrayIndexOutOfBoundsException e3) {
    			GUIFacade.showErrorDialog("Sie müssen erst im Menü Verwaltung unter Einstellungen ein Konto einrichten!",
    					"Einstellungsfehler");
    			return;
    		}
			// es wird eine neue Nachricht erzeugt, welcher das
    		// dazugehörige "Account"-Objekt beigefügt wird
						Message m = GUIToMailFacade.createMessage(cur);
			
					boolean bccFailed = false;
					// A rejected To address means no draft is stored and the window stays open,
					// with no message shown from here.
					boolean to  = m.addTo(recip.getText());
					boolean ccFailed  = false;
					if(to) {
						m.setSubject(subject.getText());
						if (! cc.getText().equals(""))
							ccFailed = !m.addCc(cc.getText());
						if (! bcc.getText().equals(""))
							bccFailed = !m.addBcc(bcc.getText());
    		
						if (ccFailed || bccFailed)
							return;
				
						text = ta.getText();
				
            /** sollte die Verschlüsselungsoption gewählt sein, so wird die 
            * Nachricht zuerst verschlüsselt.
            */ 
						if (mCrypt.getState() == true) 
							text = GUIToCoreFacade.encrypt(text,recip.getText());
            	
            /** nun wird der Nutzdatentext in das Nachrichtenobjekt geschrieben
            */    
						m.setText(text);     
    		
						if (attl != null) {
							int length = lm.getSize();
							for (int i = 0; i < length; i++) {
								String filename = "", urlString = "";
								// Zipping and encryption apply to copies, as when sending, so the
								// drafted message may hold processed attachments while the list
								// still shows the originals.
								AttchmntContainer temp = new AttchmntContainer(((AttchmntContainer)lm.getElementAt(i)).getURL());
								if (mZip.getState() == true) {
									urlString = temp.getURL().toString();
									for (int j = urlString.length()-1; j>=0; j--) {
										if (urlString.charAt(j)=='\\'||urlString.charAt(j)=='/') break;
										else filename = urlString.charAt(j) + filename;
									}
									filename += ".zip";
									temp.setURL(GUIToCoreFacade.zip(temp.getURL()));
								}
								if (mCrypt.getState() == true) {
									if (urlString.equals("")) {
										urlString = temp.getURL().toString();
										for (int j = urlString.length()-1; j>=0; j--) {
											if (urlString.charAt(j)=='\\'||urlString.charAt(j)=='/') break;
											else filename = urlString.charAt(j) + filename;
										}
									}
									filename += ".gpg";
									temp.setURL(GUIToCoreFacade.encrypt(temp.getURL(), recip.getText()));
								}
								if (urlString.equals(""))
									m.addURL(temp.getURL());
								else
									m.addURL(temp.getURL(), filename);
				
							}
						}
						// The frame is disposed only after the move, and only on the path where
						// To, Cc and Bcc were accepted.
						m.moveToFolder(Main.testuser.store.drafts);
						this.dispose();
					}
    }
    /**
     *  vereinfachte Hinzufügemethode für das GridBagLayout
     */
    private void addWithConstr(JPanel thisP, Component thisC, GridBagConstraints gbc,
								int ax, int ay, int aw, int ah) {
    	// Changes the caller's shared constraints object in place, so fill and weight settings
    	// made by the caller carry over to later calls. GridBagLayout copies the constraints on
    	// add, so reusing one object does not affect components already added.
    	gbc.gridx = ax;
    	gbc.gridy = ay;
    	gbc.gridwidth = aw;
    	gbc.gridheight = ah;
    	
    	// Insets are reset to 2 pixels on every side on every call, whatever the caller set.
    	gbc.insets = new Insets(2,2,2,2);
    	
    	thisP.add(thisC, gbc);
    }
    
    /**
     * The first call builds the list, binds it to lm, places it in the south of the content pane
     * and enables the remove item. Every call then appends one new container for the URL.
     */
    protected void addToAttList(URL URL) {
    	if (attl == null) {
    		mRemoveAtt.setEnabled(true);
    		attl = new JList();
            attl.setModel(lm);
            attl.setCellRenderer(new CFListRenderer());
            jsp1 = new JScrollPane(attl); 
            jsp1.setPreferredSize(new Dimension(200,150));
            jsp1.setMinimumSize(new Dimension(100,150));
            getContentPane().add(jsp1,BorderLayout.SOUTH);
        	// pack resizes the frame so the newly added attachment area fits.
        	pack();
    	}
    	// This local container shadows the static field of the same name; only the list model
    	// receives it.
    	AttchmntContainer ac = new AttchmntContainer(URL);
		lm.addElement(ac);
    }
    
    private void remFromAttList(int index) {
    	// When the entry being removed is the last one, the list area is taken down and attl set
    	// to null first, which puts the frame back into its no-attachment state. The element
    	// itself is removed afterwards.
    	if (lm.getSize() == 1) {
    		mRemoveAtt.setEnabled(false);
    		getContentPane().remove(jsp1);
    		jsp1 = null;
    		attl = null;
    		pack();
    	}
    	// The index comes from the list selection, so it matches the model position.
    	lm.removeElementAt(index);
    }
  
    public void setAnswerStrings(Message Q, boolean all) {
    	setTitle("Rohrpost - E-Mail beantworten");
    	if (all == true) {
	    	subject.setText("Re: " + Q.getSubjectString());
	    	recip.setText(Q.getFromString());
	    	// For reply-to-all, the original Cc entries are joined with ", ". For example, two
	    	// entries a and b give "a, b". With no Cc entries the field is left as it was.
	    	for (int i = 0; i < Q.getCc().length; i++) {
    	    	cc.setText(i == 0 ? Q.getCc()[i] : cc.getText() + ", " + Q.getCc()[i]);
    		}
    		// The quote is appended after the existing body, which holds the signature, so the
    		// reply text comes first and the original text follows.
    		ta.append("\n\n----------------------- ");
    		ta.append("Am " + Q.getSendDateString() + " schrieb " + 
    				Q.getFromString()	+ ": \n\n");
    		ta.append(Q.getText());
    	}
    	else {
    		subject.setText("Re: " + Q.getSubjectString());
    		recip.setText(Q.getFromString());
    		ta.append("\n\n----------------------- ");
    		ta.append("Am " + Q.getSendDateString() + " hast Du geschrieben: \n\n");
    		ta.append(Q.getText());
    	}
//    	Die Cursor sollen vorne stehen, was sonst nicht der Fall ist, weil 
//    	ältester Text vorangestellt wird.
    	subject.setCaretPosition(0);
    	// Carets move to the start because the appended quote would otherwise leave them at the
    	// end.
    	recip.setCaretPosition(0);
    	cc.setCaretPosition(0);
    	ta.setCaretPosition(0);
    }
    
    public void setForwardStrings(Message Q) {
    	setTitle("Rohrpost - E-Mail weiterleiten");
    	subject.setText("Fwd: " + Q.getSubjectString());
    	// For forwarding, the recipient stays empty and only the subject and the appended original
    	// text are set.
    	ta.append("\n\n-----------------------");
    	ta.append(" Weiterzuleitende Message -----------------------\n");
    	ta.append(Q.getText());
    	subject.setCaretPosition(0);
    	recip.setCaretPosition(0);
    	cc.setCaretPosition(0);
    	ta.setCaretPosition(0);
    }
    
    public void dragEnter(DropTargetDragEvent dtde) {
        // Drags over this listener are accepted as copy operations, whatever their data flavor;
        // flavors are only checked on drop.
        dtde.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent dtde) {
        try {
	        Transferable tr = dtde.getTransferable();
	        String x = null;
	        // Only plain-text drops are accepted. Any other flavor, and any read failure, ends
	        // with rejectDrop.
	        if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
	        	dtde.acceptDrop(DnDConstants.ACTION_COPY);
                x = (String) tr.getTransferData(DataFlavor.stringFlavor);
                // The dropped text replaces the whole recipient field rather than being appended.
                recip.setText(x);
	            dtde.getDropTargetContext().dropComplete(true);
	        } else {
	            dtde.rejectDrop();
	        }
        } catch (IOException e) {
        	e.printStackTrace();
        	System.err.println("Exception" + e.getMessage());
            // A flavor that is announced but fails to read is rejected here.
            dtde.rejectDrop();
        } catch (UnsupportedFlavorException e) {
        	e.printStackTrace();
        	System.err.println("Exception" + e.getMessage());
            dtde.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
     
    
	public ComposingFrame() {
		super("Rohrpost - Neue E-Mail erstellen");

        // The title-bar close does nothing by itself; closing is left to the window adapter
        // registered next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconImage(Utility.ROHRPOST_ICON.getImage());
        
        addWindowListener(new ComposingFrameWindowAdapter(this));

        GridBagLayout gbl = new GridBagLayout();

        JSeparator js1 = new JSeparator();
		JSeparator js2 = new JSeparator();
		JSeparator js3 = new JSeparator();
        
        // Menus werden erzeugt
    	JMenu datei = new JMenu("Datei");
    	JMenu bearbeiten = new JMenu("Bearbeiten");
        bearbeiten.setMnemonic('B');
    	JMenu optionen = new JMenu("Optionen");
    	JMenuBar jmb = new JMenuBar();
        
        // Menuitems
    	mQuit = new JMenuItem("Schließen");
        mQuit.setMnemonic('e');
    	// Ctrl+F4 triggers mQuit and therefore the unsent-message check.
    	mQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.CTRL_MASK));
        mLoad = new JMenuItem("Laden");
        mLoad.setMnemonic('L');
        mSave = new JMenuItem("Speichern");
        mSave.setMnemonic('p');
    	mSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
        mSaveAs = new JMenuItem("Speichern als ...");
        mSaveAs.setMnemonic('a');
        mCrypt = new JCheckBoxMenuItem("Verschlüsseln");
        mZip   = new JCheckBoxMenuItem("Komprimieren");
        
        mCut = new JMenuItem("Ausschneiden");
        mCut.setMnemonic('A');
        mCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK));
        mCopy = new JMenuItem("Kopieren");
        mCopy.setMnemonic('K');
        mCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
        
        mAddAtt = new JMenuItem("Datei anhängen");
        mAddAtt.setMnemonic('D');
        mRemoveAtt = new JMenuItem("Anhang Entfernen");
        mRemoveAtt.setMnemonic('E');
        // Stays disabled until the first attachment builds the list; remFromAttList disables it
        // again when the list empties.
        mRemoveAtt.setEnabled(false);
        mAddURL = new JMenuItem("URL anhängen");
        mAddURL.setMnemonic('U');
        mReplace = new JMenuItem("Ersetzen");
        mReplace.setMnemonic('r');

        mSend = new JMenuItem("Senden");
        mSend.setMnemonic('S');
    	
    	// Paste uses a DefaultEditorKit action directly, so it never passes through
    	// actionPerformed.
    	Action pasteAction = new DefaultEditorKit.PasteAction();
    	pasteAction.putValue(Action.NAME, new String("Einfügen"));	
        
    	// Menus werden zusammengesetzt
    	datei.add(mSend);
    	datei.add(mLoad);
    	datei.add(mSave);
    	datei.add(mSaveAs);
    	datei.add(js2);
    	datei.add(mAddAtt);
    	datei.add(mAddURL);
    	datei.add(mRemoveAtt);
    	datei.add(js1);
    	datei.add(mQuit);
    	
    	bearbeiten.add(mCut);
    	bearbeiten.add(mCopy);
    	bearbeiten.add(pasteAction);
        bearbeiten.add(js3);
        bearbeiten.add(mReplace);
    	
        optionen.add(mCrypt);
    	optionen.add(mZip);
    	
		jmb.add(datei);
    	jmb.add(bearbeiten);
    	jmb.add(optionen);

// MenuItems erhalten Listener
        mSend.addActionListener(this);
        // "s" is the command the send branch in actionPerformed checks for.
        mSend.setActionCommand("s");
 
        // mLoad, mSave and mQuit keep their labels as commands, so actionPerformed matches them by
        // source.
        mLoad.addActionListener(this);
		mSave.addActionListener(this);
        mQuit.addActionListener(this);
        mCut.addActionListener(this);
        mCut.setActionCommand("cut");
        mCopy.addActionListener(this);
        mCopy.setActionCommand("copy");
        // The checkbox events reach actionPerformed but match no branch; their state matters only
        // when a message is built.
        mCrypt.addActionListener(this);
        mZip.addActionListener(this);
        mAddAtt.addActionListener(this);
        mAddAtt.setActionCommand("adda");
        mRemoveAtt.addActionListener(this);
        mRemoveAtt.setActionCommand("rema");
        mAddURL.addActionListener(this);
        mAddURL.setActionCommand("adurl");
        mReplace.addActionListener(this);
        mReplace.setActionCommand("replace");
        
        setJMenuBar(jmb);
        
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        
        CFToolBar cfb = new CFToolBar();
        JToolBar toolbar = cfb.createToolbar(this);
        cp.add(toolbar,BorderLayout.NORTH);

        subject = new JTextField();
        recip = new JTextField();
        // Each address field gets its own DropTarget with a Drop listener bound to that field.
        recip.setDropTarget(new DropTarget(recip, new Drop(recip)));
        bcc = new JTextField();
        bcc.setDropTarget(new DropTarget(bcc, new Drop(bcc)));
        cc = new JTextField();
        cc.setDropTarget(new DropTarget(cc, new Drop(cc)));
        ta = new JTextArea(15,30);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        // Caret position 1 lies just after the first newline, so typing starts on the second line,
        // above the signature.
        ta.setText("\n\n\n" + GUIToCoreFacade.getSignature());
//      Cursor soll vor Signatur stehen
        ta.setCaretPosition(1);
        jsp2 = new JScrollPane(ta); 
        jsp2.setPreferredSize(new Dimension(500,250));
        jsp2.setMinimumSize(new Dimension(500,250));
        
		p1 = new JPanel();
        
        p1.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill  = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        JLabel toLabel = new JLabel("An:");
        JLabel subjectLabel = new JLabel("Betreff:");
        JLabel ccLabel = new JLabel("Kopien:");
        JLabel fromLabel = new JLabel("Absender:");
        JLabel bccLabel = new JLabel("Blindkopien:");
        // Loop order fixes the mapping between combo index and account index that sending and
        // saveDraft use. With no accounts the combo is empty, which leads to the setup-error
        // dialog when sending.
        Vector accounts = Main.testuser.getAccounts();
    	Vector froms = new Vector();
        
    	// "vectorisierung" des Vektors der Accounts, um
    	// einer ComboBox dessen Inhalt beizufügen
		for(int i=0;i<accounts.size();i++) {
			froms.addElement(((Account)accounts.get(i)).from);
		}
		
		// die ComboBox wird solcherart gefüllt
		accsel = new JComboBox(froms);
        
        
       // gridx, gridy, gridwidth, gridheight
        addWithConstr(p1,fromLabel, gbc, 0,0,1,1);
        // The combo and the text fields span columns 1 to 4, next to the labels in column 0.
        addWithConstr(p1,accsel, gbc, 1,0,4,1);
        addWithConstr(p1,toLabel, gbc, 0,1,1,1);
        addWithConstr(p1,subjectLabel, gbc, 0,2,1,1);
        addWithConstr(p1,ccLabel, gbc, 0,3,1,1);
        addWithConstr(p1,bccLabel, gbc, 0,4,1,1);
        // From here on, the shared constraints stretch components horizontally, so the text fields
        // widen with the window while the labels above keep their size.
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 100;
        addWithConstr(p1,recip, gbc, 1,1,4,1);
        addWithConstr(p1,subject, gbc, 1,2,4,1);
        addWithConstr(p1,cc, gbc, 1,3,4,1);
        addWithConstr(p1,bcc, gbc, 1,4,4,1);
        // This replaces the 500x250 minimum set earlier, so the body can shrink to 300x100 in the
        // grid.
        jsp2.setMinimumSize(new Dimension(300,100));
		gbc.fill  = GridBagConstraints.BOTH;
        gbc.weightx = 100;
        gbc.weighty = 100;
		// The body takes rows 5 to 9 across all five columns and, being the only component
		// weighted vertically, gets all extra height.
		addWithConstr(p1,jsp2,gbc,0,5,5,5);

        cp.add(p1, BorderLayout.CENTER);
        
        // Kontextmenü mit Ausschneiden, Kopieren und Einfügen für die Felder
        popup = makePopup(this);
        
        // All five text components share this frame as mouse listener, so a right-button release
        // in any of them opens the same popup.
        ta.addMouseListener(this);
        recip.addMouseListener(this);
        subject.addMouseListener(this);
        cc.addMouseListener(this);
        bcc.addMouseListener(this);
	}
}
