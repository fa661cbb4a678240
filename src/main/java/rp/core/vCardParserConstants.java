/*
 * Integer kind codes for the vCard grammar's tokens, with a parallel table of printable token
 * images. Each kind code doubles as an index into tokenImage.
 */
package rp.core;

public interface vCardParserConstants {

  int EOF = 0;
  int INTEGER = 24;
  int FLOAT = 25;
  int BOOLEAN = 26;
  int IDENTIFIER = 27;
  int STRING = 28;
  int IN_STRING = 29;
  int LETTER = 30;
  int ANY = 31;
  int DIGIT = 32;
  int PLUSMINUS = 33;

  /**
   * DEFAULT is a lexical state number, not a token kind, so its sharing zero with EOF is
   * unrelated.
   */
  int DEFAULT = 0;

  /**
   * Quoted entries are literal keywords, punctuation and whitespace, while angle-bracketed ones
   * name token classes; for example, INTEGER is 24 and maps to "<INTEGER>".
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\f\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"BEGIN\"",
    "\":\"",
    "\"VCARD\"",
    "\"END\"",
    "\";\"",
    "\"LOGO\"",
    "\"PHOTO\"",
    "\"LABEL\"",
    "\"FN\"",
    "\"TITLE\"",
    "\"VERSION\"",
    "\"TYPE\"",
    "\"=\"",
    "\"VALUE\"",
    "\"X-\"",
    "\"DOM\"",
    "\"INTL\"",
    "\"POSTAL\"",
    "<INTEGER>",
    "<FLOAT>",
    "<BOOLEAN>",
    "<IDENTIFIER>",
    "<STRING>",
    "<IN_STRING>",
    "<LETTER>",
    "<ANY>",
    "<DIGIT>",
    "<PLUSMINUS>",
  };

}
