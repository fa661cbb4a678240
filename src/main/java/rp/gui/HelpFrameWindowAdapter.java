/*
 * Window listener that ends the whole Java process when a window is closing.
 */
package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpFrameWindowAdapter extends WindowAdapter {

	public void windowClosing(WindowEvent evt) {  
		System.exit(0);  
	}  

	HelpFrameWindowAdapter() {
	}
}
