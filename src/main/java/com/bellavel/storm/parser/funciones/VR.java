/*
 * Holds the location of the cell a formula variable is bound to, as eight strings. Only the first
 * four have getters; the last four are written through setters and read back only through
 * toString.
 */
package com.bellavel.storm.parser.funciones;

/**
 * Ubicacion de una celda (formulario, bloque, renglon, columna, ...) a la que
 * se liga una variable de formula.
 */
public class VR {

	private String formulario;
	private String bloque;
	private String renglon;
	private String columna;
	private String moneda;
	private String n;
	private String periodicidad;
	private String tipoInformacion;

	public VR() {
	}

	public String getFormulario() {
		return formulario;
	}

	public void setFormulario(String formulario) {
		this.formulario = formulario;
	}

	public String getBloque() {
		return bloque;
	}

	public void setBloque(String bloque) {
		this.bloque = bloque;
	}

	public String getRenglon() {
		return renglon;
	}

	public void setRenglon(String renglon) {
		this.renglon = renglon;
	}

	public String getColumna() {
		return columna;
	}

	public void setColumna(String columna) {
		this.columna = columna;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public void setN(String n) {
		this.n = n;
	}

	public void setPeriodicidad(String periodicidad) {
		this.periodicidad = periodicidad;
	}

	public void setTipoInformacion(String tipoInformacion) {
		this.tipoInformacion = tipoInformacion;
	}

	/**
	 * Prints all eight fields in a fixed order; unset fields print as null. Example: formulario
	 * "10", bloque "2" and the rest unset give VR(10,2,null,null,null,null,null,null).
	 */
	public String toString() {
		return "VR(" + formulario + "," + bloque + "," + renglon + "," + columna + "," + moneda + "," + n + ","
				+ periodicidad + "," + tipoInformacion + ")";
	}
}
