/*
 * Tests folder and filter management in the main window's tree and in stored data. treeFolders
 * reads the names of the inbox node's children on the event thread. storedFolders builds a new
 * User and reads its inbox subfolders, so it does not depend on the running tree. Checking both
 * shows that each change reached the display and the store.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;
import rp.mail.Folder;
import rp.mail.GUIToMailFacade;
import rp.mail.Message;
import rp.mail.User;

public class FolderAndFilterTest extends RohrpostTestBase {

    static List<String> treeFolders() throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            TreeNode inbox = select("Mail", "inbox");
            for (Enumeration e = inbox.children(); e.hasMoreElements();) names.add(e.nextElement().toString());
            return names;
        });
    }

    static List<String> storedFolders() {
        List<String> names = new ArrayList<String>();
        for (Object f : new User().store.inbox.subfolder) names.add(((Folder) f).getName());
        return names;
    }

    /**
     * The new-folder command is triggered twice, which opens two windows. The second window gets
     * another name and is closed without creating anything, so only "Projekte" from the first
     * window must appear, both in the tree and in storage.
     */
    @Test
    public void foldersAreCreatedRenamedAndDeletedOnDiskAndInTheTree() throws Exception {
        select("Mail", "inbox");
        command("newFolder");
        NewFolderFrame nf = window(NewFolderFrame.class);
        command("newFolder");
        onEdt(() -> {
            nf.neu.setText("Projekte");
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof NewFolderFrame && w != nf && w.isShowing()) { ((NewFolderFrame) w).neu.setText("Zweiter"); w.dispose(); }
            button(nf.getContentPane(), "Anlegen").doClick();
            return null;
        });
        assertTrue(treeFolders().contains("Projekte"));
        assertTrue(storedFolders().contains("Projekte"));

        // A message is moved into the folder and saved before the rename, so the rename must carry
        // the stored messages along. A newly built User then finds that message in "Archiv".
        Folder projekte = (Folder) ((FolderNode) select("Mail", "inbox", "Projekte")).folder;
        Message m = GUIToMailFacade.createMessage(new Account("localhost", "localhost", "rohrpost", "rohrpost@localhost", "geheim"));
        m.setSubject("Im Projekt");
        m.setText("Projekttext");
        m.moveToFolder(projekte);
        projekte.saveMessages();
        command("renameFolder");
        RenameFrame rf = window(RenameFrame.class);
        onEdt(() -> { rf.neu.setText("Archiv"); button(rf.getContentPane(), "Umbenennen").doClick(); return null; });
        assertTrue(treeFolders().contains("Archiv"));
        assertFalse(treeFolders().contains("Projekte"));
        User reread = new User();
        // storedFolders keeps the order of subfolder, so its index selects the renamed folder from
        // the reread list.
        Folder archiv = (Folder) reread.store.inbox.subfolder.get(storedFolders().indexOf("Archiv"));
        assertEquals("Im Projekt", archiv.getsMessages()[0].getSubjectString());

        // A folder created through the Folder API, with the inbox open for reading and writing,
        // shows up once the tree is rebuilt. It is then removed from the subfolder list only, so
        // the later checks do not see it.
        Folder made = new Folder(Main.testuser.store);
        onEdt(() -> {
            Main.testuser.store.inbox.open(javax.mail.Folder.READ_WRITE);
            made.create(javax.mail.Folder.HOLDS_MESSAGES);
            made.setName("Angelegt");
            Main.testuser.store.inbox.close(false);
            Main.mm.tree.buildTree();
            return null;
        });
        assertTrue(treeFolders().contains("Angelegt"));
        onEdt(() -> { Main.testuser.store.inbox.subfolder.remove(made); Main.mm.tree.buildTree(); return null; });

        // Selecting, clearing and selecting again gives a fresh selection for remFolder. The
        // folder must then be gone from the tree, from storage and from its directory under
        // .rohrpost/inbox.
        select("Mail", "inbox", "Archiv");
        onEdt(() -> { Main.mm.tree.clearSelection(); return null; });
        select("Mail", "inbox", "Archiv");
        command("remFolder");
        assertFalse(treeFolders().contains("Archiv"));
        assertFalse(storedFolders().contains("Archiv"));
        assertFalse(new File(HOME, ".rohrpost/inbox/Archiv").exists());
    }

    /**
     * The filter window's list model is polled with waitFor until the edit dialog's save shows up
     * in it. The new-filter dialog offers the mail folders, inbox among them, as targets. A second
     * filter is added and removed through the facade to check that indexes follow the order of
     * insertion.
     */
    @Test
    public void filtersAreCreatedChangedAndDeleted() throws Exception {
        command("newflt");
        FilterControl fc = window(FilterControl.class);
        JList list = find(fc.getContentPane(), JList.class);

        later(() -> button(fc.getContentPane(), "Neu").doClick());
        FilterEdit fe = window(FilterEdit.class);
        assertEquals("Neuer Filter", fe.getTitle());
        assertTrue(onEdt(() -> ((javax.swing.DefaultComboBoxModel) fe.ordner.getModel()).getIndexOf("inbox") >= 0));
        onEdt(() -> { fe.filtername.setText("Spam"); fe.filtertex.setText("Werbung"); fe.jSave.doClick(); return null; });
        waitFor(() -> list.getModel().getSize() == 1 && "Spam".equals(list.getModel().getElementAt(0)));
        assertEquals("Werbung", GUIToCoreFacade.getFilter(0).getFilterText());
        rp.core.Filters second = new rp.core.Filters();
        second.setFilterName("Zweiter");
        GUIToCoreFacade.addFilters(second);
        assertEquals("Zweiter", GUIToCoreFacade.getFilter(1).getFilterName());
        GUIToCoreFacade.removeFilters(1);

        onEdt(() -> { list.setSelectedIndex(0); return null; });
        later(() -> button(fc.getContentPane(), "Bearbeiten").doClick());
        FilterEdit edit = window(FilterEdit.class);
        onEdt(() -> { edit.filtername.setText("Reklame"); edit.jSave.doClick(); return null; });
        waitFor(() -> list.getModel().getSize() == 1 && "Reklame".equals(list.getModel().getElementAt(0)));

        // Delete passes the list index to the facade. After the only filter is removed, both the
        // facade and the list are empty.
        onEdt(() -> { list.setSelectedIndex(0); button(fc.getContentPane(), "Löschen").doClick(); return null; });
        assertEquals(0, GUIToCoreFacade.getFilters().size());
        assertEquals(0, (int) onEdt(() -> list.getModel().getSize()));
        onEdt(() -> { fc.dispose(); return null; });
    }
}
