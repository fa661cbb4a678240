/*
 * Builds the navigation tree with three top-level branches for mail folders, addresses and
 * calendars under a hidden root, and loads the matching content into Main.mm when the selection
 * changes. The constructor attaches the fixed nodes through initialize before installing the
 * model. buildTree refills the inbox subtree recursively from the store, and updateAddresses and
 * updateEvents rebuild their branches from core facade data. The public mode field records which
 * kind of content the last selection put into the list.
 */
package rp.gui;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rp.core.GUIToCoreFacade;
import rp.core.Terminplaner;
import rp.core.vCalendar;
import rp.core.vCard;
import rp.core.vEvent;

/**
 * Navigation tree with the mail folders, the address book and the calendar.
 */
class Tree extends JTree implements TreeSelectionListener {
  /**
   * The constructor hides the root, so its children show as the top-level rows.
   */
  private TreeNode root = new TreeNode("dummy",this,"<empty>",Utility.FOLDER_ICON);
  private DefaultTreeModel model = new DefaultTreeModel(root);

  TreeNode getRoot() {
    return root;
  }

  /**
   * Takes the tree coordinates corresponding to absolute screen coordinates, and returns
   * the tooltip text for that path.
   */
  public String getToolTipText(MouseEvent e) {
    // Returning null means no tooltip: the event is missing, or the point lies outside every row
    // (row -1, path null).
    if(e!=null) {
      int x = e.getX();
      int y = e.getY();
      int row = getRowForLocation(x,y);
      TreePath path = getPathForLocation(x,y);
      if((row!=-1) && (path!=null)) {
        // The cast requires every node in this tree to be a TreeNode.
        return ((TreeNode)path.getLastPathComponent()).getToolTipText();
      }
    }
    return null;
  }

  /**
   * testing
   */
  public static void main(String[] args) {
    try {
      javax.swing.JFrame frame;
      frame = new javax.swing.JFrame();
      // With a null Main, getMain returns null for this test frame.
      Tree tree = new Tree(null);
      frame.setContentPane(tree);
      frame.setSize(tree.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          System.exit(0);
        }
      }
      );
      frame.show();
      java.awt.Insets insets = frame.getInsets();
      frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
      frame.setVisible(true);
    }
    catch (Throwable exception) {
      System.err.println("Exception occurred in main()");
      exception.printStackTrace(System.out);
    }
  }

  private Main main;
  //House-keeping. To remember, what kind of data is in the mailmanager:
  public String mode;
  /**
   * Field initializers run after super() and before the constructor body, so these nodes already
   * exist when initialize attaches them.
   */
  private TreeNode mail   = new TreeNode("Mail"     ,this,"Liste aller Mail-Ordner",Utility.MAILBOX1_ICON);
  private TreeNode addrs  = new TreeNode("Adressen" ,this,"Liste aller Adressen (Vcards)",Utility.ADDRESSBOOK_ICON);
  private TreeNode calendar = new TreeNode("Kalender"  ,this,"Liste aller Termine",Utility.CALENDAR_ICON);
  private FolderNode inbox   = new FolderNode("inbox",this,"Eingehende Mails");
  private FolderNode outbox  = new FolderNode("outbox",this,"Zu verschickende Mails");
  private FolderNode drafts  = new FolderNode("drafts",this,"Entwürfe");
  private FolderNode sentmail= new FolderNode("sent-mail",this,"Verschickte Mails");
  private TrashNode trash    = new TrashNode(this);


  /**
   * The order of add calls sets the display order, e.g. sent-mail shows before drafts.
   */
  private void initialize() {
    root.add(mail);
    root.add(addrs);
    root.add(calendar);
    mail.add(inbox);
    mail.add(outbox);
    mail.add(sentmail);
    mail.add(drafts);
    mail.add(trash);
  }

  /**
   * If the selection lies inside the inbox subtree, it moves to inbox first, because
   * removeAllChildren drops the selected node; nodeStructureChanged is needed because direct node
   * edits fire no model events.
   */
  public void buildTree() {
    if (getSelectionPath() != null && new TreePath(inbox.getPath()).isDescendant(getSelectionPath()))
      setSelectionPath(new TreePath(inbox.getPath()));
    inbox.removeAllChildren();
    inbox.setFolder(Main.testuser.store.inbox);
    buildSubFolder(Main.testuser.store.inbox,inbox);
    model.nodeStructureChanged(inbox);
  }

  /**
   * Depth-first: each folder from list() becomes a FolderNode labelled with its short name and
   * described by its full name, then gets its own children. If list() throws, the error is shown
   * and this node stays a leaf.
   */
  public void buildSubFolder(rp.mail.Folder parent , FolderNode parentnode) {
    javax.mail.Folder[] folders = null;
    try {
      folders = parent.list();
    } 
    catch (Exception e) {
      e.printStackTrace();
      GUIFacade.showErrorDialog(e, "Fehler");
    }
    if (folders != null) {
      for (int i = 0; i < folders.length; i++) {
        FolderNode tempnode = new FolderNode(folders[i].getName(),this,folders[i].getFullName());
        tempnode.setFolder((rp.mail.Folder)folders[i]);
        parentnode.add(tempnode);
        buildSubFolder((rp.mail.Folder)folders[i],tempnode);
      }
    }
  }


  /**
   * Null when nothing is selected or the selection is not a FolderNode.
   */
  rp.mail.Folder getSelectedFolder() {
    Object node = getLastSelectedPathComponent();
    return node instanceof FolderNode ? ((FolderNode)node).folder : null;
  }

  /**
   * Each name is inserted at index 0, so the branch shows the list reversed: [A, B, C] gives C, B,
   * A.
   */
  void updateAddresses() {
    /** retrieve new addressbook:*/
    List adds = (List)GUIToCoreFacade.getProperty("ABList");
    /** overwrite old addresslist, reconstruct:*/
    addrs.removeAllChildren();
    String actualItem;
    for (Iterator it = adds.iterator(); it.hasNext();) {
      actualItem = (String)it.next();
      AddressNode addnode = new AddressNode(actualItem,this,actualItem);
      model.insertNodeInto(addnode,addrs,0);
      model.reload(addrs);
    }
  }

  /**
   * Nodes are labelled by each calendar's date and, as with addresses, appear in reverse list
   * order.
   */
  void updateEvents() {
    /** retrieve new calendars:*/
    List events = GUIToCoreFacade.getTerminplaner();
    /** overwrite old calendar list, reconstruct:*/
    calendar.removeAllChildren();
    vCalendar actualItem;
    for (Iterator it = events.iterator(); it.hasNext();) {
      actualItem = (vCalendar)it.next();
      String name = actualItem.getDate();
      TreeNode evnode = new TreeNode(name,this,name,Utility.CALENDAR_ICON);
      model.insertNodeInto(evnode,calendar,0);
      model.reload(calendar);
    }
  }

  /**
   * Updates the mail manager:
   */
  public void valueChanged(TreeSelectionEvent evt) {
    // Casting null is allowed, so node is used only after the null check.
    Object temp = getLastSelectedPathComponent();
    TreeNode node = (TreeNode)temp;
    if (temp!=null) {
      //Update description bar:
      GUIFacade.setStatusBarText(node.getDescription());
    }
    // Calling the display menu. First figure out which node is the last chosen one:
    TreePath path = evt.getPath();
    // Holds the nodes from the hidden root to the selected node, so index 1 is always the
    // top-level branch.
    java.util.LinkedList conductor = new java.util.LinkedList(java.util.Arrays.asList(path.getPath()));
    // mode is "inbox" during updateList(null) and "mail" afterwards; the folder checks below run
    // later and overwrite it for a folder selection.
    if (conductor.get(1).equals(mail)) {
      mode = new String("mail");
      Main.mm.getDisplay().setText("Rohrpost Communication Software");
      mode = new String("inbox");
      Main.mm.updateList(null);
      mode = new String("mail");
      Main.mm.remAttList();
    }
    // Uses the selected node's own folder, so subfolders of inbox load their own messages; every
    // node under inbox must be a FolderNode.
    if (conductor.contains(inbox) && temp != null) {
      mode = new String("inbox");
      rp.mail.Message[] messages = Main.mm.getMessages(((FolderNode)temp).folder);
      Main.mm.updateList(messages);
      Main.mm.showAttList();
    }
    // Any node under outbox loads the store's fixed outbox folder.
    if (conductor.contains(outbox)) {
      mode = new String("outbox");
      rp.mail.Message[] messages = Main.mm.getMessages(Main.testuser.store.outbox);
      Main.mm.updateList(messages);
      Main.mm.showAttList();
    }
    if (conductor.contains(sentmail)) {
      mode = new String("sentmail");
      rp.mail.Message[] messages = Main.mm.getMessages(Main.testuser.store.sentmail);
      Main.mm.updateList(messages);
      Main.mm.showAttList();
    }
    if (conductor.contains(trash)) {
      mode = new String("trash");
      rp.mail.Message[] messages = Main.mm.getMessages(Main.testuser.store.trash);
      Main.mm.updateList(messages);
      Main.mm.showAttList();
    }
    if (conductor.contains(drafts)) {
      mode = new String("drafts");
      rp.mail.Message[] messages = Main.mm.getMessages(Main.testuser.store.drafts);
      Main.mm.updateList(messages);
      Main.mm.showAttList();
    }
    // Only a node below addrs loads vCards: for path [root, addrs, X], lastIndexOf is 1, below the
    // last index 2. Selecting addrs itself leaves the list cleared.
    if (conductor.contains(addrs)) {
      mode = new String("inbox");
      Main.mm.updateList(null);
      mode = new String("addrs");
      Main.mm.getDisplay().setText("Rohrpost Communication Software");
      if (conductor.lastIndexOf(addrs) < conductor.size()-1) {
        List m = GUIToCoreFacade.getAddressList(((TreeNode)conductor.get(conductor.size()-1)).getDescription());
        vCard[] vcards = new vCard[m.size()];
        for (int i = 0; i < m.size(); i++) {
          vcards[i] = (vCard)m.get(i);
        }
        Main.mm.updateList(vcards);
      }
      Main.mm.remAttList();
    }
    // The selected node's description is the date used by updateEvents, and a new Terminplaner
    // looks that calendar up; if none is found, the list stays cleared.
    if (conductor.contains(calendar)) {
      mode = new String("inbox");
      Main.mm.updateList(null);
      mode = new String("cal");
      Main.mm.getDisplay().setText("Rohrpost Communication Software");
      if (conductor.lastIndexOf(calendar) < conductor.size()-1) {
        String m = ((TreeNode)conductor.get(conductor.size()-1)).getDescription();
        Terminplaner terminplaner = new Terminplaner();
        vCalendar vcal = terminplaner.getvCalendar(m);
        if (vcal!=null) {
          List m2 = vcal.getEvents();
          vEvent[] vents = new vEvent[m2.size()];
          for (int i = 0; i < m2.size(); i++) {
            vents[i] = (vEvent)m2.get(i);
          }
          Main.mm.updateList(vents);
        }
        else System.out.println("FIXME");
      }
      Main.mm.remAttList();
    }
  }

  /** Remove a file, given its TreeNode:*/
  public void removeNode(TreeNode node) {
    // Removing through the model fires the events the view needs to repaint.
    model.removeNodeFromParent(node);
  }

  Main getMain() {
    return main;
  }

  /**
   * getRowForPath returns -1 when an ancestor is collapsed, and the selection is then left
   * unchanged.
   */
  void setSelectedNode(TreeNode node) {
    int row = getRowForPath(new TreePath(node.getPath()));
    if (row >= 0) setSelectionRow(row);
  }

  /**
   * makeVisible expands the ancestors first, so the selection is shown even inside collapsed
   * branches.
   */
  void setSelectedNodePath(TreeNode node) {
    makeVisible(new TreePath(node.getPath()));
    setSelectionPath(new TreePath(node.getPath()));
    System.out.println(node.getPath());
  }
  /**
   * Single selection keeps getLastSelectedPathComponent unambiguous, and the tooltip registration
   * is what makes Swing call getToolTipText.
   */
  Tree(Main main) {
    super();
    initialize();
    setModel(model);
    this.main = main;
    mode = new String("");
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // We are using an own Renderer:
    setCellRenderer(new MyRenderer());
    setUI(new MyTreeUI());
    setName("Tree");
    setSize(200,300);
    setEditable(false);
    setRootVisible(false);
    // Tell the ToolTip-Manager, that we are going to use ToolTips:
    ToolTipManager.sharedInstance().registerComponent(this);
    putClientProperty("JTree.lineStyle", "Angled");
    addTreeSelectionListener(this);
  }
}
