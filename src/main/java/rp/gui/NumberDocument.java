package rp.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberDocument extends PlainDocument {
  
  private static Toolkit tk = Toolkit.getDefaultToolkit();
  
  /**
    * Checks if the char is a digit
    * @param offs Offset within the document
    * @param rel Relative position within string
    * @param c Character to check
    * @return true if the specified char is a digit
    */
  protected boolean allowed(final int offs, final int rel, final char c) {
    return Character.isDigit(c);
  }
  
  /**
    * Inserts the allowed chars of the string at the specified offset, beeping once if any were dropped
    * @param offs document offset
    * @param str String to include
    * @param a AttributeSet
    */
  public void insertString(final int offs, final String str, final AttributeSet a)
  throws BadLocationException {
    if (str == null) return;
    final char[] s = str.toCharArray();
    final StringBuffer b = new StringBuffer(); // must be a buffer, some chars are not allowed!
    boolean beeped = false;
    for (int i = 0; i < s.length; i++) {
      if (allowed(offs,i,s[i])) b.append(s[i]);
      else if (!beeped) {
        beeped = true;
        tk.beep();
      }
    }
    super.insertString(offs, b.toString(), a);
  }
}
