/*
 * Renders each list entry by returning the entry itself, which must be a JLabel. Only the label's
 * colours are adjusted to show the selection.
 */
package rp.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Zeigt die Anhänge des ComposingFrame (AttchmntContainer) mit Icon und Text.
 */
class CFListRenderer implements ListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    // An entry that is not a JLabel causes a ClassCastException here.
    JLabel label = (JLabel) value;
    // Without opacity, a JLabel does not paint its background, so the selection colour would not
    // show.
    label.setOpaque(true);
    label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    return label;
  }
}
