/*
 * A modal settings dialog with four tabs: basic settings (signature file and mail deletion mode),
 * mail accounts, sounds, and viewers that map a file type to a program file. Panels and widgets
 * are built lazily by getter methods the first time initialize asks for them, and all buttons
 * share actionPerformed, which dispatches on the action command. Values are read from and written
 * back to GUIToCoreFacade properties ("dmos", "sigfile", "extnames" and one "extview"+type key per
 * type). Accounts come from Main.testuser. List indexes are mapped back to those sources by
 * position.
 */
package rp.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import rp.core.GUIToCoreFacade;
import rp.mail.Account;

public class PropsFrame extends JDialog implements ActionListener {

    /**
     * Icon for the signature browse button; initialize loads it before the tabs are built, because
     * getJButton7 only reads the field when it creates the button.
     */
    ImageIcon opened;
    private javax.swing.JPanel ivjJFrameContentPane = null;
    private javax.swing.JTabbedPane ivjJTabbedPane1 = null;
    private javax.swing.JPanel ivjColors = null;
    private javax.swing.JPanel ivjDirs = null;
    private javax.swing.JPanel viewext = null;
    private javax.swing.JButton ivjJButton1 = null;
    private javax.swing.JLabel ivjJLabel1 = null;
    private javax.swing.JPanel ivjAccounts = null;
    private javax.swing.JButton ivjJButton4 = null;
    private javax.swing.JButton ivjJButton5 = null;
    private javax.swing.JButton ivjJButton6 = null;
    private javax.swing.JButton ivjJButton7 = null;
    private javax.swing.JLabel ivjJLabel4 = null;
    private javax.swing.JList ivjJList1 = null;
    private javax.swing.JTextField ivjsigfile = null;
    /**
     * Deletion mode chooser: index 0 ("lokal+auf Server") is stored as dmos "true", index 1
     * ("lokal") as dmos "false".
     */
    JComboBox mDelSel = null;
    /**
     * Shows the viewer type names in the same order as the "extnames" list, so a selected index
     * here is also an index into that list.
     */
    private JList extl = new JList();
    private JButton enew = new JButton("Neu");
    private JButton edel = new JButton("Löschen");
    private JButton eedi = new JButton("Bearbeiten");

    /**
     * Unlike the cached getters, this builds a new panel on every call and registers this dialog
     * on the three buttons again; it is reached only from getJTabbedPane1, which builds the tabs
     * once.
     */
    private JPanel getViewext() {
        viewext = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        viewext.setLayout(grid);
        GridBagConstraints cons = new GridBagConstraints();

        enew.addActionListener(this);
        edel.addActionListener(this);
        eedi.addActionListener(this);
        enew.setActionCommand("enew");
        edel.setActionCommand("edel");
        eedi.setActionCommand("eedi");

        // The shared constraints keep their values between calls, so the buttons in column 0 fill
        // horizontally, and the list in column 1 is set last with both weights so it takes all the
        // extra space.
        cons.fill = cons.HORIZONTAL;
        addWithConstr(viewext, enew, cons, 0, 0, 1, 1);
        addWithConstr(viewext, eedi, cons, 0, 1, 1, 1);
        addWithConstr(viewext, edel, cons, 0, 2, 1, 1);
        cons.fill = cons.BOTH;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        addWithConstr(viewext, extl, cons, 1, 0, 4, 4);
        extl.setAutoscrolls(true);
        return viewext;
    }

    /**
     * Copies the list into an array because setListData needs one; element order is kept, which
     * keeps extl indexes aligned with "extnames".
     */
    public void updateExtList(List l) {
        Object o[] = new Object[l.size()];
        for (int i = 0; i < l.size(); i++) o[i] = l.get(i);
        extl.setListData(o);
    }

    /**
     * The nested getAccounts() calls below return the field already assigned above, so they do not
     * recurse. The list sits in column 1 spanning five rows; the buttons go in column 0: New on
     * row 0, Change (JButton6) on row 1, Delete (JButton5) on row 2.
     */
    private javax.swing.JPanel getAccounts() {
        if (ivjAccounts == null) {
            try {
                ivjAccounts = new javax.swing.JPanel();
                ivjAccounts.setName("Accounts");
                ivjAccounts.setLayout(new GridBagLayout());

                {
                    GridBagConstraints constraintsJList1 = new GridBagConstraints();
                    constraintsJList1.gridx = 1; constraintsJList1.gridy = 0;
                    constraintsJList1.gridheight = 5;
                    constraintsJList1.fill = GridBagConstraints.BOTH;
                    constraintsJList1.weightx = 1.0;
                    constraintsJList1.weighty = 1.0;
                    constraintsJList1.insets = new Insets(4, 4, 4, 4);
                    getAccounts().add(getJList1(), constraintsJList1);
                }

                {
                    GridBagConstraints constraintsJButton4 = new GridBagConstraints();
                    constraintsJButton4.gridx = 0; constraintsJButton4.gridy = 0;
                    constraintsJButton4.fill = GridBagConstraints.HORIZONTAL;
                    constraintsJButton4.insets = new Insets(4, 4, 4, 4);
                    getAccounts().add(getJButton4(), constraintsJButton4);
                }

                {
                    GridBagConstraints constraintsJButton5 = new GridBagConstraints();
                    constraintsJButton5.fill = GridBagConstraints.HORIZONTAL;
                    constraintsJButton5.gridx = 0; constraintsJButton5.gridy = 2;
                    constraintsJButton5.insets = new Insets(4, 4, 4, 4);
                    getAccounts().add(getJButton5(), constraintsJButton5);
                }

                {
                    GridBagConstraints constraintsJButton6 = new GridBagConstraints();
                    constraintsJButton6.fill = GridBagConstraints.HORIZONTAL;
                    constraintsJButton6.gridx = 0; constraintsJButton6.gridy = 1;
                    constraintsJButton6.insets = new Insets(4, 4, 4, 4);
                    getAccounts().add(getJButton6(), constraintsJButton6);
                }
            } catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
        }
        return ivjAccounts;
    }

    /**
     * Row 0 holds the signature label, the path field and the browse button; row 1 holds the
     * deletion-mode label and combo box, which are placed through addWithConstr with a fresh
     * constraints object.
     */
    private javax.swing.JPanel getDirs() {
        if (ivjDirs == null) {
            try {
                ivjDirs = new javax.swing.JPanel();
                ivjDirs.setName("Dirs");
                GridBagConstraints cons = new GridBagConstraints();
                ivjDirs.setLayout(new GridBagLayout());

                {
                    GridBagConstraints constraintsJLabel4 = new GridBagConstraints();
                    constraintsJLabel4.gridx = 0; constraintsJLabel4.gridy = 0;
                    constraintsJLabel4.insets = new Insets(4, 4, 4, 4);
                    constraintsJLabel4.anchor = GridBagConstraints.WEST;
                    getDirs().add(getJLabel4(), constraintsJLabel4);
                }

                {
                    GridBagConstraints constraintssigfile = new GridBagConstraints();
                    constraintssigfile.gridx = 1; constraintssigfile.gridy = 0;
                    constraintssigfile.fill = GridBagConstraints.HORIZONTAL;
                    constraintssigfile.weightx = 1.0;
                    constraintssigfile.insets = new Insets(4, 4, 4, 4);
                    getDirs().add(getsigfile(), constraintssigfile);
                }

                {
                    GridBagConstraints constraintsJButton7 = new GridBagConstraints();
                    constraintsJButton7.gridx = 2; constraintsJButton7.gridy = 0;
                    constraintsJButton7.insets = new Insets(4, 4, 4, 4);
                    getDirs().add(getJButton7(), constraintsJButton7);
                }

                addWithConstr(ivjDirs, new JLabel("Mails löschen"), cons, 0,1,1,1);
                String[] s = {"lokal+auf Server","lokal"};
                mDelSel = new JComboBox(s);
                // Arguments are column 1, row 1, gridwidth 1 and gridheight 4.
                addWithConstr(ivjDirs, mDelSel, cons, 1,1,1,4);
            } catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
        }
        return ivjDirs;
    }

    /**
     * Writes position, span (h is gridwidth, v is gridheight), insets and west anchor into the
     * caller's constraints object. GridBagLayout keeps its own copy of the constraints when a
     * component is added, so the object can be reused. A text field also sets weightx to 100, and
     * that value stays on cons for every later component added with the same object.
     */
    private void addWithConstr(JPanel panel,Component comp, GridBagConstraints cons,
                               int x, int y, int h, int v) {
        cons.gridx = x;
        cons.gridy = y;
        cons.gridwidth = h;
        cons.gridheight = v;
        cons.insets = new Insets(4, 4, 4, 4);
        cons.anchor = GridBagConstraints.WEST;
        if (comp instanceof JTextField) cons.weightx = 100.0;
        panel.add(comp, cons);
    }

    /**
     * New-account button; its command "acnew" opens NewAccountFrame in actionPerformed.
     */
    private javax.swing.JButton getJButton4() {
        if (ivjJButton4 == null) {
            try {
                ivjJButton4 = new javax.swing.JButton();
                ivjJButton4.setName("JButton4");
                ivjJButton4.setText("Neu");
                ivjJButton4.setActionCommand("acnew");
                ivjJButton4.addActionListener(this);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton4;
    }

    /**
     * Delete-account button; its command "acdel" removes the selected account.
     */
    private javax.swing.JButton getJButton5() {
        if (ivjJButton5 == null) {
            try {
                ivjJButton5 = new javax.swing.JButton();
                ivjJButton5.setName("JButton5");
                ivjJButton5.setText("Löschen");
                ivjJButton5.setActionCommand("acdel");
                ivjJButton5.addActionListener(this);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton5;
    }

    /**
     * Change-account button; its command "acedit" opens NewAccountFrame filled with the selected
     * account.
     */
    private javax.swing.JButton getJButton6() {
        if (ivjJButton6 == null) {
            try {
                ivjJButton6 = new javax.swing.JButton();
                ivjJButton6.setName("JButton6");
                ivjJButton6.setText("Ändern");
                ivjJButton6.setActionCommand("acedit");
                ivjJButton6.addActionListener(this);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton6;
    }

    /**
     * Browse button next to the signature field; its command "signature" copies the chosen file
     * path into the field.
     */
    private javax.swing.JButton getJButton7() {
        if (ivjJButton7 == null) {
            try {
                ivjJButton7 = new javax.swing.JButton();
                ivjJButton7.setName("JButton7");
                ivjJButton7.setIcon(opened);
                ivjJButton7.setBorderPainted(false);
                ivjJButton7.setActionCommand("signature");
                ivjJButton7.addActionListener(this);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton7;
    }

    private javax.swing.JPanel getJFrameContentPane() {
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new javax.swing.JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BorderLayout());
                getJFrameContentPane().add(getJTabbedPane1(), "Center");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }

    private javax.swing.JLabel getJLabel4() {
        if (ivjJLabel4 == null) {
            try {
                ivjJLabel4 = new javax.swing.JLabel();
                ivjJLabel4.setName("JLabel4");
                ivjJLabel4.setText("Signatur");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabel4;
    }

    private javax.swing.JList getJList1() {
        if (ivjJList1 == null) {
            try {
                ivjJList1 = new javax.swing.JList();
                ivjJList1.setName("JList1");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJList1;
    }

    /**
     * Tab order sets the indexes 0 to 3; getDirs and getAccounts create the fields that initialize
     * later fills (mDelSel, ivjsigfile, ivjJList1).
     */
    private javax.swing.JTabbedPane getJTabbedPane1() {
        if (ivjJTabbedPane1 == null) {
            try {
                ivjJTabbedPane1 = new javax.swing.JTabbedPane();
                ivjJTabbedPane1.setName("JTabbedPane1");
                ivjJTabbedPane1.insertTab("Grundeinstellungen", null, getDirs(), null, 0);
                ivjJTabbedPane1.insertTab("EMail-Konten", null, getAccounts(), null, 1);
                ivjJTabbedPane1.insertTab("Klänge", null, new SoundConfig(), null, 2);
                ivjJTabbedPane1.insertTab("Viewer", null, getViewext(), null, 3);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTabbedPane1;
    }

    /**
     * Starts with the stored "sigfile" property; initialize sets the text again and moves the
     * caret.
     */
    private javax.swing.JTextField getsigfile() {
        if (ivjsigfile == null) {
            try {
                ivjsigfile = new javax.swing.JTextField();
                ivjsigfile.setText((String) GUIToCoreFacade.getProperty("sigfile"));
                ivjsigfile.setName("sigfile");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjsigfile;
    }

    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
    }

    /**
     * i is the selected account and i2 the selected viewer type, each -1 when nothing is selected.
     * The three viewer commands are tested with separate ifs, and the account and other commands
     * form one else-if chain.
     */
    public void actionPerformed(ActionEvent e) {
        JList jb = ivjJList1;
        String s = e.getActionCommand();
        int i = jb.getSelectedIndex();
        int i2 = extl.getSelectedIndex();

        if (s.equals("enew")) {
            // A viewer is added in two steps: pick the program file, then enter the type name;
            // cancelling either step returns before anything is stored.
            File f = GUIFacade.browse(this);
            if (f == null) return;
            URL_Entry ue = new URL_Entry(this,"Dateityp eingeben");
            MainStatics.center(ue);
            ue.show();
            // ue.entry is read right after show() returns; null means no type was entered.
            if (ue.entry == null) return;
            LinkedList l = (LinkedList) GUIToCoreFacade.getProperty("extnames");
            if (l == null) l = new LinkedList();
            // Example: entering "pdf" appends "pdf" to the names and stores the chosen File under
            // "extviewpdf". Entering a type that is already listed appends its name a second time,
            // and the "extview" key is overwritten.
            l.add(ue.entry);
            GUIToCoreFacade.addProperty("extnames",l);
            GUIToCoreFacade.addProperty("extview" + ue.entry,f);
            updateExtList(l);
        }

        // Removes the "extview" key for the selected type and the name at the same position, then
        // redraws the list from l.
        if (s.equals("edel")) {
            LinkedList l = (LinkedList) GUIToCoreFacade.getProperty("extnames");
            if (i2 > -1) {
                String el = (String) l.get(i2);
                GUIToCoreFacade.removeProperty("extview" + el);
                l.remove(i2);
                updateExtList(l);
            }
        }

        // Changes only the program file of the selected type; the name list and its order stay the
        // same.
        if (s.equals("eedi")) {
            if (i2 > -1) {
                File f = GUIFacade.browse(this);
                if (f == null) return;
                LinkedList l = (LinkedList) GUIToCoreFacade.getProperty("extnames");

                String el = (String) l.get(i2);
                GUIToCoreFacade.removeProperty("extview" + el);
                GUIToCoreFacade.addProperty("extview" + el,f);
                updateExtList(l);
            }
        }

        // updateList runs after setVisible returns, so new accounts appear once the account dialog
        // has been handled.
        if (s.equals("acnew")) {
            NewAccountFrame naf = new NewAccountFrame(this);
            naf.pack();
            MainStatics.center(naf);
            naf.setVisible(true);
            updateList();
        } else if (s.equals("acdel")) {
            if (i >= 0) {
                // i indexes Main.testuser.getAccounts() directly, because updateList fills the
                // list in that order.
                Main.testuser.removeAccount(i);
                GUIToCoreFacade.addProperty("user.defaultaccount", Main.testuser.getAccountListe());
                updateList();
            }
        } else if (s.equals("acedit")) {
            if (i >= 0) {
                NewAccountFrame naf = new NewAccountFrame(this);
                MainStatics.center(naf);
                // The index is passed along with the account so the edit dialog knows which
                // account position it changes.
                naf.setEdits((Account) Main.testuser.getAccounts().get(i), i);
                naf.pack();
                naf.show();
                updateList();
            }
        } else if (s.equals("config")) {
            GUIFacade.browse(this);
        } else if (s.equals("signature")) {
            // The path is only put into the text field; it is stored as "sigfile" when Fertig is
            // pressed.
            File f = GUIFacade.browse(this);
            if (f != null) ivjsigfile.setText(f.getPath());
        } else if (s.equals("ok")) {
            // Any selection other than "lokal" stores "true".
            if (((String)mDelSel.getSelectedItem()).equals("lokal"))
                GUIToCoreFacade.addProperty("dmos", "false");
            else GUIToCoreFacade.addProperty("dmos", "true");
            // The property is removed before it is re-added, so an empty field clears the stored
            // signature instead of keeping the old one.
            GUIToCoreFacade.removeProperty("sigfile");
            if (ivjsigfile.getText().length() > 0) {
                GUIToCoreFacade.addProperty("sigfile",ivjsigfile.getText());
            }
            setVisible(false); dispose();
        }
    }

    /**
     * Rebuilds the account list from Main.testuser. Each entry is formatted from the account's
     * from and name fields, e.g. from "x" and name "Work" give "x (Work)". Position j matches the
     * Vector index used by acdel and acedit.
     */
    public void updateList() {
        JList jb = ivjJList1;
        jb.removeAll();
        Vector alv = Main.testuser.getAccounts();
        String[] listdata = new String[alv.size()];
        for (int j = 0; j < alv.size(); j++) {
            Account acc = (Account) alv.get(j);
            listdata[j] = acc.from + " (" + acc.name + ")";
        }
        jb.setListData(listdata);
    }

    private void initialize() {
        try {
            setName("PropsFrame");
            // Closing the window stores only the deletion mode; a changed signature path is saved
            // only through the Fertig button.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (((String)mDelSel.getSelectedItem()).equals("lokal"))
                        GUIToCoreFacade.addProperty("dmos", "false");
                    else GUIToCoreFacade.addProperty("dmos", "true");
                    setVisible(false); dispose();
                }
            });
            opened = new ImageIcon(getClass().getResource("/images/OPENED.GIF"));
            setResizable(false);
            setSize(600, 200);
            setResizable(true);
            setTitle("Rohrpost - Einstellungen");
            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(getJFrameContentPane(), "Center");

            JButton done = new JButton("Fertig");
            done.setActionCommand("ok");
            done.addActionListener(this);
            JPanel bp = new JPanel();
            bp.setLayout(new FlowLayout());
            bp.add(done);

            contentPane.add(bp, "South");
            // This must follow the content pane build, because ivjJList1, mDelSel and ivjsigfile
            // are only created by the tab getters.
            updateList();
            // "false" selects "lokal"; any other stored value selects index 0, and a missing
            // property leaves the combo box on its first item.
            String result = (String) GUIToCoreFacade.getProperty("dmos");
            if (result != null) {
                if (result.equals("false")) mDelSel.setSelectedIndex(1);
                else mDelSel.setSelectedIndex(0);
            }
            result = (String) GUIToCoreFacade.getProperty("sigfile");
            if (result != null) {
                ivjsigfile.setText(result);
                // Caret at 0 shows the start of a long path rather than its end.
                ivjsigfile.setCaretPosition(0);
            }
            LinkedList l = (LinkedList) GUIToCoreFacade.getProperty("extnames");
            if (l != null) updateExtList(l);
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Modal, so showing this dialog blocks the caller until it is closed.
     */
    public PropsFrame(JFrame owner) {
        super(owner, true);
        initialize();
    }

    /**
     * @param title java.lang.String
     */
    public PropsFrame(String title, JFrame owner) {
        super(owner, title, true);
        initialize();
    }
}
