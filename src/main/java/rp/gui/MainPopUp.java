/*
 * Builds the main window's context menu: twelve items in four groups split by separators, for
 * messages, replies, addresses and appointments. Each item is wired to the passed listener with
 * its own action command and starts disabled. The items live in static fields, so other code
 * enables them by context through the class.
 */
package rp.gui;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainPopUp
    extends JPopupMenu

{
  /**
   * These fields are static, so each new MainPopUp replaces the items they point to, and
   * afterwards they refer only to the newest menu.
   */
  protected static JMenuItem openMsg,delmsglocal,answer,answerall,
      forward,msgmove,newadr,edadr,deladr,
      termin,betermin,deltermin;

  /**
   * The listener tells items apart by action command, not by source.
   */
  public MainPopUp(ActionListener listener)
  {
super();

    openMsg = new JMenuItem("Nachricht in neuem Fenster öffnen");
    openMsg.addActionListener(listener);
    openMsg.setActionCommand("openMsg");
    openMsg.setEnabled(false);
    add(openMsg);

    delmsglocal = new JMenuItem("Nachricht löschen");
    delmsglocal.addActionListener(listener);
    delmsglocal.setActionCommand("delmsglocal");
    delmsglocal.setEnabled(false);
    add(delmsglocal);

    msgmove = new JMenuItem("Nachricht verschieben");
    msgmove.addActionListener(listener);
    // This command is "Msgmove" with a capital M, unlike the others, so the listener must match
    // this exact string.
    msgmove.setActionCommand("Msgmove");
    add(msgmove);
    msgmove.setEnabled(false);

    addSeparator();

    answer = new JMenuItem("Antwort nur an Absender");
    add(answer);
    answer.addActionListener(listener);
    answer.setActionCommand("answer");
    answer.setEnabled(false);

    answerall = new JMenuItem("Antwort an alle");
    add(answerall);
    answerall.addActionListener(listener);
    answerall.setActionCommand("answerall");
    answerall.setEnabled(false);

    forward = new JMenuItem("Weiterleiten");
    forward.addActionListener(listener);
    forward.setActionCommand("forward");
    add(forward);
    forward.setEnabled(false);

    addSeparator();

    newadr = new JMenuItem("Neue Adresse");
    newadr.addActionListener(listener);
    newadr.setActionCommand("newadr");
    add(newadr);
    newadr.setEnabled(false);

    edadr = new JMenuItem("Adresse bearbeiten");
    edadr.addActionListener(listener);
    edadr.setActionCommand("edadr");
    add(edadr);
    edadr.setEnabled(false);

    deladr = new JMenuItem("Adresse löschen");
    deladr.addActionListener(listener);
    deladr.setActionCommand("deladr");
    add(deladr);
    deladr.setEnabled(false);

    addSeparator();

    termin = new JMenuItem("Termin eintragen");
    termin.addActionListener(listener);
    termin.setActionCommand("termin");
    add(termin);
    termin.setEnabled(false);

    betermin = new JMenuItem("Termin bearbeiten");
    betermin.addActionListener(listener);
    betermin.setActionCommand("betermin");
    add(betermin);
    betermin.setEnabled(false);

    deltermin = new JMenuItem("Termin löschen");
    deltermin.addActionListener(listener);
    deltermin.setActionCommand("deltermin");
    add(deltermin);
    deltermin.setEnabled(false);
  }
}
