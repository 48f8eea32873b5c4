/*
 * Node solver for validations: a false result adds an error to the Contexto, located at the first
 * parameter bound to a cell, or else at the current formula's block and row.
 */
package com.bellavel.stormserver.solucionadores;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Validacion: INCORRECTO cuenta un error en el contexto y lo deja en el log
 * con la celda de la primera variable de la condicion que lo decidio.
 */
public class ValidacionManager implements NodoSolver {

    private Contexto contexto;

    public ValidacionManager(Contexto argContexto) {
        contexto = argContexto;
    }

    public void solucionar(Funcion validacion, Object correcto) {
        // Any value that Valores.verdadero accepts counts as passing and records nothing.
        if (Valores.verdadero(correcto)) {
            return;
        }
        FormulaCargada fc = contexto.getFc();
        String codefo = fc == null ? "0" : "" + fc.getStrcodefo();
        // Fallback location: the formula's form and block ("0" when null), the current row, and
        // column "0".
        String[] celda = { fc == null || fc.getFormato() == null ? "0" : fc.getFormato(),
                fc == null || fc.getBloque() == null ? "0" : fc.getBloque(), "" + contexto.getFilaFormula(), "0" };
        // Only the first parameter with a VR is used; the loop stops there.
        for (Object variable : validacion.getListaParams()) {
            VR vr = contexto.getVR(variable);
            if (vr != null) {
                celda = new String[] { vr.getFormulario(), vr.getBloque(), "" + contexto.getFila(vr), vr.getColumna() };
                break;
            }
        }
        String mensaje = fc == null || fc.getDedefo() == null ? "VALIDACION NO CUMPLIDA" : fc.getDedefo();
        // The code joins CVF with the formula code, e.g. codefo 15 gives CVF15; the array keeps
        // the message, form, block, row, column, codefo, cotifo order that CFE002 also uses.
        contexto.agregarError("CVF" + codefo, new String[] { mensaje, celda[0], celda[1], celda[2], celda[3], codefo,
                "" + contexto.getCotifo() });
    }
}
