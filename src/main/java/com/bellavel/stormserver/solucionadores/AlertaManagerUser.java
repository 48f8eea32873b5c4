/*
 * Alert-node solver that hands the alert text to BloquearCeldas. It strips the surrounding
 * delimiters, optionally fills in row and block placeholders, then passes the record, level and
 * formula code from the context.
 */
package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.util.BaseUserLogger;

import selvovia.BloquearCeldas;

public class AlertaManagerUser implements NodoSolver {
    private Contexto contexto;

    public AlertaManagerUser(Contexto argContexto){
        contexto = argContexto;
    }

    public void solucionar(Funcion function, Object textoAlerta) throws STORMParserException {
        String texto = textoAlerta.toString();
        // Texts shorter than two characters are ignored; otherwise the first and last characters
        // are dropped, so 'Fila $fila' with its quotes becomes Fila $fila.
        if(texto.length()<2) return;
        texto = texto.substring(1);
        texto = texto.substring(0, texto.length()-1);
        
        if(contexto.getFc().isAplvar()){
            try{
                // With row 7, Fila $fila becomes Fila 7; the escape makes $ match literally.
                texto = texto.replaceAll("\\$fila", String.valueOf(contexto.getFilaFormula()));
                texto = texto.replaceAll("\\$bloque", String.valueOf(contexto.getFc().getBloque()));
            }catch(Exception e){
                BaseUserLogger.mainLogger.error("",e);
            }
        }
        BloquearCeldas.reconocerBloqueos(texto, contexto.getReg4Recibi(), contexto.getLevel(), contexto.getFc().getStrcodefo(), contexto);
    }
    
}
