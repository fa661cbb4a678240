/*
 * A settings panel that maps four application events to named sounds and keeps the list of known
 * sounds. In the upper part, picking an event shows the sound stored under the property PREFIX +
 * NAMES[index], and picking a sound writes or removes that property. In the lower part, an
 * editable name combo and a URL field let Add register a name with its URL in SoundUtility and in
 * both sound lists. Remove unregisters the name and drops every event property whose sound no
 * longer resolves to a URL. The two sound models must hold the same entries, and the NULL entry
 * stands for "no sound".
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rp.core.GUIToCoreFacade;

public class SoundConfig extends JPanel
{
  /**
   * Property suffixes indexed in step with events_model: event i is stored under PREFIX +
   * NAMES[i]. Both lists must therefore keep the same order and length.
   */
  static String[] NAMES = new String[] {
    "incoming",
    "filter",
    "sent",
    "sms",
  };
  /**
   * For example, the SMS event uses the key rp.gui.sound_sms.
   */
  static final String PREFIX = "rp.gui.sound_";

  /**
   * A marker entry meaning no sound. Choosing it for an event removes the property instead of
   * storing it, and add and remove refuse it as a name.
   */
  private static final String NULL = "- Kein Klang -";

  /**
   * Shared by all instances. The static block adds NULL to the collection that GUIFacade returns,
   * so that collection must accept additions.
   */
  private static Collection SOUNDS = 
    GUIFacade.getAvailableSounds();

  static
  {
    SOUNDS.add(NULL);
  }

  /**
   * Labels for the four events, in the order of NAMES.
   */
  private DefaultComboBoxModel events_model =
    new DefaultComboBoxModel(new String[] {
      "Eingehende Mail",
      "Filter hat zugeschlagen",
      "Mail abgeschickt",
      "SMS abgeschickt",
    });

  /**
   * Each combo gets its own model built from the same snapshot, because DefaultComboBoxModel
   * copies the array. Every add or remove must therefore touch both models, as modifySoundsModel
   * does.
   */
  private DefaultComboBoxModel sounds_model =
    new DefaultComboBoxModel(SOUNDS.toArray());

  private DefaultComboBoxModel sounds2_model = 
    new DefaultComboBoxModel(SOUNDS.toArray());

  /**
   * Erzeugt eine neue Instanz
   */
  public SoundConfig()
  {
    // Selecting the first event runs eventsActionPerformed through its listener, so the sound
    // combo shows that event's stored sound as soon as the panel exists.
    initComponents();
    events.setSelectedIndex(0);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    events = new javax.swing.JComboBox();
    jLabel2 = new javax.swing.JLabel();
    sounds = new javax.swing.JComboBox();
    jPanel5 = new javax.swing.JPanel();
    jLabel3 = new javax.swing.JLabel();
    sounds2 = new javax.swing.JComboBox();
    jLabel4 = new javax.swing.JLabel();
    jPanel6 = new javax.swing.JPanel();
    add = new javax.swing.JButton();
    remove = new javax.swing.JButton();
    test = new javax.swing.JButton();
    browse = new javax.swing.JButton();
    url = new javax.swing.JTextField();

    // North holds the event-to-sound choice, and South holds management of the known sounds.
    setLayout(new java.awt.BorderLayout());

    setPreferredSize(new java.awt.Dimension(500, 180));
    setMinimumSize(new java.awt.Dimension(500, 100));
    jPanel1.setLayout(new java.awt.GridBagLayout());

    jPanel1.setBorder(Utility.getBorder("Klänge für Ereignisse"));
    jPanel1.setPreferredSize(new java.awt.Dimension(400, 70));
    jPanel1.setMinimumSize(new java.awt.Dimension(400, 70));
    jLabel1.setText("Ereignis:");
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();

    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL ;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST ;
    jPanel1.add(jLabel1, gridBagConstraints1);

    events.setModel(events_model);
    events.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        eventsActionPerformed(evt);
      }
    }
                            );

    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();

    gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST ;
    jPanel1.add(events, gridBagConstraints2);

    jLabel2.setText("Klang:");
    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();

    gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST ;
    jPanel1.add(jLabel2, gridBagConstraints3);

    sounds.setModel(sounds_model);
    sounds.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        soundsActionPerformed(evt);
      }
    }
                            );

    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();

    gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 2);
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST ;
    jPanel1.add(sounds, gridBagConstraints4);

    add(jPanel1, "North");

    jPanel5.setLayout(new java.awt.GridBagLayout());

    jPanel5.setBorder(Utility.getBorder("Klänge verwalten"));
    jPanel5.setPreferredSize(new java.awt.Dimension(600, 100));
    jPanel5.setMinimumSize(new java.awt.Dimension(400, 100));
    jLabel3.setText("Klang:");
    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();

    gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel5.add(jLabel3, gridBagConstraints5);

    sounds2.setModel(sounds2_model);

    // Editable so that a new sound name can be typed in before pressing Add.
    sounds2.setEditable(true);
    sounds2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        sounds2ActionPerformed(evt);
      }
    }
                             );

    java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();

    gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel5.add(sounds2, gridBagConstraints6);

    jLabel4.setText("URL:");
    java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();

    gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel5.add(jLabel4, gridBagConstraints7);

    add.setToolTipText("Klang zur Liste der bekannten Klänge hinzufügen");
    add.setText("Hinzufügen");
    add.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        addActionPerformed(evt);
      }
    }
                         );

    jPanel6.add(add);

    remove.setToolTipText("Klang aus der Liste der bekannten Klänge entfernen");
    remove.setText("Entfernen");
    remove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        removeActionPerformed(evt);
      }
    }
                            );

    jPanel6.add(remove);

    test.setToolTipText("Klang abspielen");
    test.setText("Test");
    test.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        testActionPerformed(evt);
      }
    }
                          );

    jPanel6.add(test);

    browse.setToolTipText("Suche Klang im Dateisystem");
    browse.setText("Suchen ...");
    browse.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        browseActionPerformed(evt);
      }
    }
                            );

    jPanel6.add(browse);

    java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();

    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.gridwidth = 4;
    gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL ;
    gridBagConstraints8.insets = new java.awt.Insets(3, 0, 0, 0);
    gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST ;
    jPanel5.add(jPanel6, gridBagConstraints8);

    url.setToolTipText("Geben sie hier die URL, wo der Klang zu finden ist");
    url.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        urlActionPerformed(evt);
      }
    }
                         );

    java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();

    gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH ;
    gridBagConstraints9.insets = new java.awt.Insets(2, 2, 2, 2);
    // The URL field alone takes the extra width of its row.
    gridBagConstraints9.weightx = 1.0;
    jPanel5.add(url, gridBagConstraints9);

    add(jPanel5, "South");

  }

  /**
   * Opens a file chooser for sound files. A chosen file is put into the URL field as a URL, and
   * cancelling leaves the field as it was.
   */
  private void browseActionPerformed(java.awt.event.ActionEvent evt)
  {
    File file =
      GUIFacade.browse("Klangdateien (*.wav, *.au, *.mid, *.aif)",
                       new String[] { "wav", "aif", "au", "mid", "aif",});
    if(file != null)
    {
      try
      {
        // A file whose path cannot form a URL leaves the field unchanged without any message.
        url.setText(file.toURL().toString());
      }
      catch(MalformedURLException e)
      {}
    }
  }

  /**
   * Plays whatever the URL field holds, even if it is not registered under any name. An invalid
   * URL beeps through getURL instead.
   */
  private void testActionPerformed(java.awt.event.ActionEvent evt)
  {
    URL url = getURL();
    if(url != null)
      GUIFacade.playSound(url);
  }

  /**
   * Unregisters the selected name, takes it out of both lists, and then clears the event
   * properties that pointed at it. The order matters, because resetEvents tests each stored name
   * against SoundUtility after the removal.
   */
  private void removeActionPerformed(java.awt.event.ActionEvent evt)
  {
    String sound = (String)sounds2.getSelectedItem();
    if(!sound.equals(NULL))
    {
      SoundUtility.removeSound(sound);
      modifySoundsModel(sound, false);
      resetEvents();
    }
  }

  /**
   * Loescht alle property Eintraege, die sich auf nicht mehr
   * existierende Klaenge beziehen.
   */ 
  private static void resetEvents()
  {
    for(int i = 0; i < NAMES.length; i++)
    {
      String name = PREFIX + NAMES[i];
      String sound = (String)GUIToCoreFacade.getProperty(name);
      if(sound != null && SoundUtility.getURL(sound) == null)
      {
        GUIToCoreFacade.removeProperty(name);
      }
    }
  }

  /**
   * With add true, a name is appended to each model only if missing, so repeated adds make no
   * duplicates. With add false, it is removed from both.
   */
  private void modifySoundsModel(String name, boolean add)
  {
    if(add)
    {
      if(sounds_model.getIndexOf(name) < 0) sounds_model.addElement(name);
      if(sounds2_model.getIndexOf(name) < 0) sounds2_model.addElement(name);
    }
    else
    {
      // The selection moves to NULL before the item goes. For the event combo this runs
      // soundsActionPerformed, which removes the property of the currently shown event.
      if(sounds.getSelectedItem().equals(name))
      {
        sounds.setSelectedItem(NULL);
      }
      if(sounds2.getSelectedItem().equals(name))
      {
        sounds2.setSelectedItem(NULL);
        // The URL field belonged to the removed name, so it is cleared with it.
        url.setText("");
      }
      sounds_model.removeElement(name);
      sounds2_model.removeElement(name);
    }
  }

  /**
   * Registers the typed or selected name with the URL from the field. The NULL name, or a URL that
   * fails to parse, adds nothing.
   */
  private void addActionPerformed(java.awt.event.ActionEvent evt)
  {
    String name = (String)sounds2.getSelectedItem();
    if(!name.equals(NULL))
    {
      URL url = getURL();
      if(url != null)
      {
        SoundUtility.addSound(name,url);
        modifySoundsModel(name, true);
      }
    }
  }

  /**
   * Returns null after a beep and status message when the field text is not a valid URL. Empty
   * text fails too, because it has no protocol.
   */
  private URL getURL()
  {
    String urlString = url.getText();
    try
    {
      URL url = new URL(urlString);
      return url;
    }
    catch(MalformedURLException e)
    {
      GUIFacade.beep();
      GUIFacade.setStatusBarText("Ungültige URL: " + urlString);
      return null;
    }
  }

  /**
   * Takes the part after the last '/' up to the last '.', or to the end if there is no dot.
   * Example: "file:/snd/ding.wav" gives first = 9 and last = 14, so the result is "ding". Text
   * without '/' gives null.
   */
  private static String getName(URL url)
  {
    String string = url.toString();
    int first = string.lastIndexOf('/');
    int last = string.lastIndexOf('.');
    if(last < 0)
      last = string.length();
    if(first < 0)
      return null;
    return string.substring(first+1, last);
  }

  /**
   * Runs when Enter is pressed in the URL field. Text that does not parse is cleared after getURL
   * has beeped.
   */
  private void urlActionPerformed(java.awt.event.ActionEvent evt)
  {
    URL url = getURL();
    if(url == null)
    {
      this.url.setText("");
    }
  }

  /**
   * An empty entry in the editable combo is ignored. Otherwise the field is cleared first, so a
   * name unknown to SoundUtility leaves the URL empty.
   */
  private void sounds2ActionPerformed(java.awt.event.ActionEvent evt)
  {
    String sound = (String)sounds2.getSelectedItem();
    if("".equals(sound))
      return;
    url.setText("");
    URL url = SoundUtility.getURL(sound);
    if(url != null)
      this.url.setText(url.toString());
  }

  /**
   * The event index picks the property key. Every selection change writes straight to the
   * properties, with no separate save step.
   */
  private void soundsActionPerformed(java.awt.event.ActionEvent evt)
  {
    int selected = events.getSelectedIndex();
    String prop = PREFIX + NAMES[selected];
    String sound = (String)sounds.getSelectedItem();
    if(sound.equals(NULL))
      GUIToCoreFacade.removeProperty(prop);
    else
      GUIToCoreFacade.addProperty(prop, sound);
  }

  /**
   * Initialisiert die SoundsGUI anhand der properties.
   */
  private void eventsActionPerformed(java.awt.event.ActionEvent evt)
  {
    // Setting the sound selection below runs soundsActionPerformed, so the current value is
    // written back to the same key.
    int selected = events.getSelectedIndex();
    String sound = (String)GUIToCoreFacade.getProperty(PREFIX + NAMES[selected]);
    if(sound != null)
      sounds.setSelectedItem(sound);
    else
      sounds.setSelectedItem(NULL);
  }

  /**
   * Shows the panel in a frame of its own. Closing that frame ends the whole JVM.
   */
  public static void main (String args[])
  {
    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(new SoundConfig(), "Center");
    frame.pack();
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        System.exit(0);
      }
    });
    frame.show();
  }

  private JPanel jPanel1;
  private JLabel jLabel1;
  /**
   * Event labels. The selected index doubles as the index into NAMES.
   */
  private JComboBox events;
  private JLabel jLabel2;
  /**
   * The sound assigned to the selected event.
   */
  private JComboBox sounds;
  private JPanel jPanel5;
  private JLabel jLabel3;
  /**
   * Name for Add, Remove and URL lookup.
   */
  private JComboBox sounds2;
  private JLabel jLabel4;
  private JPanel jPanel6;
  private JButton add;
  private JButton remove;
  private JButton test;
  private JButton browse;
  /**
   * URL text read by getURL for Add and Test.
   */
  private JTextField url;

}
