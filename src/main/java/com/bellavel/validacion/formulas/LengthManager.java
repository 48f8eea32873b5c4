/*
 * Counts the digit characters in the text form of a value.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * NUMCAR(numero): numero de digitos del valor (sin signo ni separador decimal).
 */
public class LengthManager extends SolucionadorBase {

	public LengthManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		int digitos = 0;
		// Signs, separators and any other characters are skipped, so the text -12.50 gives 4; the
		// count follows how Valores.texto writes the value.
		for (char c : texto(valores, 0).toCharArray()) {
			digitos += Character.isDigit(c) ? 1 : 0;
		}
		return Double.valueOf(digitos);
	}
}
