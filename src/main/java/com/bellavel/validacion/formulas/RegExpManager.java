/*
 * Checks whether a whole text matches a regular expression given as the second argument.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * ISREGEXP(texto, expresion): VERDADERO si todo el texto cumple la expresion regular.
 */
public class RegExpManager extends SolucionadorBase {

	public RegExpManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 2);
		try {
			// String.matches needs the full text to match, so "abc" against "b" is false.
			return Boolean.valueOf(texto(valores, 0).matches(texto(valores, 1)));
		} catch (java.util.regex.PatternSyntaxException e) {
			// A malformed pattern becomes a parser exception that names the expression.
			throw new STORMParserException("ISREGEXP: expresion no valida " + texto(valores, 1));
		}
	}
}
