/*
 * Shows the names of the stored filters in a window and lets the user create, edit or delete them.
 * Every button press goes through actionPerformed, which acts on the button that was pressed and
 * then reloads the list from the core facade. The list is held in a static field, so getSelected
 * can report the selection without a reference to the window. Each new FilterControl replaces that
 * static list, and getSelected then reads the newest one.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rp.core.Filters;
import rp.core.GUIToCoreFacade;

/**
 * Das Filterfenster: listet die gespeicherten Filter; Neu, Bearbeiten und Löschen.
 */
public class FilterControl extends JFrame implements ActionListener {
  private static JList list;

  private DefaultListModel lm = new DefaultListModel();

  JButton neu = new JButton("Neu");
  JButton bearbeiten = new JButton("Bearbeiten");
  JButton loeschen = new JButton("Löschen");
  JButton schliessen = new JButton("Schließen");

  /**
   * Returns -1 when no row is selected. Throws a NullPointerException if no FilterControl has been
   * built yet, because list is still null.
   */
  public static int getSelected() {
    return list.getSelectedIndex();
  }

  /**
   * Rebuilds the model from scratch in the facade's order, so a list index equals a facade index.
   * That is why getSelected can be passed straight to removeFilters.
   */
  private void showFilters() {
    lm.clear();
    LinkedList filters = GUIToCoreFacade.getFilters();
    if (filters != null) {
      for (int i = 0; i < filters.size(); i++) {
        lm.addElement(((Filters) filters.get(i)).getFilterName());
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src == neu) {
      showEdit(new FilterEdit(this, "Neuer Filter"));
    }
    // Edit and delete do nothing when no row is selected.
    if (src == bearbeiten && getSelected() >= 0) {
      showEdit(new FilterEdit(this, "Filter bearbeiten"));
    }
    if (src == loeschen && getSelected() >= 0) {
      GUIToCoreFacade.removeFilters(getSelected());
    }
    if (src == schliessen) {
      dispose();
    }
    // Runs for every button, including Close, so a deletion shows in the list at once.
    showFilters();
  }

  private void showEdit(FilterEdit fe) {
    fe.pack();
    MainStatics.center(fe);
    fe.setVisible(true);
  }

  public FilterControl() {
    super("Filter");
    setIconImage(Utility.ROHRPOST_ICON.getImage());
    list = new JList(lm);
    JScrollPane sp = new JScrollPane(list);
    sp.setPreferredSize(new Dimension(250, 150));
    getContentPane().add(sp, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    buttons.add(neu);
    buttons.add(bearbeiten);
    buttons.add(loeschen);
    buttons.add(schliessen);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    neu.addActionListener(this);
    bearbeiten.addActionListener(this);
    loeschen.addActionListener(this);
    schliessen.addActionListener(this);
    showFilters();
  }
}
