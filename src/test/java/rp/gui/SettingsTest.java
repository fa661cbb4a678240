/*
 * Drives the settings window through its action commands and checks both its lists and the values
 * stored in the core properties. The first test adds, edits and deletes an account, comparing list
 * entries with the stored account list. The second registers an external viewer, sets a sound, a
 * signature file and the delete mode, then checks that a new mail uses the signature and that a
 * second save changes "dmos".
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import rp.core.GUIToCoreFacade;
import rp.mail.AccountListe;
import rp.mail.AccountStrings;

public class SettingsTest extends RohrpostTestBase {

    /**
     * Queued with commandLater so the test thread is not held while the settings window opens;
     * window then waits until it shows.
     */
    static PropsFrame props() throws Exception {
        commandLater("props");
        return window(PropsFrame.class);
    }

    static void account(String from) throws Exception {
        // Waits for the account window, fills its text fields by reflection and clicks ok on the
        // event thread.
        NewAccountFrame naf = window(NewAccountFrame.class);
        onEdt(() -> {
            ((JTextField) field(naf, "pop")).setText("pop.example.org");
            ((JTextField) field(naf, "smtp")).setText("smtp.example.org");
            ((JTextField) field(naf, "name")).setText("konto");
            ((JTextField) field(naf, "password")).setText("pw");
            ((JTextField) field(naf, "from")).setText(from);
            ((javax.swing.JButton) field(naf, "ok")).doClick();
            return null;
        });
    }

    /**
     * Gives null when the index is past the end of the stored list, which is how deletion is
     * checked.
     */
    static String storedFrom(int index) {
        AccountListe al = (AccountListe) GUIToCoreFacade.getProperty("user.defaultaccount");
        return index < al.account.size() ? ((AccountStrings) al.account.get(index)).from : null;
    }

    @Test
    public void accountsAreAddedChangedAndDeletedAndStored() throws Exception {
        PropsFrame pf = props();
        JList list = field(pf, "ivjJList1");
        // The new account is expected at index before, at the end of both lists.
        int before = Main.testuser.accountliste.size();
        // Queued with later because "acnew" opens the account window.
        later(() -> pf.actionPerformed(new ActionEvent(pf, 0, "acnew")));
        account("neu@example.org");
        waitFor(() -> list.getModel().getSize() == before + 1);
        assertEquals("neu@example.org (konto)", onEdt(() -> list.getModel().getElementAt(before)));
        assertEquals("neu@example.org", storedFrom(before));

        onEdt(() -> { list.setSelectedIndex(before); return null; });
        later(() -> pf.actionPerformed(new ActionEvent(pf, 0, "acedit")));
        // Editing reuses the account window under its own title.
        assertEquals("Rohrpost - Konto bearbeiten", window(NewAccountFrame.class).getTitle());
        account("geaendert@example.org");
        waitFor(() -> "geaendert@example.org (konto)".equals(list.getModel().getElementAt(before)));
        assertEquals("geaendert@example.org", storedFrom(before));

        // Run through onEdt because deleting opens no window; afterwards both lists are back to
        // their old size.
        onEdt(() -> { list.setSelectedIndex(before); pf.actionPerformed(new ActionEvent(pf, 0, "acdel")); return null; });
        assertEquals(before, Main.testuser.accountliste.size());
        assertEquals(null, storedFrom(before));
        onEdt(() -> { pf.actionPerformed(new ActionEvent(pf, 0, "ok")); return null; });
    }

    @Test
    public void signatureDeleteModeViewerAndSoundAreStoredAndUsed() throws Exception {
        // The signature file is read later into a new mail; the viewer is an empty file whose path
        // only has to be stored.
        File sig = new File(HOME, "signatur.txt");
        Files.write(sig.toPath(), "Gruss aus der Rohrpost".getBytes());
        File viewer = new File(HOME, "pdfviewer");
        viewer.createNewFile();

        PropsFrame pf = props();
        // "enew" first opens a file chooser and then a URL_Entry window that asks for the MIME
        // type.
        later(() -> pf.actionPerformed(new ActionEvent(pf, 0, "enew")));
        waitFor(() -> chooser() != null);
        onEdt(() -> { chooser().setSelectedFile(viewer); chooser().approveSelection(); return null; });
        URL_Entry type = window(URL_Entry.class);
        onEdt(() -> { type.t.setText("application/pdf"); type.jo.doClick(); return null; });
        // The MIME type window is gone once it is no longer displayable.
        waitFor(() -> !type.isDisplayable());
        JList viewers = field(pf, "extl");
        onEdt(() -> { viewers.setSelectedIndex(0); return null; });
        // Cancelling the chooser for "eedi" and for a second "enew" must neither open a type
        // window nor add a viewer, which the asserts below check.
        later(() -> pf.actionPerformed(new ActionEvent(pf, 0, "eedi")));
        waitFor(() -> chooser() != null);
        onEdt(() -> { chooser().cancelSelection(); return null; });
        later(() -> pf.actionPerformed(new ActionEvent(pf, 0, "enew")));
        waitFor(() -> chooser() != null);
        onEdt(() -> { chooser().cancelSelection(); return null; });
        assertFalse(onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof URL_Entry && w.isShowing()) return true;
            return false;
        }));
        assertEquals(1, ((java.util.List) GUIToCoreFacade.getProperty("extnames")).size());

        // The sound panel is found inside the settings window's content pane.
        SoundConfig sounds = find(pf.getContentPane(), SoundConfig.class);
        onEdt(() -> {
            ((JComboBox) field(sounds, "events")).setSelectedIndex(0);
            ((JComboBox) field(sounds, "sounds")).setSelectedItem("TADAA");
            ((JTextField) field(pf, "ivjsigfile")).setText(sig.getPath());
            ((JComboBox) field(pf, "mDelSel")).setSelectedItem("lokal");
            pf.actionPerformed(new ActionEvent(pf, 0, "ok"));
            return null;
        });

        // "lokal" keeps "dmos" at "false".
        assertEquals("false", GUIToCoreFacade.getProperty("dmos"));
        // The MIME type's parameter is ignored when the viewer is looked up.
        assertEquals(viewer.getPath(), GUIToCoreFacade.getMimeCommand("application/pdf; name=bericht.pdf"));
        assertEquals("TADAA", GUIToCoreFacade.getProperty("rp.gui.sound_incoming"));
        assertTrue(SoundUtility.getURL("TADAA").toString().endsWith("/sounds/TADAA.WAV"));
        // Plays the sound for the incoming event set above; it only has to run without an
        // exception.
        SoundUtility.play("incoming");

        command("newmail");
        ComposingFrame cf = window(ComposingFrame.class);
        // The signature text appears in the body of a new mail.
        assertTrue(onEdt(() -> cf.ta.getText()).contains("Gruss aus der Rohrpost"));
        onEdt(() -> { cf.dispose(); return null; });

        PropsFrame again = props();
        onEdt(() -> {
            ((JComboBox) field(again, "mDelSel")).setSelectedItem("lokal+auf Server");
            again.actionPerformed(new ActionEvent(again, 0, "ok"));
            return null;
        });
        assertEquals("true", GUIToCoreFacade.getProperty("dmos"));
        // Restores the value set in startRohrpost, because the state is shared with the other test
        // classes.
        GUIToCoreFacade.addProperty("dmos", "false");
    }
}
