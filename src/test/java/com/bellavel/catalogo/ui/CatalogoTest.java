/*
 * Runs LoadCatalog and ImportXML in separate JVMs over the same b.txt and parses what each prints
 * as XML. LoadCatalog nests every code under its longest existing prefix. ImportXML copies the
 * single block of the 1003.xml template once per catalog line, renamed and linked to its parent
 * line.
 */
package com.bellavel.catalogo.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.Programa;

/** Los programas que arman un catalogo jerarquico desde el b.txt de ruta fija (en la carpeta de trabajo). */
public class CatalogoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void catalogo() throws Exception {
		dir = tmp.getRoot();
		// codigo y nombre; linea vacia y linea sin codigo se saltan; un primer caracter no numerico se quita
		FileUtils.writeStringToFile(new File(dir, "C:\\Users\\usuario\\Desktop\\b.txt"),
				"1 Activo\n11 Disponible\n1105 Caja\n\n-2 Pasivo\nsin codigo\n", "UTF-8");
	}

	/**
	 * correr returns the program's standard output, so that output must be one XML document.
	 */
	private Element correr(String clase) throws Exception {
		String xml = Programa.correr(dir, Collections.<String>emptyList(), clase);
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}

	@Test
	public void loadCatalogAnidaCadaCodigoBajoSuPrefijoMasLargo() throws Exception {
		Element root = correr("com.bellavel.catalogo.ui.LoadCatalog");

		assertEquals(2, root.getChildren("item").size());
		Element activo = root.getChild("item");
		assertEquals("Activo", activo.getAttributeValue("name"));
		// 1105 has the prefixes 1 and 11; it hangs under 11, the longer one, which in turn hangs
		// under 1.
		Element caja = activo.getChild("item").getChild("item");
		assertEquals("1105", caja.getAttributeValue("id"));
		assertEquals("Caja", caja.getAttributeValue("name"));
		assertEquals("11", caja.getAttributeValue("parent"));
		Element pasivo = (Element) root.getChildren("item").get(1);
		// "-2" loses its leading '-' and becomes 2, which no code prefixes, so it is top level
		// with no parent attribute.
		assertEquals("2", pasivo.getAttributeValue("id"));
		assertEquals(null, pasivo.getAttributeValue("parent"));
	}

	@Test
	public void importXMLCopiaElBloquePorCadaCodigoConSuBloquePadre() throws Exception {
		FileUtils.writeStringToFile(new File(dir, "C:\\Users\\usuario\\Documents\\1003.xml"),
				"<formato codfor=\"1003\"><bloques><bloque codunca=\"1\" nombre=\"MODELO\" tipunca=\"F\"><filas/></bloque>"
						+ "</bloques></formato>", "UTF-8");

		Element formato = correr("com.bellavel.catalogo.ui.ImportXML");

		List<String> bloques = new ArrayList<String>();
		for (Object o : formato.getChild("bloques").getChildren("bloque")) {
			Element b = (Element) o;
			bloques.add(b.getAttributeValue("codunca") + ":" + b.getAttributeValue("nombre") + ":"
					+ b.getAttributeValue("strcouncaref") + ":" + b.getChild("filas").getName());
		}
		// codunca = numero de linea; strcouncaref = linea del padre, 0 en el primer nivel
		assertEquals("[1:Activo:0:filas, 2:Disponible:1:filas, 3:Caja:2:filas, 5:Pasivo:0:filas]", bloques.toString());
	}
}
