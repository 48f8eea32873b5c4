package com.bellavel.stormserver.solucionadores;

import com.bellavel.stormserver.component.base.Contexto;

/**
 * Alerta: ejecuta las acciones del texto de la alerta (BC, DC, MSG, ...) como
 * lo hace el cliente.
 */
public class AlertaManager extends AlertaManagerUser {

    /**
     * All behavior comes from AlertaManagerUser; this class only passes the context.
     */
    public AlertaManager(Contexto argContexto) {
        super(argContexto);
    }
}
