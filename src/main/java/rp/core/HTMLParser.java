/*
 * Declares one callback that receives a whole HTML page as a string.
 */
package rp.core;

interface HTMLParser {
    public void parse(String html);
}
