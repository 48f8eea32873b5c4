package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * TOTAL(VAR): suma de la columna de VAR en las filas de su bloque (sin celdas de total).
 */
public class TotalesManager extends SolucionadorBase {

	public TotalesManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		VR vr = vr(funcion, 0);
		// No condition is passed, so every filled data row is added except the totals row and
		// cells whose signo starts with "T".
		return Double.valueOf(sumar(vr, null, null));
	}
}
