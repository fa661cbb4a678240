/*
 * Shows a vCard's name, title and first email address as label pairs in a grid-bag window, which
 * the OK button hides and disposes.
 */
package rp.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import rp.core.Email;
import rp.core.vCard;

/**
 * Fenster mit Details von LDAP Eintrag
 * 
 */

public class LDAPDetails extends JFrame implements ActionListener {

	/**
	 * Only the "ok" command set on the OK button closes the window, and dispose then releases its
	 * native resources.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ok")) {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Places the component at cell (x, y), spanning w columns and h rows, with a one-pixel inset
	 * on each side.
	 */
	private void addWithConstr(Container c, Component pComp, GridBagLayout l, int x, int y, int w, int h) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.insets = new Insets(1, 1, 1, 1);

		l.setConstraints(pComp, gbc);
		c.add(pComp);
	}

	/**
	 * Rows 0 to 2 hold a caption in column 0 and its value spanning two columns, and row 3 puts OK
	 * under the value column.
	 */
	public LDAPDetails(vCard vcard) {

		super("Rohrpost - LDAP Details");
		setIconImage(Utility.ROHRPOST_ICON.getImage());

		Container content = getContentPane();
		GridBagLayout gbag = new GridBagLayout();
		content.setLayout(gbag);

		addWithConstr(content, new JLabel("Name:"), gbag, 0, 0, 1, 1);
		addWithConstr(content, new JLabel(vcard.getName().getFormated()), gbag, 1, 0, 2, 1);

		addWithConstr(content, new JLabel("Titel:"), gbag, 0, 1, 1, 1);
		addWithConstr(content, new JLabel(vcard.getTitle()), gbag, 1, 1, 2, 1);
		
		
		String email;
		addWithConstr(content, new JLabel("EMail:"), gbag, 0, 2, 1, 1);
		// Shows "keine Angabe" when the email list is null, its first entry is null, or that
		// address is empty.
		if(vcard.getEmail() != null){
			if(vcard.getEmail().get(0) != null){
				Email e = (Email)vcard.getEmail().get(0);
				if(!e.getEmail().equals(""))
				{
					email = e.getEmail();
				}
				else
					email = new String("keine Angabe");
			}
			else
				email = new String("keine Angabe");
		}
		else
			email = new String("keine Angabe");
		
		addWithConstr(content, new JLabel(email), gbag, 1, 2, 2, 1);

		
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		addWithConstr(content, okButton, gbag, 1, 3, 1, 1);
	}
}
