/*
 * Holds one form: its code, counts, flags, name and list of StrBloque. isStrTipFor(int) answers
 * the dynamic-rows question per block and falls back to the form's own flag.
 */
package com.bellavel.conexiondb;

import java.util.ArrayList;

/**
 * Formulario, tabla str_grl_formatos, con sus bloques.
 */
public class Str_Grl_Formatos_VO {

	private int strCodFor;
	private int numUca;
	private boolean strTipFor;
	private String strNomFor;
	private boolean jerarquico;
	private int strObliga;
	private ArrayList<StrBloque> strBloques;

	public int getStrCodFor() {
		return strCodFor;
	}

	public void setStrCodFor(int strCodFor) {
		this.strCodFor = strCodFor;
	}

	public void setNumUca(int numUca) {
		this.numUca = numUca;
	}

	public boolean isStrTipFor() {
		return strTipFor;
	}

	public void setStrTipFor(boolean strTipFor) {
		this.strTipFor = strTipFor;
	}

	public void setStrNomFor(String strNomFor) {
		this.strNomFor = strNomFor;
	}

	public boolean isJerarquico() {
		return jerarquico;
	}

	public void setJerarquico(boolean jerarquico) {
		this.jerarquico = jerarquico;
	}

	public void setStrObliga(int strObliga) {
		this.strObliga = strObliga;
	}

	public void setStrBloques(ArrayList<StrBloque> strBloques) {
		this.strBloques = strBloques;
	}

	/**
	 * @return si el bloque dado tiene filas dinamicas (sin el bloque, lo que dice el formulario)
	 */
	public boolean isStrTipFor(int codBloque) {
		// A list that was never set skips the search.
		if (strBloques != null) {
			for (StrBloque b : strBloques) {
				// The first block with the code wins; later duplicates are never reached.
				if (b.getStrcounca() == codBloque) {
					return b.isStrtipunca();
				}
			}
		}
		// Example: blocks [3 -> false] and strTipFor true give false for block 3 and true for
		// block 9.
		return strTipFor;
	}
}
