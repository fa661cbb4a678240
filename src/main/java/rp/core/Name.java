/*
 * Holds the parts of a person's name as strings that default to empty, with a search across all
 * parts and a way to build a display form. The one-string constructor splits its input into given
 * and family parts and derives the formatted name from them; otherwise the parts are set one at a
 * time.
 */
package rp.core;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Name implements Serializable {
    static final long serialVersionUID = 196554264169311918L;
    
    private String formated = "";
    private String family = "";
    private String given = "";
    private String additional = "";
    private String prefix = "";
    private String suffix = "";
    
    /**
     * Each field is lowercased but s is not, so s must already be lowercase: contains("smi")
     * matches family Smith, while contains("Smi") does not.
     */
    public boolean contains(String s) {
        if (formated.toLowerCase().indexOf(s) >= 0)
            return true;
        
        if (family.toLowerCase().indexOf(s) >= 0)
            return true;
        
        if (given.toLowerCase().indexOf(s) >= 0)
            return true;
        
        if (additional.toLowerCase().indexOf(s) >= 0)
            return true;
        
        if (prefix.toLowerCase().indexOf(s) >= 0)
            return true;
        
        if (suffix.toLowerCase().indexOf(s) >= 0)
            return true;
        
        return false;
    }
    
    /**
     * Empty parts still add their separator, so given Ann and family Lee alone give " Ann Lee ";
     * additional is left out.
     */
    public String suggestFormatedName() {
        return ""
        + prefix.trim() + " "
        + given.trim() + " "
        + family.trim() + " "
        + suffix.trim();
    }
    
    public void setFormated(String name) { this.formated = name; }
    public void setFamily(String name) { this.family = name; }
    public void setGiven(String name) { this.given = name; }
    public void setAdditional(String name) { this.additional = name; }
    public void setPrefix(String name) { this.prefix = name; }
    public void setSuffix(String name) { this.suffix = name; }
    
    public String getFormated() { return this.formated; }
    public String getFamily() { return this.family; }
    public String getGiven() { return this.given; }
    public String getAdditional() { return this.additional; }
    public String getPrefix() { return this.prefix; }
    public String getSuffix() { return this.suffix; }
    
    public String toString() { return getGiven() + " " + getFormated(); }
    public Name() {}
    /**
     * Splits on whitespace: "Ann Lee Smith" sets given Ann and family Lee and ignores the rest,
     * while "Lee" sets only family, so formated becomes " Lee". A blank string throws
     * NoSuchElementException from nextToken.
     */
    public Name(String L) {
        StringTokenizer st = new StringTokenizer(L);
        if (st.countTokens() > 1) {
            setGiven(st.nextToken());
            setFamily(st.nextToken());
        } else {
            setFamily(st.nextToken());
        }
        setFormated(getGiven() + " " + getFamily());
    }
}
