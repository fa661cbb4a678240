package rp.core;

/** Ein Token des vCard-Parsers (JavaCC).
 */
public class Token {
    public int kind;
    public int beginLine;
    public int beginColumn;
    public String image;
    public Token next;
}
