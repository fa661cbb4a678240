/*
 * Tests mail handling in the main window against a local mail server: fetching, reading,
 * composing, replying, drafts, deleting, moving and error cases. deliver and raw put messages on
 * the server, and getMail starts a fetch and waits until it is done. message, row and onServer
 * find a message by subject in a local folder, in the main table or on the server. Before each
 * test the server mailbox is emptied and dmos is set to false. With dmos false, fetched mails stay
 * on the server unless a test sets it to true.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Flags;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;
import rp.mail.Folder;
import rp.mail.Message;

public class MailTest extends RohrpostTestBase {

    /**
     * Builds a raw message with CRLF line endings and a fixed sender, recipient, Cc and date, plus
     * the given Message-ID, subject, content type and body. The contentType argument may add more
     * header lines after a CRLF, as the encoding test does. Tests edit single headers with
     * String.replace, so that replaced text must match this text exactly.
     */
    static String raw(String id, String subject, String contentType, String body) {
        return "Message-ID: <" + id + "@test>\r\nFrom: Anna <anna@example.org>\r\nTo: rohrpost@localhost\r\n"
            + "Cc: bob@example.org\r\nSubject: " + subject + "\r\nDate: Tue, 1 Dec 2026 10:00:00 +0100\r\n"
            + "MIME-Version: 1.0\r\nContent-Type: " + contentType + "\r\n\r\n" + body + "\r\n";
    }

    static void deliver(String id, String subject) throws Exception {
        deliver(raw(id, subject, "text/plain", "Hallo Rohrpost, Text von " + id));
    }

    /** "E-Mails holen", waited for until the progress window has closed. */
    static void getMail() throws Exception {
        // A window counts as open while it is displayable, so the wait ends only once every
        // progress window has been disposed. The pause of 300 ms afterwards gives queued follow-up
        // work time to finish before results are read.
        command("getmail");
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof ProgressBar && w.isDisplayable()) return false;
            return true;
        });
        Thread.sleep(300);
    }

    /**
     * Column 2 of the main table is the subject. Returns -1 when no row matches.
     */
    static int row(String subject) throws Exception {
        for (int i = 0; i < rows(); i++)
            if (subject.equals(cell(i, 2))) return i;
        return -1;
    }

    /**
     * Returns the first message with that subject, or null, also when the folder gives no array.
     */
    static Message message(Folder f, String subject) throws Exception {
        Message[] all = f.getsMessages();
        for (int i = 0; all != null && i < all.length; i++)
            if (subject.equals(all[i].getSubjectString())) return all[i];
        return null;
    }

    static java.util.List<String> onServer() throws Exception {
        java.util.List<String> subjects = new java.util.ArrayList<String>();
        for (javax.mail.Message m : mailbox("rohrpost", "geheim", false)) subjects.add(m.getSubject());
        return subjects;
    }

    static ComposingFrame composer() throws Exception {
        return window(ComposingFrame.class);
    }

    static void fetch(String id, String subject) throws Exception {
        deliver(id, subject);
        getMail();
        select("Mail", "inbox");
    }

    @Before
    public void emptyServer() throws Exception {
        mailbox("rohrpost", "geheim", true);
        GUIToCoreFacade.addProperty("dmos", "false");
    }

    /**
     * A fetched mail shows the sender address in column 1 and a date with the year in column 3. A
     * second fetch adds no duplicate rows and leaves both mails on the server. With dmos true,
     * only the third mail, fetched in that run, is removed from the server, while the two fetched
     * earlier stay. The closing double fetch checks that a second getmail started while the first
     * runs still finishes.
     */
    @Test
    public void fetchShowsNewMailsOnceAndDeletesThemOnServerWhenSet() throws Exception {
        deliver("f1", "Erste Nachricht");
        deliver("f2", "Zweite Nachricht");
        getMail();
        select("Mail", "inbox");
        int row = row("Erste Nachricht");
        assertTrue(row >= 0 && row("Zweite Nachricht") >= 0);
        assertEquals("anna@example.org", cell(row, 1));
        assertTrue(String.valueOf(cell(row, 3)).contains("2026"));
        int count = rows();

        getMail();
        select("Mail", "inbox");
        assertEquals(count, rows());
        assertEquals(2, mailbox("rohrpost", "geheim", false).length);

        GUIToCoreFacade.addProperty("dmos", "true");
        deliver("f3", "Dritte Nachricht");
        getMail();
        assertTrue(message(Main.testuser.store.inbox, "Dritte Nachricht") != null);
        assertEquals("[Erste Nachricht, Zweite Nachricht]", onServer().toString());

        command("getmail");
        getMail();
    }

    @Test
    public void aMailThatCannotBeStoredStaysOnTheServer() throws Exception {
        // inbox.rop is swapped for a directory of the same name, so storing the fetched mail
        // fails. With dmos on, that mail must still stay on the server. The finally block restores
        // the file before the check, so later tests see the normal inbox.
        GUIToCoreFacade.addProperty("dmos", "true");
        File rop = new File(HOME, ".rohrpost/inbox/inbox.rop");
        File aside = new File(HOME, "inbox.rop.aside");
        assertTrue(rop.renameTo(aside) && rop.mkdir());
        try {
            deliver("s1", "Nicht gespeichert");
            getMail();
            closeError("Fehler");
        } finally {
            rop.delete();
            aside.renameTo(rop);
        }
        assertEquals("[Nicht gespeichert]", onServer().toString());
    }

    @Test
    public void readingShowsTextMarksSeenAndOpensTextAttachments() throws Exception {
        deliver(raw("r1", "HTML mit Anhang", "multipart/mixed; boundary=\"XX\"",
            "--XX\r\nContent-Type: text/html\r\n\r\n<html><body><b>Fettes Hallo</b></body></html>\r\n"
            + "--XX\r\nContent-Type: text/plain; name=\"notiz.txt\"\r\nContent-Disposition: attachment; filename=\"notiz.txt\"\r\n\r\n"
            + "Inhalt der Notiz\r\n--XX--"));
        // Calendar month 11 is December. MailDateFormat writes the local time zone, so the table
        // must show 15:30:00 in any zone.
        java.util.Calendar afternoon = java.util.Calendar.getInstance();
        afternoon.set(2026, 11, 1, 15, 30, 0);
        deliver(raw("r2", "Nur Text", "text/plain", "Text von r2").replace("Tue, 1 Dec 2026 10:00:00 +0100",
            new javax.mail.internet.MailDateFormat().format(afternoon.getTime())));
        getMail();
        select("Mail", "inbox");

        selectRow(row("Nur Text"));
        assertTrue(String.valueOf(cell(row("Nur Text"), 3)).endsWith("15:30:00"));
        assertTrue(display().contains("Text von r2"));
        // Selecting the row marks the message as seen.
        assertTrue(message(Main.testuser.store.inbox, "Nur Text").isSet(Flags.Flag.SEEN));

        selectRow(row("HTML mit Anhang"));
        // The HTML part is shown as HTML, and the text attachment is the single list entry. A
        // simulated double click on that entry puts its text into the display.
        assertTrue(onEdt(() -> Main.mm.getDisplay().getContentType()).startsWith("text/html"));
        assertTrue(display().contains("Fettes Hallo"));
        assertEquals(1, (int) onEdt(() -> Main.mm.attl.getModel().getSize()));
        onEdt(() -> {
            java.awt.Rectangle r = Main.mm.attl.getCellBounds(0, 0);
            new AttachmentMouseAdapter(Main.mm).mouseClicked(new java.awt.event.MouseEvent(Main.mm.attl, 0, 0, 0, r.x + 1, r.y + 1, 2, false));
            return null;
        });
        assertTrue(display().contains("Inhalt der Notiz"));

        // A part with an unknown content type is shown with that type in parentheses.
        javax.mail.internet.MimeBodyPart odd = new javax.mail.internet.MimeBodyPart();
        odd.setHeader("Content-Type", "unbekannt");
        assertTrue(onEdt(() -> ((javax.swing.JLabel) new AttachmentCellRenderer().getListCellRendererComponent(
            Main.mm.attl, odd, 0, false, false)).getText()).contains("(unbekannt)"));
        // A right-button press below the last row of the message list opens the main popup menu,
        // which is read through field.
        onEdt(() -> {
            new ListMouseAdapter(Main.mm).mousePressed(new java.awt.event.MouseEvent(Main.mm.listdispl, java.awt.event.MouseEvent.MOUSE_PRESSED,
                0, java.awt.event.InputEvent.BUTTON3_MASK, 5, Main.mm.listdispl.getHeight() + 5, 1, true));
            return null;
        });
        javax.swing.JPopupMenu popup = field(Main.mm, "mainPopUp");
        assertTrue(onEdt(() -> popup.isVisible()));
        onEdt(() -> { popup.setVisible(false); return null; });
    }

    /**
     * Sends a mail with Cc and one attachment, with the zip and encryption options on. The
     * recipient gets the attachment named with .zip.gpg appended, the Cc address gets its own
     * copy, sent mail keeps a copy, and the composer is disposed. Standard output is captured
     * while sending to check that neither the recipient nor the body text is printed. The second
     * newmail opens another composer, which is closed later through composer().
     */
    @Test
    public void newMailWithCcAndZippedAttachmentIsSentAndKeptInSentMail() throws Exception {
        File file = new File(HOME, "bericht.txt");
        Files.write(file.toPath(), "Berichtstext".getBytes());
        command("newmail");
        ComposingFrame cf = composer();
        onEdt(() -> {
            cf.recip.setText("carla@example.org");
            cf.cc.setText("dora@example.org");
            cf.subject.setText("Bericht");
            cf.ta.setText("Anbei der Bericht");
            cf.addToAttList(file.toURI().toURL());
            cf.mZip.setState(true);
            cf.mCrypt.setState(true);
            return null;
        });
        command("newmail");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stdout = System.out;
        System.setOut(new java.io.PrintStream(out, true));
        try {
            onEdt(() -> { cf.actionPerformed(new java.awt.event.ActionEvent(cf, 0, "s")); return null; });
        } finally {
            System.setOut(stdout);
        }
        assertFalse(out.toString(), out.toString().contains("carla@example.org") || out.toString().contains("Anbei der Bericht"));
        onEdt(() -> { composer().dispose(); return null; });
        javax.mail.Message sent = mailbox("carla@example.org", "carla@example.org", true)[0];
        assertEquals("Bericht", sent.getSubject());
        assertEquals("dora@example.org", sent.getRecipients(javax.mail.Message.RecipientType.CC)[0].toString());
        assertEquals(1, mailbox("dora@example.org", "dora@example.org", true).length);
        javax.mail.Multipart mp = (javax.mail.Multipart) sent.getContent();
        assertEquals("bericht.txt.zip.gpg", mp.getBodyPart(1).getFileName());
        assertTrue(message(Main.testuser.store.sentmail, "Bericht") != null);
        assertFalse(cf.isDisplayable());

        // Adding a URL to a message whose content is already multipart appends a second part
        // instead of replacing the content.
        Message multi = rp.mail.GUIToMailFacade.createMessage(new Account("localhost", "localhost", "rohrpost", "rohrpost@localhost", "geheim"));
        javax.mail.internet.MimeMultipart parts = new javax.mail.internet.MimeMultipart();
        javax.mail.internet.MimeBodyPart text = new javax.mail.internet.MimeBodyPart();
        text.setText("Text");
        parts.addBodyPart(text);
        multi.setContent(parts);
        multi.addURL(file.toURI().toURL());
        assertEquals(2, ((javax.mail.Multipart) multi.getContent()).getCount());
    }

    /**
     * Reply sets "Re: " before the subject, puts the sender in the recipient field and quotes the
     * body. Reply-all copies the whole Cc header, both addresses. Forward sets "Fwd: " and marks
     * the forwarded text.
     */
    @Test
    public void replyReplyAllAndForwardFillTheComposer() throws Exception {
        deliver(raw("a1", "Frage", "text/plain", "Text von a1").replace("Cc: bob@example.org", "Cc: bob@example.org, b4@localhost"));
        getMail();
        select("Mail", "inbox");
        selectRow(row("Frage"));
        command("answer");
        ComposingFrame cf = composer();
        assertEquals("Re: Frage", onEdt(() -> cf.subject.getText()));
        assertEquals("anna@example.org", onEdt(() -> cf.recip.getText()));
        assertTrue(onEdt(() -> cf.ta.getText()).contains("Text von a1"));
        onEdt(() -> { cf.dispose(); return null; });

        command("answerall");
        ComposingFrame all = composer();
        assertEquals("bob@example.org, b4@localhost", onEdt(() -> all.cc.getText()));
        onEdt(() -> { all.dispose(); return null; });

        command("forward");
        ComposingFrame fwd = composer();
        assertEquals("Fwd: Frage", onEdt(() -> fwd.subject.getText()));
        assertTrue(onEdt(() -> fwd.ta.getText()).contains("Weiterzuleitende Message"));
        onEdt(() -> { fwd.dispose(); return null; });
    }

    /**
     * Closing the composer by its window asks whether to keep the mail, and yes stores it in
     * drafts. When the draft is opened from the drafts folder, the composer shows its subject with
     * "Re: " in front.
     */
    @Test
    public void closingAnUnsentMailByItsWindowWithYesKeepsItAsDraftThatOpensAgain() throws Exception {
        select("Mail", "inbox");
        command("newmail");
        ComposingFrame cf = composer();
        onEdt(() -> {
            cf.recip.setText("eva@example.org");
            cf.subject.setText("Entwurf");
            return null;
        });
        later(() -> cf.dispatchEvent(new java.awt.event.WindowEvent(cf, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        answer("Nachricht speichern", JOptionPane.YES_OPTION);
        waitFor(() -> message(Main.testuser.store.drafts, "Entwurf") != null);

        select("Mail", "drafts");
        selectRow(row("Entwurf"));
        command("openMsg");
        ComposingFrame opened = composer();
        assertEquals("Re: Entwurf", onEdt(() -> opened.getSubject().getText()));
        onEdt(() -> { opened.dispose(); return null; });
    }

    /**
     * The first send goes through an extra account whose server is a second loopback address, and
     * it fails with a send error. The second send, through the normal account, must carry
     * notiz.txt.zip, not a name zipped twice. The extra account is removed in finally.
     */
    @Test
    public void aFailedSendKeepsTheAttachmentAsItWas() throws Exception {
        File file = new File(HOME, "notiz.txt");
        Files.write(file.toPath(), "Notiztext".getBytes());
        Account detour = new Account("localhost", "127.0.0.2", "rohrpost", "umweg@localhost", "geheim");
        onEdt(() -> { Main.testuser.addAccount(detour); return null; });
        try {
            command("newmail");
            ComposingFrame cf = composer();
            onEdt(() -> {
                cf.recip.setText("gustav@example.org");
                cf.subject.setText("Zweiter Versuch");
                cf.addToAttList(file.toURI().toURL());
                cf.mZip.setState(true);
                cf.accsel.setSelectedItem("umweg@localhost");
                return null;
            });
            later(() -> cf.actionPerformed(new java.awt.event.ActionEvent(cf, 0, "s")));
            closeError("Sende-Fehler");
            onEdt(() -> {
                cf.accsel.setSelectedItem("rohrpost@localhost");
                cf.actionPerformed(new java.awt.event.ActionEvent(cf, 0, "s"));
                return null;
            });
        } finally {
            Main.testuser.accountliste.remove(detour);
        }
        javax.mail.Message sent = mailbox("gustav@example.org", "gustav@example.org", true)[0];
        assertEquals("notiz.txt.zip", ((javax.mail.Multipart) sent.getContent()).getBodyPart(1).getFileName());
    }

    /**
     * cut takes only the selection of the focused subject field and puts it on the system
     * clipboard, and the cc field keeps its text. waitFor is needed because focus moves
     * asynchronously.
     */
    @Test
    public void cutTakesTheSelectionOfTheFocusedFieldOnly() throws Exception {
        command("newmail");
        ComposingFrame cf = composer();
        onEdt(() -> {
            cf.cc.setText("kopie@example.org");
            cf.cc.selectAll();
            cf.subject.setText("Betreff");
            cf.subject.selectAll();
            cf.subject.requestFocusInWindow();
            return null;
        });
        waitFor(() -> cf.subject.isFocusOwner());
        onEdt(() -> { cf.actionPerformed(new java.awt.event.ActionEvent(cf, 0, "cut")); return null; });
        assertEquals("", onEdt(() -> cf.subject.getText()));
        assertEquals("kopie@example.org", onEdt(() -> cf.cc.getText()));
        assertEquals("Betreff", java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
        onEdt(() -> { cf.dispose(); return null; });
    }

    /**
     * The composer's save command stores the mail in drafts without sending it.
     */
    @Test
    public void saveInTheComposerPutsTheMailIntoDrafts() throws Exception {
        command("newmail");
        ComposingFrame cf = composer();
        onEdt(() -> {
            cf.recip.setText("fritz@example.org");
            cf.subject.setText("Gespeichert");
            cf.actionPerformed(new java.awt.event.ActionEvent(cf, 0, "save"));
            return null;
        });
        assertTrue(message(Main.testuser.store.drafts, "Gespeichert") != null);
    }

    /**
     * Deleting in inbox moves the mail to trash, and deleting it in trash removes it for good.
     * delmsgserver removes the mail from the inbox and from the server. The first mail stays on
     * the server because dmos is false.
     */
    @Test
    public void deletingMovesToTrashThenRemovesAndDeletesOnServer() throws Exception {
        fetch("d1", "Loeschen lokal");
        selectRow(row("Loeschen lokal"));
        command("delmsglocal");
        assertTrue(message(Main.testuser.store.trash, "Loeschen lokal") != null);
        assertTrue(message(Main.testuser.store.inbox, "Loeschen lokal") == null);

        select("Mail", "trash");
        selectRow(row("Loeschen lokal"));
        command("delmsglocal");
        assertTrue(message(Main.testuser.store.trash, "Loeschen lokal") == null);

        fetch("d2", "Loeschen Server");
        selectRow(row("Loeschen Server"));
        command("delmsgserver");
        assertEquals("[Loeschen lokal]", onServer().toString());
        assertTrue(message(Main.testuser.store.inbox, "Loeschen Server") == null);
    }

    /**
     * The move window takes the name of the target folder, here "trash", and its button is labeled
     * "Umbenennen". Deleting a different mail from trash must leave the moved mail there.
     */
    @Test
    public void movingByFolderNameToTrashLandsInTrashAndStaysWhenAnotherIsRemoved() throws Exception {
        fetch("m1", "Verschieben");
        deliver("m2", "Auch im Papierkorb");
        getMail();
        select("Mail", "inbox");
        selectRow(row("Verschieben"));
        command("Msgmove");
        MoveFrame mf = window(MoveFrame.class);
        onEdt(() -> {
            mf.neu.setText("trash");
            button(mf.getContentPane(), "Umbenennen").doClick();
            return null;
        });
        assertTrue(message(Main.testuser.store.trash, "Verschieben") != null);
        assertTrue(message(Main.testuser.store.inbox, "Verschieben") == null);

        select("Mail", "inbox");
        selectRow(row("Auch im Papierkorb"));
        command("delmsglocal");
        select("Mail", "trash");
        selectRow(row("Auch im Papierkorb"));
        command("delmsglocal");
        assertTrue(message(Main.testuser.store.trash, "Verschieben") != null);
    }

    /**
     * A base64 body and an 8bit UTF-8 body must read correctly in the running store and again
     * after a new User has reloaded the inbox. The reloaded size must also be positive.
     */
    @Test
    public void encodedBodiesReadRightBeforeAndAfterARestart() throws Exception {
        deliver(raw("e1", "Base64", "text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64",
            java.util.Base64.getEncoder().encodeToString("Kodierter Text".getBytes("UTF-8"))));
        deliver(raw("e2", "Umlaute", "text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit", "\u00e4 \u00f6 \u00fc \u00df"));
        getMail();
        assertTrue(message(Main.testuser.store.inbox, "Base64").getText().contains("Kodierter Text"));
        Folder reread = new rp.mail.User().store.inbox;
        assertTrue(Integer.parseInt(message(reread, "Base64").getSizeString()) > 0);
        assertTrue(message(reread, "Base64").getText().contains("Kodierter Text"));
        assertTrue(message(reread, "Umlaute").getText().contains("\u00e4 \u00f6 \u00fc \u00df"));
    }

    /**
     * A mail without a Date header and one without a From header are stored, and so are mails
     * fetched after them. mail.smtp.from gives the delivery an envelope sender, since the message
     * itself has no From header.
     */
    @Test
    public void aMailWithoutDateOrSenderIsKeptWithTheMailsAfterIt() throws Exception {
        deliver("n1", "Vor dem Undatierten");
        deliver(raw("n2", "Ohne Datum", "text/plain", "Kein Datum").replace("Date: Tue, 1 Dec 2026 10:00:00 +0100\r\n", ""));
        MAIL.getProperties().setProperty("mail.smtp.from", "anna@example.org");
        deliver(raw("n4", "Ohne Absender", "text/plain", "Kein Absender").replace("From: Anna <anna@example.org>\r\n", ""));
        deliver("n3", "Nach dem Undatierten");
        getMail();
        Folder reread = new rp.mail.User().store.inbox;
        assertTrue(message(reread, "Ohne Datum") != null);
        assertTrue(message(reread, "Nach dem Undatierten") != null);
        assertTrue(message(reread, "Ohne Absender") != null);
    }

    /**
     * An account with wrong credentials shows a settings error. The fetch still completes for the
     * working account and lists its mail. The bad account is removed in finally.
     */
    @Test
    public void aFailingAccountCountsAsDoneAndTheOthersMailIsListed() throws Exception {
        Account bad = new Account("localhost", "localhost", "rohrpost", "falsch@localhost", "falsch");
        onEdt(() -> { Main.testuser.addAccount(bad); return null; });
        try {
            deliver("k1", "Trotz Fehler");
            getMail();
            closeError("Einstellungs-Fehler");
            select("Mail", "inbox");
            assertTrue(row("Trotz Fehler") >= 0);
        } finally {
            Main.testuser.accountliste.remove(bad);
        }
    }

    /**
     * With no account set up, newmail shows an error instead of a composer. commandLater leaves
     * this thread free to read that dialog, and the saved accounts are put back in finally.
     */
    @Test
    public void newMailWithoutAccountIsRefused() throws Exception {
        java.util.Vector saved = new java.util.Vector(Main.testuser.accountliste);
        Main.testuser.accountliste.clear();
        try {
            commandLater("newmail");
            assertEquals("Sie müssen erst im Menü Verwaltung unter Einstellungen ein Konto einrichten!",
                closeError("Einstellungsfehler").replaceAll("\\s+", " ").trim());
        } finally {
            Main.testuser.accountliste.addAll(saved);
        }
    }
}
