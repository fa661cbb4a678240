/*
 * Static GUI helpers: one renders a vCard as a small HTML business-card page, the other centres a
 * component on the screen.
 */
package rp.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import rp.core.Email;
import rp.core.vCard;

public abstract class MainStatics
{

  /**
   * Appends fixed HTML pieces with field values or placeholder text in between: the name in the
   * title, the photo or a bundled logo path, the family and given names, the URL as a link, and
   * the first e-mail as a mailto link. The name and its family and given parts must be non-null,
   * since equals is called on them.
   */
  protected static String showvCard(vCard v)
  {
    StringBuffer buff = new StringBuffer();
    buff.append(
           "<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML//DE\">\n" +
           "<HTML>\n" +
           "<HEAD>\n" +
           "<TITLE>Visitenkarte von ");
    if (v.getName().getFormated() != null && !v.getName().getFormated().equals(""))
    {
      buff.append(v.getName().getFormated());
    }
    else buff.append("Formatierter Name");
    buff.append(
           "</TITLE>\n" +
           "</HEAD>\n" +
           "<BODY>\n" +
           "<TABLE>\n" +
           "<TR>\n" +
           "<TD><IMG SRC=\"");
   if (v.getPhoto()!= null) buff.append(v.getPhoto().toString());
   else buff.append("/images/RPLOGO.GIF");
   buff.append("\">\n"+
           "</TD>\n" +
               "<TD VALIGN=TOP>\n"+
               "<table>\n" +
               "<tr><td><b>Name:</b></td><td>"
        );
    if (!v.getName().getFamily().equals(""))
    {
      buff.append(v.getName().getFamily());
    }
    else buff.append("Familienname");
    buff.append("</td></tr>\n"+
                "<tr><td><b>Vorname:</b></td><td>"
                );
    if (!v.getName().getGiven().equals(""))
    {
      buff.append(v.getName().getGiven());
    }
    else buff.append("Vorname");

    buff.append( "</td></tr>\n" +
               "<tr><td><b>URL:</b></td><td>" +
               "<A HREF=\"");
    if (v.getUrl()!= null) buff.append(v.getUrl().toString());
    else buff.append("http://www.sourceforge.net");
    buff.append("\">");
    if (v.getUrl()!= null) buff.append(v.getUrl().toString());
    else buff.append("http://www.sourceforge.net");

    buff.append("</A></td></tr>\n" +
               "<tr><td><b>E-Mail:</b></td><td>" +
               "<A HREF=\"mailto:"
               );
    // Only the first e-mail entry is used, and get(0) needs at least one element. If the list or
    // that entry is null, or the address is empty, the href gets German text naming the case
    // instead of an address.
    if (v.getEmail()!= null)
    {
      if (v.getEmail().get(0)!= null)
      {
        Email em=(Email)v.getEmail().get(0);
        if (!em.getEmail().equals(""))
        {
          buff.append(em.getEmail());
        }
       else buff.append("Email ist leerer String");
      }
      else buff.append("erster EMail-Eintrag ist null");
    }
    else buff.append("EMail-Liste ist leer");

    buff.append("\">");
    // The visible link text repeats the address. An empty address falls back to a fixed sample
    // address, and a null list or entry leaves the text empty.
    if (v.getEmail()!= null)
    {
      if (v.getEmail().get(0)!= null)
      {
        Email em=(Email)v.getEmail().get(0);
        if (!em.getEmail().equals(""))
        {
          buff.append(em.getEmail());
        }
        else buff.append("kontakt@mail.example");
      }
    }

    buff.append("</A></td></tr>\n" +
               "</table>\n" +
               "</TR>\n" +
               "</TABLE>\n" +
           "</BODY>\n" +
           "</HTML>");
    return buff.toString();
  }

  /**
   * Places the component so its centre meets the screen's centre; e.g. a 400x300 window on a
   * 1024x768 screen lands at (312, 234). An oversized dimension is clamped first, so the location
   * never goes negative, and the component itself is not resized.
   */
  protected static void center(Component a)
  {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension dim = tk.getScreenSize();
    Dimension frameDim = a.getSize();
    if (frameDim.height > dim.height)
    {
      frameDim.height = dim.height;
    }
    if (frameDim.width > dim.width)
    {
      frameDim.width = dim.width;
    }
    a.setLocation( (dim.width - frameDim.width) / 2,
                  (dim.height - frameDim.height) / 2);
  }

}
