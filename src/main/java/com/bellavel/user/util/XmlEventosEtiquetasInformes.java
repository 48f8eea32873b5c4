package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.util.XmlEventosEtiquetasFormularios;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import belbebex.informe;

/**
 * Informes que aplican a una entidad segun el archivo aplica (ver
 * {@link XmlEventosEtiquetasFormularios}); cada elemento lo juzga {@link EventosAplicaInformes}.
 */
public class XmlEventosEtiquetasInformes {

	/**
	 * @return los informes del catalogo (Str_Informe.xml) que aplican, en el orden del catalogo
	 */
	public Vector<informe> loadListInformes(String nit, int periodicidad, String area, Date fecCort,
			String moneda) {
		// EventosAplicaInformes fills this with the codes, as text, of the informes that apply.
		ArrayList codigos = new ArrayList();
		XmlEventosEtiquetasFormularios.leerAplica(ResourceLoader.getloader(),
				new EventosAplicaInformes(codigos, nit, periodicidad, area, fecCort, moneda, true));
		Vector<informe> resultado = new Vector<informe>();
		// The loop walks the catalog, not codigos, so the result keeps catalog order and drops
		// codes the catalog lacks.
		for (Object o : DatosBasicosCargados.getInstance().getListaInformesP()) {
			informe inf = (informe) o;
			// Codes are compared as text, so 7 matches "7" but not "07".
			if (codigos.contains(String.valueOf(inf.getCodigo()))) {
				resultado.add(inf);
			}
		}
		return resultado;
	}
}
