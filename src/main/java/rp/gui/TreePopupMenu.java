/*
 * A context menu with new, delete and rename folder items; each item sends its own action command
 * to the one listener passed in, which must tell them apart by those strings.
 */
package rp.gui;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TreePopupMenu extends JPopupMenu {
  public TreePopupMenu(ActionListener lis) {
    //Buttons and Menu generation:
    JMenuItem menu = new JMenuItem("Neuer Ordner");
    menu.addActionListener(lis);
    menu.setActionCommand("newFolder");
    add(menu);
    JMenuItem remo = new JMenuItem("Ordner löschen");
    add(remo);
    remo.addActionListener(lis);
    remo.setActionCommand("remFolder");
    JMenuItem folmen = new JMenuItem("Ordner umbenennen");
    add(folmen);
    folmen.addActionListener(lis);
    folmen.setActionCommand("renameFolder");
  }
}
