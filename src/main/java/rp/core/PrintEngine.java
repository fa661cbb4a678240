/*
 * Prints the contents of a JEditorPane on one page. The constructor takes the platform's printer
 * job and default page format, and doIt lets the user pick a printer and a page setup. print()
 * then hands the job a one-page Book built from this object, and the job calls back
 * print(Graphics, ...) to draw it.
 */
package rp.core;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;

import rp.gui.GUIFacade;

public class PrintEngine implements Printable
{ 
    PrinterJob mPrinterJob;
    PageFormat mPageFormat;
    JEditorPane out;

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)  throws PrinterException
    {
        // Draws inside the imageable area of mPageFormat, which is the same format appended to the
        // Book. The pane is scaled down when it is wider than the page, and anything below the
        // page height is clipped, since only one page exists.
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.translate((int)mPageFormat.getImageableX(), (int)mPageFormat.getImageableY());
        g2d.setClip(0, 0, (int)mPageFormat.getImageableWidth(), (int)mPageFormat.getImageableHeight());
        
        if (out.getWidth() > mPageFormat.getImageableWidth()) {
            double scale = mPageFormat.getImageableWidth() / out.getWidth();
            g2d.scale(scale, scale);
        }
        out.paint(graphics);
        return Printable.PAGE_EXISTS;
    }

    public void print()
    {
        Book book = new Book();
        book.append(this, mPageFormat);

        mPrinterJob.setPageable(book);

        try
        {    
            mPrinterJob.print();
        }
        catch (Exception e) 
        {
	    GUIFacade.showErrorDialog("Leider ist der Druckauftrag fehlgeschlagen! Der Fehler war: "
		    + e.toString(), "Drucken Fehlgeschlagen");
        }
   
    }

    public void doIt()
    {
        if (mPrinterJob.printDialog())
        {
            mPageFormat = mPrinterJob.validatePage(mPageFormat);
            mPageFormat = mPrinterJob.pageDialog(mPageFormat);
            print();
        }
    }
   
        public PrintEngine(JEditorPane out)
        {
      super();
      this.out=out;
      mPrinterJob = PrinterJob.getPrinterJob();
      mPageFormat = mPrinterJob.defaultPage();
   }

}
