package com.bellavel.storm.parser.stormlang.arbol;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;

/**
 * Resuelve una sentencia de la formula (asignacion, validacion, alerta, ...)
 * con el valor que el analizador calculo para ella.
 */
public interface NodoSolver {

	/**
	 * function is the destination variable for assignments and the statement node for the other
	 * types.
	 */
	public void solucionar(Funcion function, Object valor) throws STORMParserException;
}
