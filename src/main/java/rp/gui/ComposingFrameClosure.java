package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComposingFrameClosure
    extends WindowAdapter
{
  private final ComposingFrame frame;

  public void windowClosing(WindowEvent e)
  {
    frame.setVisible(false);
    frame.dispose();
  }

  ComposingFrameClosure(ComposingFrame frame)
  {
    this.frame = frame;
  }
}
