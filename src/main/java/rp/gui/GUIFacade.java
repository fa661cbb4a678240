/*
 * Static helpers that the GUI calls to show error dialogs, run exit hooks, play sounds, pick files
 * and set status-bar text. Hooks collected by addExitHook run in insertion order inside exit,
 * before System.exit. One JFileChooser is created on first use and reused, so its state carries
 * over between browse calls. Status-bar text goes to Main.tf once the main window exists; before
 * that it goes to standard error.
 */
package rp.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class GUIFacade {

	public static Color ROHRPOST_BLAU=new Color(138,182,226);
	
	public static void showErrorDialog(String message, String title) {
		// Wraps the message by the summed length of its words, not counting spaces. With
		// ten-letter words, ll reaches 50 after the fifth word, which is over 40, so that word
		// ends the line and ll resets to 0. A word that pushes ll past 60 starts a new line
		// instead.
		StringBuffer sb=new StringBuffer();
		StringTokenizer st=new StringTokenizer(message);
		int ll=0;
		while (st.hasMoreTokens()) {
			String s=st.nextToken();
			ll+=s.length();
			if (ll>60) {
				sb.append("\n");
				sb.append(s);
				sb.append(" ");
				ll=s.length();
			} else if (ll>40) {
				sb.append(s);
				sb.append("\n");
				ll=0;
			} else {
				sb.append(s);
				sb.append(" ");
			}
		}
		showDialog(sb.toString(),title);
	}
	
	public static void showErrorDialog(Throwable t, String s) {
		showDialog(t.toString(),s);
	}
	
	private static void showDialog(String s, String title) {
		JOptionPane.showMessageDialog(null,s,title,JOptionPane.ERROR_MESSAGE);
	}
	
	private static ArrayList runnables=new ArrayList();
	
	public static void removeExitHook(Runnable r) {
		runnables.remove(r);
	}
	
	public static void addExitHook(Runnable r) {
		runnables.add(r);
	}
	
	public static void exit(int i) {
		// Hooks run in the order they were added. If a hook throws, the exception propagates and
		// System.exit is not reached.
		for (Iterator iter = runnables.iterator(); iter.hasNext();) {
			Runnable r=(Runnable)iter.next();
			r.run();
		}
		System.exit(i);
	}
	
	public static Collection getAvailableSounds() {
		return SoundUtility.getAvailableSounds();
	}
	
	public static void playSound(String event) {
		SoundUtility.playSound(event);
	}

	public static void playSound(URL url) {
		SoundUtility.playSound(url);
	}
	
	private static JFileChooser jfc;

	public static File browse(String description, String[] extensions, Component parent) {
		if (jfc==null) {
			jfc=new JFileChooser();
			jfc.setFileView(new MyFileView());
			jfc.setPreferredSize(new Dimension(400,400));
		}
			
		// A filter is set only when both arguments are given, so a call without them keeps any
		// filter set by an earlier call on the shared chooser.
		if (description!=null && extensions!=null) {
			jfc.setFileFilter(new MyFileFilter(description,extensions));
		}
		
		int ret=jfc.showOpenDialog(parent);
		// Returns null on cancel or on an error in the dialog.
		if (ret==JFileChooser.APPROVE_OPTION) {
			return jfc.getSelectedFile();
		}
		return null;
	}
	
	public static File browse(String description, String[] extensions) {
		return browse(description,extensions,Main.getMainWnd());
	}
	
	public static File browse(Component parent) {
		return browse(null,null,parent);
	}
	
	public static void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	public static void setStatusBarText(String s) {
		if (Main.getMainWnd()!=null) {
			Main.tf.setText(s);
		} else {
			System.err.println(s); //TODO Logging
		}
	}
	
	public static void addStatusBarText(String s) {
		if (Main.getMainWnd()!=null) {
			// Appends to the current text with no separator.
			Main.tf.setText(Main.tf.getText()+s);
		} else {
			System.err.println(s); //TODO Logging
		}
	}

	public static void clearStatusBar() {
		setStatusBarText("");
	}
	
	public static void main(String[] args) {
		browse(null);
	}
	
}
