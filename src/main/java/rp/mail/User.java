/*
 * Keeps one mail user's accounts, each linked back to this user, plus UID vectors and a Store
 * built from a JavaMail Session. Accounts are added, removed by index, looked up by sender, or
 * turned into an AccountListe of their strings.
 */
package rp.mail;

import java.util.Properties;
import java.util.Vector;

import javax.mail.Session;

import rp.core.GUIToCoreFacade;

public class User {

	public String userdir = GUIToCoreFacade.CONFIG_PATH;
	public Store store;
	public String username;
	public Vector accountliste;
	/**
	 * Sets the back-reference so the account can reach its owning user.
	 */
	public void addAccount(Account a) {
		accountliste.addElement(a);
		a.user = this;
	}
	
	public AccountListe getAccountListe() {
		Vector vec = new Vector();
		for(int i = 0; i < accountliste.size(); i++)
			vec.addElement(((Account)accountliste.elementAt(i)).getAccountStrings());

		return new AccountListe(vec);
	}

	/**
	 * Returns the live vector, so callers' changes alter this user's accounts.
	 */
	public Vector getAccounts() {
		return accountliste;
	}
	
	public void removeAccount(int i) {
		accountliste.remove(i);
	}

	// Returns the last account whose sender matches, or a fresh empty account if none does
	public Account getTheAccount(String s) {
		Account a = new Account();
		for (int i = 0; i < accountliste.size(); i++){
		    Account ad = (Account) accountliste.elementAt(i);
		    if (ad.from.equals(s)){
		        a = ad;
		    }
		}
		return a;
	}

	public Vector deletedUIDs;
	public Vector loadedUIDs;
		
	public User() {
		accountliste = new Vector();
		deletedUIDs = new Vector();
		loadedUIDs = new Vector();

		// The mail.smtp.host setting goes into the JVM-wide system properties, so every later
		// reader of those properties sees it.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", "dummy");
	        Session session = Session.getInstance(props, null);
	        store = new Store(session, null, this);
	}
}
