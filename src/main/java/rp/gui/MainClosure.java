package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainClosure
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

  MainClosure(Main main)
  {
    this.main = main;
    init(main);
  }

  private final void init(Main main)
  {}
}
