package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base de las funciones de formula: el contexto y la lectura de parametros y
 * de las filas de datos del bloque de una variable.
 */
public abstract class SolucionadorBase implements Solucionador {

	protected Contexto contexto;

	public SolucionadorBase(Contexto argContexto) {
		contexto = argContexto;
	}

	/**
	 * Checks only the minimum count. Extra parameters pass this check, and each function decides
	 * what to do with them.
	 */
	protected static void requiere(FuncionGenerica funcion, List valores, int minimo) throws STORMParserException {
		if (valores.size() < minimo) {
			throw new STORMParserException(funcion.getNombreFuncion() + " requiere " + minimo + " parametro(s)");
		}
	}

	protected static double numero(List valores, int i) throws STORMParserException {
		return Valores.numero(valores.get(i));
	}

	protected static String texto(List valores, int i) {
		return Valores.texto(valores.get(i));
	}

	/** Fecha del parametro i; sin parametro, la fecha de corte */
	protected Date fecha(FuncionGenerica funcion, List valores, int i) throws STORMParserException {
		// A missing parameter falls back to the cut-off date. A value that Valores.fecha cannot
		// read throws, with the function name in the message.
		Object valor = valores.size() > i ? valores.get(i) : contexto.getFecCort();
		Date fecha = Valores.fecha(valor);
		if (fecha == null) {
			throw new STORMParserException(funcion.getNombreFuncion() + ": '" + Valores.texto(valor) + "' no es una fecha");
		}
		return fecha;
	}

	/** Ubicacion de la variable del parametro i */
	protected VR vr(FuncionGenerica funcion, int i) throws STORMParserException {
		// Looks up the parameter expression itself in the context, not its evaluated value. The
		// argument must therefore name a cell variable, and a missing argument also throws.
		VR vr = funcion.getListaParams().size() > i ? contexto.getVR(funcion.getListaParams().get(i)) : null;
		if (vr == null) {
			throw new STORMParserException(funcion.getNombreFuncion() + ": el parametro " + (i + 1) + " debe ser una variable de celda");
		}
		return vr;
	}

	/** Filas de datos del bloque (sin la fila de totales) que tienen alguna celda diligenciada */
	protected ArrayList<Integer> filas(String formato, String bloque) {
		ArrayList<Integer> filas = new ArrayList<Integer>();
		MatrizDispersa matriz = contexto.getMatriz(formato, bloque);
		// A block with no matrix gives an empty list. Rows keep the order returned by
		// getOrderRowsKeys.
		ArrayList claves = matriz == null ? new ArrayList() : matriz.getOrderRowsKeys();
		for (int i = 0; i < claves.size(); i++) {
			int fila = ((Integer) claves.get(i)).intValue();
			Map celdas = matriz.getColumsMap(fila);
			// The row numbered ConfiguracionServer.getTotalFilas() is the totals row and is
			// skipped, as is any row with no cells.
			if (fila != ConfiguracionServer.getTotalFilas() && celdas != null && !celdas.isEmpty()) {
				filas.add(Integer.valueOf(fila));
			}
		}
		return filas;
	}

	/** Suma de la columna de la variable en las filas de su bloque, sin celdas de total (T) */
	protected double sumar(VR vr, VR condicion, Object valor) throws STORMParserException {
		double suma = 0;
		for (int fila : filas(vr.getFormulario(), vr.getBloque())) {
			Object celda = contexto.getCelda(vr, fila);
			// A Tipo4 whose signo starts with "T" is a total cell and is left out. A null signo
			// concatenates to "null" and is kept.
			boolean total = celda instanceof Tipo4 && ("" + ((Tipo4) celda).getSigno()).startsWith("T");
			// Without a condition every row is added. With one, only rows where the condition
			// variable equals valor under Valores.iguales are added.
			if (!total && (condicion == null || Valores.iguales(contexto.getValor(condicion, fila), valor))) {
				suma += Valores.numero(contexto.getValor(vr, fila));
			}
		}
		return suma;
	}
}
