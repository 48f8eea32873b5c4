package com.bellavel.util;

import com.bellavel.user.util.EventosAplicaPeriodicidad;

import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Lee el archivo "aplica" (user_files/str_aplica.xml): cada elemento &lt;aplica nit periodo
 * cotiin codfor moneda fecini fecfin/&gt; dice que el formulario codfor del informe cotiin se
 * diligencia con esa periodicidad entre esas fechas (nit 999999999 = cualquier entidad).
 * Esta clase devuelve los formularios; XmlEventosEtiquetasInformes y
 * XmlEventosEtiquetasPeriodicidad leen del mismo archivo los informes y las periodicidades.
 */
public class XmlEventosEtiquetasFormularios {

	/** Recurso (para un ClassLoader) con lo que aplica a cada entidad. */
	public static final String ARCHIVO_APLICA = "user_files/str_aplica.xml";
	/** Elemento del archivo aplica. */
	public static final String ETIQUETA_APLICA = "aplica";

	/**
	 * Codigos (codfor) de los formularios que aplican a la entidad, periodicidad, informe,
	 * moneda y fecha de corte dados, en el orden del archivo.
	 */
	public ArrayList loadListformularios(String nit, final int periodicidad, int cotiin, String area,
			Date fecCort, String moneda, ClassLoader loader) {
		// This receives codfor values through the overridden agregarOQuitar, not periodicities.
		ArrayList resultado = new ArrayList();
		// mismas reglas que las periodicidades de un informe, guardando el formulario
		EventosAplicaPeriodicidad evento = new EventosAplicaPeriodicidad(resultado, nit, cotiin, area,
				fecCort, moneda, true) {
			private String codfor;

			@Override
			public void etiquetaManager(Attributes attributes) {
				// Elements for other periodicities are skipped before the parent sees them. The
				// number is compared as text, so 1 does not match "01".
				if (!String.valueOf(periodicidad).equals(attributes.getValue("periodo"))) {
					return;
				}
				// This is kept in a field so that agregarOQuitar, if the parent calls it while
				// handling this element, stores the form code.
				codfor = attributes.getValue("codfor");
				super.etiquetaManager(attributes);
			}

			@Override
			protected void agregarOQuitar(String periodo, Date fecIni, Date fecFin) {
				// The form code takes the place where the parent would store the periodicity.
				super.agregarOQuitar(codfor, fecIni, fecFin);
			}
		};
		leerAplica(loader, evento);
		return resultado;
	}

	/**
	 * Pasa cada elemento del archivo aplica al evento dado.
	 */
	public static void leerAplica(ClassLoader loader, EventoEtiqueta evento) {
		XmlEventosEtiquetas lector = new XmlEventosEtiquetas(loader);
		lector.registrarEtiqueta(ETIQUETA_APLICA, evento);
		try {
			lector.parse(ARCHIVO_APLICA);
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}
	}
}
