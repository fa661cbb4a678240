/*
 * A label that shows an attachment URL with an icon, marked either as a link or with its content
 * type.
 */
package rp.gui;

import java.io.File;
import java.net.URL;

import javax.swing.JLabel;


public class AttchmntContainer extends JLabel {
  private URL url;

  public void setURL(URL url) {
    this.url = url;
  }


  public URL getURL() {
    return this.url;
  }

  public AttchmntContainer(URL url) {

    super(Utility.getIcon(new File(url.toString())));

    this.url = url;
    
    // A URL is treated as a link if "http" or "ftp" appears anywhere in its text, not only at its
    // start.
    if (this.url.toString().indexOf("http") >= 0 || this.url.toString().indexOf("ftp") >= 0 )

      this.setText(url.toString() + " (Link)");
    else
     this.setText(url.toString() + " (" + Utility.getContentType(new File(url.toString())) + ")");
  }

}
