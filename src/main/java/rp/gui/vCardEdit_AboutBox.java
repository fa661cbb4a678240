/*
 * Small non-resizable dialog with a title label, a credit label and an Ok button, placed by
 * absolute bounds and sized by pack from the panel's preferred size of 245 by 117. Clicking Ok and
 * closing the window both end in dispose, and each does so by two routes.
 */
package rp.gui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class vCardEdit_AboutBox extends JDialog implements ActionListener {

  JPanel panel1 = new JPanel();
  JButton button1 = new JButton();
  String product = "";
  String version = "1.0";
  String copyright = "Copyright (c) 2001";
  String comments = "";
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();

  public vCardEdit_AboutBox(Frame parent) {
    super(parent);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Because panel1 has a null layout, pack can only use the preferred size set in jbInit, so
    // that size fixes the dialog's content area.
    pack();
  }

  //Component initialization
  private void jbInit()  throws Exception{
    this.setTitle("About");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.setResizable(false);
    panel1.setLayout(null);
    button1.setText("Ok");
    button1.setBounds(new Rectangle(93, 71, 53, 25));
    button1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button1_actionPerformed(e);
      }
    });
    // The dialog itself is a second listener on button1, so one click runs both
    // button1_actionPerformed and actionPerformed, and each of them disposes the dialog.
    button1.addActionListener(this);

    jLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel1.setText("vCard Editor Window");
    jLabel1.setBounds(new Rectangle(27, 14, 177, 15));
    jLabel2.setText("by Jonas Beispiel");
    jLabel2.setBounds(new Rectangle(13, 43, 216, 15));

    panel1.setPreferredSize(new Dimension(245, 117));
    this.getContentPane().add(panel1, null);
    panel1.add(jLabel1, null);
    panel1.add(jLabel2, null);
    panel1.add(button1, null);
  }

  //Overridden so the dialog is disposed when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // cancel runs before super, which then passes the event to the WindowAdapter added in jbInit,
    // so this_windowClosing also runs for the same close.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  //Close the dialog
  void cancel() {
    dispose();
  }

  //Close the dialog on a button event
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button1) {
      cancel();
    }
  }

  void button1_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  void this_windowClosing(WindowEvent e) {
    this.setVisible(false);
    this.dispose();
  }
}
