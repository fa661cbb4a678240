/*
 * On a right-button press over main.tree, selects the row under the pointer and hands the event to
 * Main's button_mouseReleasedTree. That handler then sees the clicked node as the selection.
 */
package rp.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMouseAdapter
    extends MouseAdapter
{
  private final Main main;

  public void mousePressed(MouseEvent event)
  {
    if ( (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
    {
      int row = main.tree.getRowForLocation(event.getX(), event.getY());
      System.out.println(row);
      main.tree.setSelectionRow(row);
      main.button_mouseReleasedTree(event);
    }
  }

  TreeMouseAdapter(Main main)
  {
    this.main = main;
  }
}
