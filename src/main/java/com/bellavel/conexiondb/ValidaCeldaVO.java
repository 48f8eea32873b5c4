/*
 * Holds the definition of one form cell as plain fields with getters and setters: its sign,
 * maximum length, list code, column span, texts, background colour, two numeric codes, whether it
 * is editable, whether it is required, and an untyped reference. Nothing is validated when a field
 * is set.
 */
package com.bellavel.conexiondb;

import java.awt.Color;

/**
 * Definicion de una celda de un formulario (&lt;celda&gt; de user_files/formatos/&lt;codfor&gt;.xml o fila de str_grl_celdas_fto).
 */
public class ValidaCeldaVO {

	private String strSigno;
	private int maxCar;
	private int codList;
	private int colspan;
	private String descripcion;
	private String text;
	/**
	 * Stays null unless a colour is set.
	 */
	private Color background;
	private int strcarper;
	private int strformat;
	/**
	 * Cells start editable; any other boolean here starts false and any int starts at 0.
	 */
	private boolean editable = true;
	private boolean strColObl;
	/**
	 * Typed as Object, so any reader must cast it to whatever type was stored.
	 */
	private Object reference;

	public String getStrSigno() {
		return strSigno;
	}

	public void setStrSigno(String strSigno) {
		this.strSigno = strSigno;
	}

	public int getMaxCar() {
		return maxCar;
	}

	public void setMaxCar(int maxCar) {
		this.maxCar = maxCar;
	}

	public int getCodList() {
		return codList;
	}

	public void setCodList(int codList) {
		this.codList = codList;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public int getStrcarper() {
		return strcarper;
	}

	public void setStrcarper(int strcarper) {
		this.strcarper = strcarper;
	}

	public int getStrformat() {
		return strformat;
	}

	public void setStrformat(int strformat) {
		this.strformat = strformat;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isStrColObl() {
		return strColObl;
	}

	public void setStrColObl(boolean strColObl) {
		this.strColObl = strColObl;
	}

	public Object getReference() {
		return reference;
	}

	public void setReference(Object reference) {
		this.reference = reference;
	}
}
