/*
 * Evaluates CASE by walking the already evaluated arguments as condition/value pairs.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * CASE(cond1, valor1, cond2, valor2, ... [, defecto]): valor de la primera condicion verdadera.
 */
public class CaseManager extends SolucionadorBase {

	public CaseManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// The test i + 1 < size stops before a trailing unpaired argument, which is left as the
		// default.
		for (int i = 0; i + 1 < valores.size(); i += 2) {
			if (Valores.verdadero(valores.get(i))) {
				return valores.get(i + 1);
			}
		}
		// An odd count means a default exists; with 5 arguments it is the fifth. With an even
		// count and no true condition the result is null.
		return valores.size() % 2 == 1 ? valores.get(valores.size() - 1) : null;
	}
}
