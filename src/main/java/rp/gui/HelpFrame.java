/*
 * Help browser window in which a read-only JEditorPane shows HTML pages. A toolbar above it holds
 * an editable URL combo box, back, forward and reload buttons and a status icon, and a status
 * label sits below it. Every page load, whether from the combo box, a clicked link, the buttons or
 * the constructor's start page, ends in displayURL(URL, boolean). That method records the page in
 * a doubly linked back/forward history, loads it and lists it in the combo box. Widgets are built
 * lazily by their getters; the constructor stores the start page and then calls initialize, which
 * lays out the frame, wires the listeners and loads that page.
 */
package rp.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import sun.awt.OrientableFlowLayout;

/**
 * JFrame for internal help
 * 
 */
public class HelpFrame extends JFrame implements java.beans.PropertyChangeListener,HyperlinkListener {
	private JPanel ivjJFrameContentPane = null;
	private JPanel ivjJPanel2 = null;
	private JLabel ivjStatus = null;
	private JLabel ivjJLabel1 = null;
	private JComboBox ivjUrl = null;
	private JEditorPane ivjDisplay = null;
	private JScrollPane ivjJScrollPane1 = null;
	/**
	 * Start page given to the constructor; initialize looks it up as a class-path resource.
	 */
	private String docURL = null;

	/**
	 * One entry of the back/forward history, linked in both directions.
	 */
	private static class Node {
		Node(URL url) {
			this.url = url;
		}

		/**
		 * Head sentinel of the list; a node whose prev is NULL is the oldest page, so Back is
		 * disabled there.
		 */
		static Node NULL = new Node(null);
		URL url;
		Node next;
		Node prev;
	}

	private Node history = null;
	/**
	 * History entry of the page on display; it starts at the sentinel, so the first visit becomes
	 * NULL.next.
	 */
	private Node current_node = Node.NULL;
	/**
	 * Last URL that loaded without error; Reload reads it, and displayURL compares it by
	 * reference.
	 */
	private URL current_url;
	/**
	 * True while a load is in progress, so nested displayURL calls return at once instead of
	 * starting a second load.
	 */
	private boolean displaying = false;
	/**
	 * URLs already added to the combo box; Set.add returns false for a repeat, so each URL is
	 * listed once.
	 */
	private HashSet  visited = new HashSet();

	public void displayURL(URL url) {
		displayURL(url, false);
	}

	/**
	 * from_hist is true for Back, Forward and Reload, which move within the existing history
	 * instead of appending a node.
	 */
	private void displayURL(URL url, boolean from_hist) {
		if ((url == null) || displaying)
			return;
		displaying = true;
		// A history move still goes through addToHistory, but only to refresh the enabled state of
		// the Back and Forward buttons.
		if (url != current_url)
			addToHistory(url, from_hist);
		try {
			start();
			getDisplay().setPage(url);
			getStatus().setText("OK");
			current_url = url;
			// setSelectedItem and addItem on the combo box can fire its action listener, which
			// calls displayURL again; the displaying flag makes that nested call return without
			// loading.
			addUrl(url);

		} catch (Exception e) {
			// On failure current_url keeps the previous page, and the new history node stays in
			// place.
			stop();
			getStatus().setText("Could not read URL: " + url);
			getDisplay().setText("<b>Error reading " + url + "</b>");
		} finally {
			displaying = false;
		}
	}

	public void displayURL(String url) {
		if (url == null)
			return;
		try {

			if (url.indexOf(":/") < 0)
				url = "http://" + url;
			displayURL(new URL(url));

		} catch (Exception e) {

			// Reached when new URL rejects the string; nothing is added to the history.
			getStatus().setText("Invalid URL: " + url);
			getDisplay().setText("<b>Invalid URL: " + url + "</b>");

		}
	}

	/*
	 * URL relative zur klasse holen
	 */
	private static URL getDocURL(String url) {
		// The leading slash makes the lookup absolute on the class path, so "a.html" resolves to
		// /docs/a.html.
		return HelpFrame.class.getResource("/docs/" + url);

	}

	private void start() {
		// The icon is set only when it differs, so repeated calls do not repaint the label.
		if (getAnimation().getIcon() != Utility.HILFE_ICON)
			getAnimation().setIcon(Utility.HILFE_ICON);
	}

	private void stop() {
		if (getAnimation().getIcon() != Utility.STOP_ICON)
			getAnimation().setIcon(Utility.STOP_ICON);
	}

	private void addUrl(URL url) {
		getUrl().setSelectedItem(url.toString());
		if (visited.add(url))
			getUrl().addItem(url.toString());
	}

	private synchronized void Forward() {
		// Moves the history pointer first, so displayURL sees from_hist true and adds no node.
		current_node = current_node.next;
		displayURL(current_node.url, true);
	}

	private synchronized void Back() {
		current_node = current_node.prev;
		displayURL(current_node.url, true);
	}

	private void Reload(){
		// JEditorPane.setPage skips loading a page whose URL matches the document's stream
		// description property; clearing that property forces the same URL to be fetched again.
		getDisplay().getDocument().putProperty(javax.swing.text.Document.StreamDescriptionProperty, null);
		displayURL(current_url, true);
	}
	
	public void hyperlinkUpdate(HyperlinkEvent e) {
		String type = e.getEventType().toString();
		URL url = e.getURL();
		if (url == null)
			return;

		// Event types are matched by their string names; ACTIVATED navigates, ENTERED shows the
		// link target and EXITED restores the status text.
		if (type.equals("ACTIVATED"))
			displayURL(url);
		else if (type.equals("ENTERED"))
			getStatus().setText(e.getURL().toString());
		else if (type.equals("EXITED"))
			getStatus().setText("OK");
	}

	public void propertyChange(java.beans.PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		// The pane fires "document" when a new document is installed and "page" once loading has
		// finished, which switches the status icon on and then back.
		if (propertyName.equals("document"))
			start();
		else if (propertyName.equals("page"))
			stop();
	}

	/**
	 * Return the Display property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getDisplay() {
		// Like the other getters, this creates the widget on the first call only; handleException
		// has no body, so a failure here leaves the field null.
		if (ivjDisplay == null) {
			try {
				ivjDisplay = new javax.swing.JEditorPane();
				ivjDisplay.setName("Display");
				ivjDisplay.setBounds(0, 0, 160, 120);
				ivjDisplay.setEditable(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDisplay;
	}

	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				// The BorderLayout places the status label at the bottom, the toolbar at the top
				// and the scrolling page in the middle.
				getJFrameContentPane().add(getStatus(), "South");
				getJFrameContentPane().add(getJPanel2(), "North");
				getJFrameContentPane().add(getJScrollPane1(), "Center");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("URL:");
				ivjJLabel1.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel2");
				ivjJPanel2.setAlignmentX(0.0f);
				ivjJPanel2.setLayout(getJPanel2OrientableFlowLayout());
				ivjJPanel2.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
				// Components are added in toolbar order from the left: label, URL box, back,
				// forward, reload, status icon.
				getJPanel2().add(getJLabel1(), getJLabel1().getName());
				getJPanel2().add(getUrl(), getUrl().getName());
				getJPanel2().add(getBack(), getBack().getName());
				getJPanel2().add(getForward(), getForward().getName());
				getJPanel2().add(getJButton1(), getJButton1().getName());
				getJPanel2().add(getAnimation(), getAnimation().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Return the JScrollPane1 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				getJScrollPane1().setViewportView(getDisplay());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Return the Status property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatus() {
		if (ivjStatus == null) {
			try {
				ivjStatus = new javax.swing.JLabel();
				ivjStatus.setName("Status");
				ivjStatus.setText("OK");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatus;
	}

	/**
	 * Return the Url property value.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getUrl() {
		if (ivjUrl == null) {
			try {
				ivjUrl = new JComboBox();
				ivjUrl.setName("Url");
				ivjUrl.setPreferredSize(new java.awt.Dimension(300, 25));
				ivjUrl.setFont(new java.awt.Font("sansserif", java.awt.Font.PLAIN, 12));
				// Being editable, the combo box accepts a typed address, and the action listener
				// receives that text as the selected item.
				ivjUrl.setEditable(true);
				ivjUrl.setMinimumSize(new java.awt.Dimension(300, 25));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUrl;
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Initializes the frame
	 */
	private void initialize() {
		try {
			this.setName("HelpFrame");
			// DISPOSE_ON_CLOSE closes only this window and leaves the rest of the program running.
			this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			this.setSize(713, 579);
			this.setTitle("Rohrpost - Hilfe");
			this.setContentPane(getJFrameContentPane());
			// The listeners are attached only after the content pane exists, because
			// initConnections calls the same lazy getters.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

		// The frame listens to its own pane: property changes drive the status icon, and hyperlink
		// events drive navigation.
		getDisplay().addPropertyChangeListener(this);
		getDisplay().addHyperlinkListener(this);

		try {
			System.out.println(HelpFrame.class.getResource(docURL));
			// If getResource finds nothing it returns null, and displayURL then returns without
			// showing a page.
			displayURL(HelpFrame.class.getResource(docURL));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This second size replaces the earlier 713 x 579 before the window is centered.
		setSize(800, 600);
		MainStatics.center(this);
	}

	private OrientableFlowLayout ivjJPanel2OrientableFlowLayout = null;
	private OrientableFlowLayout getJPanel2OrientableFlowLayout() {
		OrientableFlowLayout o = null;
		try {
			// A new layout object is made on every call; getJPanel2 calls it once, while building
			// the toolbar.
			o = new OrientableFlowLayout();
			o.setAlignment(java.awt.FlowLayout.LEFT);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		return o;
	}

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	class IvjEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// One shared handler serves all four controls and dispatches on the event source.
			if (e.getSource() == HelpFrame.this.getUrl())
				connEtoM1(e);
			if (e.getSource() == HelpFrame.this.getBack())
				connEtoC1(e);
			if (e.getSource() == HelpFrame.this.getForward())
				connEtoC2(e);
			if (e.getSource() == HelpFrame.this.getJButton1())
				connEtoC3(e);
		}
	};

	private void connEtoM1(ActionEvent arg1) {
		try {
			// The selected item is cast to String because typed and listed entries are both stored
			// as text.
			displayURL((String) getUrl().getSelectedItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void initConnections() throws java.lang.Exception {
		getUrl().addActionListener(ivjEventHandler);
		getBack().addActionListener(ivjEventHandler);
		getForward().addActionListener(ivjEventHandler);
		getJButton1().addActionListener(ivjEventHandler);
	}
	private JButton ivjJButton1 = null;
	private JButton ivjBack = null;
	private JButton ivjForward = null;
	private JLabel ivjAnimation = null;

	/**
	 * Return the JButton1 property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton1() {
		if (ivjJButton1 == null) {
			try {
				ivjJButton1 = new javax.swing.JButton();
				ivjJButton1.setName("JButton1");
				ivjJButton1.setText("");
				ivjJButton1.setMaximumSize(new java.awt.Dimension(25, 25));
				ivjJButton1.setIcon(new ImageIcon(getClass().getResource("/images/RELOAD.gif")));
				ivjJButton1.setMargin(new java.awt.Insets(1, 1, 1, 1));
				ivjJButton1.setMinimumSize(new java.awt.Dimension(25, 25));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButton1;
	}

	private void connEtoC1(ActionEvent e) {
		try {
			Back();
		} catch (Throwable t) {
			handleException(t);
		}
	}

	private void connEtoC2(ActionEvent e) {
		try {
			Forward();
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Return the Back property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBack() {
		if (ivjBack == null) {
			try {
				ivjBack = new javax.swing.JButton();
				ivjBack.setName("Back");
				ivjBack.setText("");
				ivjBack.setMaximumSize(new java.awt.Dimension(25, 25));
				ivjBack.setIcon(new ImageIcon(getClass().getResource("/images/ARLEFT.PNG")));
				ivjBack.setPreferredSize(new java.awt.Dimension(25, 25));
				ivjBack.setMargin(new java.awt.Insets(1, 1, 1, 1));
				ivjBack.setMinimumSize(new java.awt.Dimension(25, 25));
				// Back and Forward start disabled; addToHistory enables them once there is history
				// in that direction.
				ivjBack.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBack;
	}

	/**
	 * Return the Forward property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getForward() {
		if (ivjForward == null) {
			try {
				ivjForward = new javax.swing.JButton();
				ivjForward.setName("Forward");
				ivjForward.setText("");
				ivjForward.setMaximumSize(new java.awt.Dimension(25, 25));
				ivjForward.setIcon(new ImageIcon(getClass().getResource("/images/ARRIGHT.PNG")));
				ivjForward.setPreferredSize(new java.awt.Dimension(25, 25));
				ivjForward.setMargin(new java.awt.Insets(1, 1, 1, 1));
				ivjForward.setMinimumSize(new java.awt.Dimension(25, 25));
				ivjForward.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjForward;
	}

	private synchronized void addToHistory(URL url, boolean from_hist) {
		if (!from_hist) {
			// A new page is linked after the current node, and its next is set to null, which
			// drops any forward pages. For example, after A and B then Back to A, visiting C gives
			// A.next = C, and B is no longer reachable.
			Node n = new Node(url);
			n.next = null;
			n.prev = current_node;
			current_node.next = n;
			current_node = n;
		}
		// Forward is enabled only if a later page exists, and Back only if an earlier page exists
		// other than the sentinel.
		getForward().setEnabled(current_node.next != null);
		getBack().setEnabled(current_node.prev != Node.NULL);
	}

	/**
	 * Return the Animation property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getAnimation() {
		if (ivjAnimation == null) {
			try {
				ivjAnimation = new javax.swing.JLabel();
				ivjAnimation.setName("Animation");
				// The label starts with the stop image; start and stop then switch it between the
				// Utility icons.
				ivjAnimation.setIcon(new ImageIcon(getClass().getResource("/images/STOP.GIF")));
				ivjAnimation.setText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAnimation;
	}

	private void connEtoC3(ActionEvent e) {
		try {
			Reload();
		} catch (Throwable t){handleException(t);}

	}

	/**
	 * HilfeJFrame-Konstruktor
	 * 
	 * @param string
	 */
	public HelpFrame(String string) {
		super();
		// docURL must be set before initialize, because initialize loads the start page from it.
		docURL = string;
		initialize();
	}
}
