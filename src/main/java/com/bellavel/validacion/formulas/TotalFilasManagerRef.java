/*
 * Counts the filled data rows of the block that holds the variable given as the first argument.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * TOTALFILASREF(VAR): numero de filas diligenciadas del bloque de la variable.
 */
public class TotalFilasManagerRef extends SolucionadorBase {

	public TotalFilasManagerRef(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// vr raises a parser exception when the first parameter is missing or is not a cell
		// variable.
		VR vr = vr(funcion, 0);
		// Same count as TOTALFILAS, but for the variable's form and block.
		return Double.valueOf(filas(vr.getFormulario(), vr.getBloque()).size());
	}
}
