/*
 * Holds one e-mail address string and an int type. The type is 6 unless the two-argument
 * constructor sets it.
 */
package rp.core;

import java.io.Serializable;

public class Email implements Serializable {
    static final long serialVersionUID = 3925179418460147611L;
    
    private String email = "";
    /**
     * There is no setter for type, so only the constructor can change it from 6.
     */
    private int type = 6;
    
    public boolean contains(String s) {
        // Only the stored address is lowercased, so s must be lowercase to match. An empty s
        // always matches.
        if (email.toLowerCase().indexOf(s) >= 0)
            return true;
        
        return false;
    }
    
    public void setEmail(String email) { this.email = email; }
    
    public String getEmail() { return this.email; }
    public int getType() { return this.type; }
    
    public Email() {}
    public Email(String email, int type) {
        this.email = email;
        this.type = type;
    }
}
