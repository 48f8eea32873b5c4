/*
 * Holds one block of a form: the owning form's code, the block code, its name, a dynamic-rows
 * flag, three text attributes, a text code and an optional reference code. Str_Grl_Formatos_VO
 * searches its block list by getStrcounca and reads isStrtipunca.
 */
package com.bellavel.conexiondb;

/**
 * Bloque (unidad de captura) de un formulario, tabla str_grl_ucaptura.
 */
public class StrBloque {

	/**
	 * Only settable; no getter reads it.
	 */
	private int strcodfor;
	private int strcounca;
	private String strnomunca;
	private boolean strtipunca;
	private String strDiligenciable;
	private String strTipoCuenta;
	private String strTipoDestinacion;
	private String strCodigo;
	/**
	 * Declared as Integer, not int, so an absent reference can stay null instead of defaulting to
	 * 0.
	 */
	private Integer strcouncaref;

	public void setStrcodfor(int strcodfor) {
		this.strcodfor = strcodfor;
	}

	public int getStrcounca() {
		return strcounca;
	}

	public void setStrcounca(int strcounca) {
		this.strcounca = strcounca;
	}

	public void setStrnomunca(String strnomunca) {
		this.strnomunca = strnomunca;
	}

	public boolean isStrtipunca() {
		return strtipunca;
	}

	public void setStrtipunca(boolean strtipunca) {
		this.strtipunca = strtipunca;
	}

	public String getStrDiligenciable() {
		return strDiligenciable;
	}

	public void setStrDiligenciable(String strDiligenciable) {
		this.strDiligenciable = strDiligenciable;
	}

	public String getStrTipoCuenta() {
		return strTipoCuenta;
	}

	public void setStrTipoCuenta(String strTipoCuenta) {
		this.strTipoCuenta = strTipoCuenta;
	}

	public String getStrTipoDestinacion() {
		return strTipoDestinacion;
	}

	public void setStrTipoDestinacion(String strTipoDestinacion) {
		this.strTipoDestinacion = strTipoDestinacion;
	}

	public String getStrCodigo() {
		return strCodigo;
	}

	public void setStrCodigo(String strCodigo) {
		this.strCodigo = strCodigo;
	}

	public Integer getStrcouncaref() {
		return strcouncaref;
	}

	public void setStrcouncaref(Integer strcouncaref) {
		this.strcouncaref = strcouncaref;
	}
}
