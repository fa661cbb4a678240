/*
 * Hyperlink listener that opens a new help frame for each activated link, loads that link's URL
 * into it and shows it; other event types are ignored.
 */
package rp.gui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Hyper implements HyperlinkListener {
  Main main;
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        HelpFrame d = new HelpFrame(e.getURL().toString());
        d.displayURL(e.getURL());
      d.setVisible(true);
    }
  }
  public Hyper(Main m) {
    main = m;
  } 
}
