package com.bellavel.util;

import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.AsignacionesCelda;
import com.bellavel.validacion.formulas.CeldaManager;
import com.bellavel.validacion.formulas.ContieneTextoManager;

/**
 * Registra las funciones con que se resuelven las formulas: las de
 * AsignacionesCelda.registrarSolucionadores, CONTIENE_TEXTO (que escribe el
 * filtro de columnas) y VR, que da el valor de la celda de una variable.
 */
public class SolverManager {

	public static void registrarSolucionadoresFormulas(SolucionadorRepository repositorio, Contexto contexto) {
		// A failure here is logged and ignored, so CONTIENE_TEXTO and VR are still registered.
		try {
			AsignacionesCelda.registrarSolucionadores(repositorio, contexto);
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		repositorio.registrarSolucionador("CONTIENE_TEXTO", new ContieneTextoManager(contexto));
		repositorio.registrarSolucionador("VR", new CeldaManager(contexto));
	}
}
