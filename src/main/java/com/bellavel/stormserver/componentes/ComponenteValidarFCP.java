/*
 * Reports CPE010 for each required, editable cell whose sign does not start with T or E and that
 * is left empty. Only rows with at least one filled cell are checked, across every form_block
 * matrix received in the context. Totals rows are never checked.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.utils.MatrizDispersa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Valida que en cada fila diligenciada esten las celdas de las columnas
 * obligatorias (obl="S" en la definicion del formulario).
 */
public class ComponenteValidarFCP implements Componente {

	public ComponenteValidarFCP() {
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		for (Iterator it = contexto.getReg4Recibi().keySet().iterator(); it.hasNext();) {
			String key = it.next().toString();
			// Keys are form_block, e.g. "12_3" gives fb[0]="12" and fb[1]="3" for the message.
			String[] fb = key.split("_");
			MatrizDispersa matriz = (MatrizDispersa) contexto.getReg4Recibi().get(key);
			ArrayList filas = matriz.getOrderRowsKeys();
			for (int i = 0; i < filas.size(); i++) {
				int fila = ((Integer) filas.get(i)).intValue();
				Map celdas = ComponenteLimpiarTotales.definiciones(contexto, key, fila);
				// A row counts as filled if any defined column has a cell, so wholly empty rows
				// raise nothing; a row with only column 2 filled is still checked for every other
				// required column.
				boolean diligenciada = false;
				for (Object columna : celdas.keySet()) {
					diligenciada |= matriz.getCell(fila, ((Integer) columna).intValue()) != null;
				}
				for (Object columna : celdas.keySet()) {
					ValidaCeldaVO vc = (ValidaCeldaVO) celdas.get(columna);
					// Signs starting with T or E are never treated as required here.
					if (diligenciada && fila != ConfiguracionServer.getTotalFilas() && vc.isStrColObl() && vc.isEditable()
							&& "TE".indexOf(vc.getStrSigno().charAt(0)) < 0 && matriz.getCell(fila, ((Integer) columna).intValue()) == null) {
						contexto.agregarError("CPE010", new String[] {
								"CELDA OBLIGATORIA SIN DILIGENCIAR ( FMT: " + fb[0] + ", BLK:" + fb[1] + ", FILA:" + fila + ", COL: " + columna + ")",
								fb[0], fb[1], "" + fila, "" + columna, "0", "0" });
					}
				}
			}
		}
		return 0;
	}

	public String getDescripcionComponente() {
		return "Valida las celdas obligatorias";
	}

	public String getNombreComponente() {
		return "ValidarFCP";
	}
}
