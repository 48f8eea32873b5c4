/*
 * Returns the reporting entity's name from the context.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * RAZONSOCIAL(): nombre de la entidad que reporta.
 */
public class RazonSocialManager extends SolucionadorBase {

	public RazonSocialManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// Arguments are not read; the value is passed through as the context holds it.
		return contexto.getRazonSocial();
	}
}
