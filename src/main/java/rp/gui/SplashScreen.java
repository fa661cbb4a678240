/*
 * Shows a borderless window with the logo and a start-up message, centred, as soon as it is
 * constructed. kill() hides and releases it.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Zeigt das Rohrpost-Logo, solange das Hauptfenster aufgebaut wird.
 */
public class SplashScreen extends JWindow {

  public SplashScreen() {
    JPanel content = new JPanel(new BorderLayout());
    content.setBackground(GUIFacade.ROHRPOST_BLAU);
    content.setBorder(BorderFactory.createLineBorder(Color.black));
    content.add(new JLabel(Utility.ROHRPOST_ICON), BorderLayout.CENTER);
    content.add(new JLabel("Rohrpost wird gestartet...", SwingConstants.CENTER), BorderLayout.SOUTH);
    setContentPane(content);
    pack();
    MainStatics.center(this);
    // The constructor makes the window visible itself, so creating the object is enough to show
    // it.
    setVisible(true);
  }

  /**
   * Hides the window first and then disposes it, which releases its native window resources.
   */
  public void kill() {
    setVisible(false);
    dispose();
  }
}
