/*
 * Moves one message into a folder whose name the user types. OK compares the text with five fixed
 * names, moves the message into the matching folder of Main.testuser.store and closes. Any other
 * text shows an error dialog and leaves the window open for another try, while Cancel just closes.
 */
package rp.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rp.mail.Message;

public class MoveFrame
    extends JFrame
      implements ActionListener
{
  public JTextField neu;
  private JButton ok, cancel;
  private Message msg;

  /**
   * Buttons are told apart by event source, so the action commands set in the constructor play no
   * part here.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == cancel)
    {
      this.dispose();
    }
    else
    {
      if (e.getSource() == ok)
      {
        String newname = new String(neu.getText());
        //Ordnername mit den bekannten Ordnern vergleichen

        if (newname.equals("inbox"))
        {
          msg.moveToFolder(Main.testuser.store.inbox);
          this.dispose();
        }
        if (newname.equals("outbox"))
        {
          msg.moveToFolder(Main.testuser.store.outbox);
          this.dispose();
        }
        if (newname.equals("sentmail"))
        {
          msg.moveToFolder(Main.testuser.store.sentmail);
          this.dispose();
        }
        if (newname.equals("drafts"))
        {
          msg.moveToFolder(Main.testuser.store.drafts);
          this.dispose();
        }
        if (newname.equals("trash"))
        {
          msg.moveToFolder(Main.testuser.store.trash);
          this.dispose();
        }
        // This is true only when the text matches none of the five names, so a successful move
        // never also shows the error.
        boolean ich_bin_undefiniert = (!newname.equals("trash")) &
            (!newname.equals("drafts")) & (!newname.equals("sentmail")) &
            (!newname.equals("outbox")) & (!newname.equals("inbox"));
        if (ich_bin_undefiniert)
        {
          GUIFacade.showErrorDialog("Ungültiger Ordnername", "Fehler");
        }
      }
    }
  }

  /**
   * Places a component at grid cell (x, y) spanning w by h cells with a one-pixel inset; fill and
   * weights already set in gbc carry over.
   */
  private void addWithConstr(JPanel p, Component comp, GridBagConstraints gbc,
                             int x, int y, int w, int h)
  {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.gridheight = h;
    gbc.insets = new Insets(1, 1, 1, 1);
    p.add(comp, gbc);
  }

  public MoveFrame(Message message)
  {
    super("Rohrpost - Nachricht verschieben");
    setIconImage(Utility.ROHRPOST_ICON.getImage());
    msg = message;
    // The grid panel sits inside a FlowLayout content pane, so it keeps its preferred size, and
    // pack with setResizable(false) fixes the window at that size.
    getContentPane().setLayout(new FlowLayout());
    GridBagLayout gbl = new GridBagLayout();
    JPanel p = new JPanel();
    p.setLayout(gbl);
    neu = new JTextField(20);
    int anchor = GridBagConstraints.WEST;
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = anchor;
    addWithConstr(p, new JLabel("Verschieben in Ordner:"), gbc, 0, 0, 1, 1);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 0.1;
    addWithConstr(p, neu, gbc, 1, 0, 3, 1);
    gbc.fill = gbc.NONE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    ok = new JButton(Utility.OK_ICON);
    ok.setToolTipText("Umbenennen");
    ok.addActionListener(this);
    ok.setActionCommand("ok");
    cancel = new JButton(Utility.STOP_ICON);
    cancel.setToolTipText("Abbrechen");
    cancel.addActionListener(this);
    cancel.setActionCommand("cancel");
    addWithConstr(p, ok, gbc, 2, 1, 1, 1);
    addWithConstr(p, cancel, gbc, 3, 1, 1, 1);
    getContentPane().add(p);
    this.pack();
    this.setResizable(false);

  }
}
