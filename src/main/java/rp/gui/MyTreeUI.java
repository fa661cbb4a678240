/*
 * Metal tree look that swaps in Utility's plus and minus icons for node handles.
 */
package rp.gui;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalTreeUI;

class MyTreeUI extends MetalTreeUI {
	public Icon 	getExpandedIcon() {
		return Utility.MINUS_ICON;
	}

	public Icon 	getCollapsedIcon() {
		return Utility.PLUS_ICON;
	}
	
	public MyTreeUI() {
	}
}
