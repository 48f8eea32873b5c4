/*
 * Returns the row being evaluated, as the context reports it.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * FILA(): fila que se esta resolviendo.
 */
public class FilaManager extends SolucionadorBase {

	public FilaManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// Wrapped in a Double, like the other numeric functions, so it can enter arithmetic
		// directly.
		return Double.valueOf(contexto.getFilaFormula());
	}
}
