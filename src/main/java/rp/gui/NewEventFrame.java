/*
 * Modal dialog that records a calendar appointment. actionPerformed tells the buttons apart by the
 * action commands "ok" and "ca" set in the constructor. On OK it rejects any empty field, has a
 * Terminplaner create and fetch the vCalendar for the entered date, and adds one entry built from
 * the four fields; the dialog closes only after that add or on cancel.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rp.core.Terminplaner;
import rp.core.vCalendar;

public class NewEventFrame extends JDialog implements ActionListener {
  private JTextField startt, endt, desc, date;
  
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("ok")) {
      // Only an exactly empty text is rejected, so a field of spaces passes; on rejection the
      // dialog stays open for correction.
      if (date.getText().equals("") || desc.getText().equals("") ||
          startt.getText().equals("") || endt.getText().equals("")) {
        GUIFacade.showErrorDialog("Ueberpruefen Sie Ihre Eingabe!", "Leeres Feld");
        return;
      }
      Terminplaner t = new Terminplaner();
      // The calendar is created for the date before the lookup; if the lookup still yields null,
      // the method returns with the dialog open.
      t.createCalendar(date.getText());
      vCalendar cal = t.getvCalendar(date.getText());
      if (cal == null) {
        System.out.println("war wohl nix");
        return;
      }
      // Each part sits in angle brackets with a fixed placeholder last; start 10:00, end 11:00 and
      // description Meeting give "<10:00/11:00> <Meeting> <keine Angabe>".
      t.addTermin(cal,"<" + startt.getText() + "/" +endt.getText() + ">" +
                  " <" + desc.getText() + ">" +
                  " <keine Angabe>");
      this.setVisible(false);
      this.dispose();
    }
    if (e.getActionCommand().equals("ca")) {
      this.setVisible(false);
      this.dispose();
    }
  }
  
  /**
   * Only sets cell, span and insets; anchor, fill and weights are whatever the caller last left on
   * the shared constraints.
   */
  private void addWithConstr(final Container panel, final Component comp, final GridBagConstraints constr,
                             final int x, final int y, final int w, final int h) {
    constr.gridx = x;
    constr.gridy = y;
    constr.gridwidth = w;
    constr.gridheight = h;
    constr.insets = new Insets(1,1,1,1);
    panel.add(comp, constr);
  }
  
  public NewEventFrame(final JFrame parent) {
    super(parent, "Rohrpost - Neuer Termin", true);
    final GridBagLayout gbl = new GridBagLayout();
    final Container panel = new JPanel(), contentPane = getContentPane();
    panel.setLayout(gbl);
    
    final GridBagConstraints constr = new GridBagConstraints();
    // Each row resets fill and weights for its label, then switches to horizontal fill with
    // weightx 100 for its field, since the one constraints object carries its last values into the
    // next call.
    constr.anchor     = GridBagConstraints.WEST;
    constr.fill       = GridBagConstraints.NONE;
    constr.weightx    = 0;
    constr.weighty    = 0;
    addWithConstr(panel, new JLabel("Datum"), constr,0,0,1,1);
    date = new JTextField(20);
    constr.fill       = GridBagConstraints.HORIZONTAL;
    constr.weightx    = 100;
    // Fields span columns 1 and 2 so the OK and Abbruch buttons in row 4 sit under them.
    addWithConstr(panel, date, constr,1,0,2,1);
    
    constr.fill       = GridBagConstraints.NONE;
    constr.weightx    = 0;
    constr.weighty    = 0;
    addWithConstr(panel, new JLabel("Beschreibung"), constr,0,1,1,1);
    desc = new JTextField(20);
    constr.fill       = GridBagConstraints.HORIZONTAL;
    constr.weightx    = 100;
    addWithConstr(panel, desc, constr,1,1,2,1);
    
    constr.fill       = GridBagConstraints.NONE;
    constr.weightx    = 0;
    constr.weighty    = 0;
    addWithConstr(panel, new JLabel("Beginn"), constr,0,2,1,1);
    startt = new JTextField(20);
    constr.fill       = GridBagConstraints.HORIZONTAL;
    constr.weightx    = 100;
    addWithConstr(panel, startt, constr,1,2,2,1);
    
    constr.fill       = GridBagConstraints.NONE;
    constr.weightx    = 0;
    constr.weighty    = 0;
    addWithConstr(panel, new JLabel("Ende"), constr,0,3,1,1);
    endt = new JTextField(20);
    constr.fill       = GridBagConstraints.HORIZONTAL;
    constr.weightx    = 100;
    addWithConstr(panel, endt, constr,1,3,2,1);
    
    final JButton ok = new JButton("OK"), cancel = new JButton("Abbruch");
    cancel.setToolTipText("Abbrechen");
    ok.setActionCommand("ok");
    cancel.setActionCommand("ca");
    ok.addActionListener(this);
    cancel.addActionListener(this);
    
    constr.fill       = GridBagConstraints.NONE;
    constr.weightx    = 0;
    constr.weighty    = 0;
    addWithConstr(panel, ok, constr,1,4,1,1);
    addWithConstr(panel, cancel, constr,2,4,1,1);
    
    contentPane.add(panel,BorderLayout.NORTH);
  }
}
