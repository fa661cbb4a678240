package rp.mail;

import java.io.Serializable;

/** This class is a plain data structure.
 *  The difference between the Account and AccountStrings class is that 
 *  AccountStrings holds only Strings and Account also a User.
 */
public class AccountStrings implements Serializable{
    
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
    
    /** The constructor initializes all members with the given parameters.
     */
    public AccountStrings(String pop, String smtp, String name, String from, String pw) {
        this.pop = pop;
        this.smtp = smtp;
        this.name = name;
        this.from = from;
        this.password = pw;
    }
}
