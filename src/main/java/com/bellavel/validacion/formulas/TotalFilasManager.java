/*
 * Counts the filled data rows of the block the formula belongs to, using the shared filas helper.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * TOTALFILAS(): numero de filas diligenciadas del bloque de la formula.
 */
public class TotalFilasManager extends SolucionadorBase {

	public TotalFilasManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// The format and block from getFc are preferred; when they are null, the formula's own
		// format and block numbers are turned into text.
		String formato = contexto.getFc().getFormato() != null ? contexto.getFc().getFormato() : "" + contexto.getFormatoFormula();
		String bloque = contexto.getFc().getBloque() != null ? contexto.getFc().getBloque() : "" + contexto.getBloqueFormula();
		// filas leaves out the totals row and rows with no cells.
		return Double.valueOf(filas(formato, bloque).size());
	}
}
