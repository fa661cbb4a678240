/*
 * Modal dialog that asks the user for a text entry and leaves the result in the public url and
 * entry fields, for the caller to read once it closes. The JFrame constructor requires the text to
 * parse as a java.net.URL; the message constructor stores the raw text only. Text that fails to
 * parse opens a modal error dialog and keeps this dialog open for correction.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog, der User nach zu versendender Attachment-URL fragt.
 */
public class URL_Entry extends JDialog implements ActionListener {
  JTextField t= new JTextField();
  JButton
          b1=new JButton("Abbruch"),
          jo=new JButton("OK");
  JLabel l=new JLabel(" Bitte geben Sie eine URL Adresse an ");
  /**
   * Both stay null if the dialog is cancelled or closed without a valid entry.
   */
  public URL url=null;
  public String entry=null;
  private boolean entry_only=false;

  /**
   * Konstruktor des Untermenüs
   */
  public void construct() {
    Container c=getContentPane();
    c.setLayout(new BorderLayout());
    c.add("North", t);
    c.add("East",  jo);
    c.add("West",  b1);
    c.add("South",l);
    t.addActionListener(this);
    b1.addActionListener(this);
    jo.addActionListener(this);
    pack();
  }


  /**
   * Own handler for action events.
   */
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    String action = evt.getActionCommand();
    if (action.equals("Abbruch")) {
      setVisible(false);
      dispose();
    }
    // Enter in the text field counts as OK. entry is set only after the URL parse succeeds.
    if (action.equals("OK") || source instanceof JTextField ) {
      String text=t.getText();
      try {
        if (!entry_only) url=new URL(text);
        entry=text;
        setVisible(false);
        dispose();
      }
      catch (Exception e) {
        // The modal error dialog blocks until closed, then the user can edit the text again.
        Dialog r=new error(this);
        MainStatics.center(r);
        r.show();
      }
    }
  }

  /**
   * Strange class that issues an error message in case the URL is not correct.
   */
  public static class error extends JDialog implements ActionListener {
    JButton b2;
    JLabel l2;

    public void actionPerformed(ActionEvent evt) {
      String action = evt.getActionCommand();
      if (action.equals("OK")) {
        setVisible(false);
        dispose();
      }
    }
    /**
     * Both the OK button and the window close button dispose the error dialog.
     */
    public error(JDialog owner) {
      super(owner,"ERROR",true);
      b2 = new JButton("OK");
      l2 = new JLabel(" Falsches URL-Format ");
      Container c=getContentPane();
      c.setLayout(new BorderLayout());
      addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent evt) {
          setVisible(false);
          dispose();
        }
      });
      c.add("Center",b2);
      c.add("North",l2);
      b2.addActionListener(this);
      pack();
    }
  }

  /**
   * Constructor
   */
  public URL_Entry(JFrame owner) {
    super(owner,"URL-Attachment",true);
    construct();
    entry_only = false;
  }

  /**
   * The message serves as the title and, padded with spaces, as the label.
   */
  public URL_Entry(JDialog owner, String message) {
    super(owner,message,true);
    l.setText(new String("       "+message+"       "));
    construct();
    entry_only = true;
  }
}
