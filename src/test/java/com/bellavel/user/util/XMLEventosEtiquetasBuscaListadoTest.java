/*
 * Tests that XMLEventosEtiquetasBuscaListado, given a list path and a codparam, leaves the
 * matching nombre in getResultado, or null when the code or the file is missing. The second test
 * puts a jar under a temporary base set in VariablesAplicacion, so the lookup must read the list
 * from that jar even though the list declares a DTD the jar does not contain.
 */
package com.bellavel.user.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.util.VariablesAplicacion;

public class XMLEventosEtiquetasBuscaListadoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buscaElNombreDeUnCodigoDeLista() throws Exception {
		XMLEventosEtiquetasBuscaListado b = new XMLEventosEtiquetasBuscaListado();
		// One instance is reused for three parse calls, so each call must clear the previous
		// result: after finding "SERVICIO" for code 2, code 9 and file 99.xml must both give null.
		b.parse("user_files/listas/5.xml", "2");
		assertEquals("SERVICIO", b.getResultado());
		b.parse("user_files/listas/5.xml", "9");
		assertNull(b.getResultado());
		b.parse("user_files/listas/99.xml", "2");
		assertNull(b.getResultado());
	}

	/** Una lista descargada (userFiles/basicos.jar) que declara su DTD, que no viene con ella. */
	@Test
	public void buscaEnUnaListaDescargadaQueDeclaraSuDtd() throws Exception {
		String baseOriginal = VariablesAplicacion.getBase();
		// The base is global state read by the parser, so the finally block puts the old value
		// back for later tests.
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		try {
			File jar = new File(tmp.getRoot(), "JalriTor/userFiles/basicos.jar");
			jar.getParentFile().mkdirs();
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
			zip.putNextEntry(new ZipEntry("user_files/listas/8.xml"));
			// The DOCTYPE names lista.dtd, which is never written into the jar.
			zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE lista SYSTEM \"lista.dtd\">\n"
					+ "<lista codlist=\"8\"><param codparam=\"2\" nombre=\"SERVICIO\"/></lista>").getBytes("UTF-8"));
			zip.close();
			XMLEventosEtiquetasBuscaListado b = new XMLEventosEtiquetasBuscaListado();
			b.parse("user_files/listas/8.xml", "2");
			assertEquals("SERVICIO", b.getResultado());
		} finally {
			VariablesAplicacion.setBase(baseOriginal);
		}
	}
}
