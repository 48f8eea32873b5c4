package com.bellavel.storm.mapping;

/**
 * Equivalencia de una columna del formulario con una columna de la base de datos.
 */
public class ColMapping {

	/**
	 * All three values are fixed at construction. codCol keeps the attribute text as written,
	 * while Mapping keys it by its integer value.
	 */
	private final String codCol;
	private final String tblCol;
	private final String tabla;

	public ColMapping(String codCol, String tblCol, String tabla) {
		this.codCol = codCol;
		this.tblCol = tblCol;
		this.tabla = tabla;
	}

	/** Codigo de la columna en el formulario. */
	public String getCodCol() {
		return codCol;
	}

	/** Nombre de la columna en la tabla. */
	public String getTblCol() {
		return tblCol;
	}

	/** Tabla propia de la columna, o null si es la tabla del mapping. */
	public String getTabla() {
		return tabla;
	}
}
