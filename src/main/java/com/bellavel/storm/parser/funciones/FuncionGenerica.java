package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.stormlang.STORMLang;

import java.util.ArrayList;

/**
 * Llamada a una funcion registrada (HOY, ISNULL, ...) o, si tiene nombre de
 * variable, variable de la formula ligada a una celda por la funcion "VR".
 */
public class FuncionGenerica extends Funcion {

	private String nomVar;

	public FuncionGenerica(String nombreFuncion) {
		super(nombreFuncion);
	}

	public String getNomVar() {
		return nomVar;
	}

	public void setNomVar(String nomVar) {
		this.nomVar = nomVar;
	}

	/**
	 * A bound local variable takes precedence over a registered function of the same name.
	 * Parameters are resolved left to right before the solver runs, and the first failure stops
	 * evaluation.
	 */
	public Object solucionar(STORMLang lenguaje) throws STORMParserException {
		if (nomVar != null && lenguaje.getVariablesLocales().containsKey(nomVar)) {
			return lenguaje.getVariablesLocales().get(nomVar);
		}
		Solucionador solucionador = lenguaje.recuperarRepositorio().getSolucionador(getNombreFuncion());
		if (solucionador == null) {
			throw new STORMParserException("Funcion no registrada: " + getNombreFuncion());
		}
		ArrayList valores = new ArrayList();
		for (Object param : getListaParams()) {
			valores.add(param instanceof Funcion ? ((Funcion) param).solucionar(lenguaje) : param);
		}
		return solucionador.solucionar(this, valores);
	}

	public String toString() {
		// Variables print as their name and calls as name plus parameter list, e.g. HOY[].
		return nomVar != null ? nomVar : getNombreFuncion() + getListaParams();
	}
}
