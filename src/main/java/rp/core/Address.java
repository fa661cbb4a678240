/*
 * Holds one postal address as seven text parts, each starting as an empty string, plus six
 * independent flags for the kind of address. The class is serializable and has plain getters and
 * setters. contains() runs a substring search over the text parts only; the flags play no part in
 * it.
 */
package rp.core;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized addresses readable after the class is
     * recompiled, as long as the fields stay compatible.
     */
    static final long serialVersionUID = -4307215563702893357L;
    
    private String postOfficeAddress = "";
    private String extendedAddress = "";
    private String street = "";
    private String locality = "";
    private String region = "";
    private String postalCode = "";
    private String country = "";
    
    /**
     * All flags default to false and are set one by one, so nothing stops an address from being
     * both domestic and international at once.
     */
    private boolean domestic;
    private boolean international;
    private boolean postal;
    private boolean parcel;
    private boolean home;
    private boolean work;
    
    /**
     * Returns true on the first text part that contains s. Only the parts are lowercased, so s
     * must already be lowercase to match regardless of case: "Berlin" matches "berl" but not
     * "Berl". A null part would throw at toLowerCase.
     */
    public boolean contains(String s) {
        String[] parts = { postOfficeAddress, extendedAddress, street, locality, region, postalCode, country };
        
        for (int i = 0; i < parts.length; i++) {
            // indexOf returns 0 for an empty s, so contains("") is true even when every part is
            // empty.
            if (parts[i].toLowerCase().indexOf(s) >= 0)
                return true;
        }
        
        return false;
    }
    
    public void setPostOfficeAddress(String s) { this.postOfficeAddress = s; }
    public void setExtendedAddress(String s) { this.extendedAddress = s; }
    public void setStreet(String s) { this.street = s; }
    public void setLocality(String s) { this.locality = s; }
    public void setRegion(String s) { this.region = s; }
    public void setPostalCode(String s) { this.postalCode = s; }
    public void setCountry(String s) { this.country = s; }
    
    public String getPostOfficeAddress() { return this.postOfficeAddress; }
    public String getExtendedAddress() { return this.extendedAddress; }
    public String getStreet() { return this.street; }
    public String getLocality() { return this.locality; }
    public String getRegion() { return this.region; }
    public String getPostalCode() { return this.postalCode; }
    public String getCountry() { return this.country; }
    
    public void setDomestic(boolean b) { this.domestic = b; }
    public void setInternational(boolean b) { this.international = b; }
    public void setPostal(boolean b) { this.postal = b; }
    public void setParcel(boolean b) { this.parcel = b; }
    public void setHome(boolean b) { this.home = b; }
    public void setWork(boolean b) { this.work = b; }
    
    public boolean getDomestic() { return this.domestic; }
    public boolean getInternational() { return this.international; }
    public boolean getPostal() { return this.postal; }
    public boolean getParcel() { return this.parcel; }
    public boolean getHome() { return this.home; }
    public boolean getWork() { return this.work; }
}
