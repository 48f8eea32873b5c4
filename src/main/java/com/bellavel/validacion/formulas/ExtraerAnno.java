/*
 * Returns the year of a date argument as a Double, read in the default calendar and time zone.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * EXTRAERANNO(fecha) = anno.
 */
public class ExtraerAnno extends SolucionadorBase {

	public ExtraerAnno(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// A value that is not a date raises a parser exception; because requiere ensures one
		// argument, the cut-off date fallback never applies here.
		cal.setTime(fecha(funcion, valores, 0));
		return Double.valueOf(cal.get(java.util.Calendar.YEAR));
	}
}
