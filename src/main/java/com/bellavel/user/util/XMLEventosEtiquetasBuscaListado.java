package com.bellavel.user.util;

import com.bellavel.util.XmlEventosEtiquetas;

import java.util.HashMap;

/**
 * Busca el nombre de un codigo (codparam) en un archivo de lista
 * (user_files/listas/&lt;codlist&gt;.xml); lo encontrado queda en cache por lista.
 */
public class XMLEventosEtiquetasBuscaListado {

	private final HashMap<String, EventosBuscaListado> listas = new HashMap<String, EventosBuscaListado>();
	private String resultado;

	/**
	 * @param lista recurso de la lista, sin / inicial
	 * @param codigo codparam buscado; el nombre queda en {@link #getResultado()}
	 */
	public void parse(String lista, String codigo) throws Exception {
		// There is one handler per list file, kept across calls, so its cache of codes survives
		// between searches.
		EventosBuscaListado eventos = listas.get(lista);
		if (eventos == null) {
			eventos = new EventosBuscaListado(codigo);
			listas.put(lista, eventos);
		}
		// The shared handler may still hold the previous search, so it is reset and pointed at
		// this codigo before any lookup.
		eventos.reset();
		eventos.setId(codigo);
		resultado = eventos.getFromCache(codigo);
		if (resultado != null) {
			return;
		}
		// A cache miss reads the list file again through the current area's loader.
		XmlEventosEtiquetas lector = new XmlEventosEtiquetas(ResourceLoader.getloader());
		lector.registrarEtiqueta("param", eventos);
		try {
			lector.parse(lista);
		} catch (RuntimeException e) {
			// EventosBuscaListado detiene la lectura al encontrar el codigo
			if (!"encontro".equals(e.getMessage())) {
				// Any other runtime failure reaches the caller.
				throw e;
			}
		}
		// This is taken both after an early stop and after a full read with no match.
		resultado = eventos.getResultado();
	}

	/**
	 * @return el nombre del ultimo codigo buscado, o null si no esta en la lista
	 */
	public String getResultado() {
		return resultado;
	}
}
