package com.bellavel.gdoc.common.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlXslUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void transformaElXmlConElXslAlArchivoDeSalida() throws Exception {
		File xml = tmp.newFile("1505.xml");
		File xsl = tmp.newFile("index.xsl");
		File out = new File(tmp.getRoot(), "out.html");
		FileUtils.writeStringToFile(xml, "<filas><fila a=\"año\"/><fila a=\"2\"/></filas>", "UTF-8");
		FileUtils.writeStringToFile(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\"><xsl:for-each select=\"filas/fila\">"
				+ "<xsl:value-of select=\"@a\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>", "UTF-8");

		XmlXslUtilities xs = new XmlXslUtilities();
		xs.setFileOutPutName(out.getPath());
		assertTrue(xs.process(xml.getPath(), xsl.getPath()));

		assertEquals("año;2;", FileUtils.readFileToString(out, "UTF-8"));
	}
}
