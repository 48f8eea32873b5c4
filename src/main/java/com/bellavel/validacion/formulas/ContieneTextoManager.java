/*
 * Checks, without regard to case, whether one text contains another by upper-casing both before
 * the search.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * CONTIENE_TEXTO(texto, buscado): VERDADERO si el texto contiene lo buscado (sin distinguir mayusculas).
 */
public class ContieneTextoManager extends SolucionadorBase {

	public ContieneTextoManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 2);
		// An empty search text is found in any text, so it gives true; nothing is trimmed, so
		// spaces must match.
		return Boolean.valueOf(texto(valores, 0).toUpperCase().contains(texto(valores, 1).toUpperCase()));
	}
}
