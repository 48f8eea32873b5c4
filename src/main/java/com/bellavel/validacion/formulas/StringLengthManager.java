/*
 * Returns the number of characters in the text form of a value.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * STRINGNUMCAR(texto): numero de caracteres del texto.
 */
public class StringLengthManager extends SolucionadorBase {

	public StringLengthManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		// Nothing is trimmed, so spaces count; length counts UTF-16 units, so a character outside
		// the basic plane counts as two.
		return Double.valueOf(texto(valores, 0).length());
	}
}
