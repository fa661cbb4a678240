/*
 * A window for renaming the folder selected in the main folder tree. The new name replaces only
 * the last part of the folder's full name. Rename is refused for no selection, for the inbox, and
 * for a blank name. On success the tree is rebuilt and the window closes; on failure it stays
 * open.
 */
package rp.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rp.mail.Folder;
import rp.mail.Store;

public class RenameFrame extends JFrame implements ActionListener {
	
    /**
     * Holds the new last name part of the folder, not a full path.
     */
    public JTextField neu;
    private JButton ok;
    private JButton cancel;


	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancel)
			dispose();
		else if (e.getSource() == ok) {
			String newdirname = new String(neu.getText());
			Folder fl = Main.mm.tree.getSelectedFolder();
			// These cases return without a message and leave the window open.
			if (fl == null || fl == Main.testuser.store.inbox || newdirname.trim().length() == 0) return;
			Folder target = new Folder((Store) fl.getStore());
			// Keeps the parent prefix of the full name: full name "a/b" with name "b" and input
			// "c" gives "a/c".
			target.setName(fl.getFullName().substring(0, fl.getFullName().length() - fl.getName().length()) + newdirname);
			if (fl.renameTo(target)) {
				Main.mm.tree.buildTree();
				dispose();
			}
		}
	}
		
	/**
	 * Mutates the shared constraints object: h is gridwidth and v is gridheight, with a 1-pixel
	 * inset.
	 */
	private void addWithConstr(JPanel panel,Component comp, GridBagConstraints cons,
							   int x, int y, int h, int v) {
		cons.gridx = x; cons.gridy = y; cons.gridwidth = h; cons.gridheight = v;
		cons.insets = new Insets(1, 1, 1, 1);
		panel.add(comp, cons);
	}

	public RenameFrame() {
		super("Rohrpost - Ordner umbenennen");
		setIconImage(Utility.ROHRPOST_ICON.getImage());
		setResizable(false);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		JPanel mPanel = new JPanel();
		mPanel.setLayout(grid);
		neu = new JTextField(20);

		// The label sits at (0,0) and the field at (1,0) spanning three columns; the buttons sit
		// on row 1 in columns 2 and 3, under the field.
		cons.anchor = GridBagConstraints.WEST;
		addWithConstr(mPanel, new JLabel("Neuer Name"), cons, 0,0,1,1);
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 1.0; cons.weighty = 0.1;
		addWithConstr(mPanel, neu, cons, 1,0,3,1);
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 0.0; cons.weighty = 0.0;
		ok = new JButton("Umbenennen");
		ok.setToolTipText("Umbenennen");
		ok.addActionListener(this);
		ok.setActionCommand("ok");
		cancel = new JButton("Abbrechen");
		cancel.setToolTipText("Abbrechen");
		cancel.addActionListener(this);
		cancel.setActionCommand("cancel");
		addWithConstr(mPanel, ok, cons, 2,1,1,1);
		addWithConstr(mPanel, cancel, cons, 3,1,1,1);
		getContentPane().add(mPanel);
		pack();
	}

}
