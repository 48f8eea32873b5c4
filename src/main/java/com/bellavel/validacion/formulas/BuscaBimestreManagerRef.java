package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * BUSCABIMESTRE([fecha]): bimestre (1 a 6) de la fecha; sin fecha, el de la fecha de corte.
 */
public class BuscaBimestreManagerRef extends SolucionadorBase {

	public BuscaBimestreManagerRef(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(fecha(funcion, valores, 0));
		// MONTH is zero-based, so August (7) gives 7/2+1 = 4. January and February give 1;
		// November and December give 6.
		return Double.valueOf(cal.get(java.util.Calendar.MONTH) / 2 + 1);
	}
}
