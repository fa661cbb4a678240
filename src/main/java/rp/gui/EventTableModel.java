/*
 * Shows the vEvent objects in the inherited data list in four columns: start, end, summary and
 * description.
 */
package rp.gui;

import rp.core.vEvent;

public class EventTableModel extends TableModel {

  /**
   * Returns null for an index outside the rows, where getValueAt would throw.
   */
  public Object getRow(int at) {
    if (at >= 0 && at < getRowCount()) {
      return data.get(at);
    }
    return null;
  }

  public Object getValueAt(int aRow, int aColumn) {
    // Each element of data must be a vEvent; any other element throws a ClassCastException here.
    vEvent event = (vEvent) data.get(aRow);
    switch (aColumn) {
    case 0:
      return event.getDTStart();
    case 1:
      return event.getDTEnd();
    case 2:
      return event.getSummery();
    case 3:
      return event.getDescription();
    default:
      // Only columns 0 to 3 exist, so any other index throws.
      throw new RuntimeException("Illegal column: " + aColumn);
    }
  }

  public EventTableModel() {
    super(new String[] { "Beginn", "Ende", "Betreff", "Beschreibung" });
  }
}
