/*
 * Checks whether a value is empty once turned into text.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * ISNULL(valor): VERDADERO si el valor (la celda) esta vacio.
 */
public class ISNULLManager extends SolucionadorBase {

	public ISNULLManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		// Trimming first means a cell holding only spaces also counts as empty.
		return Boolean.valueOf(texto(valores, 0).trim().length() == 0);
	}
}
