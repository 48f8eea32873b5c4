package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * BUSCARREF(VARCLAVE, valor, VARRESULTADO): valor de VARRESULTADO en la primera fila del bloque de VARCLAVE donde VARCLAVE vale valor (null si no hay).
 */
public class BuscarRefManager extends SolucionadorBase {

	public BuscarRefManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// Arguments 0 and 2 are read as variable references; only argument 1 is a plain value.
		requiere(funcion, valores, 3);
		VR clave = vr(funcion, 0);
		VR resultado = vr(funcion, 2);
		// Rows are scanned in order and the first match wins, so later duplicates are ignored. The
		// result is read at that same row index.
		for (int fila : filas(clave.getFormulario(), clave.getBloque())) {
			if (Valores.iguales(contexto.getValor(clave, fila), valores.get(1))) {
				return contexto.getValor(resultado, fila);
			}
		}
		// Also reached when the block has no rows.
		return null;
	}
}
