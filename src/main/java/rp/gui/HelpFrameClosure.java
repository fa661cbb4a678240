package rp.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpFrameClosure extends WindowAdapter {

	private final void init() {
	}

	public void windowClosing(WindowEvent evt) {  
		System.exit(0);  
	}  

	HelpFrameClosure() {
		init();
	}
}
