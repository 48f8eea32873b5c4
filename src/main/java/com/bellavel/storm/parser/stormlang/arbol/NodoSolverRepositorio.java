/*
 * Maps each statement-type code to the NodoSolver registered for it. Callers register solvers
 * under the int constants, then look them up later by the same code.
 */
package com.bellavel.storm.parser.stormlang.arbol;

import java.util.HashMap;

/**
 * Solucionadores de cada tipo de sentencia del lenguaje.
 */
public class NodoSolverRepositorio {

	public static final int INDICADOR = 0;
	public static final int ASIGNACION = 1;
	public static final int ASIGNACIONBD = 2;
	public static final int ALERTA = 3;
	public static final int VALIDACION = 4;

	private HashMap<Integer, NodoSolver> solvers = new HashMap<Integer, NodoSolver>();

	public NodoSolverRepositorio() {
	}

	/**
	 * Registering again under the same code replaces the earlier solver.
	 */
	public void registrarSolver(int tipo, NodoSolver solver) {
		solvers.put(Integer.valueOf(tipo), solver);
	}

	public NodoSolver getSolver(int tipo) {
		// Returns null for a code that has no registered solver.
		return solvers.get(Integer.valueOf(tipo));
	}
}
