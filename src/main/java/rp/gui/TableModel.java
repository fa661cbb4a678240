package rp.gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are held in data. With the no-argument constructor column_names stays null, so
 * getColumnCount and getColumnName must then be overridden.
 */
public abstract class TableModel extends AbstractTableModel {

  public TableModel(String[] column_names) {
    super();
    this.column_names = column_names;
  }

  public TableModel() {
  }

  public int getColumnCount() {
    return column_names.length;
  }

  public int getRowCount() {
    return data.size();
  }

  /**
   * This empty implementation is provided so users don't have to implement this method if their data model is not editable.
   */
  public void setValueAt(Object value, int row, int col) {}

  /**
   * No cell of this model is editable.
   */
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public String getColumnName(int column) {
    return column_names[column];
  }

  public void removeRow(int position) {
    if (checkIndex(position)) {
      data.remove(position);
      fireTableRowsDeleted(position, position);
    }
  }

  protected boolean checkIndex(int index) {
    // Valid indices are 0 to getRowCount()-1.
    return index<getRowCount() && index>=0;
  }


  /**
   * Moves the block of no_of_rows rows starting at old_index so that it starts at new_index, and
   * the rows in between shift to fill the gap. Out of range or equal indices leave the model
   * unchanged.
   */
  public void moveRows(int old_index, int new_index, int no_of_rows) {
    int size = getRowCount();
    if (old_index<0 || new_index<0 || old_index+no_of_rows > size || new_index+no_of_rows > size || new_index==old_index) return;
    ArrayList new_data = new ArrayList(size);
    // Placeholders only, so that set() can write any index.
    for (int i=0;i<size;i++) new_data.add(new String[]{"MIST","SCHEISSE"});
    int y;
    if (new_index<old_index) {
      // y equals old_index-new_index, the count of rows that shift down. With rows A B C D E,
      // moveRows(3,1,2) gives y=2, and the result is A D E B C.
      y = no_of_rows + (old_index - (new_index+no_of_rows));
      int down = new_index;
      int up = old_index+no_of_rows-y;
      for (int i=0;i<size;i++) {
        if (i>=0 && i<new_index) {
          new_data.set(i,data.get(i));
        }
        else if (i>=new_index && i<new_index+y) {
          new_data.set(up,data.get(i));
          up++;
        }
        else if (i>=old_index && i<old_index+no_of_rows) {
          new_data.set(down,data.get(i));
          down++;
        }
        else if (i>=old_index+no_of_rows && i<size) {
          new_data.set(i,data.get(i));
        }
        else {
          System.out.println("Oops: "+i);
        }
      }
    }
    else {
      // y equals new_index-old_index, the count of rows that shift up. With rows A B C D E,
      // moveRows(1,3,2) gives A D E B C.
      y = no_of_rows - (old_index + no_of_rows - new_index);
      int up = old_index;
      int down = new_index;
      for (int i=0;i<size;i++) {
        if (i>=0 && i<old_index) {
          new_data.set(i,data.get(i));
        }
        else if (i>=old_index && i<old_index+no_of_rows) {
          new_data.set(down,data.get(i));
          down++;
        }
        else if (i>=old_index+no_of_rows && i<old_index+no_of_rows+y) {
          new_data.set(up,data.get(i));
          up++;
        }
        else if (i>=up && i<size) {
          new_data.set(i,data.get(i));
        }
        else {
          System.out.println("Oops: "+i);
        }
      }
    }
    data = new_data;
    // Many rows changed place, so a full data change is fired.
    fireTableDataChanged();
  }

  protected void add(Object row_data) {
    int size = data.size();
    data.add(row_data);
    fireTableRowsInserted(size,size);
  }

  public void update(int index, Object row_data) {
    // No index check; ArrayList.set throws for an index outside 0 to size-1.
    data.set(index,row_data);
    fireTableRowsUpdated(index, index);
  }

  /**
   * A row equal to an existing one replaces it in place; otherwise it is appended.
   */
  protected void addRow(Object row_data) {
    boolean add=false;
    // Check if row would be updated:
    int row = contains(row_data);
    if (row<0) {
      // yes - no update, set insert row:
      row = getRowCount();
      add=true;
    }
    if (add) {
      add(row_data);
    }
    else {
      update(row, row_data);
    }
  }

  /**
   * Checks if the passed row is already contained in the list.
   * @param rowData Row to check.
   * @return Index of the row, or -1 if it is not contained.
   */
  protected int contains(Object rowData) {
    int sz = getRowCount();
    for (int i=0;i<sz;i++) {
      // Uses equals, so array rows only match the identical array instance.
      if (data.get(i).equals(rowData)) return i;
    }
    return -1;
  }

  /**
   * Removes rows from the model.
   * @param start The index of the first row to remove
   * @param end   The index of the last row  to remove
   */
  public void removeRows(int start, int end) {
    if (checkIndex(start) && checkIndex(end)) {
      // end is inclusive, hence end + 1. A start greater than end makes subList throw.
      data.subList(start, end + 1).clear();
      fireTableRowsDeleted(start, end);
    }
  }

  protected ArrayList data = new ArrayList();

  private String[] column_names;
}
