package com.bellavel.stormserver.solucionadores;

import com.bellavel.stormserver.component.base.Contexto;

/**
 * Asignacion ASIGNACIONBD: en el cliente no hay base de datos, el valor va a
 * la celda igual que en una asignacion.
 */
public class AsignacionDBManager extends AsignacionManager {

    /**
     * Same behavior as AsignacionManager; nothing here accesses a database.
     */
    public AsignacionDBManager(Contexto argContexto) {
        super(argContexto);
    }
}
