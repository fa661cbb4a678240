/*
 * Renders table cells so that ImageIcon values show as a bare icon, while every other value keeps
 * the default text rendering.
 */
package rp.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TableCellRenderer extends DefaultTableCellRenderer {
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int col) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    if (value instanceof ImageIcon) {
      setIcon((ImageIcon)value);
      // Clears the text the superclass set from the icon's toString, so only the picture shows.
      setText("");
    }
    else {
      // This one component is reused for every cell, so an icon from an earlier cell would
      // otherwise remain.
      setIcon(null);
    }
    return this;
  }


}
