package com.bellavel.storm.parser.funciones;

import java.util.HashMap;

/**
 * Funciones disponibles para las formulas, por nombre, y un almacen de datos
 * que el analizador deja para quien lo llama ("#left": variables asignadas).
 */
public class SolucionadorRepository {

	private HashMap<String, Solucionador> solucionadores = new HashMap<String, Solucionador>();
	private HashMap<String, Object> warehouse = new HashMap<String, Object>();

	public SolucionadorRepository() {
	}

	/**
	 * Names are upper-cased on registration and lookup, so lookup ignores case. Registering a name
	 * again replaces the earlier solver.
	 */
	public void registrarSolucionador(String nombre, Solucionador solucionador) {
		solucionadores.put(nombre.toUpperCase(), solucionador);
	}

	public Solucionador getSolucionador(String nombre) {
		return solucionadores.get(nombre.toUpperCase());
	}

	public HashMap<String, Object> getWarehouse() {
		return warehouse;
	}
}
