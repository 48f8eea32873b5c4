/*
 * Clears total cells so that assignment formulas recompute them. For every block matrix in the
 * context it walks the stored rows and looks up each row's column definitions. It sets to null the
 * cells whose definition sign starts with T. definiciones is package-visible and maps a block key
 * and row to those definitions.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.utils.MatrizDispersa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Borra las celdas de total (signo T) de todos los bloques para que las
 * formulas de asignacion las vuelvan a calcular.
 */
public class ComponenteLimpiarTotales implements Componente {

	public ComponenteLimpiarTotales() {
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		for (Iterator it = contexto.getReg4Recibi().keySet().iterator(); it.hasNext();) {
			String key = it.next().toString();
			// Values of reg4Recibi are cast to MatrizDispersa. Keys are format_block strings.
			MatrizDispersa matriz = (MatrizDispersa) contexto.getReg4Recibi().get(key);
			ArrayList filas = matriz.getOrderRowsKeys();
			for (int i = 0; i < filas.size(); i++) {
				int fila = ((Integer) filas.get(i)).intValue();
				Map celdas = definiciones(contexto, key, fila);
				for (Object columna : celdas.keySet()) {
					ValidaCeldaVO vc = (ValidaCeldaVO) celdas.get(columna);
					int col = ((Integer) columna).intValue();
					// Only cells that exist and have a T sign are cleared; others are left as they
					// are.
					if (vc.getStrSigno().startsWith("T") && matriz.getCell(fila, col) != null) {
						matriz.setCell(fila, col, null);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Definiciones (columna -&gt; ValidaCeldaVO) de una fila de datos del bloque
	 * formato_bloque; las filas de un bloque dinamico usan la fila 10
	 */
	static Map definiciones(Contexto contexto, String key, int fila) {
		MatrizDispersa aplica = (MatrizDispersa) contexto.getAplicaFormatos().get(key);
		// The format definition is looked up by the part of the key before the underscore, e.g.
		// "12_3" uses "12". Without it, or without the applies-matrix, no columns are returned and
		// nothing is cleared.
		Str_Grl_Formatos_VO formato = (Str_Grl_Formatos_VO) contexto.getReg2Enviar().get(key.split("_")[0]);
		if (aplica == null || formato == null) {
			return new HashMap();
		}
		// In blocks that isStrTipFor reports for, every row except the configured totals row reads
		// the definitions of row 10, e.g. rows 20 and 30 both use row 10.
		if (formato.isStrTipFor(Integer.parseInt(key.split("_")[1])) && fila != ConfiguracionServer.getTotalFilas()) {
			fila = 10;
		}
		Map celdas = aplica.getColumsMap(fila);
		// A row with no definitions gives an empty map rather than null.
		return celdas == null ? new HashMap() : celdas;
	}

	public String getDescripcionComponente() {
		return "Limpia las celdas de totales";
	}

	public String getNombreComponente() {
		return "LimpiarTotales";
	}
}
