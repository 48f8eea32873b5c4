package com.bellavel.user.util;

import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Ctrl-D copies the cell above into the selected cell. Shift-Ctrl-D copies every editable cell
 * from the selected column to the end of the row. Returns true only when it copied.
 */
public class KeyExtCtrlD implements EventKeyExt {
	private JTable table;

	public KeyExtCtrlD(JTable t) {
		table = t;
	}

	@Override
	public boolean eventTeclado(KeyEvent e) {
		if (e.isControlDown()) {
			TableModelIntegrado tmi = (TableModelIntegrado) table.getModel();
			int row = table.getSelectedRow();
			int column = table.getSelectedColumn();

			if (row <= 0 || column < 0) { // se necesita una fila anterior de donde copiar y una columna seleccionada
				return false;
			}
			if (!tmi.getFm().isDinamic(tmi.getBloque())) {// el bloque no maneja registros dinamicos
				return false;
			}
			if (tmi.getFilter() != null) {// El model tiene asociado un filtro
				return false;
			}
			if (tmi.isRow999999() && tmi.getRowCount() - 1 == row) {// Tiene la fila de totales al final de la tabla y es la seleccionada
				return false;
			}
			if (!tmi.isCellEditable(row, column)) // la celda no es editable
			{
				return false;
			}
			if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_D) {// Shift-ctrl-d
				// Cancel rather than stop, so the open editor closes without writing its own value
				// over the copied one.
				if (table.getCellEditor() != null)
					table.getCellEditor().cancelCellEditing();
				for (int j = column; j < tmi.getColumnCount(); j++) {
					// Non-editable cells in the span are skipped, and copying continues past them.
					if (tmi.isCellEditable(row, j)) {
						Object valorAnterior = tmi.getValueAt(row - 1, j);
						tmi.setValueAt(valorAnterior, row, j);
					}
				}
				table.repaint();
				return true;
			} else {
				if (e.getKeyCode() == KeyEvent.VK_D) {//ctrl-d
					Object valorAnterior = tmi.getValueAt(row - 1, column);
					if (table.getCellEditor() != null)
						table.getCellEditor().cancelCellEditing();
					tmi.setValueAt(valorAnterior, row, column);
					table.repaint();
					return true;
				}

			}
		}
		return false;
	}

}
