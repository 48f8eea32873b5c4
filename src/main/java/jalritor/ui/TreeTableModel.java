/*
 * Tree model that also describes table columns: count, names and classes, plus each node's cell
 * values, editability and updates.
 */
package jalritor.ui;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
    int getColumnCount();
    String getColumnName(int column);
    Class<?> getColumnClass(int column);
    Object getValueAt(Object node, int column);
    boolean isCellEditable(Object node, int column);
    void setValueAt(Object aValue, Object node, int column);
}
