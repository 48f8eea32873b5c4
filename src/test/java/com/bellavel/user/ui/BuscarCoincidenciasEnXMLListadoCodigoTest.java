/*
 * Searches the list resource /user_files/listas/5.xml with BuscarCoincidenciasEnXMLListadoCodigo,
 * either by name or by code, using * wildcards and ignoring case, and checks which parametro
 * entries come back. The buscar helper flattens each result list into one space-separated string,
 * so every case is a single equality check.
 */
package com.bellavel.user.ui;

import static org.junit.Assert.*;

import com.bellavel.user.util.ResourceLoader;

import java.util.ArrayList;

import org.junit.Test;

import belbebex.parametro;

/**
 * Busqueda en una lista (celdas B): por nombre o codigo con comodines, sin distinguir mayusculas.
 */
public class BuscarCoincidenciasEnXMLListadoCodigoTest {

	private static String buscar(String condicion, boolean codigo) {
		ArrayList res = codigo
				? BuscarCoincidenciasEnXMLListadoCodigo.buscarCodigo(ResourceLoader.getResourceAsStream("/user_files/listas/5.xml"), condicion)
				: BuscarCoincidenciasEnXMLListadoCodigo.buscar(ResourceLoader.getResourceAsStream("/user_files/listas/5.xml"), condicion);
		StringBuilder sb = new StringBuilder();
		for (Object o : res) {
			// In name mode each hit is written as code=toString(), for example 2=SERVICIO. In code
			// mode only the code is written, for example 3.
			sb.append(((parametro) o).getCod_param()).append(codigo ? "" : "=" + o).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void buscaPorNombreOCodigo() {
		assertEquals("2=SERVICIO", buscar("*ser*", false));
		assertEquals("1=BIEN", buscar("*1*", false));
		assertEquals("", buscar("*xyz*", false));
		assertEquals("3", buscar("3", true));
	}

	@Test
	public void buscaConLosAtributosIndicados() {
		// The attribute names are passed as nombre and then codparam. With that order getCod_param
		// returns SERVICIO, the value the default search shows as the name.
		ArrayList res = BuscarCoincidenciasEnXMLListadoCodigo.buscar(
				ResourceLoader.getResourceAsStream("/user_files/listas/5.xml"), "*ser*", "nombre", "codparam");
		assertEquals("SERVICIO", ((parametro) res.get(0)).getCod_param());
	}
}
