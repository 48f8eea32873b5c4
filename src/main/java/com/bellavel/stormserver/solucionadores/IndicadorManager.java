/*
 * Node solver for indicators: it logs the value with the current formula code and row, and writes
 * nothing to the matrices.
 */
package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.util.BaseUserLogger;

/**
 * Indicador: deja en el log de la aplicacion el valor calculado.
 */
public class IndicadorManager implements NodoSolver {

    private Contexto contexto;

    public IndicadorManager(Contexto argContexto) {
        contexto = argContexto;
    }

    public void solucionar(Funcion function, Object valor) {
        // Uses the formula and row that ComponenteValidaFormulasCargadas put in the context; with
        // no formula set, the code part is empty.
        BaseUserLogger.mainLogger.info("Indicador formula " + (contexto.getFc() == null ? "" : "" + contexto.getFc().getStrcodefo())
                + " fila " + contexto.getFilaFormula() + ": " + valor);
    }
}
