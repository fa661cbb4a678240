/*
 * Builds the main window's menu bar. Every item is wired to the single ActionListener passed to
 * the constructor, and items are told apart by their action command strings. The five
 * message-specific items are also kept in static fields, so other code can enable them. They start
 * out disabled.
 */
package rp.gui;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Die Menüleiste des Hauptfensters.
 */
public class rpMenu extends JMenuBar {

  /**
   * These are static, so each new rpMenu overwrites them, and they always refer to the most
   * recently built bar.
   */
  protected static JMenuItem answer, answerall, forward, delmsglocal, delmsgserver;

  /**
   * item() reads this field, so it has to be set before any item is created.
   */
  private ActionListener listener;

  /**
   * Creates a menu item, attaches the shared listener and the command string, appends the item to
   * menu and returns it so the caller can keep it.
   */
  private JMenuItem item(JMenu menu, String text, String command) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    item.setActionCommand(command);
    menu.add(item);
    return item;
  }

  public rpMenu(ActionListener listener) {
    // Must come before the first item() call; otherwise the items would be created without the
    // listener.
    this.listener = listener;

    JMenu datei = new JMenu("Datei");
    // The listener receives the command string ("getmail"), not the label, so a label can be
    // reworded without changing how the item is handled.
    item(datei, "E-Mails holen", "getmail");
    item(datei, "Neue E-Mail", "newmail");
    item(datei, "Drucken", "print");
    datei.addSeparator();
    item(datei, "Beenden", "quit");
    add(datei);

    JMenu nachricht = new JMenu("Nachricht");
    item(nachricht, "Nachricht öffnen", "openMsg");
    // The return values are kept only for the items that must later be enabled or disabled.
    answer = item(nachricht, "Antwort nur an Absender", "answer");
    answerall = item(nachricht, "Antwort an alle", "answerall");
    forward = item(nachricht, "Weiterleiten", "forward");
    item(nachricht, "Nachricht verschieben", "Msgmove");
    nachricht.addSeparator();
    delmsglocal = item(nachricht, "Nachricht löschen: lokal", "delmsglocal");
    delmsgserver = item(nachricht, "Nachricht löschen: lokal+auf Server", "delmsgserver");
    add(nachricht);

    JMenu ordner = new JMenu("Ordner");
    item(ordner, "Neuer Ordner", "newFolder");
    item(ordner, "Ordner umbenennen", "renameFolder");
    item(ordner, "Ordner löschen", "remFolder");
    add(ordner);

    JMenu adressen = new JMenu("Adressen");
    item(adressen, "Neue Adresse", "newadr");
    item(adressen, "Adresse bearbeiten", "edadr");
    item(adressen, "Adresse löschen", "deladr");
    adressen.addSeparator();
    item(adressen, "LDAP-Suche", "ldap");
    add(adressen);

    JMenu kalender = new JMenu("Kalender");
    item(kalender, "Termin eintragen", "termin");
    item(kalender, "Termin bearbeiten", "betermin");
    item(kalender, "Termin löschen", "deltermin");
    add(kalender);

    JMenu sms = new JMenu("SMS");
    item(sms, "Neue SMS", "newsms");
    add(sms);

    JMenu verwaltung = new JMenu("Verwaltung");
    item(verwaltung, "Filter", "newflt");
    item(verwaltung, "Einstellungen", "props");
    item(verwaltung, "Debug", "debug");
    add(verwaltung);

    JMenu hilfe = new JMenu("Hilfe");
    item(hilfe, "Hilfe", "helpi");
    item(hilfe, "Dokumentation", "docs");
    add(hilfe);

    // Disabled here once all menus are built. They stay disabled until other code enables them
    // through the static fields.
    answer.setEnabled(false);
    answerall.setEnabled(false);
    forward.setEnabled(false);
    delmsglocal.setEnabled(false);
    delmsgserver.setEnabled(false);
  }
}
