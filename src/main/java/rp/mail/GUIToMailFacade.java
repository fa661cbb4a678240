package rp.mail;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import rp.core.GUIToCoreFacade;
import rp.gui.GUIFacade;
import rp.gui.Main;
import rp.gui.ProgressBar;

/** This is the facade(Fassade) of the mail-package.
 */
public class GUIToMailFacade {
	
    /** Starts one checkAccount thread for every account of the current user
	 *  and shows their progress.
	 */
    static public void checkAllAccounts() {
		Vector accounts = Main.testuser.getAccounts();
		Vector tmpthreads = new Vector();
		for(int i=0; i<accounts.size(); i++)
	    	tmpthreads.addElement(new checkAccount( (Account)accounts.elementAt(i) ));
		// All threads are created before any starts, so the progress bar receives the complete
		// set.
		for(int i=0; i<tmpthreads.size(); i++)
	    	 ((checkAccount)tmpthreads.elementAt(i)).start();
		checkAccount[] ts_array = new checkAccount[tmpthreads.size()];
		tmpthreads.copyInto(ts_array);
		ProgressBar.checkMail(ts_array);
    }

    
    
	/** This method creates a new "Message"-object with the sender of the given account.
     */    
    static public Message createMessage(Account ac) {
		Properties props = System.getProperties();
		// This changes the JVM-wide system properties, not just this session.
		props.put("mail.smtp.host", ac.smtp);
		Session session = Session.getInstance(props, null);
		Message m = new Message(session);
		m.setAllFlags();
		try { 
			m.setFrom(ac.from, ac.name);
		}catch(Exception e) {
	    	// On failure the message is still returned, without a sender.
	    	GUIFacade.showErrorDialog("Ihr Konto ist nicht korrekt eingestellt!"+
	    			" In der Absender-Adresse müssen Sie zuerst Ihre E-Mail-Adresse eingeben und dann mit einem Komma getrennt -"+
					" alternativ - einen willkürlich von Ihnen gewählten Namen."
					,"Einstellungs-Fehler");
		}
		return m;
    }

    
	/** This method puts the given Message into the outbox, sends it and moves it
	 *  to the sent-mail folder on success.
     */    
    static public boolean sendMessage(Message m) {
		Message ms[]= new Message[1];
		ms[0]=m;
		try { 
			m.setSentDate(new Date());
		} catch (Exception e) {}
		// The message stays in the outbox when sending fails; it moves to sent mail only on
		// success.
		Main.testuser.store.outbox.appendMessages(ms);
		boolean success = m.send();
		if (success)
	    	m.moveToFolder(Main.testuser.store.sentmail);
		return success;
    }


    
    /** This inner class fetches the new messages of a single POP3 account
	 *  in a separate thread and appends them to the default folder of the user.
	 */
    static public class checkAccount extends Thread implements Runnable {
		
	  	public Account ac = null;
    	javax.mail.Message[] message;
    	Message[] msg 		= new Message[1];
    	Message tmpmsg;
    	Vector neuemsgs 	= new Vector();
        int geholt 			= 0;
        int max				= -1;

		public String getAccName() {
			return ac.pop;
		}

		public int getMax() {
			// max stays -1 until the server list is known, so done() is false until then.
			if (max!=-1)
	    		return max;
			else
	    		return 0;
		}
	
		public int getCurrent() {
			return geholt;
		}

		public boolean done() {
			if (geholt==max)
	    		return true;
			else
	    		return false;
		}

		public void run() {

	    	try {
				// Get a Store object that implements the specified protocol.
				Session session = Session.getInstance(new Properties(),null);
				javax.mail.Store store = session.getStore("pop3");// RFC 1939 defines the POP3 protocol
				// Connect to the server(pop) by name, a user name, and a password.
				store.connect(ac.pop,ac.name,ac.password);

				// Get a Folder object
				javax.mail.Folder folder = store.getFolder("INBOX");

				// Open the Folder
				folder.open(javax.mail.Folder.READ_WRITE);
				javax.mail.Message[] mess = folder.getMessages();
				message = mess;
				max = mess.length;
				String delofss = (String)GUIToCoreFacade.getProperty("dmos");
				folder.getPermanentFlags();

				for(int i = 0; (i < mess.length); i++) {
		    		// The Message-ID serves as UID; a message without one is never recorded and is
		    		// fetched again on every check.
		    		String uid= ((MimeMessage)mess[i]).getMessageID();
		    		if (!ac.user.deletedUIDs.contains(uid) && !ac.user.loadedUIDs.contains(uid)) {
						tmpmsg=new Message(ac,mess[i],i);
                    	if (delofss.equals("true"))
							mess[i].setFlag(Flags.Flag.DELETED, true);
		    			tmpmsg.setFlag(Flags.Flag.RECENT, true);
		    			neuemsgs.addElement(tmpmsg);
		    			try {
		    				if (uid!=null)
								ac.user.loadedUIDs.addElement(uid);
		    			} catch (Exception e) {e.printStackTrace();}
		    		}
		    		// Skipped messages count too, so geholt reaches max.
		    		geholt+=1;
				}

				msg = new Message[neuemsgs.size()];
				neuemsgs.copyInto(msg);
            	Folder fol;
            	boolean saved;
            	synchronized (ac.user.store) { // the accounts' threads share the default folder and its file
            	fol = (Folder)ac.user.store.getDefaultFolder();// Java Mail-style access
            	fol.open(javax.mail.Folder.READ_WRITE);
            	fol.appendMessages(msg);
            	saved = fol.saveMessages();
            	fol.close(false);
            	}
            	// nothing is deleted on the server unless the mails are stored here
            	if (!saved) throw new java.io.IOException("Die Nachrichten konnten nicht gespeichert werden!");

				// Close the folder
				folder.close(true);
				store.close();
	    	} catch (AuthenticationFailedException AFE) {
	    		// Setting max to geholt makes done() true so the progress display ends; the server
	    		// folder is never closed with expunge here.
	    		max = geholt; // the task counts as done
	    		AFE.printStackTrace();
	    		GUIFacade.showErrorDialog("Ihr Konto ist nicht korrekt eingestellt!"+
	    				" In der Absender-Adresse müssen Sie zuerst Ihre E-Mail-Adresse eingeben und dann mit einem Komma getrennt - "+
						"alternativ - einen willkürlich von Ihnen gewählten Namen."
						,"Einstellungs-Fehler");
	    	} catch (Exception E) {
	    		max = geholt;
	    		E.printStackTrace();
	    		GUIFacade.showErrorDialog(E, "Fehler");
	    	}
		}

	/** Constructor for one single thread checking the given account.*/
		public checkAccount(Account ac) {
			this.ac=ac;
		}
    }
}
