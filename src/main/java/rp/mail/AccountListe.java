package rp.mail;

import java.io.Serializable;
import java.util.Vector;

/** This class is more like a data-structure then anything else.
 *  It holds a list of AccountStrings.
 */
public class AccountListe implements Serializable {
    
    /** All the AccountString's
     */
    public Vector account = new Vector();
    public AccountListe() {
    }
    
    /** Fills all the AccountString's
     */
    public AccountListe(Vector v) {
        for (int i=0; i<v.size(); i++) {
            account.addElement((AccountStrings)v.elementAt(i));
        }
    }
}
