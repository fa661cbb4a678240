/*
 * Lets the user pick a photo for vCardEdit, writing the file's URL into the photo field and
 * previewing it between html1 and html2 in the editor pane; a null from browse changes nothing.
 */
package rp.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PhotoListener implements ActionListener {
  vCardEdit parent;
  
  public void actionPerformed(final ActionEvent e) {
    final File ab = GUIFacade.browse(parent);
    if (ab != null) {
      try {
        parent.jTFPhoto.setText(ab.toURL().toString());
        parent.jEditorPanePhoto.setText(parent.html1 + parent.jTFPhoto.getText() + parent.html2);
      } catch (final Exception ex) {
      }
    }
  }
  
  PhotoListener(final vCardEdit parent) {
    this.parent = parent;
  }
}
