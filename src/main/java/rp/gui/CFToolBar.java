/*
 * Builds a compose-window toolbar with buttons for send, save, cut, copy, paste, replace, attach,
 * remove attachment and help. Most buttons report to one ActionListener, which tells them apart by
 * their action command strings. The cut, copy and paste buttons instead come from DefaultEditorKit
 * actions.
 */
package rp.gui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.text.DefaultEditorKit;

public class CFToolBar extends JToolBar {

  private JButton speichern;

  private JButton senden;

  private JButton ersetzen;

  private JButton attach;

  private JButton rematt;

  private JButton hilfe;

  /**
   * Returns a new JToolBar instead of filling this one. Each call replaces the button fields with
   * the new toolbar's buttons.
   */
  public JToolBar createToolbar(ActionListener acp) {
    JToolBar tbVCard = new JToolBar();
    // The three separators between the button groups are 40 pixels wide.
    Dimension sp = new Dimension(40, 0);
    JToolBar.Separator sep = new JToolBar.Separator(sp);
    JToolBar.Separator sep1 = new JToolBar.Separator(sp);
    JToolBar.Separator sep2 = new JToolBar.Separator(sp);

    speichern = new JButton(Utility.SAVE_ICON);
    speichern.setToolTipText("Abspeichern");
    senden = new JButton(Utility.SEND_ICON);
    senden.setToolTipText("Senden");
    hilfe = new JButton(Utility.HILFE_ICON);
    hilfe.setToolTipText("Hilfe");
    attach = new JButton(Utility.ATTACH_ICON);
    attach.setToolTipText("Datei anhängen");
    rematt = new JButton(Utility.RATTACH_ICON);
    rematt.setToolTipText("Anhang entfernen");

    // These editor-kit actions work on the focused text component and are not routed through acp.
    Action pasteAction = new DefaultEditorKit.PasteAction();
    pasteAction.putValue(Action.SMALL_ICON, Utility.PASTE2_ICON);
    pasteAction.putValue(Action.SHORT_DESCRIPTION, "Einfügen");
    Action cutAction = new DefaultEditorKit.CutAction();
    cutAction.putValue(Action.SMALL_ICON, Utility.CUT_ICON);
    cutAction.putValue(Action.SHORT_DESCRIPTION, "Ausschneiden");
    Action copyAction = new DefaultEditorKit.CopyAction();
    copyAction.putValue(Action.SMALL_ICON, Utility.COPY_ICON);
    copyAction.putValue(Action.SHORT_DESCRIPTION, "Kopieren");
    ersetzen = new JButton(Utility.REPLACE_ICON);
    ersetzen.setToolTipText("Ersetzen");

    tbVCard.add(senden);
    tbVCard.add(speichern);
    tbVCard.add(sep);
    tbVCard.add(cutAction);
    tbVCard.add(copyAction);
    tbVCard.add(pasteAction);

    tbVCard.add(ersetzen);

    tbVCard.add(sep1);
    tbVCard.add(attach);
    tbVCard.add(rematt);
    tbVCard.add(sep2);
    tbVCard.add(hilfe);

    // The listener tells buttons apart by these commands: "save", "s" for send, "help", "replace",
    // "rema" for remove attachment and "adda" for add attachment. The command is read when the
    // event fires, so setting it after addActionListener still works.
    speichern.addActionListener(acp);
    speichern.setActionCommand("save");
    senden.addActionListener(acp);
    senden.setActionCommand("s");
    hilfe.addActionListener(acp);
    ersetzen.addActionListener(acp);
    ersetzen.setActionCommand("replace");
    rematt.addActionListener(acp);
    rematt.setActionCommand("rema");
    attach.addActionListener(acp);
    attach.setActionCommand("adda");
    hilfe.setActionCommand("help");
    return tbVCard;
  }

}
