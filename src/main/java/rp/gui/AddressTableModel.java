/*
 * Table model for an address list with the columns Name and EMail, storing rows in the inherited
 * data list. vCard rows show their formatted name and first email address, and any other row shows
 * its toString text.
 */
package rp.gui;

import rp.core.Email;
import rp.core.vCard;

public class AddressTableModel extends TableModel {

  public void addRow(Object row) {
    super.add(row);
  }


  public Object getRow(int at) {
    // Out-of-range indexes give null instead of throwing.
    if (at >= 0 && at < getRowCount()) {
      return data.get(at);
    }
    return null;
  }

  @Override
  public Object getValueAt(int aRow, int aColumn) {
    Object o = data.get(aRow);
    if (o instanceof vCard) {
      vCard vcard = (vCard) data.get(aRow);
      switch (aColumn) {
      case 0:
        return vcard.getName().getFormated();
      case 1:
        try {
          // An empty email list, or any exception while reading it, yields "" so the cell stays
          // blank.
          if (vcard.getEmail().size() > 0) {
            return ((Email) vcard.getEmail().getFirst()).getEmail();
          }
          else
            return "";
        } catch (Exception e) {
          return "";
        }
      default:
        throw new RuntimeException("Illegal column: " + aColumn);
      }
    }
    else {
      // Non-vCard rows give the same text in every column.
      return o.toString();
    }
  }

  public AddressTableModel() {
    super(new String[] { "Name", "EMail" });
  }

}
