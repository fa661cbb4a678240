/*
 * Routes mouse input on main.listdispl back to Main. A double-click goes to button_mouseClicked. A
 * right-button press first selects the row under the pointer, then calls button_mouseReleased.
 */
package rp.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseAdapter
    extends MouseAdapter
{
  private final Main main;

  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
    {
      main.button_mouseClicked(e);
    }
  }

  public void mousePressed(MouseEvent e)
  {
    if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
    {
      int row = main.listdispl.rowAtPoint(e.getPoint());
      System.out.println(row);
      // rowAtPoint gives -1 off any row; the selection then stays unchanged, but the handler is
      // still called.
      if (row >= 0) main.listdispl.setRowSelectionInterval(row, row);
      main.button_mouseReleased(e);
    }
  }

  ListMouseAdapter(Main main)
  {
    this.main = main;
  }
}
