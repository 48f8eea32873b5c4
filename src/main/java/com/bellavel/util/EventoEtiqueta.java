package com.bellavel.util;

import org.xml.sax.Attributes;

/**
 * Manejador que {@link XmlEventosEtiquetas} llama por cada elemento registrado que encuentra.
 * Puede detener la lectura lanzando una RuntimeException.
 */
public interface EventoEtiqueta {

	/**
	 * Only start-tag attributes arrive here; element text and end tags are not delivered.
	 */
	public void etiquetaManager(Attributes attributes);

}
