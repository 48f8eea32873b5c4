/*
 * Checks with one regular expression whether a text has the shape of an email address.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * ISCORREO(texto): VERDADERO si el texto es un correo electronico bien escrito.
 */
public class CorreoSintaxManager extends SolucionadorBase {

	public CorreoSintaxManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		// The trimmed text must match in full: word characters, dots, % + or - before @, then
		// dot-separated domain labels and a final letters-only suffix of two or more.
		return Boolean.valueOf(texto(valores, 0).trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}"));
	}
}
