/*
 * Shared setup and helpers for the GUI tests. The program and a GreenMail process are started
 * once, and steps are then run on the Swing event thread, where the tests poll for conditions,
 * find windows, buttons and components, and read the main window's tree and message list. Most
 * helpers go through onEdt, so the test thread never touches Swing components itself. Steps that
 * open a modal window must go through later or commandLater, because onEdt would wait until that
 * window closes and then fail after 30 seconds. All test classes in one JVM share the state held
 * in Main.mm and Main.testuser.
 */
package rp.gui;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import rp.mail.Account;

/**
 * Starts Rohrpost once per test run, with user.home pointed at target/test-home (see the pom),
 * GreenMail (its standalone jar, in a JVM of its own) on the ports the program uses and an account for it.
 */
public abstract class RohrpostTestBase {
    /**
     * Read once when the class loads; the directory is wiped and recreated on the first start
     * only.
     */
    static final String HOME = System.getProperty("user.home");
    /**
     * Session with empty properties, used by deliver and mailbox; host, port and login are given
     * to each connect.
     */
    static final Session MAIL = Session.getInstance(new Properties());

    @BeforeClass
    public static void startRohrpost() throws Exception {
        // Skips the whole setup once Main.mm is set, so later test classes in the same JVM reuse
        // the running program and mail server.
        if (Main.mm != null) return;
        // Wiping the home keeps stored settings, accounts and mail from earlier runs out of the
        // test.
        deleteAll(new File(HOME));
        new File(HOME).mkdirs();
        // One GreenMail user with login "rohrpost" and password "geheim", matching the account
        // added below; the jar path comes from the greenmail.jar system property.
        Process greenMail = new ProcessBuilder("java", "-Dgreenmail.setup.smtp", "-Dgreenmail.setup.pop3",
            "-Dgreenmail.hostname=127.0.0.1", "-Dgreenmail.users=rohrpost:geheim@localhost",
            "-jar", System.getProperty("greenmail.jar")).inheritIO().start();
        // The server runs in its own process, so this hook ends it when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(greenMail::destroy));
        // Polls until port 110 accepts a connection, so POP3 is up before the program starts;
        // waitFor gives up after 20 seconds.
        waitFor(() -> {
            try { new java.net.Socket("127.0.0.1", 110).close(); return true; } catch (java.io.IOException e) { return false; }
        });
        // Main.testuser is used below, so the program has to be started first.
        Main.main(new String[0]);
        onEdt(() -> {
            // Adds the account on the event thread and sets "dmos" to "false"; SettingsTest
            // changes that value and sets it back to this.
            Main.testuser.addAccount(new Account("localhost", "localhost", "rohrpost", "rohrpost@localhost", "geheim"));
            rp.core.GUIToCoreFacade.addProperty("dmos", "false");
            return null;
        });
    }

    /**
     * Depth-first delete, so each directory is empty when its own delete runs; listFiles gives
     * null for a plain or missing file, which ends the loop, and failed deletes are ignored.
     */
    static void deleteAll(File f) {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) deleteAll(files[i]);
        f.delete();
    }

    /** Runs the step on the event thread; fails instead of hanging behind a modal window. */
    static <T> T onEdt(Callable<T> c) throws Exception {
        // Already on the event thread: calling directly avoids queuing the step behind the current
        // one and waiting for itself forever.
        if (SwingUtilities.isEventDispatchThread()) return c.call();
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            // countDown sits in finally, so the latch is released even when the step throws.
            try { result.set(c.call()); } catch (Throwable e) { error.set(e); } finally { done.countDown(); }
        });
        // A step that opens a modal window does not return until the window closes, which shows up
        // here as this timeout.
        if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("event thread blocked");
        // Exceptions thrown in the step are rethrown as they are, and errors such as a failed
        // assertion as errors, so the test fails with the step's own cause.
        if (error.get() instanceof Exception) throw (Exception) error.get();
        if (error.get() != null) throw (Error) error.get();
        return result.get();
    }

    /** Sends a raw mail through GreenMail's SMTP server. */
    static void deliver(String raw) throws Exception {
        // The raw text is parsed as a full MIME message; the recipients used below come from its
        // own address headers.
        MimeMessage m = new MimeMessage(MAIL, new java.io.ByteArrayInputStream(raw.getBytes("UTF-8")));
        Transport t = MAIL.getTransport("smtp");
        // GreenMail's SMTP port is used without a login.
        t.connect("127.0.0.1", 25, null, null);
        t.sendMessage(m, m.getAllRecipients());
        t.close();
    }

    /** The messages in a GreenMail box (GreenMail makes a box with the address as login and password). */
    static javax.mail.Message[] mailbox(String user, String password, boolean purge) throws Exception {
        Store store = MAIL.getStore("pop3");
        store.connect("127.0.0.1", 110, user, password);
        Folder inbox = store.getFolder("INBOX");
        // Read-write mode is needed because with purge the messages are flagged DELETED, and
        // close(true) below expunges them.
        inbox.open(Folder.READ_WRITE);
        javax.mail.Message[] all = inbox.getMessages();
        for (int i = 0; i < all.length; i++) {
            if (purge) all[i].setFlag(javax.mail.Flags.Flag.DELETED, true);
            // Each message is copied into a detached MimeMessage because JavaMail messages from a
            // folder can no longer be read once the folder is closed.
            all[i] = new MimeMessage((MimeMessage) all[i]);
        }
        inbox.close(true);
        store.close();
        return all;
    }

    /** Runs a step that opens a modal window, without waiting for it. */
    static void later(Runnable r) {
        // Returns at once; window or answer then waits for the modal window from the test thread.
        SwingUtilities.invokeLater(r);
    }

    /** Main's own handler for a menu or toolbar command. */
    static void command(String cmd) throws Exception {
        // Calls the handler directly with Main.mm as the event source and waits for it to finish,
        // so it suits commands that open no modal window.
        onEdt(() -> { Main.mm.actionPerformed(new ActionEvent(Main.mm, ActionEvent.ACTION_PERFORMED, cmd)); return null; });
    }

    /**
     * Same event as command, but queued without waiting, for commands such as "props" that open a
     * modal window.
     */
    static void commandLater(String cmd) {
        later(() -> Main.mm.actionPerformed(new ActionEvent(Main.mm, ActionEvent.ACTION_PERFORMED, cmd)));
    }

    /**
     * Deadline of 20 seconds. Each check runs on the event thread, at least one check is always
     * made, and there is a 100 ms pause between failed checks.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(100);
        }
    }

    /** The visible window of the given type, waited for. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            // When several showing windows match, the last one in getWindows order is kept.
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) found.set(type.cast(w));
            return found.get() != null;
        });
        return found.get();
    }

    /** Answers the option pane with the given title and returns its message. */
    static String answer(String title, int option) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    pane.set(find((Container) w, JOptionPane.class));
            return pane.get() != null;
        });
        // The message is read before the answer, because setting the value makes the pane close
        // its dialog.
        String message = String.valueOf(pane.get().getMessage());
        // The int option is boxed to an Integer, the type the option pane compares its value with.
        onEdt(() -> { pane.get().setValue(option); return null; });
        return message;
    }

    /**
     * Error messages are closed with OK, and their text is returned for the test to check.
     */
    static String closeError(String title) throws Exception {
        return answer(title, JOptionPane.OK_OPTION);
    }

    /**
     * Depth-first search of the children, not c itself; returns the first match in component
     * order, or null.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The file chooser of the visible open dialog, or null. */
    static javax.swing.JFileChooser chooser() {
        // Returns the chooser of the first showing window that contains one.
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w.isShowing() && find((java.awt.Container) w, javax.swing.JFileChooser.class) != null)
                return find((java.awt.Container) w, javax.swing.JFileChooser.class);
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException. The unchecked cast shows up as a
        // ClassCastException at the caller if the type is wrong.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The button with this text or tooltip. */
    static AbstractButton button(Container c, String text) {
        // Depth-first like find; text or tooltip must equal the given text exactly, and text must
        // not be null.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && (text.equals(((AbstractButton) child).getText())
                    || text.equals(((AbstractButton) child).getToolTipText()))) return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Selects the tree node along the given names (e.g. "Mail", "inbox"). */
    static TreeNode select(String... names) throws Exception {
        // Starting from the root, each name picks the child whose toString matches. If two
        // children match, the later one wins, and a missing name fails the assertion with that
        // name as the message.
        return onEdt(() -> {
            TreeNode node = Main.mm.tree.getRoot();
            for (String name : names) {
                TreeNode next = null;
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TreeNode child = (TreeNode) e.nextElement();
                    if (child.toString().equals(name)) next = child;
                }
                assertNotNull(name, next);
                node = next;
            }
            // Selecting row 0 first turns the next call into a selection change even when the
            // target was already selected, so selection listeners run again.
            Main.mm.tree.setSelectionRow(0);
            Main.mm.tree.setSelectionPath(new TreePath(node.getPath()));
            return node;
        });
    }

    static void selectRow(int row) throws Exception {
        // Clears first, so exactly one row is selected afterwards.
        onEdt(() -> { Main.mm.listdispl.clearSelection(); Main.mm.listdispl.setRowSelectionInterval(row, row); return null; });
    }

    static int rows() throws Exception {
        return onEdt(() -> Main.mm.listdispl.getRowCount());
    }

    static Object cell(int row, int column) throws Exception {
        return onEdt(() -> Main.mm.listdispl.getValueAt(row, column));
    }

    static String display() throws Exception {
        return onEdt(() -> Main.mm.getDisplay().getText());
    }
}
