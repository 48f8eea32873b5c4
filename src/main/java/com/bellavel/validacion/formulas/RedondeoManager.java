/*
 * Rounds a number half up to a given number of decimals, or to the configured precision.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * REDONDEAR(numero [, decimales]): redondeo al medio hacia arriba; sin decimales usa la precision configurada.
 */
public class RedondeoManager extends SolucionadorBase {

	public RedondeoManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		// Without a second argument the scale comes from ContextoPrecision; a given decimal count
		// is truncated to int.
		int decimales = valores.size() > 1 ? (int) numero(valores, 1) : com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision.getScale();
		// BigDecimal.valueOf uses the double's shortest text, so 2.675 with 2 decimals gives 2.68
		// rather than 2.67 from its binary value.
		return Double.valueOf(java.math.BigDecimal.valueOf(numero(valores, 0)).setScale(decimales, java.math.RoundingMode.HALF_UP).doubleValue());
	}
}
