/*
 * Main window of the mail client. It builds a Swing frame with a folder tree, a table, an HTML
 * editor pane and an attachment list. actionPerformed dispatches toolbar and menu commands by
 * their action string. updateList and valueChanged fill the table and the display according to
 * tree.mode. The instance array msg is shared by getMessages, getMail, updateList and the command
 * handlers. A selected table row is used directly as an index into msg or into the current table
 * model, so the table rows must be built from the same array in the same order. Startup runs
 * through main: splash, constructor (layout, then User with accounts from the stored property,
 * then buildTree), centering, show.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rp.core.GUIToCoreFacade;
import rp.core.PrintEngine;
import rp.core.vCard;
import rp.core.vEvent;
import rp.mail.Account;
import rp.mail.AccountListe;
import rp.mail.AccountStrings;
import rp.mail.Folder;
import rp.mail.GUIToMailFacade;
import rp.mail.Message;
import rp.mail.User;

/**
 * Dies ist die Hauptklasse der Rohrpost-Mail-Software.
 * In ihr sind alle relevanten Variablen als static angelegt.
 * Durch eine Funktion lässt sich daher von überall auf die
 * Instanz zugreifen.
 */

public class Main extends JFrame implements ActionListener, ListSelectionListener {
    
    /**
	 * Die Statusline des Hauptfensters.
	 */
	
	public  static 			JTextField tf;
	
	
	/**
	 * Statischer Verweis auf diese Klasse.
	 */
	public  static 			Main mm;
	
	/**
	 * Der Splashscreen
	 */
	
	private static 			SplashScreen splash;
	
	/**
	 * Festlegen des Locale-Objekts für alle Swing-Komponenten.
	 * <p>
	 * Dadurch wird deren Texte auf die festgelegte Sprache eingestellt.
	 */
	
	private static 			Locale 		loc_DE = Locale.GERMAN;
	
	/**
	 * Instanz der User-Klasse, die alle Accounts umfaßt.
	 */
	
	public static 			User 		testuser;
	
	/**
	 * Verweis auf die aktuelle Mail.
	 */
	
	protected static 		Message 	m;
	
	/*
	 * Das Editorpanel, in dem der Inhalt der ausgewählten Mail bzw. Adresse angezeigt wird.
	 */
	
	private 	JEditorPane 			display;
	
	/**
	 * Das Element mit der eigentlichen Liste der Mails für die Center-Komponente.
	 */
	
	DragTable listdispl;
	
	/**
	 * Das Tabellenmodell für die Mailliste.
	 */
	
	private MainTableModel mainTableModel = new MainTableModel();
	
	/**
	 * Not read by any method here; updateList installs a fresh AddressTableModel each time the
	 * address mode is shown.
	 */
	private AddressTableModel addressTableModel = new AddressTableModel();
	
	/**
	 * Alle empfangenen Mails als Array.
	 */
	
	private Message msg[]; 
	
	/**
	 * Der Hauptbaum zur Darstellung der Accounts/Ordner.
	 */
	
	protected Tree 	 			tree	= new Tree(this);
	
	/**
	 * Die obere Toolbar.
	 */
	
	private rpToolBar 			toolBar;
	
	
	/**
	 * Komponente verweist auf das Panel, daß unten die Beschreibung
	 * einer Mail enthält.
	 */
	
	public JPanel disP;
	
	/**
	 * Eine Liste der Anhänge einer Mail.
	 */
	
	JList 	 attl;
	
	/**
	 * In dem Panel steht eine Liste mit Anhängen.
	 * Das ganze wird ein einem JScrollPane verpackt.
	 */
	
	public JScrollPane asp;
	
	/**
	 * Hier bei wird der Status gesetzt. False bedeutet, der Center-Bereich
	 * bleibt leer.
	 * <p>
	 * True bedeutet, daß einer der Bildschirme aktiv ist, der eine Mails in
	 * einem Formular oder der Tabelle anzeigt. 
	 */
	
	private		boolean				hasList	= true;
	
	/**
	 * Popup-Menu für die Einträge im Baum.
	 */
	
	private 	TreePopupMenu 		treePopupMenu;
	
	/**
	 * Popup-Menu für die Einträge im Hauptbildschirm.
	 */
	
	private   	MainPopUp 			mainPopUp;
	
	/**
	 * Das Druckobjekt für die Anzeige.
	 */
	
	private 	PrintEngine 		printer;
	
	/**
	 * Das in Abhängigkeit des Icons (das selektiert wurde) eine reaktion ausloest
	 */
	public void actionPerformed(ActionEvent e) {		
	    // The action string picks at most one branch through exact equals comparisons. A command
	    // matching no branch does nothing.
	    String cmd 	= e.getActionCommand();
		int index 	= 0;
	    
		// index becomes -1 when no row is selected, otherwise the lowest selected row. With
		// several rows selected, only the first one is acted on.
		ListSelectionModel lsm = listdispl.getSelectionModel();
	    
		// Hole den ausgewählten Eintrag in der angezeigten Liste
	    if (lsm.isSelectionEmpty()) {index = -1;} else {index = lsm.getMinSelectionIndex();}
		
	    // Prüfen auf Beenden des Programms.
	    if (cmd.equals("quit")) {
			// Everything in the user's store is saved before GUIFacade.exit is called, so it is
			// written while the program is still running.
			testuser.store.saveAll();
			GUIFacade.exit(0);
		}
	    
	    // Neue Mail anlegen.
	    else if (cmd.equals("newmail")) {
			// Composing needs at least one configured account. With an empty account list only the
			// setup error dialog appears.
			if (testuser.accountliste.size() > 0)	{
				ComposingFrame cf = new ComposingFrame();
				cf.pack();
				MainStatics.center(cf);
				cf.setVisible(true);	
			} else GUIFacade.showErrorDialog("Sie müssen erst im Menü Verwaltung unter Einstellungen ein Konto einrichten!","Einstellungsfehler");
	    }
	    
	    // Auf Mail antworten
	    else if (cmd.equals("answer")) {
	    	// Reply to the mail at the selected row. The false argument to setAnswerStrings is the
	    	// only difference from the answerall branch below, which passes true.
	    	if (msg[index] != null) {
	    		ComposingFrame rp1 = new ComposingFrame();
	 	        rp1.setAnswerStrings(msg[index], false);
		        rp1.pack();
				rp1.setVisible(true);
		   	}    		
		}
	    
	    // Allen auf Mail antworten
	    else if (cmd.equals("answerall")) {
	    	if (msg[index] != null) {
	    		ComposingFrame rp1 = new ComposingFrame();
		        // true here distinguishes reply-to-all from the plain answer branch above.
		        rp1.setAnswerStrings(msg[index], true);
		        rp1.pack();
				rp1.setVisible(true);
		   	}	    		
		}
	    
	    // Mail weiterleiten.
	    else if (cmd.equals("forward")) {
	    	if (msg[index] != null) {
	    	    ComposingFrame rp1 = new ComposingFrame();
		        // Forwarding fills the composer through setForwardStrings instead of
		        // setAnswerStrings, then packs and shows it like the reply branches.
		        rp1.setForwardStrings(msg[index]);
		        rp1.pack();
				rp1.setVisible(true);
	    	}
	    }
	    
	    // Lösche Message lokal (GUI).
	    else if (cmd.equals("delmsglocal")) {
	    	// Mail löschen
	    	if (tree.mode.equals("addrs"))	{
	    		// Adresse löschen
	    		try	{
    				// In address mode the selected tree node's description is passed as the first
    				// argument to removeAddress, together with the vCard at the table row.
    				// updateAddresses then refreshes the tree afterwards.
    				if (index > -1 && tree.mode.equals("addrs")) {
	    				TreeNode treenode = (TreeNode) tree.getLastSelectedPathComponent();
	    				if (treenode != null) {
	    					String c = treenode.getDescription();
	    					// The cast holds because updateList installs an AddressTableModel
	    					// whenever the mode is addrs.
	    					GUIToCoreFacade.removeAddress(c, (vCard) ((AddressTableModel) listdispl.getModel()).getRow(index));
	    					tree.updateAddresses();
	    				}
	    				
    				}
		    	} catch (Exception fe) {GUIFacade.showErrorDialog(fe, "Fehler");}
		    }
	    	
	    	else {
	    		// Mail modes: trash entries are removed for good through the store's trash folder,
	    		// while other folders use the message's own deleteMessage.
	    		if (msg[index] != null) {
	    			// Mail aus Trash löschen!
    				if (tree.mode.equals("trash")) {
			    		try {
			    			// Setting DELETED and then expunging the trash removes the mail. msg
			    			// is then reloaded from trash and the table rebuilt, because the row
			    			// positions shift once the mail is gone.
			    			msg[index].setFlag(Flags.Flag.DELETED, true);
					        testuser.store.trash.expunge();
					        getMessages(testuser.store.trash);
			                updateList(msg);
			    		} catch (Exception fe) {GUIFacade.showErrorDialog(fe, "Fehler");}
    				} else {
    					//Mail nur lokal
    					Folder fl = (Folder) msg[0].getFolder();
					    // The folder was taken from msg[0] beforehand, relying on every row coming
					    // from the same folder. After the delete that folder is read again so msg
					    // and the table stay aligned.
					    msg[index].deleteMessage();
					    getMessages(fl);
		                updateList(msg);
    				} 
			    }	    		
	    	}
	    }
	    
	    // Lösche Message auf dem POP3-Server und lokal.
	    else if (cmd.equals("delmsgserver")) {
	    	// Deletes on the POP3 server first and locally only afterwards. The account that
	    	// received the mail supplies host, user name and password.
	    	if (msg[index] != null) {
	    		Folder fl = (Folder) msg[0].getFolder();
			    try {
				    Account acc = msg[index].getReceiveAccount();
				    // A fresh Session with empty properties is created for this one deletion,
				    // independent of the regular receive path.
				    Session session = Session.getInstance(new Properties(), null);
				    Store store = session.getStore("pop3");
					store.connect(acc.pop, acc.name, acc.password);
					javax.mail.Folder folder = store.getFolder("INBOX");
					// READ_WRITE is required to set DELETED flags on the server messages.
					folder.open(javax.mail.Folder.READ_WRITE);
					javax.mail.Message[] msgs = folder.getMessages();
					// When the local mail has a Message-ID, every server message with an equal ID
					// is flagged. Otherwise every server message whose sent date compares equal is
					// flagged, so two mails with the same timestamp are both deleted.
					String msid = msg[index].getMessageID();
					folder.getPermanentFlags();
					System.out.println("Datum der zu löschenden Mail: " + msg[index].getSentDate());
					System.out.println("msgid der zu löschenden Mail: " + msid);
					// Ohne Message-ID wird die Mail über das Sendedatum gesucht.
					if (msid != null) for (int i=0; i < msgs.length; i++) {if (msid.equals(((MimeMessage)msgs[i]).getMessageID())) msgs[i].setFlag(Flags.Flag.DELETED, true);}
					else for (int i=0; i < msgs.length; i++) {if (((MimeMessage)msgs[i]).getSentDate().compareTo(msg[index].getSentDate())==0) msgs[i].setFlag(Flags.Flag.DELETED, true);}
					// In JavaMail, close(true) expunges the flagged messages; for POP3 this is the
					// moment the server actually removes them.
					folder.close(true);
					store.close();
				} catch (Exception fe) {
					fe.printStackTrace();
					System.out.println("Hier bin ich schon angekommen, Puh....");
					GUIFacade.showErrorDialog(fe, "Fehler");
					// Any failure in the server step returns here, so the local copy is kept
					// whenever the server deletion did not complete.
					return;
				}
				
				// Local removal and reload from the folder captured before the deletion. The table
				// is refreshed only if the reload produced an array.
				msg[index].deleteMessage();
				getMessages(fl);
	            if (msg != null) updateList(msg);
	    	}
	    }
	    // Neue SMS
	    else if (cmd.equals("newsms")) {
	    	(new SMSFrame()).show();
	    }
	    
	    // Debug GUI
	    else if (cmd.equals("debug")) {
	    		// Shows the debug panel singleton from DebugPanel.getInstance.
	    		DebugPanel.getInstance().show();
	    }
	    
	    // E-Mails empfangen
	    else if (cmd.equals("getmail")) {
	        // getMail runs within this same call, so the status line reads "Hole Mails..." before
	        // the fetch and "Bereit" once it has returned.
	        GUIFacade.setStatusBarText("Hole Mails...");
	        tf.repaint();
	        getMail();
	        GUIFacade.setStatusBarText("Bereit");
	        tf.repaint();
	    }
	    
	    // Neue Adresse anlegen.
	    else if (cmd.equals("newadr")) {
	    	// The address tree is refreshed right after the vCardFrame is created.
	    	new vCardFrame();
			tree.updateAddresses();	    		
	    }
	    
	    // Lösche Adresse.
	    else if (cmd.equals("deladr")) {
	    	// Same removal as the address branch of delmsglocal, but without the try block, so
	    	// exceptions from removeAddress propagate to the caller.
	    	if (index > -1 && tree.mode.equals("addrs")) {
				TreeNode treenode = (TreeNode) tree.getLastSelectedPathComponent();
				if (treenode != null) {
					String c = treenode.getDescription();
					GUIToCoreFacade.removeAddress(c, (vCard) ((AddressTableModel) listdispl.getModel()).getRow(index));
					tree.updateAddresses();
				}
				
			}	    		
	    }
	    
	    // Verändere Adresse.
	    else if (cmd.equals("edadr")) {
	    	 // Editing needs a selected row in address mode. The vCard and the tree node's
	    	 // description are handed to a vCardFrame for editing.
	    	 if (index > -1 && tree.mode.equals("addrs")) {
	        	String curr = ((TreeNode) tree.getLastSelectedPathComponent()).getDescription();
	    		vCard k = (vCard) ((AddressTableModel) listdispl.getModel()).getRow(index);
	            new vCardFrame(k, curr);
	    	}
	    }
	    
	    // Öffne Filter-Dialog .
	    else if (cmd.equals("newflt")) {
	    	// Opens the filter dialog, packed and centered on screen.
	    	FilterControl fc = new FilterControl();
	    	fc.pack();
	    	MainStatics.center(fc);
	        fc.setVisible(true);	
	    }
	    
	    // Setze Programmeigenschaften.
	    else if (cmd.equals("props")) {
	    	// PropsFrame receives this frame as its argument.
	    	PropsFrame pf = new PropsFrame(this);
	        MainStatics.center(pf);
	    	pf.pack();
	        pf.show();
	    }
	    
	    // Öffne Adressabfrage über einen LDAP-Server.
	    else if (cmd.equals("ldap")) {
	    	LDAPRequest lf = new LDAPRequest();    	
	 	 	lf.pack();
	 	 	MainStatics.center(lf);
	 	 	lf.setVisible(true);
	    }
	    
	    else if (cmd.equals("termin")) {
	    	// A vCalenderFrame built without arguments is shown for a new appointment.
	    	Component c = new vCalenderFrame();
	 		MainStatics.center(c);
			c.setVisible(true);
	    }
	    
	    else if (cmd.equals("betermin")) {
	    	System.out.println("betremin");
	        // Only valid in calendar mode with a row selected. updateList installs an
	        // EventTableModel there, so the row can be cast to vEvent.
	        if (index > -1 && tree.mode.equals("cal")) {
	        	String curr = ((TreeNode) tree.getLastSelectedPathComponent()).getDescription();
	        	EventTableModel atp = (EventTableModel) listdispl.getModel();
	    		System.out.println("be1");
	        	vEvent k = (vEvent)atp.getRow(index);
		        Component c = new vCalenderFrame(curr, k);
				MainStatics.center(c);
				c.setVisible(true);
	    	}
	    }
	    
	    else if (cmd.equals("deltermin")) {
	    	System.out.println("deltremin");
	    	// Removes the selected event under the tree node's description, then refreshes the
	    	// event tree.
	    	if (index > -1 && tree.mode.equals("cal")) {
    			TreeNode treenode = (TreeNode) tree.getLastSelectedPathComponent();
				if (treenode != null) {
					String curr = treenode.getDescription();
					GUIToCoreFacade.removeEvent(curr, (vEvent) ((EventTableModel) listdispl.getModel()).getRow(index));
					tree.updateEvents();
				}
			}
	    }
	    
	    else if (cmd.equals("helpi")) {
	    	// Both help commands open a HelpFrame and differ only in the start path passed in.
	    	HelpFrame hf = new HelpFrame("/docs/doku/index.htm");
	    	hf.setVisible(true);  	
	    }
	    
	    else if (cmd.equals("docs")) {
	    	HelpFrame hf = new HelpFrame("/docs/index.html");
	    	hf.setVisible(true);    	
	    }
	    else if (cmd.equals("renameFolder")) {
			RenameFrame rf = new RenameFrame();	
	        rf.pack();
	        MainStatics.center(rf);
	        rf.setVisible(true);	
	    }
	    else if (cmd.equals("remFolder")) {
	    	// The inbox is never removed. The folder leaves its parent's subfolder list only when
	    	// fl.delete(true) returns true, and the tree is rebuilt afterwards.
	    	Folder fl = tree.getSelectedFolder();
	    	if (fl != null && fl != testuser.store.inbox && fl.delete(true)) {
	    		((FolderNode) ((TreeNode) tree.getLastSelectedPathComponent()).getParent()).folder.subfolder.remove(fl);
	    		tree.buildTree();
	    	}
		}
	    else if (cmd.equals("newFolder")) {
	    	NewFolderFrame nf = new NewFolderFrame();
	    	// A new folder is created below the selected folder, or below the inbox when no folder
	    	// is selected.
	    	nf.parent = tree.getSelectedFolder() != null ? tree.getSelectedFolder() : testuser.store.inbox;
	        nf.pack(); 
	        MainStatics.center(nf);
	        nf.setVisible(true);	
	    }
	    else if (cmd.equals("openMsg")) {
	    	// With no mode set nothing opens. A draft is loaded into a composer and then deleted
	    	// from its folder at once, so it exists only in the open composer.
	    	if (tree.mode.equals("")) return;
		    if (tree.mode.equals("drafts")) {
		    	ComposingFrame rp1 = new ComposingFrame();
		        rp1.setAnswerStrings(msg[index], false);
		        rp1.pack();
		        MainStatics.center(rp1);
		        rp1.setVisible(true);
		        msg[index].deleteMessage();		        		
		    }
		    // Mails from the other mail folders open in a composer through setAnswerStrings and
		    // stay in their folder.
		    if (tree.mode.equals("inbox") || tree.mode.equals("trash") || tree.mode.equals("sentmail") || tree.mode.equals("outbox")) {
		        ComposingFrame rp1 = new ComposingFrame();
		        rp1.setAnswerStrings(msg[index], false);
		        rp1.pack();
		        MainStatics.center(rp1);
		        rp1.setVisible(true);
	   }	    	
	    }
	    else if (cmd.equals("Msgmove")) {
	    	 // MoveFrame receives the selected message; the move itself happens in that frame.
	    	 Message m = (msg[index]);
	    	 MoveFrame mf = new MoveFrame(m);
	    	 mf.setVisible(true);
	    }
	    else if (cmd.equals("print")) {
	    	// The PrintEngine was bound to display in the constructor, so it prints whatever the
	    	// lower pane currently shows.
	    	printer.doIt();
	    }
	}
	
	public JEditorPane getDisplay()	{
		return display;		
	}

	/**
	 * Entferne die Anhangliste.
	 */
	public void remAttList()
	{
		// Clearing uses an empty Vector, which leaves the attachment list with no entries.
		attl.setListData(new Vector<String>());				
	}
	
	public void showAttList()
	{
		
	}
	
	/**
	 * Replaces msg with the folder's messages and returns it. If reading fails, msg keeps its
	 * previous contents and an error dialog is shown, so callers still receive an array, possibly
	 * a stale one.
	 */
	public Message[] getMessages(Folder fl) {
		try {
			int MessageCount = fl.getMessageCount();
	
			System.out.println("Lese " + MessageCount + "Mails aus Folder " + fl.getName());
			msg = fl.getsMessages();
		} catch (Exception e) {
			System.out.println("Fehler bei Lese Mails von Pladde...");
			GUIFacade.showErrorDialog(e, "Fehler");
		}
		
		return msg;
	}
	
	/**
	 * Replaces the shared array. The caller must also rebuild the table through updateList, or row
	 * indexes will point at the wrong mails.
	 */
	public void setMsg(Message[] msgs) {
		this.msg = msgs;
	}
	
    /**
     * Diese Methode befuellt das Center-Panel
     * <p>
     * Allerdings je nachdem welcher modus <tt>tree.mode</tt> eingestellt ist.
     * <p>
     * Je nach Modus wird eine Tabelle und der dazugehoerige Inhalt in das Center-Panel geschrieben
     * @param message Array mit den ganzen Daten fuer die Tabelle
     */
    public void updateList(Object[] message) {
        // For the five mail modes a new MainTableModel is filled in array order, so table row i
        // shows message[i]. A null array yields an empty table. Column 0 gets a preferred width of
        // 8.
        if (tree.mode.equals("inbox") || tree.mode.equals("trash") || tree.mode.equals("sentmail") || tree.mode.equals("outbox") || tree.mode.equals("drafts")) {
            listdispl.removeAll();
            MainTableModel emt = new MainTableModel();
            if (message != null) {
	            for (int i=0; i< message.length; i++) {
	                emt.add(message[i]);
	            }    
            }
            
            listdispl.setModel(emt);
            listdispl.getColumnModel().getColumn(0).setPreferredWidth(8);
            emt.fireTableDataChanged();
    	}
        // Address mode: the array entries go into a new AddressTableModel in order, and column 0
        // is capped at 150 pixels.
        if (tree.mode.equals("addrs")) { 
	        listdispl.removeAll();
	        TableModel atp = new AddressTableModel();
	        for(int i=0; i< message.length;i++) {
	        	atp.add(message[i]);
	        }
	        listdispl.setModel(atp);
	        listdispl.getColumnModel().getColumn(0).setMaxWidth(150);
        }
        // Calendar mode: the entries fill an EventTableModel, and the first two columns are capped
        // at 60 pixels. Any mode not listed in this method leaves the table untouched.
        if (tree.mode.equals("cal")) { 
            listdispl.removeAll();
            TableModel atp = new EventTableModel();
            for(int i=0; i< message.length;i++) {
            	atp.add(message[i]);
            }
            listdispl.setModel(atp);
            listdispl.getColumnModel().getColumn(0).setMaxWidth(60);
            listdispl.getColumnModel().getColumn(1).setMaxWidth(60);
		
        }
	}
	
	
    /*
     * Diese Methode holt die Mails vom Server und aktualisiert die Liste.
     */
    
    private void getMail() {
    	
    	// Without accounts only the setup error appears. Otherwise all accounts are checked, and
    	// msg is then read again from the store's default folder.
    	if (testuser.accountliste.size() > 0) {
 	        GUIToMailFacade.checkAllAccounts();
            try {
            	int MessageCount = testuser.store.getDefaultFolder().getMessageCount();
                msg = ((Folder)testuser.store.getDefaultFolder()).getsMessages();
    		    // The sound plays whenever the default folder holds at least one message after the
    		    // check, not only when new mails arrived.
    		    if (MessageCount > 0) SoundUtility.play("incoming");
            } catch (Exception ef) {GUIFacade.showErrorDialog(ef, "Fehler");}
 	        // msg is replaced in every mode, but the table is rebuilt only while the inbox is
 	        // shown.
 	        if (tree.mode.equals("inbox"))	updateList(msg);
    	} else GUIFacade.showErrorDialog("Sie müssen erst im Menü Verwaltung unter Einstellungen ein Konto einrichten!","Einstellungsfehler");
    }
    
    
    /*
     * valueChanged-Methode für die Toolbar und die Tabelle.
     * @todo Aufteilen.
     */
    
	public void valueChanged(ListSelectionEvent e) {
	    // Every mail action is first disabled. The mode branches below then re-enable only what
	    // fits the current selection, so a cleared selection leaves them all off.
	    rpMenu.answer.setEnabled(false);
	    rpMenu.answerall.setEnabled(false);
	    rpMenu.forward.setEnabled(false);
	    rpMenu.delmsglocal.setEnabled(false); 
	    rpMenu.delmsgserver.setEnabled(false);
	    rpToolBar.answer.setEnabled(false); 
	    rpToolBar.answerall.setEnabled(false); 
	    rpToolBar.forward.setEnabled(false); 
	    rpToolBar.delmsglocal.setEnabled(false); 
		
	    ListSelectionModel lsm = listdispl.getSelectionModel();
	    int index = 0;
	  
	    // Same row rule as in actionPerformed: -1 for no selection, otherwise the lowest selected
	    // row.
	    if (lsm.isSelectionEmpty()) index = -1;
	    else index = lsm.getMinSelectionIndex();
	    
	    // An empty mode means nothing is shown in the centre, so no action is enabled.
	    if (tree.mode.equals("")) return;
	    
	    // Posteingang oder gesendete Elemente
	    if ( (tree.mode.equals("inbox") || tree.mode.equals("sentmail")) && index >= 0 && msg != null) {
	    	// Received and sent mails enable every reply, forward and delete action, including
	    	// server deletion in the menu.
	    	try	{
				rpMenu.answer.setEnabled(true);
				rpMenu.answerall.setEnabled(true);
				rpMenu.forward.setEnabled(true);
				rpMenu.delmsglocal.setEnabled(true); 
			    rpMenu.delmsgserver.setEnabled(true);
			    rpToolBar.answer.setEnabled(true); 
			    rpToolBar.answerall.setEnabled(true); 
			    rpToolBar.forward.setEnabled(true); 
			    rpToolBar.delmsglocal.setEnabled(true); 
				
				// Selecting a mail marks it read. The flags are loaded first, then SEEN is set
				// both as a standard flag and through setXFlag.
				msg[index].setAllFlags();
        		msg[index].setFlag(Flags.Flag.SEEN, true);
        		msg[index].setXFlag("SEEN");
        		
				String txt = msg[index].getText();
				// The content type is set before setText so the editor parses the text as HTML or
				// plain text, and the caret moves back to the top.
				display.setContentType(msg[index].getTextType());
				System.out.println(msg[index].getTextType());
				display.setText(txt);
				display.setCaretPosition(0);
	    	}
	    	catch (Exception rf) {}
	    	
	    	// A mail without attachments clears the list with an empty Vector, so attachments from
	    	// the previous selection do not remain.
	    	if (msg[index].getAttachments() != null) {
	    		attl.setListData(msg[index].getAttachments());
        	} else {
	    		attl.setListData(new Vector<String>());        		
        	}
	    }
	    // Ausgang, Trash oder Entwürfe
	    if ((tree.mode.equals("outbox") || tree.mode.equals("trash") || tree.mode.equals("drafts")) && index >= 0 && msg != null) {
	    	// For outbox, trash and drafts the menu enables only local deletion, while the toolbar
	    	// enables its four buttons. The display type comes from getContentType here instead of
	    	// getTextType.
	    	try	{
	    		rpMenu.delmsglocal.setEnabled(true); 
			    rpToolBar.answer.setEnabled(true); 
			    rpToolBar.answerall.setEnabled(true); 
			    rpToolBar.forward.setEnabled(true); 
			    rpToolBar.delmsglocal.setEnabled(true); 
				display.setContentType(msg[index].getContentType());
				display.setText((msg[index]).getText());
				display.setCaretPosition(0);
			}
			catch (Exception rf) {System.out.println(rf);}
	    }
	    // Adressen
	    if (tree.mode.equals("addrs") && index >= 0) {		
 		    // An address row enables deletion and renders the vCard as HTML in the lower pane.
 		    rpMenu.delmsglocal.setEnabled(true);
		    rpToolBar.delmsglocal.setEnabled(true); 
		    display.setContentType("text/html");
		    vCard curr = (vCard)((AddressTableModel) listdispl.getModel()).getRow(index);
 		    display.setText(curr.toHTML()); 
	    }
	    // Events
	    if (tree.mode.equals("cal")) {
 		}		
	}
    
	/**
	 * Gibt die Hauptseite des Programms zurück.
	 * @return rp.gui.Main
	 */
	
	public static Main getMainWnd() {
		// Returns the instance created in main; before main has run it is null.
		return mm;
	}
	
	/**
	 * Startmethode.
	 */
	
	public static void main(String args[]) {
	    	        	        	        	
	    // The splash is created before the frame is constructed, so it stays up while accounts and
	    // the tree are loaded, and it is removed just before the frame appears.
	    splash = new SplashScreen();

	    mm = new Main();
	    // pack fixes the preferred size that the centering below is computed from.
	    mm.pack();
	    
	    // Fensterposition der Hauptseite berechnen.    
	    Dimension screenSize 	= Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension mainWndSize 	= mm.getSize();

	    // Das Fenster darf nicht größer sein als der Bildschirm.
	    if (mainWndSize.height > screenSize.height) {mainWndSize.height = screenSize.height;}
	    // getSize returns a copy, so the clamp affects only the position. Example: on a 1280x800
	    // screen a 900x1000 window is clamped to 900x800 and placed at (190, 0).
	    if (mainWndSize.width  > screenSize.width ) {mainWndSize.width  = screenSize.width;}

	    mm.setLocation((screenSize.width - mainWndSize.width)/2, (screenSize.height - mainWndSize.height)/2);
	   
		// Hauptfenster wird angezeigt.
		splash.kill();
		mm.setVisible(true);				
	}
	
	/**
	 * Darstellung des Popup-Menus für die Email-Liste.
	 */
	
	public void button_mouseReleased(MouseEvent e) {

        // All popup entries are disabled first. Each mode branch re-enables its own entries and
        // opens the menu at the mouse position; an empty mode shows no menu.
        mainPopUp.openMsg.setEnabled(false); 
        mainPopUp.delmsglocal.setEnabled(false); 
        mainPopUp.answer.setEnabled(false); 
        mainPopUp.answerall.setEnabled(false); 
        mainPopUp.forward.setEnabled(false); 
        mainPopUp.newadr.setEnabled(false); 
        mainPopUp.edadr.setEnabled(false); 
        mainPopUp.deladr.setEnabled(false); 
        mainPopUp.termin.setEnabled(false); 
        mainPopUp.betermin.setEnabled(false); 
        mainPopUp.deltermin.setEnabled(false); 
        if (tree.mode.equals("")) return;
	    // Drafts and trash allow opening, local deletion and moving, but no replies.
	    if (tree.mode.equals("drafts") || tree.mode.equals("trash")) {
	        mainPopUp.openMsg.setEnabled(true); 
	        mainPopUp.delmsglocal.setEnabled(true); 
	        mainPopUp.msgmove.setEnabled(true); 
	        mainPopUp.show(e.getComponent(), e.getX(), e.getY());
	    }
	    // Inbox, sent and outbox additionally allow reply, reply-to-all and forward.
	    if (tree.mode.equals("inbox") || tree.mode.equals("sentmail") || tree.mode.equals("outbox")) {
		        mainPopUp.openMsg.setEnabled(true); 
		        mainPopUp.delmsglocal.setEnabled(true); 
		        mainPopUp.msgmove.setEnabled(true); 
		        mainPopUp.answer.setEnabled(true); 
		        mainPopUp.answerall.setEnabled(true); 
		        mainPopUp.forward.setEnabled(true); 
		        mainPopUp.show(e.getComponent(), e.getX(), e.getY());
	    }
	    // In address mode the menu only opens while a tree node is selected, since address
	    // commands need its description.
	    if (tree.mode.equals("addrs")) {
	        TreeNode treenode = (TreeNode) tree.getLastSelectedPathComponent();		    
	        if (treenode != null) {
		        mainPopUp.newadr.setEnabled(true); 
		        mainPopUp.edadr.setEnabled(true); 
		        mainPopUp.deladr.setEnabled(true); 
				mainPopUp.show(e.getComponent(), e.getX(), e.getY());
	        }
	    }
	    // Calendar mode enables the three appointment entries and always opens the menu.
	    if (tree.mode.equals("cal")) {
		        mainPopUp.termin.setEnabled(true); 
		        mainPopUp.betermin.setEnabled(true); 
		        mainPopUp.deltermin.setEnabled(true); 
				mainPopUp.show(e.getComponent(), e.getX(), e.getY());
	    }
	}
	
	/**
	 * Anzeige eines Popup-Menüs im Baum.
	 */
	
	public void button_mouseReleasedTree(MouseEvent e) {
	    // The tree popup is suppressed only when no mode is set.
	    if (tree.mode.equals("")) return;
        treePopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Opens the selected row according to the mode, following the same rules as the openMsg, edadr
	 * and betermin commands: drafts are deleted once their composer opens.
	 */
	public void button_mouseClicked(MouseEvent e) {

	    ListSelectionModel lsm = listdispl.getSelectionModel();
	    int index = 0;
	    
	    if (lsm.isSelectionEmpty()) index = -1;
	    else						index = lsm.getMinSelectionIndex();
	    
	    if (tree.mode.equals("")) return;
	    if (tree.mode.equals("drafts")) {
	    	ComposingFrame rp1 = new ComposingFrame();
	        rp1.setAnswerStrings(msg[index], false);
	        rp1.pack();
	        MainStatics.center(rp1);
	        rp1.setVisible(true);
	        msg[index].deleteMessage();
	    }
	    if (tree.mode.equals("inbox") || tree.mode.equals("trash") || tree.mode.equals("sentmail") || tree.mode.equals("outbox")) {
	        ComposingFrame rp1 = new ComposingFrame();
	        rp1.setAnswerStrings(msg[index], false);
	        rp1.pack();
	        MainStatics.center(rp1);
	        rp1.setVisible(true);
	    }
	    if (tree.mode.equals("addrs")) {
	     	String curr = ((TreeNode) tree.getLastSelectedPathComponent()).getDescription();
	        vCard k = (vCard) ((AddressTableModel) listdispl.getModel()).getRow(index);
	        new vCardFrame(k, curr);
	    }
	    if (tree.mode.equals("cal")) {
	     	String curr = ((TreeNode) tree.getLastSelectedPathComponent()).getDescription();
	    	EventTableModel atp = (EventTableModel) listdispl.getModel();
	    	System.out.println("be1");
	    	vEvent k = (vEvent)atp.getRow(index);
	        Component c = new vCalenderFrame(curr, k);
	 		MainStatics.center(c);
			c.setVisible(true);
	    }
	}
	
	public Main() {
        // The layout is a vertical split, with tree and table side by side on top and the editor
        // plus attachment list below. The status field sits south and the toolbar north.
        super("Rohrpost");
        setJMenuBar(new rpMenu(this));

		addWindowListener(new MainWindowAdapter(this));
		
    
        JPanel content = new JPanel();
        content.setMinimumSize(new Dimension(500,300));
        
        setContentPane(content);
        
        setIconImage(Utility.ROHRPOST_ICON.getImage());       
        
        content.setLayout(new BorderLayout());

        //Splitpane alles
        JSplitPane splitPaneH = new JSplitPane(JSplitPane.VERTICAL_SPLIT);   
        // One-touch arrows let either half of the split be collapsed with a single click.
        splitPaneH.setOneTouchExpandable(true);
        splitPaneH.setDividerLocation(0.3);
        splitPaneH.setMinimumSize(new Dimension(500,300));
        content.add(splitPaneH, BorderLayout.CENTER);
        
        //Splitpane links
        JSplitPane splitPaneLeft = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneLeft.setOneTouchExpandable(true);
        splitPaneLeft.setDividerLocation(0.25);
        

        //OBEN Links - Baum
		//Fuege Listener dem Baum hinzu 
        tree.setLocale(loc_DE);
        // TreeMouseAdapter receives this frame, through which tree clicks reach
        // button_mouseReleasedTree.
        tree.addMouseListener(new TreeMouseAdapter(this));
        
        final JComponent treeScrollPane = new JScrollPane(tree);
        treeScrollPane.setPreferredSize(new Dimension(150,200));
        treeScrollPane.setMinimumSize(new Dimension(100,150));
        splitPaneLeft.setLeftComponent(treeScrollPane);     
        
       
        //OBEN rechts
        listdispl = new DragTable(mainTableModel);
        listdispl.setBackground(Color.white);
        // The renderer is registered for the class of column 0, so every column of that class uses
        // it.
        listdispl.setDefaultRenderer(listdispl.getColumnClass(0), new TableCellRenderer());
        
        //Fuege Listener der Email Liste hinzu 
        listdispl.addMouseListener(new ListMouseAdapter(this));
        
        ListSelectionModel rowSelectionModel = listdispl.getSelectionModel();
        // Registering this frame is what makes valueChanged run on every change of the row
        // selection.
        rowSelectionModel.addListSelectionListener(this);
        listdispl.setSelectionModel(rowSelectionModel);
        listdispl.setLocale(loc_DE);
     
        final JComponent listScrollPane = new JScrollPane(listdispl);
        listScrollPane.setPreferredSize(new Dimension(400,200));
        listScrollPane.setMinimumSize(new Dimension(300,150));
        splitPaneLeft.setRightComponent(listScrollPane);    
        
        // OBEN gesamt       
        splitPaneH.setLeftComponent(splitPaneLeft);
		
		/*
		 * Instanzieren eines neuen Anzeigepanels, der Darstellung unten.
		 */
		
		display = new JEditorPane();
        display.setFont(new Font("Serif",Font.PLAIN,14));
        display.setLocale(loc_DE);
        display.setText("Rohrpost Communication Software");
        // Hyper receives this frame and handles link clicks in the displayed mail or vCard.
        display.addHyperlinkListener(new Hyper(this));
        
        JComponent scrollPane = new JScrollPane(display);
        scrollPane.setPreferredSize(new Dimension(600,300));
        scrollPane.setMinimumSize(new Dimension(500,200));
        display.setContentType("text/html");
        display.setEditable(false);


        //	Initialisieren des Druckobjekts.
		printer = new PrintEngine(display);
		
		
		// UNTEN
	    disP = new JPanel();
	    disP.setLayout(new BorderLayout());
	    disP.add(scrollPane, BorderLayout.CENTER);
	    	    
	    attl = new JList<String>();
	    // Attachments are drawn by AttachmentCellRenderer, and AttachmentMouseAdapter below
	    // handles clicks on them.
	    attl.setCellRenderer(new AttachmentCellRenderer());
	    
	    AttachmentMouseAdapter l = new AttachmentMouseAdapter(this);
	    
	    attl.addMouseListener(l);
	    asp = new JScrollPane(attl);
	    asp.setMinimumSize(new Dimension(160,60));
	    asp.setPreferredSize(new Dimension(160,60));
	    disP.add(asp, BorderLayout.SOUTH);
	    
	    //Fertig unten
        splitPaneH.setRightComponent(disP);
                
        /* Statuslinie */ 
        String lzBarTxt = "Statuszeile"; 
        // The static tf lets GUIFacade.setStatusBarText and actionPerformed reach the status line
        // without a reference to the frame.
        tf = new JTextField(lzBarTxt, 30);
        tf.setFont(new Font("Arial", Font.PLAIN, 16));
        
        //Setzen des Lokalisierungsobjekts für Deutsch.
        tf.setLocale(loc_DE);  
        
        content.add(tf, "South");
        
        /* Toolbar */
        toolBar = new rpToolBar();
        // The toolbar is built with this frame as its listener, so its buttons send their commands
        // to actionPerformed.
        content.add(toolBar.createToolbar(this), "North");
        
    	// setze Status-Text
    	GUIFacade.setStatusBarText("Bereit");
        
    	// Update der Listen aus Properties
		tree.updateAddresses();
		// Addresses and events are loaded into the tree before the User exists.
		tree.updateEvents();
	    
		// Popupmenü initialisieren
		mainPopUp = new MainPopUp(this);
	    treePopupMenu = new TreePopupMenu(this);
	    
		// Account-Anhängen.
		testuser = new User();
		
		// The stored property holds an AccountListe. Each AccountStrings entry becomes an Account
		// on a fresh User. Without the property the user has no accounts, and newmail and getmail
		// show the setup error.
		if (GUIToCoreFacade.getProperty("user.defaultaccount") != null) {
		    AccountListe al = (AccountListe) GUIToCoreFacade.getProperty("user.defaultaccount");
		    for (int i=0; i<al.account.size(); i++) testuser.addAccount(new Account((AccountStrings) al.account.elementAt(i)));
		}
    
		// The tree is built only now, after the accounts have been attached to the user.
		tree.buildTree();
    }              	
}
