/*
 * Swing file-chooser filter that shows every directory and any file whose lowercased extension
 * exactly equals one of the strings given at construction.
 */
package rp.gui;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

class MyFileFilter extends FileFilter {
	private String desc;
	private String[] accept;

	public boolean 	accept(File file) {
		
		try {
			file = file.getCanonicalFile();
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		
		if (file.isDirectory()) {
			return true;
		} else {
			String ext = getExtension(file);
			if (ext == null)
				// has no extension at all
				return false;
			
			for (int i = 0; i < accept.length; i++) {
				
				if (ext.equals(accept[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	public String getDescription() {
		return desc;
	}
	
	private static String getExtension(File file) {
		String ext = null;
		String name = file.getName();
		int i = name.lastIndexOf('.');
		// Needs a dot that is neither first nor last, so ".profile" and "notes." give null, while
		// "Mail.EML" gives "eml"; accepted strings must therefore be lowercase and dotless.
		if (i > 0 && i < name.length() - 1) {
			ext = name.substring(i + 1).toLowerCase();
		}
		return ext;
	}
	
	MyFileFilter(String description, String extensions[]) {
		desc = description;
		accept = extensions;
	}
}
