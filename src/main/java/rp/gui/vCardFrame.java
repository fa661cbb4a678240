/*
 * Opens a vCardEdit window, either blank or filled from a given vCard and abbuch, and shows it
 * after MainStatics.center.
 */
package rp.gui;

import javax.swing.UIManager;

import rp.core.vCard;

public class vCardFrame {
   //Main method
   public static void main(String[] args) {
      try {
         // Set before any window exists so the frame uses it; a failure is only printed.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      new vCardFrame();
   }

   //Construct and show the application
   public vCardFrame() {
      vCardEdit frame = new vCardEdit();
      MainStatics.center(frame);
      frame.setVisible(true);
   }

  public vCardFrame(vCard temp,String abbuch) {
     vCardEdit frame = new vCardEdit();
     frame.temp = temp;
     frame.del = temp;
     frame.abbuchalt = abbuch;
     // Runs after temp, del and abbuchalt are assigned, so it can use them.
     frame.refresh();
     frame.jComboBoxABuch.setSelectedItem(abbuch);
     MainStatics.center(frame);
     frame.setVisible(true);
   }
}
