package com.bellavel.user;

import com.bellavel.storm.model.TestMapping;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.utils.MatrizDispersa;
import com.mp.utils.db.report.DBGroupsAggregateHandler;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

import belbebex.bloque;

/**
 * Reporte consolidado de un formulario con los datos de la base de datos: una linea (CSV,
 * separada por ;) o una fila de tabla HTML por entidad, bloque y fila.
 */
public class GeneraHTML {

	/**
	 * Escribe en out los datos del formulario (los carga TestMapping.loadDataConsolidado) y
	 * deja los de la entidad nitso en los modelos del formulario, para exportarlos despues.
	 *
	 * @param headers si se escribe primero la linea de titulos
	 * @param agrupar reservado (los llamadores pasan false)
	 * @param fecCort2 reservado (los llamadores pasan null)
	 * @param handler reservado (los llamadores pasan null)
	 */
	public static void generaConsolidado(Connection conn, int codFormulario, Date fecCort, PrintStream out,
			boolean headers, boolean agrupar, String formula, Date fecCort2, int cotiin, long nitso,
			int codFiltro, boolean isCSV, int area, boolean cargarListas, String condiciones,
			DBGroupsAggregateHandler handler, JSONArray columnas, FormularioModel fm) {
		TreeMap<Long, Map<String, Object>> datos = TestMapping.loadDataConsolidado(conn, fm, fecCort, out,
				formula, cotiin, nitso, codFiltro, area, cargarListas, condiciones, null, false, columnas);
		// CSV uses ';' with no row wrapper. HTML closes one cell and opens the next, and each line
		// is one table row.
		String sep = isCSV ? ";" : "</td><td>";
		String ini = isCSV ? "" : "<tr><td>";
		String fin = isCSV ? "" : "</td></tr>";
		if (!isCSV) {
			out.println("<table border=\"1\">");
		}
		if (headers) {
			out.println(ini + "NIT" + sep + "FORMULARIO" + sep + "BLOQUE" + sep + "FILA" + sep + "COLUMNA" + sep
					+ "VALOR" + fin);
		}
		List bloques = fm.getListas_bloques();
		// TreeMap, so entities are written in ascending key order.
		for (Map.Entry<Long, Map<String, Object>> entidad : datos.entrySet()) {
			MatrizDispersa[] matrices = (MatrizDispersa[]) entidad.getValue().get("matriz");
			for (int b = 0; b < matrices.length; b++) {
				// Matrix b belongs to the b-th block of the form, so the block list needs at least
				// as many entries as there are matrices.
				int codBloque = ((bloque) bloques.get(b)).getCod_bloque();
				// Only the entity equal to nitso feeds the model, keyed as
				// codFormulario_codBloque, e.g. "12_3". If there is no such key, the values are
				// only printed.
				TableModelIntegrado modelo = entidad.getKey().longValue() == nitso
						? (TableModelIntegrado) FormularioModel.getReg4recibi().get(codFormulario + "_" + codBloque)
						: null;
				for (Object fila : matrices[b].getOrderRowsKeys()) {
					int i = ((Integer) fila).intValue();
					for (Object col : matrices[b].getOrderColumnsKeys(i)) {
						int j = ((Integer) col).intValue();
						// In HTML, & is replaced before <, so the &lt; that results is not escaped
						// a second time.
						Object valor = matrices[b].getCell(i, j);
						// en la tabla HTML el valor va como texto
						out.println(ini + entidad.getKey() + sep + codFormulario + sep + codBloque + sep + i + sep + j
								+ sep + (isCSV ? valor : String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;")) + fin);
						if (modelo != null) {
							modelo.getDatos().setCell(i, j, String.valueOf(valor));
						}
					}
				}
				if (modelo != null) {
					// Called once per block, after all of its cells are set.
					modelo.ajustarFilas();
				}
			}
		}
		if (!isCSV) {
			out.println("</table>");
		}
	}
}
