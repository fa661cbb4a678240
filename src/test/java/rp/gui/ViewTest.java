/*
 * Tests three views against the running main window held in Main.mm. First, the print engine
 * renders the display pane into an image. Second, the help frame loads a page, reloads it, follows
 * a link and goes back. Third, the debug panel lists every stored property. Component work is
 * wrapped in onEdt, and asynchronous page loads are awaited with waitFor until known text appears.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

import rp.core.GUIToCoreFacade;
import rp.core.PrintEngine;

/** Print, help and debug: the windows that show what the program has. */
public class ViewTest extends RohrpostTestBase {

    @Test
    public void printRendersThePreview() throws Exception {
        PrintEngine printer = field(Main.mm, "printer");
        // A 600 by 800 RGB image is filled white below, so any dark pixel afterwards comes from
        // the print call.
        BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            Main.mm.getDisplay().setContentType("text/html");
            // Four full-block glyphs at 40pt give a solid dark area that the pixel count can
            // detect.
            Main.mm.getDisplay().setText("<html><body style='font-size:40pt'>&#9608;&#9608;&#9608;&#9608;</body></html>");
            Graphics2D g = page.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 600, 800);
            // Renders page index 0 with a default PageFormat straight into the image's graphics.
            printer.print(g, new PageFormat(), 0);
            return null;
        });
        int dark = 0;
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 800; y++)
                if ((page.getRGB(x, y) & 0xff) < 64) dark++;
        assertTrue("preview printed", dark > 500);
    }

    @Test
    public void helpShowsPagesFollowsLinksAndGoesBack() throws Exception {
        command("helpi");
        HelpFrame hf = window(HelpFrame.class);
        JEditorPane display = field(hf, "ivjDisplay");
        waitFor(() -> display.getText().contains("Bedienungsanleitung"));
        javax.swing.JButton reload = field(hf, "ivjJButton1");
        assertTrue(onEdt(() -> reload.isShowing() && ((javax.swing.JLabel) field(hf, "ivjAnimation")).isShowing()));
        // Replacing the text with "leer" first makes the next wait prove that the reload button
        // fetched the page again.
        onEdt(() -> { display.setText("leer"); reload.doClick(); return null; });
        waitFor(() -> display.getText().contains("Bedienungsanleitung"));
        onEdt(() -> {
            // The link resolves relative to the current page, so "../index.html" points one
            // directory up.
            hf.hyperlinkUpdate(new HyperlinkEvent(display, HyperlinkEvent.EventType.ACTIVATED,
                new java.net.URL(display.getPage(), "../index.html")));
            return null;
        });
        waitFor(() -> display.getText().contains("Weiter zur"));
        onEdt(() -> { ((javax.swing.JButton) field(hf, "ivjBack")).doClick(); return null; });
        waitFor(() -> display.getText().contains("Bedienungsanleitung"));
        onEdt(() -> { hf.dispose(); return null; });

        command("docs");
        HelpFrame docs = window(HelpFrame.class);
        JEditorPane docsDisplay = field(docs, "ivjDisplay");
        waitFor(() -> docsDisplay.getText().contains("Weiter zur"));
        onEdt(() -> { docs.dispose(); return null; });
    }

    @Test
    public void debugListsTheStoredProperties() throws Exception {
        // Added before opening the panel so that the table must contain this row.
        GUIToCoreFacade.addProperty("debug.probe", "Sonde");
        command("debug");
        DebugPanel panel = window(DebugPanel.class);
        JTable table = find(panel.getContentPane(), JTable.class);
        boolean found = onEdt(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                if ("debug.probe".equals(table.getValueAt(i, 0))) return "Sonde".equals(table.getValueAt(i, 1));
            return false;
        });
        assertTrue(found);
        // One table row per property name.
        assertEquals(GUIToCoreFacade.getPropertyNames().size(), (int) onEdt(() -> table.getRowCount()));
        onEdt(() -> { panel.dispose(); return null; });
    }
}
