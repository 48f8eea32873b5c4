package com.bellavel.util;

import javax.swing.table.DefaultTableModel;

/**
 * Modelo sin filas ni columnas, para limpiar una tabla mientras se cambia de bloque.
 */
public class EmptyTableModel extends DefaultTableModel {

	/**
	 * The inherited default constructor gives zero rows and zero columns, so nothing else is
	 * needed.
	 */
	private static final long serialVersionUID = 1L;
}
