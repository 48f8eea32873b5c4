/*
 * Scans elements for a "codparam" equal to the searched id and records its "nombre". On the first
 * match it throws a RuntimeException with the text "encontro", which ends the scan; the caller
 * must catch it and then read getResultado or getFromCache.
 */
package com.bellavel.user.util;

import com.bellavel.util.EventoEtiqueta;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class EventosBuscaListado implements EventoEtiqueta {
	private String id;
	private String resultado;

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The cache keeps entries across reset and setId, so earlier lookups stay available.
	 */
	private HashMap<String, String> cache = new HashMap<String, String>();

	public EventosBuscaListado(String id_busqueda) {
		id = id_busqueda;
	}

	@Override
	public void etiquetaManager(Attributes attributes) {
		String id_read = attributes.getValue("codparam");
		// "codparam" must be present on every element scanned, since equals is called on it.
		if (id_read.equals(id)) {
			resultado = attributes.getValue("nombre");
			cache.put(id, resultado);
			throw new RuntimeException("encontro");
		}
	}
	
	public String getFromCache(String id) {
		return cache.get(id);
	}

	public String getResultado() {
		return resultado;
	}

	public void reset() {
		resultado = null;
	}
}
