/*
 * Builds the read-only row header table for one block of a FormularioModel. Row counts, the active
 * filter and row names come from that block's TableModelIntegrado and from the form's lists of row
 * names. Config.isMostrarCodFila adds a leading code column.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.util.BaseUserLogger;

import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * Description: Clase para definir nombre de columnas de la tabla
 * </p>
 */
public class RowHeadersModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private FormularioModel fm;
	int bloque;

	public RowHeadersModel(FormularioModel formulario, int bloque) {
		fm = formulario;
		this.bloque = bloque;

	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	/**
	 * The column count tracks Config.isMostrarCodFila on every call, so it can differ from the
	 * count the table was built with.
	 */
	public int getColumnCount() {
		if (!Config.isMostrarCodFila())
			return 1;
		else
			return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (!Config.isMostrarCodFila())
			return "DESCRIPCI\u00d3N";
		else if (columnIndex == 0)
			return "COD";
		else
			return "DESCRIPCI\u00d3N";
	}

	/**
	 * With a filter active, the header has one row per filter entry rather than one per model row,
	 * which keeps it aligned with the filtered data rows.
	 */
	public int getRowCount() {
		if(fm.getModels()[bloque].getFilter() != null)
			return fm.getModels()[bloque].getFilter().size();
		return fm.getModels()[bloque].getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Starts from the model's real row and, when a filter is active, replaces it with the
		// filter entry parsed as an int, so each filter entry must print as an integer.
		int row = fm.getModels()[bloque].getRealFila(rowIndex);
		if(fm.getModels()[bloque].getFilter() != null) {
			if(fm.getModels()[bloque].getFilter().size()<= rowIndex) {
				BaseUserLogger.mainLogger.error("Index fuera de rango :  "  + rowIndex);
				return null;
			}
			row =Integer.parseInt( fm.getModels()[bloque].getFilter().get(rowIndex).toString());
		}

		if (Config.isMostrarCodFila() && columnIndex == 0) {
			return row+"";
		}
		
		// A filter takes priority over row names. Only the FILA999999 row falls through to the
		// branches below.
		if(fm.getModels()[bloque].getFilter() != null && row !=TableModelIntegrado.FILA999999)
			return "FILA_"+row;
		else if (fm.isDinamic(bloque) && !fm.getModels()[bloque].isNotRow10()) {
			if (getRowCount() > rowIndex + 1) {
				return "FILA_" + row;
			} else if (fm.getLista_nombres_filas()[bloque].size() == 1) {
				return "FILA_" + row;
			} else if (fm.getLista_nombres_filas()[bloque].size() == 0) {
				return "FILA_99999999";
			} else
				return fm.getLista_nombres_filas()[bloque].get(1);
		} else {
			if (fm.getLista_nombres_filas()[bloque].size() == 0)
				return "FILA NULL";
			// The names list is indexed by the view row rather than the real row, so it must hold
			// at least getRowCount entries.
			return fm.getLista_nombres_filas()[bloque].get(rowIndex);
		}

	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * AbstractTableModel.setValueAt stores nothing, and isCellEditable returns false, so header
	 * labels never change through editing.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);
	}

}
