package rp.mail;

import javax.mail.Session;
import javax.mail.URLName;

/**
 * This class represents the local message store
 * of a user in this program
 *
 * @see         rp.mail.Folder
 * @see		rp.mail.Message
 * @see		rp.mail.Account
 */
public class Store extends javax.mail.Store {
	/** Standardordner des Store-Accounts **/
	public Folder                 inbox;
	public Folder                 outbox;
	public Folder                 sentmail;
	public Folder                 trash;
	public Folder                 drafts;

	public Folder                 open;

	public boolean                foldersloaded;

	public User                   user;

	/**
	 * Every folder lookup returns the inbox, whatever name or URL is asked for.
	 */
	public javax.mail.Folder getDefaultFolder() {
		return inbox;
	}

	public javax.mail.Folder getFolder(String fname) {
		return inbox;
	}

	public javax.mail.Folder getFolder(URLName ur) {
		return inbox;
	}

	/**
	 * This method saves all folders.
	 */
	public void saveAll() {
		((Folder) getDefaultFolder()).saveAllMessages();
		// The inbox saves through saveAllMessages; the other standard folders save through
		// saveMessages.
		outbox.saveMessages();
		trash.saveMessages();
		sentmail.saveMessages();
		drafts.saveMessages();
	}

	public Store(Session session, URLName name, User user) {
		super(session, name);

		// Reference to the owner of the store
		this.user = user;
		// The five standard folders are created here, and foldersloaded is set only after that.
		inbox = new Folder(this, "inbox");
		outbox = new Folder(this, "outbox");
		sentmail = new Folder(this, "sentmail");
		drafts = new Folder(this, "drafts");
		trash = new Folder(this, "trash");

		// Print the names of the inbox subfolders
		try {
			// Printing the inbox subfolders is best effort; any exception is ignored.
			for (int i = 0; i < inbox.subfolder.size(); i++) {
				System.out.println(inbox.list()[i].getFullName());
			}
		} catch (Exception e) {}

		System.out.println("Folders loaded.");
		this.foldersloaded = true;
	}
}
