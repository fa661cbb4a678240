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
    Object obj = null;
    String title;
    String type = null;
    String supertype = null;
    String contentType;
    try {

      contentType = ((Part) value).getContentType();
      StringTokenizer stok = new StringTokenizer(contentType, ";");

      String mimeType = stok.nextToken();
      title = new StringBuffer().append(((Part) value).getFileName()).append(
          " (").append(mimeType).append(")").toString();
      type = mimeType;
      supertype = type.split("/")[0];
    } catch (MessagingException e) {
      title = "Oops..";
    }

    this.setText(title);

    ImageIcon icon = getIcon(
        new StringBuffer().append("mimetypes/").append(type).append(".png")
            .toString(), true);
    if (icon == DUMMY) {
      icon = getIcon(new StringBuffer().append("mimetypes/").append(supertype)
          .append("/default.png").toString(), true);
      if (icon == DUMMY) {
        icon = Utility.UNKNOWN_ICON;
      }
    }
    this.setIcon(icon);
    return this;

  }

  private static ImageIcon getIcon(String url, boolean relative) {
    try {
      URL myURL = Utility.class.getResource(
          new StringBuffer().append("/images/").append(url).toString());
      ImageIcon result = new ImageIcon(myURL);
      return result;
    } catch (Exception ex) {
      if (!relative) {
        System.out.println(new StringBuffer().append(ex.toString()).toString());
        System.err.println(new StringBuffer().append("Couldn't find image: ")
            .append(url).toString());
      }
    }
    return DUMMY;
  }

}
