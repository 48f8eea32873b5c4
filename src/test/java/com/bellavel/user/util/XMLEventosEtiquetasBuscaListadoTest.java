package com.bellavel.user.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMLEventosEtiquetasBuscaListadoTest {

	@Test
	public void buscaElNombreDeUnCodigoDeLista() throws Exception {
		XMLEventosEtiquetasBuscaListado b = new XMLEventosEtiquetasBuscaListado();
		b.parse("user_files/listas/5.xml", "2");
		assertEquals("SERVICIO", b.getResultado());
		b.parse("user_files/listas/5.xml", "9");
		assertNull(b.getResultado());
		b.parse("user_files/listas/99.xml", "2");
		assertNull(b.getResultado());
	}
}
