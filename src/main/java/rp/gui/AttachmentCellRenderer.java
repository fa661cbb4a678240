/*
 * Draws a mail Part in a list as its file name, its MIME type and a matching icon. The icon is
 * searched from most to least specific: mimetypes/<type>.png, then
 * mimetypes/<supertype>/default.png, then Utility.UNKNOWN_ICON. getIcon returns the shared DUMMY
 * icon when an image can't be loaded, and the renderer checks for that by identity.
 */
package rp.gui;

import java.awt.Component;
import java.net.URL;
import java.util.StringTokenizer;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class AttachmentCellRenderer extends DefaultListCellRenderer implements
    ListCellRenderer<Object> {
  private static final ImageIcon DUMMY = new ImageIcon();

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {

    super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);
    String title;
    String type = null;
    String supertype = null;
    String contentType;
    try {

      // The value must be a Part; anything else causes a ClassCastException, which is not caught
      // here.
      contentType = ((Part) value).getContentType();
      StringTokenizer stok = new StringTokenizer(contentType, ";");

      // Parameters after ';' are dropped: "text/plain; charset=UTF-8" gives "text/plain", and the
      // supertype is "text".
      String mimeType = stok.nextToken();
      title = ((Part) value).getFileName() + " (" + mimeType + ")";
      type = mimeType;
      supertype = type.split("/")[0];
    } catch (MessagingException e) {
      title = "Oops..";
    }

    this.setText(title);

    ImageIcon icon = getIcon("mimetypes/" + type + ".png", true);
    if (icon == DUMMY) {
      icon = getIcon("mimetypes/" + supertype + "/default.png", true);
      if (icon == DUMMY) {
        icon = Utility.UNKNOWN_ICON;
      }
    }
    this.setIcon(icon);
    return this;

  }

  /**
   * A missing resource makes getResource return null, so the ImageIcon constructor throws and
   * DUMMY is returned. With relative true, nothing is logged.
   */
  private static ImageIcon getIcon(String url, boolean relative) {
    try {
      URL myURL = Utility.class.getResource("/images/" + url);
      ImageIcon result = new ImageIcon(myURL);
      return result;
    } catch (Exception ex) {
      if (!relative) {
        System.out.println(ex.toString());
        System.err.println("Couldn't find image: " + url);
      }
    }
    return DUMMY;
  }

}
