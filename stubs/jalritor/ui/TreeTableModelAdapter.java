/*
 * STAND-IN (sustituto) del TreeTableModelAdapter externo (ver JTreeTable): escrito a partir de
 * treetable.StormTreeTable, con solo lo que ese archivo usa.
 */
package jalritor.ui;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Presenta un TreeTableModel como TableModel: cada fila visible del arbol es una fila de la tabla.
 */
public class TreeTableModelAdapter extends AbstractTableModel {

	private final TreeTableModel modelo;
	private final JTree arbol;

	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
		this.modelo = treeTableModel;
		this.arbol = tree;
		// al expandir o contraer cambian las filas visibles
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});
	}

	private Object nodo(int fila) {
		TreePath ruta = arbol.getPathForRow(fila);
		return ruta == null ? null : ruta.getLastPathComponent();
	}

	public int getRowCount() {
		return arbol.getRowCount();
	}

	public int getColumnCount() {
		return modelo.getColumnCount();
	}

	public String getColumnName(int column) {
		return modelo.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return modelo.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return modelo.getValueAt(nodo(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return modelo.isCellEditable(nodo(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		modelo.setValueAt(value, nodo(row), column);
	}
}
