/*
 * A single window that lists every property name from GUIToCoreFacade next to its value in a
 * two-column table. The table is rebuilt on each getInstance() call.
 */
package rp.gui;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rp.core.GUIToCoreFacade;

/**
 * Ein Fenster, das die gespeicherten Properties des Programms auflistet.
 */
public class DebugPanel extends JFrame {
  /**
   * Created on the first getInstance() call and reused after that.
   */
  private static DebugPanel instance;

  private DefaultTableModel model = new DefaultTableModel(new String[] { "Property", "Wert" }, 0);

  public static DebugPanel getInstance() {
    if (instance == null) {
      instance = new DebugPanel();
    }
    // The existing window is refreshed as well, so it always shows the values at the time of the
    // call.
    instance.refresh();
    return instance;
  }

  private void refresh() {
    // Clears the old rows first; otherwise each refresh would append every property again.
    model.setRowCount(0);
    for (Iterator it = GUIToCoreFacade.getPropertyNames().iterator(); it.hasNext();) {
      String name = (String) it.next();
      // String.valueOf shows a null value as the text "null" instead of failing.
      model.addRow(new Object[] { name, String.valueOf(GUIToCoreFacade.getProperty(name)) });
    }
  }

  private DebugPanel() {
    super("Rohrpost - Debug");
    JTable table = new JTable(model);
    JScrollPane sp = new JScrollPane(table);
    sp.setPreferredSize(new Dimension(600, 300));
    getContentPane().add(sp);
    pack();
    MainStatics.center(this);
  }
}
