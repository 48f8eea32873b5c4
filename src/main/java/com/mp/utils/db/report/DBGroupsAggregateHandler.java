package com.mp.utils.db.report;

/**
 * Agrupador de filas de un reporte de base de datos. Los reportes que lo reciben
 * (GeneraHTML.generaConsolidado) aun no usan ninguno: sus llamadores pasan null.
 */
public interface DBGroupsAggregateHandler {
}
