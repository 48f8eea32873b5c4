/*
 * Holds one regular-expression entry: its numeric id, its type, a description and the Pattern
 * already compiled, so callers can match without compiling again.
 */
package com.bellavel.conexiondb;

import java.util.regex.Pattern;

/**
 * Expresion regular del catalogo str_expresiones.xml: tipo 1 = caracteres permitidos, tipo 2 = formato del valor.
 */
public class ExpresionesVO {

	private int stridexp;
	private int strtipexp;
	private String strdescripcion;
	/**
	 * Stored as a Pattern, not as text.
	 */
	private Pattern strexpresion;

	public int getStridexp() {
		return stridexp;
	}

	public void setStridexp(int stridexp) {
		this.stridexp = stridexp;
	}

	public int getStrtipexp() {
		return strtipexp;
	}

	public void setStrtipexp(int strtipexp) {
		this.strtipexp = strtipexp;
	}

	public String getStrdescripcion() {
		return strdescripcion;
	}

	public void setStrdescripcion(String strdescripcion) {
		this.strdescripcion = strdescripcion;
	}

	public Pattern getStrexpresion() {
		return strexpresion;
	}

	public void setStrexpresion(Pattern strexpresion) {
		this.strexpresion = strexpresion;
	}
}
