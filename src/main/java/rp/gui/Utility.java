/*
 * Loads every icon once, as a static constant from /images/ on the classpath, when the class is
 * first used. It also guesses a file's MIME type from its name, maps that type to an icon with two
 * fallbacks, and builds the titled border used around groups of settings.
 */
package rp.gui;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * Icons and small helpers shared by the windows.
 */
public abstract class Utility {

  /**
   * Each of these names must exist under /images/, because loadIcon does not check the result of
   * getResource.
   */
  public static final ImageIcon ADDRESSBOOK_ICON = loadIcon("ADDRBOOK.GIF");
  public static final ImageIcon ATTACH_ICON = loadIcon("ATTACH.GIF");
  public static final ImageIcon CALENDAR_ICON = loadIcon("CALENDAR.GIF");
  public static final ImageIcon COPY_ICON = loadIcon("COPY.GIF");
  public static final ImageIcon CUT_ICON = loadIcon("CUT.GIF");
  public static final ImageIcon FIND_ICON = loadIcon("FIND.GIF");
  public static final ImageIcon FOLDER_ICON = loadIcon("FOLDER.GIF");
  public static final ImageIcon HILFE_ICON = loadIcon("HELP.GIF");
  public static final ImageIcon MAILBOX1_ICON = loadIcon("MAILBOX1.GIF");
  public static final ImageIcon MAILBOX2_ICON = loadIcon("MAILBOX2.GIF");
  public static final ImageIcon MINUS_ICON = loadIcon("MINUS.GIF");
  public static final ImageIcon OK_ICON = loadIcon("OK.GIF");
  public static final ImageIcon PASTE2_ICON = loadIcon("PASTE2.GIF");
  public static final ImageIcon PLUS_ICON = loadIcon("PLUS.GIF");
  public static final ImageIcon RATTACH_ICON = loadIcon("RATTACH.GIF");
  public static final ImageIcon REPLACE_ICON = loadIcon("REPLACE.GIF");
  public static final ImageIcon ROHRPOST_ICON = loadIcon("RPLOGO.GIF");
  public static final ImageIcon SAVE_ICON = loadIcon("SAVE.GIF");
  public static final ImageIcon SEND_ICON = loadIcon("SEND.GIF");
  public static final ImageIcon SMILEY_ICON = loadIcon("SMILEY.GIF");
  public static final ImageIcon SMILEY_ICON_G = loadIcon("SMILEY_G.GIF");
  public static final ImageIcon SMILEY_ICON_R = loadIcon("SMILEY_R.GIF");
  public static final ImageIcon STOP_ICON = loadIcon("STOP.GIF");
  public static final ImageIcon TRASH_ICON = loadIcon("TRASH.GIF");
  public static final ImageIcon UNKNOWN_ICON = loadIcon("UNKNOWN.GIF");
  public static final ImageIcon VCARD_ICON = loadIcon("VCARD.GIF");

  /**
   * The leading slash resolves the path from the classpath root, not relative to the rp/gui
   * package.
   */
  private static ImageIcon loadIcon(String name) {
    return new ImageIcon(Utility.class.getResource("/images/" + name));
  }

  /**
   * The MIME type of a file, guessed from its name.
   */
  public static String getContentType(File file) {
    // The guess uses only the file name, and the contents are never read. "photo.gif" gives
    // image/gif, while a name with an unknown extension gives null and so falls back to
    // application/octet-stream.
    String type = URLConnection.guessContentTypeFromName(file.getName());
    return type != null ? type : "application/octet-stream";
  }

  /**
   * An icon for a file by its MIME type (images/mimetypes/), else UNKNOWN_ICON.
   */
  public static ImageIcon getIcon(File file) {
    String type = getContentType(file);
    // Tries the exact type first. For image/gif this is /images/mimetypes/image/gif.png.
    URL url = Utility.class.getResource("/images/mimetypes/" + type + ".png");
    if (url == null) {
      // Then tries the major type's default. For image/gif this is
      // /images/mimetypes/image/default.png. This step needs a '/' in the type, which the
      // octet-stream fallback has.
      url = Utility.class.getResource("/images/mimetypes/" + type.substring(0, type.indexOf('/')) + "/default.png");
    }
    // When neither image exists, the shared UNKNOWN_ICON is returned.
    return url != null ? new ImageIcon(url) : UNKNOWN_ICON;
  }

  /**
   * The titled border round a group of settings.
   */
  public static Border getBorder(String title) {
    // Combines an etched line with the given title.
    return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
  }

}
