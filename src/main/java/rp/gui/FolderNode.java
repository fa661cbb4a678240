package rp.gui;

import rp.mail.Folder;

/**
 *  Wrapper for a mailbox in the tree view
 */
class FolderNode extends TreeNode {
    public Folder folder;

    public void setFolder(Folder f) {
        folder = f;
    }

    FolderNode(String name, Tree parent, String mime) {
        super(name, parent, mime, Utility.MAILBOX2_ICON);
    }
}
