/*
 * Returns the cut-off date of the report held by the context.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * FECHA_CORTE(): fecha de corte del informe.
 */
public class FechaCorteManager extends SolucionadorBase {

	public FechaCorteManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// A new Date is built from the time so a caller that changes the result leaves the
		// context's date untouched; a missing cut-off date gives null.
		return contexto.getFecCort() == null ? null : new java.util.Date(contexto.getFecCort().getTime());
	}
}
