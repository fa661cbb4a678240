/*
 * Tests address books end to end. Cards are stored and searched through the core facade, written
 * to a vCard file and read back, and empty or broken files are checked. The card editor window is
 * driven to create, change and delete a card and to fill itself from a file. The command, window,
 * onEdt, select, rows, cell, later and closeError helpers are inherited from the shared test base.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


import org.junit.Test;

import rp.core.Address;
import rp.core.Email;
import rp.core.GUIToCoreFacade;
import rp.core.Name;
import rp.core.Telephone;
import rp.core.vCard;

public class AddressBookTest extends RohrpostTestBase {

    /**
     * Builds a minimal card whose formatted name is the given and family names joined by a space,
     * with one e-mail of type 6. The export test shows that type 6 is written as "internet".
     */
    static vCard card(String given, String family, String mail) {
        vCard c = new vCard();
        c.setName(new Name(given + " " + family));
        c.addEmail(new Email(mail, 6));
        return c;
    }

    /**
     * Books are created on first use. Adding cards under two new names, and only asking for a
     * third, makes all three appear in the ABList property. A lowercase query finds a capitalized
     * family name, and a query matches e-mail text across every book. Once a card is removed it no
     * longer turns up in searches.
     */
    @Test
    public void searchFindsCardsAcrossAllAddressBooks() {
        vCard anna = card("Anna", "Sucher", "anna@suche.example");
        vCard bernd = card("Bernd", "Finder", "bernd@suche.example");
        GUIToCoreFacade.addAddress("Suche-Privat", anna);
        GUIToCoreFacade.addAddress("Suche-Arbeit", bernd);
        assertEquals(1, GUIToCoreFacade.getAddressList("Suche-Privat").size());
        assertTrue(GUIToCoreFacade.getAddressList("Suche-Leer").isEmpty());
        assertTrue(((List) GUIToCoreFacade.getProperty("ABList")).contains("Suche-Leer"));

        assertEquals(List.of(anna), GUIToCoreFacade.searchAddresses("sucher"));
        assertEquals(2, GUIToCoreFacade.searchAddresses("@suche.example").size());

        GUIToCoreFacade.removeAddress("Suche-Privat", anna);
        assertEquals(List.of(bernd), GUIToCoreFacade.searchAddresses("@suche.example"));
    }

    /**
     * Export writes lowercase lines. The address fields come in the order post office box,
     * extended, street, locality, region, postal code, country. Flags such as home, work and
     * parcel follow the property name, separated by semicolons.
     */
    @Test
    public void exportedCardIsImportedWithTheSameParts() throws Exception {
        vCard c = card("Clara", "Export", "clara@export.example");
        c.addEmail(new Email("clara@ibm.example", 7));
        Address home = new Address();
        home.setStreet("K\u00f6nigstr. 1");
        home.setPostalCode("10115");
        home.setLocality("Berlin");
        home.setCountry("Deutschland");
        home.setHome(true);
        c.addAddress(home);
        Address work = new Address();
        work.setPostOfficeAddress("Postfach 7");
        work.setRegion("Bayern");
        work.setWork(true);
        work.setParcel(true);
        c.addAddress(work);
        // GregorianCalendar months start at zero, so 11 is December and the file shows 2001-12-24.
        c.setBirthday(new java.util.GregorianCalendar(2001, 11, 24));
        Telephone cell = new Telephone("0170 123", 6);
        c.addTelephone(cell);
        // The exported lines show type 6 written as cell and type 4 as fax.
        c.addTelephone(new Telephone("030 456", 4));
        File file = new File(HOME, "clara.vcf");
        c.exportCard(file.getPath());

        List<String> lines = Files.readAllLines(file.toPath());
        assertTrue(lines.contains("adr;home:;;K\u00f6nigstr. 1;Berlin;;10115;Deutschland"));
        assertTrue(lines.contains("bday:2001-12-24"));
        assertTrue(lines.contains("adr;parcel;work:Postfach 7;;;;Bayern;;"));
        assertTrue(lines.contains("email;internet:clara@export.example"));
        assertTrue(lines.contains("email;ibmmail:clara@ibm.example"));
        assertTrue(lines.contains("tel;cell:0170 123"));
        assertTrue(lines.contains("tel;fax:030 456"));

        // Import splits the formatted name back into given and family names. It keeps the order of
        // the e-mail, address and telephone lists and restores their type codes and flags.
        vCard back = new vCard();
        back.importCard(file);
        assertEquals("Clara Export", back.getName().getFormated());
        assertEquals("Export", back.getName().getFamily());
        assertEquals("Clara", back.getName().getGiven());
        assertEquals(2, back.getEmail().size());
        assertEquals("clara@ibm.example", ((Email) back.getEmail().get(1)).getEmail());
        assertEquals(7, ((Email) back.getEmail().get(1)).getType());
        Address a = (Address) back.getAddress().get(1);
        assertEquals("Postfach 7", a.getPostOfficeAddress());
        assertEquals("Bayern", a.getRegion());
        assertTrue(a.getWork() && a.getParcel() && !a.getHome());
        assertEquals("K\u00f6nigstr. 1", ((Address) back.getAddress().get(0)).getStreet());
        Telephone t = (Telephone) back.getTelephone().get(0);
        assertEquals("0170 123", t.getNumber());
        assertTrue(t.getCellular() && !t.getFax());
        assertTrue(((Telephone) back.getTelephone().get(1)).getFax());
    }

    /**
     * An empty file gives a card with no e-mails and no error. A file whose url value is not a
     * valid URL opens an error dialog titled "vCard Import" that quotes the bad value. That import
     * goes through later because it opens a dialog, which closeError then reads and closes.
     */
    @Test
    public void anEmptyOrBrokenFileIsNoCard() throws Exception {
        File empty = new File(HOME, "leer.vcf");
        Files.write(empty.toPath(), new byte[0]);
        vCard none = new vCard();
        none.importCard(empty);
        assertTrue(none.getEmail().isEmpty());

        File broken = new File(HOME, "kaputt.vcf");
        Files.write(broken.toPath(), "begin:vcard\nfn:Kaputt\nurl:keine Adresse\nend:vcard\n".getBytes());
        later(() -> new vCard().importCard(broken));
        assertTrue(closeError("vCard Import").contains("keine Adresse"));
    }

    /**
     * Drives vCardEdit through its fields. An e-mail or phone number counts only after its Add
     * button is pressed. Choosing "Privat" for the phone stores a home number, and the book typed
     * into the combo box is created when the card is saved. The table shows the first e-mail in
     * column 1.
     */
    @Test
    public void cardIsSavedShownEditedAndDeleted() throws Exception {
        command("newadr");
        vCardEdit edit = window(vCardEdit.class);
        onEdt(() -> {
            edit.jTFFirstName.setText("Dora");
            edit.jTFFamilyName.setText("Adresse");
            edit.jTFTitle.setText("Dr.");
            edit.jTFEmail.setText("dora@adresse.example");
            edit.jButtonEmailAdd.doClick();
            edit.jComboBoxPhone1.setSelectedItem("Privat");
            edit.jTFPhone1.setText("030 111");
            edit.jButtonPhoneAdd.doClick();
            edit.jTFURL.setText("http://dora.example/");
            edit.jTFPhoto.setText("http://dora.example/dora.gif");
            edit.jTANote.setText("Notiz zu Dora");
            edit.jComboBoxABuch.setSelectedItem("Freunde");
            edit.jButtonIconSave.doClick();
            return null;
        });
        select("Adressen", "Freunde");
        assertEquals(1, rows());
        assertEquals("dora@adresse.example", cell(0, 1));
        selectRow(0);
        assertTrue(display().contains("Dora Adresse"));
        assertFalse(display().contains("\\A"));

        // Editing works on the selected row. The changed card replaces the old one, so the book
        // still has exactly one row, now showing the new formatted name.
        command("edadr");
        vCardEdit change = window(vCardEdit.class);
        onEdt(() -> {
            change.jTFFormatedName.setText("Dora Geaendert");
            change.jButtonIconSave.doClick();
            return null;
        });
        select("Adressen", "Freunde");
        assertEquals(1, rows());
        assertEquals("Dora Geaendert", cell(0, 0));
        vCard changed = (vCard) GUIToCoreFacade.getAddressList("Freunde").get(0);
        // Fields left untouched in the edit dialog keep their values through the second save.
        assertTrue(((Telephone) changed.getTelephone().get(0)).getHome());
        assertEquals("http://dora.example/", String.valueOf(changed.getUrl()));
        assertEquals("http://dora.example/dora.gif", String.valueOf(changed.getPhoto()));
        assertEquals("Notiz zu Dora", changed.getNote());
        assertEquals("Dr.", changed.getTitle());

        // The row is selected again after the tree was reselected, because deladr deletes the
        // selected card.
        selectRow(0);
        command("deladr");
        select("Adressen", "Freunde");
        assertEquals(0, rows());
    }

    /**
     * The editor's jButton1 opens a file chooser. The click goes through later, and chooser() is
     * polled until the chooser appears. Approving the exported file fills the form, which is
     * checked through the formatted name before the card is saved into a new book.
     */
    @Test
    public void openFileImportsAVCardIntoTheEditor() throws Exception {
        File file = new File(HOME, "emil.vcf");
        card("Emil", "Import", "emil@import.example").exportCard(file.getPath());
        command("newadr");
        vCardEdit edit = window(vCardEdit.class);
        later(() -> edit.jButton1.doClick());
        waitFor(() -> chooser() != null);
        onEdt(() -> {
            chooser().setSelectedFile(file);
            chooser().approveSelection();
            return null;
        });
        waitFor(() -> "Emil Import".equals(edit.jTFFormatedName.getText()));
        onEdt(() -> { edit.jComboBoxABuch.setSelectedItem("Importiert"); edit.jButtonIconSave.doClick(); return null; });
        vCard saved = (vCard) GUIToCoreFacade.getAddressList("Importiert").get(0);
        assertEquals("emil@import.example", ((Email) saved.getEmail().get(0)).getEmail());
    }
}
