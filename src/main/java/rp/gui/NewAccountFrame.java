/*
 * Modal dialog for creating or editing a mail account. The constructor lays out labelled fields
 * with OK and Abbruch buttons, and setEdits can prefill them from an existing Account and remember
 * its list index. On OK, actionPerformed builds an Account from the field texts via
 * AccountStrings, adds it to Main.testuser and stores the account list as the user.defaultaccount
 * property.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;
import rp.mail.AccountStrings;

public class NewAccountFrame extends JDialog  implements ActionListener {

private JTextField pop, name, from, smtp;
private JTextField password;
private JButton ok, cancel;
/**
 * Index of the account being edited; any negative value, as this default, makes OK add a new
 * account.
 */
private int idx = -123;

/**
 * Call before showing the dialog; the idx given here is what OK later passes to removeAccount.
 */
public void setEdits(Account a, int idx) {
  this.setTitle("Rohrpost - Konto bearbeiten");
  this.pop.setText(a.pop);
  this.name.setText(a.name);
  this.from.setText(a.from);
  this.smtp.setText(a.smtp);
  this.password.setText(a.password);
  this.idx = idx;
};
  
public void actionPerformed(ActionEvent e) {
  if(e.getSource() == ok) {

    // An edit is a remove followed by an add, so the old entry is replaced instead of kept next to
    // the new one.
    if (idx >= 0) {
      // "bearbeiten"
      Main.testuser.removeAccount(idx);
    }

    AccountStrings account = new AccountStrings(pop.getText(),smtp.getText(),name.getText(), from.getText(),password.getText());
    Main.testuser.addAccount(new Account(account));
    
    // Runs after the add, so the saved property holds the updated list.
    GUIToCoreFacade.addProperty("user.defaultaccount", Main.testuser.getAccountListe()); 
    this.dispose();
   }
  // Cancel only closes the dialog; no account changes.
  if(e.getSource() == cancel)
    this.dispose();
  }
  
  /**
   * Sets cell, span, 1-pixel insets and west anchor on the shared constraints before adding;
   * GridBagLayout copies them on add, so later changes leave earlier components alone.
   */
  private void addWithConstr(final JPanel panel, final Component comp, final GridBagConstraints constr,
                             final int x, final int y, final int w, final int h) {
    constr.gridx = x;
    constr.gridy = y;
    constr.gridwidth = w;
    constr.gridheight = h;
    constr.insets = new Insets(1,1,1,1);
    constr.anchor = GridBagConstraints.WEST;
    // weightx is never reset, so once a text field (the JPasswordField too) sets 100, the later
    // buttons also get 100, while the labels added first keep 0.
    if (comp instanceof JTextField)
    	constr.weightx = 100;
    panel.add(comp, constr);
  }


  public NewAccountFrame(final JDialog parent) {
    super(parent, "Rohrpost - Neues Konto", true);

    final GridBagLayout gbl = new GridBagLayout();
    final JPanel panel = new JPanel();
    panel.setLayout(gbl);

    pop = new JTextField();
    final Dimension d = new Dimension(200, 20);
    pop.setPreferredSize(d);
    pop.setMinimumSize(d);
    name= new JTextField();
    name.setPreferredSize(d);
    name.setMinimumSize(d);
    from= new JTextField();
    from.setPreferredSize(d);
    from.setMinimumSize(d);
    smtp= new JTextField();
    smtp.setPreferredSize(d);
    smtp.setMinimumSize(d);
    password = new JPasswordField();
    password.setPreferredSize(d);
    password.setMinimumSize(d);

    final GridBagConstraints constr = new GridBagConstraints();
    addWithConstr(panel, new JLabel("POP-Host"), constr, 0, 0, 1, 1);
    addWithConstr(panel, new JLabel("Username"), constr, 0, 1, 1, 1);
    addWithConstr(panel, new JLabel("Absender-Adresse"), constr, 0, 2, 1, 1);
    addWithConstr(panel, new JLabel("SMTP-Host"), constr, 0,3,1,1);
    addWithConstr(panel, new JLabel("Passwort"), constr,0,4,1,1);
    // Fields stretch across their three-column span; fill goes back to NONE below so the buttons
    // keep their natural size.
    constr.fill=GridBagConstraints.BOTH;
    addWithConstr(panel, pop, constr, 1, 0,3,1);
    addWithConstr(panel, name, constr, 1,1, 3, 1);
    addWithConstr(panel, from, constr, 1, 2, 3, 1);
    addWithConstr(panel, smtp, constr, 1, 3, 3, 1);
    addWithConstr(panel, password, constr, 1, 4,3,1);

    constr.fill=GridBagConstraints.NONE;
    ok = new JButton("OK");
    ok.addActionListener(this);
    cancel = new JButton("Abbruch");
    cancel.setToolTipText("Abbrechen");
    cancel.addActionListener(this);
    addWithConstr(panel, ok, constr, 1, 5, 1, 1);
    addWithConstr(panel, cancel, constr, 2, 5, 1, 1);

    getContentPane().add(panel, BorderLayout.NORTH);
  }
}
