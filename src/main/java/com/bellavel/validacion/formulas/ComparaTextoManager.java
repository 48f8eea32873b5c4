package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * COMPARATEXTO(a, b) / COMPARATEXTONS(a, b): VERDADERO si los textos (sin
 * espacios a los lados) son iguales, distinguiendo mayusculas o no (NS).
 */
public class ComparaTextoManager extends SolucionadorBase {

	private boolean sensible;

	public ComparaTextoManager(Contexto argContexto, boolean asensible) {
		super(argContexto);
		sensible = asensible;
	}

	/**
	 * Both texts are trimmed first, so " Abc " equals "Abc". When sensible is false, case is
	 * ignored too, so "ABC" equals "abc".
	 */
	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 2);
		String a = texto(valores, 0).trim();
		String b = texto(valores, 1).trim();
		return Boolean.valueOf(sensible ? a.equals(b) : a.equalsIgnoreCase(b));
	}
}
