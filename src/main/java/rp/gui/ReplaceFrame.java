/*
 * A modal search-and-replace dialog working on the text area of the ComposingFrame that owns it.
 * Find moves through matches starting from the offset left by the previous find, selecting each
 * match, and starts over at 0 with a message once none is left. Replace overwrites whatever is
 * selected. Replace all goes through the text from its start. The two text fields are static, so
 * each new dialog replaces the ones that every instance reads.
 */
package rp.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReplaceFrame extends JDialog implements ActionListener {
	
    /**
     * Search text; static, shared by all instances and reset by each constructor.
     */
    public static JTextField davor;
    /**
     * Replacement text; static like davor.
     */
    public static JTextField danach;
    private JButton ok;
    private JButton cancel;
    private JButton find;
    private JButton repAll;
    
    /**
     * Offset where the next find starts: set to the end of the last match, and back to 0 when no
     * match is left.
     */
    private int index = 0;

    private ComposingFrame cf;


	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancel)
			dispose();
		else if (e.getSource() == find) {
			String searchstr = new String(davor.getText());
			String cfstring = cf.getCFtext();
			// Example with text "abcab" and search "ab": the first find selects 0..2 and sets
			// index to 2; the next selects 3..5 and sets index to 5; the third finds -1, shows the
			// message and resets index to 0.
			int j = cfstring.indexOf(searchstr,index);
			index = j + searchstr.length();
			if (j != -1 && cfstring != null) 
				cf.getCFArea().select(j,j+searchstr.length());
			else {
				index = 0;
				JOptionPane.showMessageDialog(this,"Suche beendet");
			}	
		}
			
			
		else if (e.getSource() == ok) {	
			// A selection is required, but it need not come from a find; any selected text is
			// replaced.
			if (cf.getCFtext().length() != 0 && 
													cf.getCFArea().getSelectedText() != null)
				cf.getCFArea().replaceSelection(danach.getText());
			else 
				JOptionPane.showMessageDialog(this,"Nur gesuchte Wörter können ersetzt werden");
		}
		
		else if (e.getSource() == repAll) {
			String cfstring = new String(cf.getCFtext());
			String searchstr = new String(davor.getText());
			int j = cfstring.indexOf(searchstr);
			
			// The length check on searchstr keeps an empty search string from looping, since
			// indexOf("") always finds a match.
			while (j != -1 && cfstring.length() != 0 && searchstr.length() != 0) {
				// Example: text "aXa", search "a", replacement "bb": j=0 gives "bbXa"; the next
				// search starts at 2 and finds 3, giving "bbXbb"; the search from 5 finds none.
				cf.getCFArea().select(j, j + searchstr.length());
				cf.getCFArea().replaceSelection(danach.getText());
				// The text is read again after each replacement because replacing changes its
				// length and offsets.
				cfstring = cf.getCFtext();
				// continue behind the inserted replacement text
				j = cfstring.indexOf(searchstr, j + danach.getText().length());
			}
			JOptionPane.showMessageDialog(this,"Suche beendet"); 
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

	public ReplaceFrame(JFrame parent) {
		super(parent);
		// The owner must be a ComposingFrame; the cast throws for any other frame.
		cf = (ComposingFrame) parent;
		setTitle("Rohrpost - Ersetzen");
		setResizable(true);
		setModal(true);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		JPanel mPanel = new JPanel();
		mPanel.setLayout(grid);
		davor = new JTextField(20);
		danach = new JTextField(20);

		cons.anchor = GridBagConstraints.WEST;
		addWithConstr(mPanel, new JLabel("Suche"), cons, 0,0,1,1);
		
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 1.0; cons.weighty = 0.1;
		addWithConstr(mPanel, davor, cons, 1,0,3,1);
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 0.0; cons.weighty = 0.0;
		
		addWithConstr(mPanel, new JLabel("Ersetze durch"), cons, 0,1,1,1);
		
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 1.0; cons.weighty = 0.1;
		
		addWithConstr(mPanel, danach,cons,1,1,3,1);
		
		cons.fill = GridBagConstraints.NONE;
		cons.weightx = 0.0; cons.weighty = 0.0;

		ok = new JButton(Utility.OK_ICON);
		ok.setToolTipText("Ersetzen");
		ok.addActionListener(this);
		cancel = new JButton(Utility.STOP_ICON);
		cancel.setToolTipText("Abbrechen");
		cancel.addActionListener(this);
		find = new JButton(Utility.FIND_ICON);
		find.setToolTipText("Suchen/Weitersuchen");
		find.addActionListener(this);
		repAll = new JButton(Utility.REPLACE_ICON);
		repAll.setToolTipText("Alle ersetzen");
		repAll.addActionListener(this);
		// All four buttons sit on row 6, left to right: cancel, find, replace, replace all.
		addWithConstr(mPanel, ok, cons, 2,6,1,1);
		addWithConstr(mPanel, cancel, cons, 0,6,1,1);
		addWithConstr(mPanel, find, cons, 1,6,1,1);
		addWithConstr(mPanel, repAll, cons, 3,6,1,1);
		getContentPane().add(mPanel);
		pack();
	}

}
