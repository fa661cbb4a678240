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

  protected static JButton eins, zwei, drei, vier, fuenf, sechs, sieben, acht, neun, zehn, elf, zwoelf;

  private JToolBar tbMain;

  private ActionListener listener;

  private JButton button(String text, Icon icon, String tooltip, String command) {
    JButton button = new JButton(text, icon);
    button.setToolTipText(tooltip);
    button.addActionListener(listener);
    button.setActionCommand(command);
    tbMain.add(button);
    return button;
  }

  public JToolBar createToolbar(ActionListener acp) {
    tbMain = new JToolBar();
    listener = acp;
    Dimension sp = new Dimension(20, 0);

    eins = button("Holen", Utility.MAILBOX1_ICON, "E-Mails holen", "getmail");
    zwei = button("Neu", Utility.SEND_ICON, "Neue E-Mail", "newmail");
    tbMain.add(new JToolBar.Separator(sp));
    drei = button("Antworten", null, "Antwort nur an Absender", "answer");
    vier = button("Allen antworten", null, "Antwort an alle", "answerall");
    fuenf = button("Weiterleiten", null, "Weiterleiten", "forward");
    acht = button("Löschen", Utility.TRASH_ICON, "Nachricht löschen", "delmsglocal");
    sechs = button("Drucken", null, "Drucken", "print");
    tbMain.add(new JToolBar.Separator(sp));
    sieben = button("Adresse", Utility.VCARD_ICON, "Neue Adresse", "newadr");
    neun = button("Termin", Utility.CALENDAR_ICON, "Termin eintragen", "termin");
    zehn = button("SMS", null, "Neue SMS", "newsms");
    elf = button("LDAP", Utility.FIND_ICON, "LDAP-Suche", "ldap");
    tbMain.add(new JToolBar.Separator(sp));
    zwoelf = button("Hilfe", Utility.HILFE_ICON, "Hilfe", "helpi");

    drei.setEnabled(false);
    vier.setEnabled(false);
    fuenf.setEnabled(false);
    acht.setEnabled(false);
    return tbMain;
  }
}
