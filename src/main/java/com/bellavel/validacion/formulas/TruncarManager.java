/*
 * Cuts a number to a given number of decimals, toward zero.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * TRUNCAR(numero [, decimales]): corta los decimales sobrantes (hacia cero).
 */
public class TruncarManager extends SolucionadorBase {

	public TruncarManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		// Without a second argument no decimals are kept.
		int decimales = valores.size() > 1 ? (int) numero(valores, 1) : 0;
		// RoundingMode.DOWN drops digits without rounding, so with 1 decimal -2.79 gives -2.7 and
		// 2.79 gives 2.7.
		return Double.valueOf(java.math.BigDecimal.valueOf(numero(valores, 0)).setScale(decimales, java.math.RoundingMode.DOWN).doubleValue());
	}
}
