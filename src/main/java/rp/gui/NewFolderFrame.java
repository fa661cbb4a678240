/*
 * Small window for creating a subfolder: the user types a name, and the create button appends a
 * new Folder to the parent's subfolder list, rebuilds the main tree and closes. The public parent
 * field must be set before the create button is pressed; the cancel button only closes the window.
 */
package rp.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rp.mail.Folder;
import rp.mail.Store;

public class NewFolderFrame extends JFrame implements ActionListener{
	public JTextField neu;
	private JButton ok,cancel;
	public Folder parent;
	
	
	  public void actionPerformed(ActionEvent e) {
	    	
	    	if (e.getSource()== cancel){
	    		this.dispose();
	    		return;}
	    	if (e.getSource()== ok)
	    	{String neuName= new String(neu.getText());
	    	// Blank or whitespace-only names are ignored and the window stays open; the check
	    	// trims, but the name used below is untrimmed.
	    	if (neuName.trim().length() == 0) return;
	    	// The full name joins the parent's full name, the platform path separator and the
	    	// typed name; for example, "INBOX" and "work" give "INBOX/work" on Unix.
	    	parent.subfolder.addElement(new Folder((Store) parent.getStore(), parent.getFullName() + File.separatorChar + neuName));
	    	// Rebuilds the shared tree so the new folder appears.
	    	Main.mm.tree.buildTree();
	    	this.dispose();
	    	}
	    }
	    
	    private void addWithConstr(final JPanel panel, final Component comp, final GridBagConstraints constr,
	            final int x, final int y, final int w, final int h) {
			// Mutates the caller's constraint object, so fill, anchor and weight set earlier stay
			// in effect for every later component.
			constr.gridx = x;
			constr.gridy = y;
			constr.gridwidth = w;
			constr.gridheight = h;
			constr.insets = new Insets(1,1,1,1);
			panel.add(comp, constr);
			}
	    
	    public NewFolderFrame() {
	        super("Rohrpost - Neuer Ordner");
	        this.setIconImage(Utility.ROHRPOST_ICON.getImage());
	        this.setResizable(false);
	        GridBagLayout gbl = new GridBagLayout();
	        JPanel panel = new JPanel();
	        panel.setLayout(gbl);
	        neu= new JTextField(20);
			
			GridBagConstraints constr = new GridBagConstraints();
			
			constr.anchor     = GridBagConstraints.WEST;
			addWithConstr(panel, new JLabel("Name"), constr,0,0,1,1);
			// Only the text field stretches: fill and weights are set for it and reset before the
			// buttons are placed.
			constr.fill       = GridBagConstraints.BOTH;
			constr.weightx    = 1.0;
			constr.weighty    = 0.1;
			addWithConstr(panel, neu, constr,1,0,3,1);
			constr.fill       = GridBagConstraints.NONE;
			constr.weightx    = 0.0;
			constr.weighty    = 0.0;
			
			ok = new JButton("Anlegen");
			ok.setToolTipText("Anlegen");
			ok.addActionListener(this);
			ok.setActionCommand("ok");
			cancel = new JButton("Abbrechen");
			cancel.setToolTipText("Abbrechen");
			cancel.addActionListener(this);
			cancel.setActionCommand("cancel");
			addWithConstr(panel, ok, constr,2,1,1,1);
			addWithConstr(panel, cancel, constr,3,1,1,1);
			getContentPane().add(panel);
			pack();
	    }
	}
