/*
 * Opens an attachment on double-click. The list row under the pointer picks a javax.mail Part from
 * main.attl, and that part's DataHandler goes to the core facade. A MessagingException ends in an
 * error dialog.
 */
package rp.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.mail.MessagingException;
import javax.mail.Part;

import rp.core.GUIToCoreFacade;

class AttachmentMouseAdapter
    extends MouseAdapter
{
  private final Main main;

  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
    {
      int index = main.attl.locationToIndex(e.getPoint());
      // locationToIndex gives -1 when the list is empty, so nothing is opened then.
      if (index < 0) return;
      try
      {
        GUIToCoreFacade.HandleAttachment(
            ( (Part)main.attl.getModel().getElementAt(index)).
            getDataHandler());
      }
      catch (MessagingException oops)
      {
        System.out.println("Oops.");
        GUIFacade.showErrorDialog(oops, "Fehler");
      }
    }
  }

  AttachmentMouseAdapter(Main main)
  {
    this.main = main;
  }
}
