/*
 * A folder node for the trash, named "trash" and given the trash icon.
 */
package rp.gui;

class TrashNode extends FolderNode {
  TrashNode(Tree tree) {
    super("trash", tree, "Gelöschte Mails");
    icon = Utility.TRASH_ICON;
  }
}
