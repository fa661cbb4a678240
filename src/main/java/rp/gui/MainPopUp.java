package rp.gui;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainPopUp
    extends JPopupMenu

{
  protected static JMenuItem einPopupMenu1,einPopupMenu2,einPopupMenu3,einPopupMenu4,
      einPopupMenu5,einPopupMenu6,einPopupMenu7,einPopupMenu8,einPopupMenu9,
      einPopupMenu10,einPopupMenu11,einPopupMenu12;

  public MainPopUp(ActionListener listener)
  {
super();

    einPopupMenu1 = new JMenuItem("Nachricht in neuem Fenster öffnen");
    einPopupMenu1.addActionListener(listener);
    einPopupMenu1.setActionCommand("openMsg");
    einPopupMenu1.setEnabled(false);
    add(einPopupMenu1);

    einPopupMenu2 = new JMenuItem("Nachricht löschen");
    einPopupMenu2.addActionListener(listener);
    einPopupMenu2.setActionCommand("delmsglocal");
    einPopupMenu2.setEnabled(false);
    add(einPopupMenu2);

    einPopupMenu6 = new JMenuItem("Nachricht verschieben");
    einPopupMenu6.addActionListener(listener);
    einPopupMenu6.setActionCommand("Msgmove");
    add(einPopupMenu6);
    einPopupMenu6.setEnabled(false);

    addSeparator();

    einPopupMenu3 = new JMenuItem("Antwort nur an Absender");
    add(einPopupMenu3);
    einPopupMenu3.addActionListener(listener);
    einPopupMenu3.setActionCommand("answer");
    einPopupMenu3.setEnabled(false);

    einPopupMenu4 = new JMenuItem("Antwort an alle");
    add(einPopupMenu4);
    einPopupMenu4.addActionListener(listener);
    einPopupMenu4.setActionCommand("answerall");
    einPopupMenu4.setEnabled(false);

    einPopupMenu5 = new JMenuItem("Weiterleiten");
    einPopupMenu5.addActionListener(listener);
    einPopupMenu5.setActionCommand("forward");
    add(einPopupMenu5);
    einPopupMenu5.setEnabled(false);

    addSeparator();

    einPopupMenu7 = new JMenuItem("Neue Adresse");
    einPopupMenu7.addActionListener(listener);
    einPopupMenu7.setActionCommand("newadr");
    add(einPopupMenu7);
    einPopupMenu7.setEnabled(false);

    einPopupMenu8 = new JMenuItem("Adresse bearbeiten");
    einPopupMenu8.addActionListener(listener);
    einPopupMenu8.setActionCommand("edadr");
    add(einPopupMenu8);
    einPopupMenu8.setEnabled(false);

    einPopupMenu9 = new JMenuItem("Adresse löschen");
    einPopupMenu9.addActionListener(listener);
    einPopupMenu9.setActionCommand("deladr");
    add(einPopupMenu9);
    einPopupMenu9.setEnabled(false);

    addSeparator();

    einPopupMenu10 = new JMenuItem("Termin eintragen");
    einPopupMenu10.addActionListener(listener);
    einPopupMenu10.setActionCommand("termin");
    add(einPopupMenu10);
    einPopupMenu10.setEnabled(false);

    einPopupMenu11 = new JMenuItem("Termin bearbeiten");
    einPopupMenu11.addActionListener(listener);
    einPopupMenu11.setActionCommand("betermin");
    add(einPopupMenu11);
    einPopupMenu11.setEnabled(false);

    einPopupMenu12 = new JMenuItem("Termin löschen");
    einPopupMenu12.addActionListener(listener);
    einPopupMenu12.setActionCommand("deltermin");
    add(einPopupMenu12);
    einPopupMenu12.setEnabled(false);
  }
}
