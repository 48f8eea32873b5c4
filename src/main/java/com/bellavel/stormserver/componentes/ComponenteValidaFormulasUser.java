/*
 * Formula validator that plugs in the user-side alert solver and reports each formula before
 * running it. The repository maps the assignment, validation and alert node kinds to managers
 * built on the same context, so alerts go through AlertaManagerUser.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.AlertaManagerUser;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.user.util.FramedeEspera;

import org.mozilla.javascript.Context;

public class ComponenteValidaFormulasUser extends ComponenteValidaFormulasCargadas{

	protected void registrarNodosSolucionadores(NodoSolverRepositorio ns, Contexto contexto){
		ns.registrarSolver(NodoSolverRepositorio.ASIGNACION, new AsignacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.VALIDACION, new ValidacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ALERTA, new AlertaManagerUser(contexto));
	}
	
	@Override
	protected void ejecuteFormula(Contexto contexto, FormulaCargada fc, Context cx) throws Exception{
		// Passes a message with the formula code to FramedeEspera before the inherited execution
		// runs.
		FramedeEspera.getInstance("Ejecutando Formula: "+fc.getStrcodefo(),null);
		super.ejecuteFormula(contexto, fc, cx);
	}
}
