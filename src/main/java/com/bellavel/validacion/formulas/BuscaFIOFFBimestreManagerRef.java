/*
 * Returns the first or last day of the two-month period that holds a date, or of the cut-off date
 * when no date is given. One class serves both functions, and the fin flag chooses between them.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.List;

/**
 * BUSCAFI([fecha]) / BUSCAFF([fecha]): primer / ultimo dia del bimestre de la
 * fecha (sin fecha, de la fecha de corte).
 */
public class BuscaFIOFFBimestreManagerRef extends SolucionadorBase {

	/**
	 * True for the last day of the period and false for the first; set at construction.
	 */
	private boolean fin;

	public BuscaFIOFFBimestreManagerRef(Contexto argContexto, boolean afin) {
		super(argContexto);
		fin = afin;
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(fecha(funcion, valores, 0));
		// Month is zero-based, so May (4) gives 4/2*2 = 4, the first day is May 1, and with fin
		// the month becomes June (5).
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) / 2 * 2 + (fin ? 1 : 0), 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (fin) {
			// Day 1 was set first so the month's real length is read, e.g. June gives 30.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return cal.getTime();
	}
}
