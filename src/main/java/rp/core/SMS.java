/*
 * Holds one text message: sender, text, and a number split into an int prefix and an int number.
 * All four are set once in the constructor and have no setters. Unlike the core classes around it,
 * it is not Serializable.
 */
package rp.core;

public class SMS {
    private String from;
    private String text;
    private int prefix;
    private int number;
    
    public SMS(String from, String text, int prefix, int number) {
        this.from = from;
        this.text = text;
        this.prefix = prefix;
        this.number = number;
    }
    
    public String getFrom() { return this.from; }
    public String getText() { return this.text; }
    public int getPrefix() { return this.prefix; }
    public int getNumber() { return this.number; }
}
