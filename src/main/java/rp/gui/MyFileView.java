/*
 * Supplies file-chooser icons: the folder icon for directories, otherwise a per-file icon from
 * Utility.
 */
package rp.gui;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

class MyFileView extends FileView {
	/**
	 * Null from this and the other getters defers to the look and feel's default.
	 */
	public String 	getDescription(File file) { return null; }
	
	public Icon 	getIcon(File file) {
		if (file.isDirectory()) {
			return Utility.FOLDER_ICON;
		}
		else {
			return Utility.getIcon(file);
		}
	}
	
	public String 	getName(File file) { return null; }
	
	public String 	getTypeDescription(File file) { return null; }
	
	public Boolean 	isTraversable(File file) { return null; }
}
