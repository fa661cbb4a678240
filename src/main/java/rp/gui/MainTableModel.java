/*
 * Supplies the message list table. Rows are usually rp.mail.Message objects, mapped to five
 * columns: status icon, sender, subject, date and size. Any other row object shows its toString in
 * every column.
 */
package rp.gui;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.swing.ImageIcon;

import rp.mail.Message;

public class MainTableModel
    extends TableModel
{

  public void addRow(Object trow)
  {
    super.add(trow);
  }

  /**
   * Checks bounds and returns null for an index outside 0 to getRowCount()-1 instead of throwing.
   */
  public Object getRow(int row)
  {
    if (row >= 0 && row < getRowCount())
    {
      return data.get(row);
    }
    else
    {
      return null;
    }

  }

  public Object getValueAt(int row, int column)
  {
    Object MyObject = data.get(row);
    Message msg;
    if (MyObject instanceof Message)
    {
      msg = (Message) data.get(row);
      switch (column)
      {
        case 0:
        {
          // Icon priority is recent first, then seen, then flagged, and a message with none of the
          // three also gets the plain smiley. If a flag check throws, the icon picked so far is
          // returned, null when none.
          ImageIcon i = null;
          try
          {
            if (msg.isSet(Flags.Flag.RECENT))
            {
              i = Utility.SMILEY_ICON_G;
            }
            else
            {
              if (msg.isSet(Flags.Flag.SEEN))
              {
                i = Utility.SMILEY_ICON;
              }
              else
              {
                if (msg.isSet(Flags.Flag.FLAGGED))
                {
                  i = Utility.SMILEY_ICON_R;
                }
                else
                {
                  return (Utility.SMILEY_ICON);
                }
              }
            }
          }
          catch (Exception e)
          {}
          return (i);
        }

        case 1:
          return msg.getFromString();
        case 2:
          try
          {
            return msg.getSubject();
          }
          catch (MessagingException e)
          {
            // A failing subject lookup shows "Kein Betreff" instead of an error.
            return new String("Kein Betreff");
          }
        case 3:
          return msg.getSendDateString();
        case 4:
          return msg.getSizeString();
        default:
          throw new RuntimeException("Illegal column: " + column);
      }
    }
    else
      return MyObject.toString();
  }

  public MainTableModel()
  {
    super(new String[]
          {"Status", "Absender", "Betreff", "Datum", "Größe"});
  }
}
