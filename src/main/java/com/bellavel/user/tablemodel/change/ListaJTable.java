package com.bellavel.user.tablemodel.change;

import java.util.ArrayList;

import belbebex.parametro;

/**
 * Lista de una celda L (referencia a otro bloque): un parametro por fila del bloque
 * referenciado, con codigo = codigo de la fila y nombre "Fila_&lt;codigo&gt;: &lt;valor de la columna&gt;".
 * La fila de totales no se puede referenciar.
 */
public class ListaJTable extends ArrayList<parametro> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param tb datos del bloque referenciado
	 * @param columnIndex indice de la columna que da el texto de cada fila
	 */
	public ListaJTable(TableModelIntegrado tb, int columnIndex) {
		// Rows are counted and read ignoring any filter, so the list covers the whole referenced
		// block.
		int filas = tb.getRowCount(true);
		for (int i = 0; i < filas; i++) {
			int codigo = tb.getRealFila(i, true);
			if (codigo == TableModelIntegrado.FILA999999) {
				continue;
			}
			Object valor = tb.getValueAtNoFilter(i, columnIndex);
			parametro p = new parametro();
			p.setCod_param(codigo);
			p.setNombre("Fila_" + codigo + ": " + (valor == null ? "" : valor.toString()));
			// The index is the position in this list, not the row code. The skipped totals row
			// leaves no gap.
			p.setIndex(size());
			add(p);
		}
	}
}
