package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * SUMAFILASREF(VAR [, VARCOND, valor]): suma de la columna de VAR en su bloque, solo en las filas donde VARCOND vale valor si se da.
 */
public class SumaTotalFilasManagerRef extends SolucionadorBase {

	public SumaTotalFilasManagerRef(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// The condition applies only when three parameters are given; with two, the second is
		// ignored and the whole column is summed. VARCOND is read as a variable, valor as its
		// evaluated value.
		VR condicion = valores.size() > 2 ? vr(funcion, 1) : null;
		return Double.valueOf(sumar(vr(funcion, 0), condicion, condicion == null ? null : valores.get(2)));
	}
}
