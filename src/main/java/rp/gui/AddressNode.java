/*
 * A tree node that carries a vCard and always uses the vCard icon, set either later or at
 * construction.
 */
package rp.gui;

import rp.core.vCard;


class AddressNode extends TreeNode {

  private vCard vcard;

  public void setVcard(vCard vcard) {
    this.vcard = vcard;
  }


  public vCard getVcard() {
    return vcard;

  }

  AddressNode(String name, Tree hbt, String txt) {
    super(name, hbt, txt, Utility.VCARD_ICON);
  }

  
  /**
   * Needs a vCard whose name is non-null; its formatted name supplies both the name and the text
   * arguments.
   */
  AddressNode(vCard vcard, Tree hb) {
    super(vcard.getName().getFormated(), hb, vcard.getName().getFormated(),
        Utility.VCARD_ICON);
    this.vcard = vcard;
  }

}
