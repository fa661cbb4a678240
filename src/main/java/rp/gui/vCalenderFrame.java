/*
 * Swing window for entering or editing one calendar appointment: day, month, year, start and end
 * time, a summary and a description. The no-argument constructor gives an empty form for a new
 * entry, which jButton2 saves. The two-argument constructor fills the form from an existing vEvent
 * through update and keeps its date in dat, so that jButton1 can replace that event. Both save
 * paths check the fields, get the day's vCalendar from a new Terminplaner, add a newly built
 * vEvent, call Main.mm.tree.updateEvents and then hide and dispose the frame.
 */
package rp.gui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import rp.core.Terminplaner;
import rp.core.vCalendar;
import rp.core.vEvent;

public class vCalenderFrame extends JFrame {

  JPanel contentPane;
  JToolBar jToolBar = new JToolBar();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();
  JButton xButton = new JButton();
  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  ImageIcon xImage;
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField jTFday = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField jTFmonth = new JTextField();
  JTextField jTFyear = new JTextField();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JTextField jTFstarth = new JTextField();
  JTextField jTFstartm = new JTextField();
  JTextField jTFendh = new JTextField();
  JTextField jTFendm = new JTextField();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JTextField jTFsum = new JTextField();
  JLabel jLabel9 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTAreaDescription = new JTextArea();

  /**
   * Set to true only by update. jButton1 does nothing while it is false, so the edit button has no
   * effect in a frame built with the no-argument constructor.
   */
  boolean bearbeitet = false;
  /**
   * Event shown for editing. jButton1 removes it from the calendar of dat before adding the edited
   * copy.
   */
  vEvent v = null;
  /**
   * Date string the edited event came from, in the day.month.year form that update splits.
   * jButton1 looks it up again to reach the original calendar.
   */
  String dat;

  //Construct the frame
  public vCalenderFrame() {
    // Needed so that processWindowEvent receives window events and can dispose the frame when it
    // is closed.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Construct the frame mit parameter
  public vCalenderFrame(String datum,vEvent v) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
        this.v = v;
        this.dat = datum;
        // Fills the text fields before jbInit lays them out. This works because the fields already
        // exist, created by their field initializers.
        update(datum,this.v);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
     image1= Utility.CALENDAR_ICON;
     image2= Utility.SAVE_ICON;
     image3= Utility.HILFE_ICON;
     xImage = Utility.STOP_ICON;
    contentPane = (JPanel) this.getContentPane();
    // With a null layout, every component is placed by the absolute setBounds rectangles below, so
    // moving a field means editing its coordinates. jLabel2, jLabel3, jLabel6 and jLabel7 are the
    // 5-pixel separators between the day/month/year and hour/minute fields.
    contentPane.setLayout(null);
    this.setTitle("vCalender");
    jButton1.setIcon(image1);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton1.setToolTipText("Bearbeiteten Termin speichern");
    jButton2.setIcon(image2);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton2.setToolTipText("Speichern");
    jButton3.setIcon(image3);
    jButton3.setToolTipText("Hilfe");
    xButton.setIcon(xImage);
    xButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        xButton_actionPerformed(e);
      }
    });
    xButton.setToolTipText("Abbruch");
    jToolBar.setBounds(new Rectangle(0, 0, 400, 34));
    jPanel1.setBounds(new Rectangle(1, 32, 400, 310));
    jPanel1.setLayout(null);
    jLabel1.setText("Datum des Termins");
    jLabel1.setBounds(new Rectangle(15, 15, 130, 20));
    jTFday.setBounds(new Rectangle(155, 15, 25, 20));
    jLabel2.setText(".");
    jLabel2.setBounds(new Rectangle(182, 15, 5, 20));
    jTFmonth.setBounds(new Rectangle(187, 15, 25, 20));
    jTFyear.setBounds(new Rectangle(220, 15, 50, 20));
    jLabel3.setBounds(new Rectangle(215, 15, 5, 20));
    jLabel3.setText(".");
    jLabel4.setText("Beginn des Termins");
    jLabel4.setBounds(new Rectangle(15, 40, 130, 20));
    jLabel5.setText("Ende des Termins");
    jLabel5.setBounds(new Rectangle(15, 65, 130, 20));
    jTFstarth.setBounds(new Rectangle(155, 40, 25, 20));
    jTFstartm.setBounds(new Rectangle(187, 40, 25, 20));
    jTFendh.setBounds(new Rectangle(155, 65, 25, 20));
    jTFendm.setBounds(new Rectangle(187, 65, 25, 20));
    jLabel6.setText(":");
    jLabel6.setBounds(new Rectangle(182, 40, 5, 20));
    jLabel7.setBounds(new Rectangle(182, 65, 5, 20));
    jLabel7.setText(":");
    jLabel8.setText("Zusammenfassung");
    jLabel8.setBounds(new Rectangle(15, 90, 130, 20));
    jTFsum.setBounds(new Rectangle(155, 90, 180, 20));
    jLabel9.setText("Terminbeschreibung");
    jLabel9.setBounds(new Rectangle(15, 115, 130, 20));
    contentPane.setMinimumSize(new Dimension(1, 1));
    contentPane.setPreferredSize(new Dimension(1, 1));
    jScrollPane1.setBounds(new Rectangle(15, 140, 325, 90));
    jToolBar.add(jButton1);
    jToolBar.add(jButton2);
    jToolBar.add(jButton3);
    jToolBar.add(xButton);
    contentPane.add(jToolBar, null);
    contentPane.add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(jTFsum, null);
    jPanel1.add(jTFendh, null);
    jPanel1.add(jLabel7, null);
    jPanel1.add(jTFendm, null);
    jPanel1.add(jTFstarth, null);
    jPanel1.add(jLabel6, null);
    jPanel1.add(jTFstartm, null);
    jPanel1.add(jTFday, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jTFmonth, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jTFyear, null);
    jPanel1.add(jLabel9, null);
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTAreaDescription, null);
    this.setSize(new Dimension(369, 323));
  }

  //Overridden so the frame is disposed when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // super runs first so that registered window listeners see the event. On WINDOW_CLOSING the
    // frame is then hidden and its resources are released.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      this.setVisible(false);
      this.dispose();
    }
  }

  /**
   * Saves a new appointment from the form without looking at v or bearbeitet.
   */
  void jButton2_actionPerformed(ActionEvent e) {
    // Every field must be non-empty, and the seven date and time fields joined together must
    // contain only digits, so a sign, space or letter in any of them fails. For example, hour "9"
    // and minute "3O" give a joined string with a letter, and the error dialog is shown.
    if (jTFday.getText().equals("") || jTFmonth.getText().equals("") || jTFyear.getText().equals("") || jTFendh.getText().equals("") || jTFstarth.getText().equals("") || jTFstartm.getText().equals("") || jTFendm.getText().equals("") || jTAreaDescription.getText().equals("") || jTFsum.getText().equals("") || !(jTFday.getText() + jTFmonth.getText() + jTFyear.getText() + jTFstarth.getText() + jTFstartm.getText() + jTFendh.getText() + jTFendm.getText()).matches("[0-9]*")) {
      GUIFacade.showErrorDialog("Ueberpruefen Sie Ihre Eingabe!", "Leeres Feld");
      return;
    }
    Terminplaner test = new Terminplaner();
    // parseInt drops leading zeros, so day "07" and month "03" become the prefix "7.3." of the
    // calendar key. jButton1 uses the raw text instead.
    String datum = Integer.parseInt(jTFday.getText()) + "." + Integer.parseInt(jTFmonth.getText()) + "." + Integer.parseInt(jTFyear.getText());
    // The calendar for the date is created first so that the lookup below finds it. A null result
    // ends the save with only a console message, and the frame stays open.
    test.createCalendar(datum);
    vCalendar tmp = test.getvCalendar(datum);
    if (tmp == null) {
      System.out.println("war wohl nix");
      return;
    }
    int sth = Integer.parseInt(jTFstarth.getText());
    int stm = Integer.parseInt(jTFstartm.getText());
    int endh = Integer.parseInt(jTFendh.getText());
    int endm = Integer.parseInt(jTFendm.getText());
    vEvent event = new vEvent();
    event.setDTStart(sth, stm);
    event.setDTEnd(endh, endm);
    event.setDescription(jTAreaDescription.getText());
    event.setSummery(jTFsum.getText());
    test.addTermin(tmp, event);
    // The refresh and the close happen only after addTermin returns. Any check that fails above
    // leaves the frame open with its input intact.
    Main.mm.tree.updateEvents();
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Copies an event into the form. datum is split on "." into day, month and year, and the start
   * and end strings of v are split on ":" into hour and minute; for example, start "9:30" gives 9
   * and 30. Each string needs at least as many tokens as are read, or nextToken throws
   * NoSuchElementException, and extra tokens are ignored. Setting bearbeitet lets jButton1 act.
   */
  public void update(String datum,vEvent v) {
    String ds = v.getDTStart();
    String de = v.getDTEnd();
    String sum = v.getSummery();
    String desc = v.getDescription();
    StringTokenizer tok = new StringTokenizer(datum,".");
    StringTokenizer s = new StringTokenizer(ds,":");
    StringTokenizer e = new StringTokenizer(de,":");
    jTFday.setText(tok.nextToken());
    jTFmonth.setText(tok.nextToken());
    jTFyear.setText(tok.nextToken());
    jTFstarth.setText(s.nextToken());
    jTFstartm.setText(s.nextToken());
    jTFendh.setText(e.nextToken());
    jTFendm.setText(e.nextToken());
    jTFsum.setText(sum);
    jTAreaDescription.setText(desc);
    bearbeitet = true;
  }

  /**
   * Cancel discards the form without touching any calendar.
   */
  void xButton_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Replaces v with the edited values. It acts only on a form filled by update.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    if (bearbeitet) {
      if (jTFday.getText().equals("") || jTFmonth.getText().equals("") || jTFyear.getText().equals("") || jTFendh.getText().equals("") || jTFstarth.getText().equals("") || jTFstartm.getText().equals("") || jTFendm.getText().equals("") || jTAreaDescription.getText().equals("") || jTFsum.getText().equals("") || !(jTFday.getText() + jTFmonth.getText() + jTFyear.getText() + jTFstarth.getText() + jTFstartm.getText() + jTFendh.getText() + jTFendm.getText()).matches("[0-9]*")) {
        GUIFacade.showErrorDialog("Ueberpruefen Sie Ihre Eingabe!", "Leeres Feld");
        return;
      }
      Terminplaner test = new Terminplaner();
      // The date key is built from the raw field text, so "07" stays "07" here, whereas jButton2
      // would turn it into "7".
      test.createCalendar(jTFday.getText() + "." + jTFmonth.getText() + "." + jTFyear.getText());
      vCalendar tmp = test.getvCalendar(jTFday.getText() + "." + jTFmonth.getText() + "." + jTFyear.getText());
      if (tmp == null) {
        System.out.println("war wohl nix");
        return;
      }
      int sth = Integer.parseInt(jTFstarth.getText());
      int stm = Integer.parseInt(jTFstartm.getText());
      int endh = Integer.parseInt(jTFendh.getText());
      int endm = Integer.parseInt(jTFendm.getText());
      // remove the original event before the edited one is added; a refused time keeps it, as nothing is saved
      vCalendar del = test.getvCalendar(this.dat);
      del.removeEvent(v);
      // The overlap test runs after v has been removed, so the event's own old time slot does not
      // count as taken.
      if (!tmp.canCreateEvent(sth, stm, endh, endm)) {
        GUIFacade.showErrorDialog("Dieser Termin ist schon belegt!", "Termin belegt");
        return;
      }
      // A new vEvent is built instead of changing v. It goes into the calendar of the date now in
      // the fields, which can differ from dat when the date was edited.
      vEvent event = new vEvent();
      event.setDTStart(sth, stm);
      event.setDTEnd(endh, endm);
      event.setDescription(jTAreaDescription.getText());
      event.setSummery(jTFsum.getText());
      test.addTermin(tmp, event);
      Main.mm.tree.updateEvents();
      this.setVisible(false);
      this.dispose();
    }
  }
}
