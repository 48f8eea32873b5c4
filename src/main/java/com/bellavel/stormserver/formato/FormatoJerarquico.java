package com.bellavel.stormserver.formato;

import com.bellavel.conexiondb.StrBloque;

import java.util.ArrayList;
import java.util.List;

/**
 * Bloques de un formulario jerarquico (cada StrBloque apunta a su padre con
 * strcouncaref).
 */
public class FormatoJerarquico {

	private String codfor;
	private List<StrBloque> bloques = new ArrayList<StrBloque>();

	public FormatoJerarquico(String acodfor) {
		codfor = acodfor;
	}

	/**
	 * The list is kept as passed, not copied, so later changes to it show here.
	 */
	public void definirBloques(List<StrBloque> abloques) {
		bloques = abloques;
	}

	public String toString() {
		return codfor + " " + bloques.size() + " bloques";
	}
}
