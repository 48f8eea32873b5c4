/*
 * Parses each loaded formula with STORMLang and solves it, wiring five node solvers and the
 * function solvers to the same Contexto, so results land in that context's matrices and error log.
 * ejecutarComponente loops over the formulas and turns each failure into a CFE002 error.
 * ejecuteFormula builds a fresh parser per formula and solves it once, or once per data row.
 * filaFormula in the context is shared: ejecuteFormula moves it row by row, and ejecutarComponente
 * restores it after each formula.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.AlertaManager;
import com.bellavel.stormserver.solucionadores.AsignacionDBManager;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.IndicadorManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.SolverManager;
import com.bellavel.utils.MatrizDispersa;

import java.io.StringReader;
import java.util.ArrayList;

import org.mozilla.javascript.Context;

/**
 * Analiza y resuelve cada formula cargada en el contexto. Una formula por
 * fila (aplvar) se resuelve en cada fila de datos de su bloque, o solo en la
 * fila del evento si el contexto trae una. Una formula que no analiza o falla
 * se reporta como error en el log, sin detener las demas.
 */
public class ComponenteValidaFormulasCargadas implements Componente {

	public ComponenteValidaFormulasCargadas() {
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		ArrayList formulas = contexto.getFormulasCargadas();
		// A null formula list runs nothing, and the method still returns 0.
		for (int i = 0; formulas != null && i < formulas.size(); i++) {
			FormulaCargada fc = (FormulaCargada) formulas.get(i);
			// Saved because ejecuteFormula moves filaFormula to each data row; the finally puts it
			// back so the next formula starts from the same row.
			int fila = contexto.getFilaFormula();
			try {
				ejecuteFormula(contexto, fc, null);
			} catch (Exception e) {
				BaseUserLogger.mainLogger.error("Formula " + fc.getStrcodefo(), e);
				// This runs before the finally, so the reported row is the one the formula failed
				// on; the array holds message, form, block, row, column 0, formula code and
				// cotifo.
				contexto.agregarError("CFE002", new String[] { "ERROR EN LA FORMULA " + fc.getStrcodefo() + ": " + e.getMessage(),
						cero(fc.getFormato()), cero(fc.getBloque()), "" + contexto.getFilaFormula(), "0", "" + fc.getStrcodefo(),
						"" + contexto.getCotifo() });
			} finally {
				contexto.setFilaFormula(fila);
			}
		}
		return 0;
	}

	private static String cero(String valor) {
		return valor == null ? "0" : valor;
	}

	protected void registrarNodosSolucionadores(NodoSolverRepositorio ns, Contexto contexto) {
		ns.registrarSolver(NodoSolverRepositorio.INDICADOR, new IndicadorManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ASIGNACION, new AsignacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.VALIDACION, new ValidacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ALERTA, new AlertaManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ASIGNACIONBD, new AsignacionDBManager(contexto));
	}

	/** El contexto de JavaScript no se usa: las formulas se resuelven con STORMLang */
	protected void ejecuteFormula(Contexto contexto, FormulaCargada fc, Context cx) throws Exception {
		SolucionadorRepository repositorio = new SolucionadorRepository();
		NodoSolverRepositorio ns = new NodoSolverRepositorio();
		registrarNodosSolucionadores(ns, contexto);
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);
		STORMLang parser = new STORMLang(new StringReader(fc.getFormula() == null ? "" : fc.getFormula()));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(ns);
		parser.cargarUbicacionIzq();
		parser.UnidadCompilacion();
		// The formula is published in contexto so that solvers such as ValidacionManager and
		// IndicadorManager can read its code and description while solving.
		fc.setParser(parser);
		fc.mergeAndSetMaps();
		contexto.setFc(fc);
		// Per-row solving happens only for aplvar formulas when no row is set yet; with a row
		// already set, a non-aplvar formula or no matrix for the block, the formula runs once.
		MatrizDispersa matriz = fc.isAplvar() && contexto.getFilaFormula() <= 0 ? contexto.getMatriz(fc.getFormato(), fc.getBloque()) : null;
		if (matriz == null) {
			fc.clearCache();
			parser.solucionarFormula(parser.root);
			return;
		}
		ArrayList filas = matriz.getOrderRowsKeys();
		for (int i = 0; i < filas.size(); i++) {
			int fila = ((Integer) filas.get(i)).intValue();
			// The totals row is skipped; clearCache before each row keeps values from the previous
			// row out of this one.
			if (fila != ConfiguracionServer.getTotalFilas()) {
				fc.clearCache();
				contexto.setFilaFormula(fila);
				parser.solucionarFormula(parser.root);
			}
		}
	}

	public String getDescripcionComponente() {
		return "Resuelve las formulas cargadas";
	}

	public String getNombreComponente() {
		return "ValidaFormulasCargadas";
	}
}
