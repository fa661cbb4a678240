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
			String s = getExtension(file);
			if (s == null)
				// has no extension at all
				return false;
			
			for (int i = 0; i < accept.length; i++) {
				
				if (s.equals(accept[i])) {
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
		String s = null;
		String s1 = file.getName();
		int i = s1.lastIndexOf('.');
		if (i > 0 && i < s1.length() - 1) {
			s = s1.substring(i + 1).toLowerCase();
		}
		return s;
	}
	
	MyFileFilter(String s, String _accept[]) {
		desc = s;
		accept = _accept;
	}
}
