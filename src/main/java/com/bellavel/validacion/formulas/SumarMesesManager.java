package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * SUMARMESES(fecha, meses): la fecha corrida los meses dados (al ultimo dia si el mes es mas corto).
 */
public class SumarMesesManager extends SolucionadorBase {

	public SumarMesesManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 2);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(fecha(funcion, valores, 0));
		// Calendar.add clamps the day to the end of the month, so 31 January plus 1 gives 28 or 29
		// February. A fractional count is cut by the cast.
		cal.add(java.util.Calendar.MONTH, (int) numero(valores, 1));
		return cal.getTime();
	}
}
