/*
 * Accepts digits anywhere, and a minus sign only when inserted at the start.
 */
package rp.gui;

public class IntegerDocument extends NumberDocument {


   protected boolean allowed(int offs, int len, char ch) {
    int sign = 0;
    if(offs+len == 0 && ch == '-') sign = 1;
	   return  (sign == 1) ||Character.isDigit(ch);
  }

}
