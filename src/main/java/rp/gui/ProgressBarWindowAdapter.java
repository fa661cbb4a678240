/*
 * Disposes the wrapped frame as soon as its window is being closed.
 */
package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class ProgressBarWindowAdapter extends WindowAdapter{
  private final JFrame frame;
  public void windowClosing(WindowEvent e){ frame.dispose(); }
  ProgressBarWindowAdapter(JFrame frame){ this.frame = frame; }
}
