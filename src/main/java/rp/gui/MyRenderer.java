/*
 * Renders tree cells with default text and selection styling but each node's own icon; values that
 * are not TreeNode make the cast throw.
 */
package rp.gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class MyRenderer extends DefaultTreeCellRenderer {
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		setIcon(((TreeNode)value).getIcon());
		return this;
	}
}
