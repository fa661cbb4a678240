/*
 * A tree node that stores its name, description, icon and owning Tree; the name doubles as user
 * object and toString, which a JTree displays, and the description serves as tooltip.
 */
package rp.gui;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeNode extends DefaultMutableTreeNode {
  protected Tree tree;
  protected String name,desc;
  protected Icon icon;

  Tree getTree() {
    return tree;
  }

  String getName() {
    return name;
  }

  String getDescription() {
    return desc;
  }

  public String toString() {
    return name;
  }

  Icon getIcon() {
    return icon;
  }

  /**
   * Returns nodes description in order to display ToolTips.
   */
  public String getToolTipText() {
    return desc;
  }

  TreeNode(String n,Tree t,String d,Icon i) {
    super(n);
    name=n;
    desc=d;
    tree=t;
    icon=i;
  }
}
