/*
 * Holds one data row of the tree table as a leaf node. It pairs a block and its table model with
 * the row index inside that model.
 */
package treetable;

import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import belbebex.bloque;

public class DatosMatriz {
	bloque bloque;
	TableModelIntegrado datos;
	int index;
	
	public bloque getBloque() {
		return bloque;
	}
	public void setBloque(bloque bloque) {
		this.bloque = bloque;
	}
	public TableModelIntegrado getDatos() {
		return datos;
	}
	public void setDatos(TableModelIntegrado datos) {
		this.datos = datos;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public DatosMatriz(bloque bloque, TableModelIntegrado datos, int index) {
		super();
		this.bloque = bloque;
		this.datos = datos;
		this.index = index;
	}
	/**
	 * Labels count from one, so index 0 shows as "Fila 1"; the export relies on this prefix to
	 * tell data rows from block rows.
	 */
	public String toString(){
		return "Fila "+(index+1);
	}
}
