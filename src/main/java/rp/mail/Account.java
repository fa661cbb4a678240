package rp.mail;

/** This class is a data-structure which contains the information of a RuPoP account.
 */
public class Account {
	/** The hostname of the POP server
	 */
	public String pop;
	
	/** The hostname of the SMTP server
	 */
	public String smtp;
	
	/** The username of the account. This is only the username not including 
	 *  the hostname or port.
	 */
	public String name;
	
	/** The "From"-header-field for outgoing messages
	 */
	public String from;
	
	/** The password of the account in plain text.
	 */
	public String password;
	
	/** The owner of the account.
	 */
	public User user;
	
	/** Copies the string members into a serializable AccountStrings.
	 */
	public AccountStrings getAccountStrings() {
		return new AccountStrings(pop,smtp,name,from,password);
	}
	
	public Account() {}
	
	public Account(String pop, String smtp, String name, String from, String pw) {
		this.pop = pop;
		this.smtp = smtp;
		this.name = name;
		this.from = from;
		this.password = pw;
	}
	
	/** Creates an account from the given AccountStrings, without a user.
	 */
	public Account(AccountStrings accs) {
		pop = accs.pop;
		smtp = accs.smtp;
		name = accs.name;
		from = accs.from;
		password = accs.password;
	}
}
