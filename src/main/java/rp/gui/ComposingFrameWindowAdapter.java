/*
 * Sends the close button of a ComposingFrame through its quit menu item, so both run the same
 * handling.
 */
package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComposingFrameWindowAdapter
    extends WindowAdapter
{
  private final ComposingFrame frame;

  public void windowClosing(WindowEvent e)
  {
    frame.mQuit.doClick(); // the same path as Datei -> Schliessen
  }

  ComposingFrameWindowAdapter(ComposingFrame frame)
  {
    this.frame = frame;
  }
}
