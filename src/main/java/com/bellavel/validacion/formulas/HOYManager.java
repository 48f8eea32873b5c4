/*
 * Returns today's date in the default time zone with the time cleared to midnight.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * HOY(): fecha de hoy.
 */
public class HOYManager extends SolucionadorBase {

	public HOYManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		java.util.Calendar hoy = java.util.Calendar.getInstance();
		// Hour, minute and second are reset to zero so today compares equal to dates that carry no
		// time.
		hoy.set(hoy.get(java.util.Calendar.YEAR), hoy.get(java.util.Calendar.MONTH), hoy.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
		// The six-field set leaves milliseconds unchanged, so they are cleared separately.
		hoy.set(java.util.Calendar.MILLISECOND, 0);
		return hoy.getTime();
	}
}
