/*
 * A Swing window for writing one SMS and sending it through a provider picked from the list
 * GUIToCoreFacade supplies. The constructor builds the layout, then init wires the listeners and
 * fills the provider and prefix combos. A provider change refills the prefixes and rechecks the
 * character budget. Each key release in the message or sender field runs updateChars, which trims
 * the message to the provider's limit and shows what is left. OK checks the sender, message and
 * number, builds an SMS from them and the numeric tail of the prefix, and closes the window only
 * if the provider reports success.
 */
package rp.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import rp.core.GUIToCoreFacade;
import rp.core.SMS;
import rp.core.SMSProvider;

public class SMSFrame extends javax.swing.JFrame implements ActionListener {
  /**
   * The icon is set first, then the widgets, then init. init must follow initComponents because it
   * fills and listens on the combos created there.
   */
  public SMSFrame() {
    setIconImage(Utility.ROHRPOST_ICON.getImage());
    initComponents();
    init();
    MainStatics.center(this);
  }

  /** This method is called from within the constructor to
    * initialize the form.
    */
  private void initComponents() {java.awt.GridBagConstraints gridBagConstraints;

    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    Prefix = new javax.swing.JComboBox();
    Provider = new javax.swing.JComboBox();
    jLabel2 = new javax.swing.JLabel();
    Number = new javax.swing.JTextField();
    From = new javax.swing.JTextField();
    jScrollPane1 = new javax.swing.JScrollPane();
    Message = new javax.swing.JTextArea();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    Chars = new javax.swing.JTextField();
    jPanel1 = new javax.swing.JPanel();
    OK = new javax.swing.JButton();
    Cancel = new javax.swing.JButton();

    setTitle("Sende SMS");
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    java.awt.Insets insets = new java.awt.Insets(2, 2, 2, 2);
    // Grid: row 0 has prefix and number, row 1 has provider and remaining characters, row 2 has
    // the sender, and row 3 has the message area across all four columns.
    jPanel2.setLayout(new java.awt.GridBagLayout());
    jLabel1.setText("Vorwahl: ");
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(jLabel1, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(Prefix, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(Provider, gridBagConstraints);

    jLabel2.setText("Nummer: ");
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    jPanel2.add(jLabel2, gridBagConstraints);

    // The Number field keeps its text in a NumberDocument instead of the default document model.
    Number.setDocument(new NumberDocument());
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(Number, gridBagConstraints);

    jLabel3.setText("Zeichen: ");
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(jLabel3, gridBagConstraints);

    jLabel4.setText("Provider: ");
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(jLabel4, gridBagConstraints);

    // Read-only; it only shows the remaining count that updateChars writes.
    Chars.setEditable(false);
    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(Chars, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    jPanel2.add(new javax.swing.JLabel("Absender: "), gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel2.add(From, gridBagConstraints);

    Message.setColumns(30);
    Message.setRows(6);
    jScrollPane1.setViewportView(Message);

    gridBagConstraints = new java.awt.GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.insets = insets;
    // Only the message scroll pane has weights, so it is the one cell that takes extra space when
    // the window grows.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    jPanel2.add(jScrollPane1, gridBagConstraints);

    getContentPane().add(jPanel2, "Center");

    OK.setText("Abschicken");
    jPanel1.add(OK);

    Cancel.setText("Abbruch");
    jPanel1.add(Cancel);

    getContentPane().add(jPanel1, "South");

    pack();
  }

  /** Closes the window */
  final void exitForm(java.awt.event.WindowEvent evt) {
    dispose();
  }

  /**
   * Opens the frame on its own. Its constructor still asks GUIToCoreFacade for providers, so the
   * core must answer.
   */
  public static void main(String args[]) {
    new SMSFrame().show();
  }

  /**
   * The selected provider must exist before updatePrefixModel and updateChars run, because both
   * read it.
   */
  private void init() {
    OK.addActionListener(this);
    Cancel.addActionListener(this);
    List s = GUIToCoreFacade.getSMSProviders();
    DefaultComboBoxModel model = new DefaultComboBoxModel(s.toArray());
    Provider.setModel(model);
    // Needs at least one provider, since selecting index 0 of an empty model throws. The Provider
    // listener is added after this call, so the first selection does not reach actionPerformed
    // before the prefix list is built. updatePrefixModel is called directly below instead.
    Provider.setSelectedIndex(0);
    Provider.addActionListener(this);
    // Key release rather than key press, so the text already holds the typed character when it is
    // counted.
    Message.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        updateChars();
      }
    });
    From.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        updateChars();
      }
    });
    updatePrefixModel();
    updateChars();
  }

  /**
   * Replaces the whole prefix list with the selected provider's prefixes and selects the first
   * one. A provider with no prefixes makes setSelectedIndex(0) throw.
   */
  private void updatePrefixModel() {
    SMSProvider provider = (SMSProvider)Provider.getSelectedItem();
    DefaultComboBoxModel model =
      new DefaultComboBoxModel(provider.getPrefices().toArray());
    Prefix.setModel(model);
    Prefix.setSelectedIndex(0);
  }

  /**
   * The budget is the provider's character limit minus the sender length minus the message length.
   * Example: with a limit of 160, a 4-character sender and a 200-character message, the sum is 4 +
   * 201 = 205. The message is cut to 160 - 4 - 1 = 155 characters, and the sum drops by 45 to 160,
   * so Chars shows 0.
   */
  final void updateChars() {
    SMSProvider provider = (SMSProvider)Provider.getSelectedItem();
    int noChars = provider.getNoChars();
    String msg = Message.getText();
    int msgLen = msg.length();
    int fromLen = From.getText().length();
    // A non-empty message counts one character more than its length. An empty one counts nothing.
    if(!msg.equals("")) msgLen++;
    int sum = msgLen + fromLen;
    if(sum > noChars) {
      // Math.max keeps the cut length at zero or more when the sender alone already uses the
      // limit. In that case the message is emptied.
      Message.setText(msg.substring(0, Math.max(0, noChars - fromLen - 1)));
      // Lowers the sum by the number of characters actually cut, so the counter matches the
      // trimmed text.
      sum -= msg.length() - Message.getText().length();
    }
    Chars.setText("" + (noChars - sum));
  }

  /**
   * Serves the two buttons and the provider combo, which are all registered in init with this
   * frame as listener.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source == OK) {
      SMSProvider provider = (SMSProvider)Provider.getSelectedItem();
      String user = From.getText();
      // Checks run in order: sender, message, then number. The first one that fails beeps, sets
      // the status text and returns, leaving the window open with its input.
      if("".equals(user)) {
        GUIFacade.beep();
        GUIFacade.setStatusBarText("Bitte Absender angeben");
        return;
      }
      String message = Message.getText();
      if("".equals(message)) {
        GUIFacade.beep();
        GUIFacade.setStatusBarText("Bitte Nachricht eingeben");
        return;
      }
      String sfx = (String)Prefix.getSelectedItem();
      // Drops the first seven characters of the prefix item and parses the rest as an int. A
      // shorter item, or a rest that is not digits, makes substring or parseInt throw.
      sfx = sfx.substring(7);
      int suffix = Integer.parseInt(sfx);
      String p = Number.getText();
      // Numbers shorter than five characters are refused. The empty check is also covered by the
      // length test.
      if("".equals(p) || p.length() < 5) {
        GUIFacade.beep();
        GUIFacade.setStatusBarText("Bitte Nummer eingeben");
        return;
      }
      // The number is passed as an int, so it must parse as a decimal within int range.
      int phone = Integer.parseInt(p);
      // Closing the window and playing the "sms" sound happen only when send returns true.
      // Otherwise the window stays open with its input.
      if(provider.send(new SMS(user, message, suffix, phone))) {
        dispose();
        SoundUtility.play("sms");
      }
    } else if(source == Cancel) {
      dispose();
    } else if(source == Provider) {
      // A new provider can have other prefixes and another limit, so the prefixes are refilled
      // before the message is rechecked against the new limit.
      updatePrefixModel();
      updateChars();
    }
  }

  private javax.swing.JPanel jPanel2;
  private javax.swing.JLabel jLabel1;
  /**
   * Its items belong to the selected provider and are replaced as a whole by updatePrefixModel.
   */
  private javax.swing.JComboBox Prefix;
  /**
   * Holds SMSProvider objects, which are cast back on every read.
   */
  private javax.swing.JComboBox Provider;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JTextField Number;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextArea Message;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JTextField Chars;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JButton OK;
  private javax.swing.JButton Cancel;
  private javax.swing.JTextField From;
  // End of variables declaration

}
