/*
 * Tests the LDAP search window against an in-memory directory server filled from an LDIF file. The
 * server listens on the loopback address at the standard LDAP port 389. The window's private
 * fields are reached by name through field. labels collects every JLabel text in a container
 * recursively, so the details window can be checked without knowing its layout.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import rp.core.Email;
import rp.core.GUIToCoreFacade;
import rp.core.vCard;

public class LdapTest extends RohrpostTestBase {
    static InMemoryDirectoryServer server;

    /**
     * Started once for the class and shut down after all its tests. The entries in people.ldif
     * must lie under the base DN given here, or the import fails.
     */
    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=University of Michigan, c=us");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 389, null));
        server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, "stubs/people.ldif");
        server.startListening();
    }

    @AfterClass
    public static void stopDirectory() {
        server.shutDown(true);
    }

    static java.util.List<String> labels(java.awt.Container c) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JLabel) texts.add(((javax.swing.JLabel) child).getText());
            if (child instanceof java.awt.Container) texts.addAll(labels((java.awt.Container) child));
        }
        return texts;
    }

    /**
     * Searching "Sch" gives two hits listed by full name, and details for the second hit shows its
     * name and e-mail as labels. Adding the hit to the book "Kollegen" turns it into a vCard with
     * formatted name, title and e-mail. That book then has one row in the address tree.
     */
    @Test
    public void searchShowsDetailsAndSavesAPersonIntoAnAddressBook() throws Exception {
        command("ldap");
        LDAPRequest lr = window(LDAPRequest.class);
        JList result = field(lr, "result");
        onEdt(() -> {
            ((JTextField) field(lr, "srchStr")).setText("Sch");
            ((javax.swing.JButton) field(lr, "srch")).doClick();
            return null;
        });
        assertEquals(2, (int) onEdt(() -> result.getModel().getSize()));
        assertEquals("Anna Schmidt", onEdt(() -> result.getModel().getElementAt(0)));

        onEdt(() -> { result.setSelectedIndex(1); ((javax.swing.JButton) field(lr, "details")).doClick(); return null; });
        LDAPDetails details = window(LDAPDetails.class);
        assertTrue(onEdt(() -> labels(details.getContentPane())).contains("Bernd Schneider"));
        assertTrue(onEdt(() -> labels(details.getContentPane())).contains("bernd.schneider@umich.example"));
        onEdt(() -> { details.dispose(); return null; });

        onEdt(() -> {
            ((JComboBox) field(lr, "booksel")).setSelectedItem("Kollegen");
            ((javax.swing.JButton) field(lr, "addToBook")).doClick();
            return null;
        });
        vCard saved = (vCard) GUIToCoreFacade.getAddressList("Kollegen").get(0);
        assertEquals("Bernd Schneider", saved.getName().getFormated());
        assertEquals("Bibliothekar", saved.getTitle());
        assertEquals("bernd.schneider@umich.example", ((Email) saved.getEmail().get(0)).getEmail());
        select("Adressen", "Kollegen");
        assertEquals(1, rows());

        // An empty search string is refused with an error dialog. The click goes through later
        // because of that dialog, and the checked exception from field is wrapped so it fits the
        // lambda.
        onEdt(() -> { ((JTextField) field(lr, "srchStr")).setText(""); return null; });
        later(() -> { try { ((javax.swing.JButton) field(lr, "srch")).doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals("Ungültige Eingabe!", closeError("Fehler").trim());
        onEdt(() -> { lr.dispose(); return null; });
    }
}
