/*
 * Checks that state survives quitting and closing by running the program three times in child JVMs
 * that share one home directory. main is the entry point of each child: it starts the program,
 * runs the action for its mode and prints a SHOWING/TREE/ACCOUNTS/DRAFTS line, which the test
 * looks for in the child's output. The order matters: quit stores an account and a draft, close
 * must find them and adds a second draft, and start must find both drafts.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;
import rp.mail.GUIToMailFacade;
import rp.mail.Message;

/** Start and quit, each in a JVM of its own with a home of its own. */
public class StartQuitTest extends RohrpostTestBase {

    static void draft(String subject) {
        // The draft belongs to the GreenMail account and is moved into the drafts folder.
        Message m = GUIToMailFacade.createMessage(Main.testuser.getTheAccount("rohrpost@localhost"));
        m.setSubject(subject);
        m.setText("Text von " + subject);
        m.moveToFolder(Main.testuser.store.drafts);
    }

    /** quit: stores an account and a draft, then "Beenden"; close: shows what the start found, adds a draft and
     *  closes the main window; start: shows what the start found. */
    public static void main(String[] args) throws Exception {
        Main.main(args);
        onEdt(() -> {
            if (args[0].equals("quit")) {
                Main.testuser.addAccount(new Account("localhost", "localhost", "rohrpost", "rohrpost@localhost", "geheim"));
                // Stores the account list under "user.defaultaccount" so that the next start finds
                // the account.
                GUIToCoreFacade.addProperty("user.defaultaccount", Main.testuser.getAccountListe());
                draft("Bleibt");
                Main.mm.actionPerformed(new ActionEvent(Main.mm, 0, "quit"));
            }
            List<String> tree = new ArrayList<String>();
            for (Enumeration e = Main.mm.tree.getRoot().children(); e.hasMoreElements();) tree.add(e.nextElement().toString());
            List<String> accounts = new ArrayList<String>();
            for (Object a : Main.testuser.getAccounts()) accounts.add(((Account) a).from);
            List<String> drafts = new ArrayList<String>();
            for (Message m : Main.testuser.store.drafts.getsMessages()) drafts.add(m.getSubjectString());
            // This line in standard output is what the test searches for.
            System.out.println("SHOWING " + Main.mm.isShowing() + " TREE " + tree + " ACCOUNTS " + accounts + " DRAFTS " + drafts);
            if (args[0].equals("close")) {
                draft("Auch");
                // Dispatched as if the user had closed the main window.
                Main.mm.dispatchEvent(new WindowEvent(Main.mm, WindowEvent.WINDOW_CLOSING));
            }
            // Exits with 0, which run checks. The call is made on the event thread inside onEdt,
            // so onEdt never returns here.
            System.exit(0);
            return null;
        });
    }

    static String run(File home, String mode) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // Uses the test JVM's own java binary and JVM arguments, except user.home, which is
        // replaced by the child's own home.
        cmd.add(System.getProperty("java.home") + "/bin/java");
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
            if (!arg.startsWith("-Duser.home")) cmd.add(arg);
        cmd.add("-Duser.home=" + home.getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(StartQuitTest.class.getName());
        cmd.add(mode);
        // Error output is merged into standard output, so reading one stream empties both and the
        // child cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads until the child closes its output, before the wait below.
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // The child's output is the failure message, so a failed run shows what it printed.
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    @Test
    public void startShowsTheStoredStateThatQuitAndClosingSaved() throws Exception {
        File home = new File("target/quit-home");
        // A fresh home, so the first run starts with no stored state.
        deleteAll(home);
        home.mkdirs();
        run(home, "quit");
        assertTrue(run(home, "close").contains(
            "SHOWING true TREE [Mail, Adressen, Kalender] ACCOUNTS [rohrpost@localhost] DRAFTS [Bleibt]"));
        assertTrue(run(home, "start").contains("DRAFTS [Bleibt, Auch]"));
    }
}
