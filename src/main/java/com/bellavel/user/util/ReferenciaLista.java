package com.bellavel.user.util;

import java.util.Collection;

/**
 * Lista exportada a Excel: columna de la hoja donde se escribieron sus valores y el rango
 * ($X$inicio:$X$fin) que usan las validaciones.
 */
public class ReferenciaLista {

	private int col;
	private String ref;
	/**
	 * This is a raw collection, so the element type is whatever the exporter stored and readers
	 * must cast.
	 */
	private Collection lista;

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public Collection getLista() {
		return lista;
	}

	public void setLista(Collection lista) {
		this.lista = lista;
	}
}
