package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;

import java.util.List;

/**
 * Funcion del lenguaje registrada por nombre en el SolucionadorRepository.
 */
public interface Solucionador {

	/**
	 * @param funcion nodo de la llamada (sus parametros sin resolver)
	 * @param valores valores ya resueltos de los parametros
	 */
	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException;
}
