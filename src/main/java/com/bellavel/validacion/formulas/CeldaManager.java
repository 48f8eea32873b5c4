/*
 * Reads one cell value from the context, either through a named variable or through four numeric
 * coordinates.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * CELDA(formato, bloque, fila, columna): valor de esa celda. Registrada tambien como VR: valor de la celda de una variable.
 */
public class CeldaManager extends SolucionadorBase {

	public CeldaManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		// When called as a variable reference, the variable's location is looked up and read at
		// the row the context gives for it, and the arguments are ignored.
		if (funcion.getNomVar() != null) {
			VR vr = contexto.getVR(funcion);
			if (vr == null) {
				throw new STORMParserException("La variable " + funcion.getNomVar() + " no esta definida");
			}
			return contexto.getValor(vr, contexto.getFila(vr));
		}
		requiere(funcion, valores, 4);
		VR vr = new VR();
		// Numbers are cast to long before joining to drop the decimal part, so 12.0 becomes "12"
		// rather than "12.0".
		vr.setFormulario("" + (long) numero(valores, 0));
		vr.setBloque("" + (long) numero(valores, 1));
		vr.setColumna("" + (long) numero(valores, 3));
		// The row is the third argument, truncated to int.
		return contexto.getValor(vr, (int) numero(valores, 2));
	}
}
