/*
 * Shows a window that searches an LDAP directory and saves hits into the user's address books. The
 * search fills the list with formatted names and keeps the matching vCards in vcs at the same
 * indexes, so a selected row addresses its card. Save adds the selected card to the book chosen in
 * the combo box and calls updateAddresses on the tree of Main.mm. Details opens the card in a
 * centred LDAPDetails window. Every button reports to actionPerformed, which dispatches on the
 * action command.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rp.core.GUIToCoreFacade;
import rp.core.LDAPSearch;
import rp.core.vCard;

public class LDAPRequest
    extends JFrame
    implements ActionListener
{
  private JList result;
  private JButton srch,
      addToBook, clear, details;
  private JLabel l1, l2, l3, l4;
  private JPanel p1, p2, p3, p4, p5; 
  private JTextField srchStr;
  private JComboBox booksel, url;
  private boolean has_results = false;
  /**
   * Holds the cards of the last search with hits, indexed like the list rows; it starts with one
   * null slot.
   */
  private vCard[] vcs = new vCard[1];

  public void actionPerformed(ActionEvent event)
  {
    String eventlabel = event.getActionCommand();
    if (eventlabel.equals("search"))
    {
      result.removeAll();
      String url_str = (String)url.getSelectedItem();
      String text = srchStr.getText();
      // The URL must be non-empty and contain "ldap" somewhere, and the search text must be
      // non-empty; otherwise only an error dialog appears and no search runs.
      if (url_str.equals("") || text.equals("") ||
          url_str.indexOf("ldap") < 0)
      {
        GUIFacade.showErrorDialog("Ungültige Eingabe!", "Fehler");
        return;
      }
      LDAPSearch ldap = new LDAPSearch(url_str, text);
      List ldap_results = ldap.results();
      String status = ldap.getStatus();
      // The search reports success through the status string "ok"; any other status text is shown
      // as the error message itself.
      if (status.equals("ok"))
      {
        if (ldap_results.size() > 0)
        {
          // Names and cards are filled in one loop, so list index i always matches vcs[i]; the
          // count label then shows the number of hits, e.g. "3".
          vcs = new vCard[ldap_results.size()];
          String[] names = new String[ldap_results.size()];
          for (int i = 0; i < ldap_results.size(); i++)
          {
            vcs[i] = (vCard)ldap_results.get(i);
            names[i] = new String(vcs[i].getName().getFormated());
          }
          result.setListData(names);
          l4.setText(new Integer(ldap_results.size()).toString());
        }
        else
        {
          GUIFacade.showErrorDialog(
              "Keine Einträge gefunden! Bitte versuchen Sie eventuell " +
                  "einen anderen Suchtext!",
              "Fehler");
          result.setListData(new Object[] {});
          l4.setText("keine");
        }
      }
      else
      {
        GUIFacade.showErrorDialog(status, "Fehler");
      }
    }
    if (eventlabel.equals("save")) //save
    {
      if (result.getSelectedIndex() > -1)
      {
        if (vcs != null)
        {
          // The book name comes from the editable combo box, so it may be an existing book, the
          // "*neu*" entry or a typed name.
          GUIToCoreFacade.addAddress( (String)booksel.getSelectedItem(),
                                     vcs[result.getSelectedIndex()]);
          Main.mm.tree.updateAddresses();
        }
      }
      else
      {
        GUIFacade.showErrorDialog("Bitte Listeneintrag auswählen!", "Achtung");
      }
    }
    if (eventlabel.equals("end"))
    {
      setVisible(false);
      dispose();
    }
    if (eventlabel.equals("details"))
    {
      if (result.getSelectedIndex() > -1)
      {
        if (vcs != null)
        {
          LDAPDetails ld = new LDAPDetails(
              vcs[result.getSelectedIndex()]);
          ld.pack();
          MainStatics.center(ld);
          ld.setVisible(true);
        }
      }
    }
  }

  public static void main(String[] args)
  {
    LDAPRequest ldap_request = new LDAPRequest();
    ldap_request.pack();
    ldap_request.setVisible(true);
  }

  /**
   * Sets grid cell, span and a one-pixel inset on the passed constraints and adds the component.
   * Fill, anchor and weights carry over from earlier calls, so the order of the settings in the
   * constructor matters.
   */
  private void addWithConstr(JPanel panel, Component comp,
                             GridBagConstraints gbc,
                             int x, int y, int w, int h)
  {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.gridheight = h;
    gbc.insets = new Insets(1, 1, 1, 1);
    panel.add(comp, gbc);
  }

  public LDAPRequest()
  {
    super("Rohrpost - LDAP Anfrage");
    setIconImage(Utility.ROHRPOST_ICON.getImage()); //eignes Icon
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
        dispose();
      }
    });
    GridBagLayout gbl = new GridBagLayout();
    Container cp = getContentPane();
    //Panel 1
    p1 = new JPanel();
    p1.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    //Zeile 1, URL
    gbc.weightx = 0; // Gewicht in x-Richtung
    gbc.weighty = 0; // Gewicht in y-Richtung
    gbc.fill = gbc.NONE;
    gbc.anchor = gbc.WEST;
    l1 = new JLabel("Provider-URL");
    // The combo box is editable and preset with one directory URL, so a search can start at once
    // or the user can type another URL.
    String preivius_urls[] =
        {
        "ldap://ldap.itd.umich.edu:389/o=University%20of%20Michigan,%20c=us"};
    url = new JComboBox(preivius_urls);
    url.setPreferredSize(new Dimension(200, 30));
    url.setEditable(true);
    addWithConstr(p1, l1, gbc, 0, 0, 1, 1);
    gbc.fill = gbc.HORIZONTAL;
    gbc.anchor = gbc.WEST;
    addWithConstr(p1, url, gbc, 1, 0, 3, 1);
    //Zeile 2, Suchtext
    l2 = new JLabel("Suchtext");
    srchStr = new JTextField(20);
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.fill = gbc.NONE;
    gbc.anchor = gbc.WEST;
    addWithConstr(p1, l2, gbc, 0, 1, 1, 1);
    gbc.fill = gbc.HORIZONTAL;
    gbc.anchor = gbc.WEST;
    addWithConstr(p1, srchStr, gbc, 1, 1, 3, 1);
    //Zeile 3, Anzahl der gefundenen Einträge
    l3 = new JLabel("Gefundene Einträge:");
    l4 = new JLabel();
    gbc.fill = gbc.NONE;
    addWithConstr(p1, l3, gbc, 0, 2, 1, 1);
    gbc.fill = gbc.HORIZONTAL;
    // The extra horizontal weight lets the count label take the free width of the row.
    gbc.weightx = 100;
    addWithConstr(p1, l4, gbc, 1, 2, 3, 1);
    //Zeile 4, Liste
    result = new JList();
    JScrollPane sp = new JScrollPane(result);
    sp.setPreferredSize(new Dimension(400, 200));
    sp.setMaximumSize(new Dimension(400, 200));
    gbc.fill = gbc.BOTH;
    gbc.weightx = 100;
    gbc.weighty = 100;
    addWithConstr(p1, sp, gbc, 0, 3, 4, 1);
    //Panel 2
    p2 = new JPanel();
    p2.setLayout(gbl);
    srch = new JButton("Suchen");
    srch.setActionCommand("search");
    srch.addActionListener(this);
    addToBook = new JButton("Speichern in");
    addToBook.setActionCommand("save");
    addToBook.addActionListener(this);
    // Address book names come from the "ABList" property; a "*neu*" entry is appended after them.
    List puffer = (List)GUIToCoreFacade.getProperty("ABList");
    booksel =
        new JComboBox(new Vector(puffer));
    ( (DefaultComboBoxModel)booksel.getModel()).
        addElement(new String("*neu*"));
    booksel.setEditable(true);
    clear = new JButton("Beenden");
    clear.setActionCommand("end");
    clear.addActionListener(this);
    details = new JButton("Details zeigen");
    details.setActionCommand("details");
    details.addActionListener(this);
    // These buttons still use fill BOTH and the weights of 100 left over from the list row.
    // addToBook and booksel form grid row 4, and the other buttons form row 5.
    addWithConstr(p2, srch, gbc, 0, 5, 1, 1);
    addWithConstr(p2, details, gbc, 1, 5, 1, 1);
    addWithConstr(p2, addToBook, gbc, 0, 4, 1, 1);
    addWithConstr(p2, booksel, gbc, 1, 4, 3, 1);
    addWithConstr(p2, clear, gbc, 2, 5, 2, 1);
    //zusammenbauen
    cp.setLayout(new BorderLayout());
    cp.add(p1, BorderLayout.CENTER);
    cp.add(p2, BorderLayout.SOUTH);
  }
}
