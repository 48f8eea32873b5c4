/*
 * Returns the day of the month of a date argument as a Double.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * EXTRAERDIA(fecha) = dia del mes.
 */
public class ExtraerDia extends SolucionadorBase {

	public ExtraerDia(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(fecha(funcion, valores, 0));
		// DAY_OF_MONTH is already one-based, so unlike the month it needs no adjustment; the day
		// is read in the default time zone.
		return Double.valueOf(cal.get(java.util.Calendar.DAY_OF_MONTH));
	}
}
