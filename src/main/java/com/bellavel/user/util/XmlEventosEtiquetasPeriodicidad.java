package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.util.XmlEventosEtiquetasFormularios;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import belbebex.Periodicidad;

/**
 * Periodicidades con las que se diligencia un informe para una entidad segun el archivo
 * aplica (ver {@link XmlEventosEtiquetasFormularios}); cada elemento lo juzga
 * {@link EventosAplicaPeriodicidad}.
 */
public class XmlEventosEtiquetasPeriodicidad {

	/**
	 * @return las periodicidades del catalogo (str_periodicidad.xml) que aplican, en su orden
	 */
	public Vector<Periodicidad> loadListPeriodicidades(String nit, int cotiin, String area, Date fecCort,
			String moneda) {
		// EventosAplicaPeriodicidad fills this, as text, with the periodicities that apply to
		// informe cotiin.
		ArrayList codigos = new ArrayList();
		XmlEventosEtiquetasFormularios.leerAplica(ResourceLoader.getloader(),
				new EventosAplicaPeriodicidad(codigos, nit, cotiin, area, fecCort, moneda, true));
		Vector<Periodicidad> resultado = new Vector<Periodicidad>();
		// Catalog order drives the result. A periodicity that applies but is missing from the
		// catalog is dropped.
		for (Periodicidad p : DatosBasicosCargados.getInstance().getListaPeriodicidades()) {
			// This is a text comparison, so id 3 matches "3" but not "03".
			if (codigos.contains(String.valueOf(p.getId()))) {
				resultado.add(p);
			}
		}
		return resultado;
	}
}
