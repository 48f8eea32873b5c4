/*
 * STAND-IN (sustituto): el JTreeTable original es codigo externo (el ejemplo publico de tabla-arbol
 * de Swing del que viene jalritor.ui.TreeTableModel) y no esta en el repositorio. Esta es una
 * version pequena escrita a partir de su unico usuario, treetable.StormTreeTable: solo tiene los
 * miembros que ese archivo llama (campo tree, TreeTableCellRenderer, TreeTableCellEditor,
 * ListToTreeSelectionModelWrapper).
 */
package jalritor.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tabla cuya primera columna (la de clase TreeTableModel) dibuja un arbol; las filas de la tabla
 * son las filas visibles del arbol.
 */
public class JTreeTable extends JTable {

	/** Arbol que pinta la columna jerarquica, fila por fila. */
	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();
		tree = new TreeTableCellRenderer(treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));
		ListToTreeSelectionModelWrapper seleccion = new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(seleccion);
		setSelectionModel(seleccion.getListSelectionModel());
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		tree.setRowHeight(getRowHeight());
	}

	/** Mantiene iguales el alto de fila de la tabla y el del arbol. */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(rowHeight);
		}
	}

	/**
	 * Decide si un evento inicia la edicion de la columna del arbol; las subclases lo redefinen
	 * (StormTreeTable reenvia el clic al arbol para expandir o contraer).
	 */
	public boolean isCellEditable(EventObject e) {
		return false;
	}

	/** Arbol usado como pintor de celda: se dibuja desplazado hasta la fila pedida. */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private int filaVisible;

		public TreeTableCellRenderer(TreeTableModel model) {
			super(model);
		}

		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			g.translate(0, -filaVisible * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			filaVisible = row;
			return this;
		}
	}

	/** Editor de la columna del arbol: entrega el arbol para que reciba los clics. */
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			return JTreeTable.this.isCellEditable(e);
		}
	}

	/**
	 * Modelo de seleccion del arbol que tambien sirve a la tabla: lo que se selecciona en la tabla
	 * (por filas) se pasa al arbol (por rutas).
	 */
	public class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		private boolean desdeLista;

		public ListToTreeSelectionModelWrapper() {
			getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (desdeLista || e.getValueIsAdjusting()) {
						return;
					}
					desdeLista = true;
					try {
						clearSelection();
						ListSelectionModel lista = getListSelectionModel();
						for (int fila = lista.getMinSelectionIndex(); fila >= 0 && fila <= lista.getMaxSelectionIndex(); fila++) {
							TreePath ruta = tree.getPathForRow(fila);
							if (lista.isSelectedIndex(fila) && ruta != null) {
								addSelectionPath(ruta);
							}
						}
					} finally {
						desdeLista = false;
					}
				}
			});
		}

		public ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		public void resetRowSelection() {
			if (!desdeLista) {
				super.resetRowSelection();
			}
		}
	}
}
