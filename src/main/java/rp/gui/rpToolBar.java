/*
 * Builds the main window's toolbar. createToolbar makes a new JToolBar that is separate from this
 * instance and returns it. One shared listener is registered on every button, and the buttons are
 * told apart by their action command strings. The buttons are stored in static fields so other
 * code can reach them. The reply, reply-all, forward and delete buttons start disabled.
 */
package rp.gui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Die Werkzeugleiste des Hauptfensters.
 */
public class rpToolBar extends JToolBar {

  protected static JButton getmail, newmail, answer, answerall, forward, print, newadr, delmsglocal, termin, newsms, ldap, helpi;

  private JToolBar tbMain;

  private ActionListener listener;

  /**
   * Uses tbMain and listener, so it must only be called from createToolbar after both have been
   * assigned; otherwise tbMain is null.
   */
  private JButton button(String text, Icon icon, String tooltip, String command) {
    JButton button = new JButton(text, icon);
    button.setToolTipText(tooltip);
    button.addActionListener(listener);
    button.setActionCommand(command);
    tbMain.add(button);
    return button;
  }

  /**
   * Each call replaces the static button fields with new buttons, so only the toolbar built last
   * can be reached through them.
   */
  public JToolBar createToolbar(ActionListener acp) {
    tbMain = new JToolBar();
    listener = acp;
    Dimension sp = new Dimension(20, 0);

    getmail = button("Holen", Utility.MAILBOX1_ICON, "E-Mails holen", "getmail");
    newmail = button("Neu", Utility.SEND_ICON, "Neue E-Mail", "newmail");
    tbMain.add(new JToolBar.Separator(sp));
    answer = button("Antworten", null, "Antwort nur an Absender", "answer");
    answerall = button("Allen antworten", null, "Antwort an alle", "answerall");
    forward = button("Weiterleiten", null, "Weiterleiten", "forward");
    delmsglocal = button("Löschen", Utility.TRASH_ICON, "Nachricht löschen", "delmsglocal");
    print = button("Drucken", null, "Drucken", "print");
    tbMain.add(new JToolBar.Separator(sp));
    newadr = button("Adresse", Utility.VCARD_ICON, "Neue Adresse", "newadr");
    termin = button("Termin", Utility.CALENDAR_ICON, "Termin eintragen", "termin");
    newsms = button("SMS", null, "Neue SMS", "newsms");
    ldap = button("LDAP", Utility.FIND_ICON, "LDAP-Suche", "ldap");
    tbMain.add(new JToolBar.Separator(sp));
    helpi = button("Hilfe", Utility.HILFE_ICON, "Hilfe", "helpi");

    // createToolbar disables these four and never enables them again itself.
    answer.setEnabled(false);
    answerall.setEnabled(false);
    forward.setEnabled(false);
    delmsglocal.setEnabled(false);
    return tbMain;
  }
}
