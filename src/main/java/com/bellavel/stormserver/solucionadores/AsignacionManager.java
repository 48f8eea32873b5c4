/*
 * Node solver for assignments: it resolves the left variable to its cell through the Contexto,
 * then writes a Tipo4 record into that block's sparse matrix or clears the cell.
 */
package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

/**
 * Asignacion: escribe el valor calculado como Tipo4 en la celda de la
 * variable de la izquierda (vacio o null borran la celda).
 */
public class AsignacionManager implements NodoSolver {

    private Contexto contexto;

    public AsignacionManager(Contexto argContexto) {
        contexto = argContexto;
    }

    public void solucionar(Funcion variable, Object valor) throws STORMParserException {
        VR vr = contexto.getVR(variable);
        // A variable with no cell binding, or a block missing from the context, stops the
        // assignment with a STORMParserException before anything is written.
        if (vr == null) {
            throw new STORMParserException("La variable " + variable + " no esta ligada a una celda");
        }
        MatrizDispersa matriz = contexto.getMatriz(vr.getFormulario(), vr.getBloque());
        if (matriz == null) {
            throw new STORMParserException("No existe el bloque " + vr.getFormulario() + "_" + vr.getBloque());
        }
        // The row comes from the context for this VR; the column text is trimmed before parsing,
        // so " 4" gives 4.
        int fila = contexto.getFila(vr);
        int columna = Integer.parseInt(vr.getColumna().trim());
        // Numbers are rounded with ContextoPrecision before being turned into text, so the stored
        // text is the rounded value.
        if (valor instanceof Number) {
            valor = Double.valueOf(ContextoPrecision.redondear(((Number) valor).doubleValue()));
        }
        Tipo4 registro = null;
        if (Valores.texto(valor).length() > 0) {
            registro = new Tipo4();
            registro.setNum_formato(Long.parseLong(vr.getFormulario().trim()));
            registro.setNum_ucaptura(Integer.parseInt(vr.getBloque().trim()));
            registro.setNum_renglon(fila);
            registro.setNum_columna(columna);
            registro.setValor_rep(Valores.texto(valor));
        }
        // With registro still null the cell is set to null, which is how an empty result clears a
        // previous value.
        matriz.setCell(fila, columna, registro);
    }
}
