package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComposingFrameClosure
    extends WindowAdapter
{
  private final ComposingFrame frame;

  public void windowClosing(WindowEvent e)
  {
    frame.mQuit.doClick(); // the same path as Datei -> Schliessen
  }

  ComposingFrameClosure(ComposingFrame frame)
  {
    this.frame = frame;
  }
}
