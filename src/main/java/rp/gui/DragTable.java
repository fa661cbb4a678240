package rp.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Die Tabelle des Hauptfensters. Eine gezogene Zeile trägt den Text ihrer
 * zweiten Spalte (Absender bzw. E-Mail-Adresse), so dass sie auf die
 * Empfängerfelder des ComposingFrame fallen gelassen werden kann.
 */
public class DragTable extends JTable {

  public DragTable(javax.swing.table.TableModel model) {
    super(model);
    setDragEnabled(true);
    setTransferHandler(new TransferHandler() {
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      protected Transferable createTransferable(JComponent c) {
        int row = getSelectedRow();
        if (row < 0 || getColumnCount() < 2) return null;
        return new StringSelection(String.valueOf(getValueAt(row, 1)));
      }
    });
  }
}
