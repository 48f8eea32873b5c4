/*
 * Returns the reporting entity's NIT exactly as the context holds it.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * NIT(): NIT de la entidad que reporta.
 */
public class NITManager extends SolucionadorBase {

	public NITManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// No arguments are read, so extra ones are ignored.
		return contexto.getNit();
	}
}
