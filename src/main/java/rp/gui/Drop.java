/*
 * Acts as a drop listener for one text field. It replaces the field's text with a dropped string
 * and rejects any other kind of data.
 */
package rp.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTextField;

/**
 * Nimmt einen fallen gelassenen Text an und schreibt ihn in sein Feld.
 */
class Drop extends DropTargetAdapter {
  private final JTextField field;

  public void drop(DropTargetDropEvent dtde) {
    try {
      Transferable tr = dtde.getTransferable();
      // Only data available as a string is accepted; everything else is rejected without touching
      // the field.
      if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        // setText replaces the field's whole contents rather than appending, so a second drop
        // overwrites the first.
        field.setText((String) tr.getTransferData(DataFlavor.stringFlavor));
        dtde.getDropTargetContext().dropComplete(true);
      } else {
        dtde.rejectDrop();
      }
    } catch (Exception e) {
      System.err.println("Exception" + e.getMessage());
      dtde.rejectDrop();
    }
  }

  Drop(JTextField field) {
    this.field = field;
  }
}
