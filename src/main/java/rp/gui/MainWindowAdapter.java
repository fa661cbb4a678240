/*
 * On closing, hides and disposes the main window and calls saveAll on the store of Main.testuser
 * before exiting with status 0.
 */
package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowAdapter
    extends WindowAdapter
{
  private final Main main;

  public void windowClosing(WindowEvent e)
  {
    main.setVisible(false);
    main.dispose();
    Main.testuser.store.saveAll();
    GUIFacade.exit(0);
  }

  MainWindowAdapter(Main main)
  {
    this.main = main;
  }
}
