/*
 * Checks XmlXslUtilities in three cases. It transforms an XML file with an XSL file into the file
 * set by setFileOutPutName, gets false from process when the stylesheet fails, and exports a
 * CachedRowSet through an XSL given by setFileXslName. Non-ASCII text such as "año" checks the
 * UTF-8 round trip.
 */
package com.bellavel.gdoc.common.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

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
		// Text output that writes each fila's a attribute followed by ';', so the expected file is
		// "año;2;".
		FileUtils.writeStringToFile(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\"><xsl:for-each select=\"filas/fila\">"
				+ "<xsl:value-of select=\"@a\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>", "UTF-8");

		XmlXslUtilities xs = new XmlXslUtilities();
		xs.setFileOutPutName(out.getPath());
		assertTrue(xs.process(xml.getPath(), xsl.getPath()));

		assertEquals("año;2;", FileUtils.readFileToString(out, "UTF-8"));
	}

	@Test
	public void xslConErrorDevuelveFalse() throws Exception {
		File xml = tmp.newFile("1505.xml");
		File xsl = tmp.newFile("index.xsl");
		FileUtils.writeStringToFile(xml, "<filas><fila a=\"uno\"/></filas>", "UTF-8");
		// sumar is not an XSLT 1.0 function, so the transform fails and process must answer false
		// instead of throwing.
		FileUtils.writeStringToFile(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><xsl:value-of select=\"sumar(filas/fila/@a)\"/></xsl:template></xsl:stylesheet>", "UTF-8");

		XmlXslUtilities xs = new XmlXslUtilities();
		xs.setFileOutPutName(new File(tmp.getRoot(), "out.html").getPath());
		assertFalse(xs.process(xml.getPath(), xsl.getPath()));
	}

	@Test
	public void consultaConColumnaNulaSeExporta() throws Exception {
		File xsl = tmp.newFile("consulta.xsl");
		File out = new File(tmp.getRoot(), "consulta.txt");
		// Reads results/row elements with lowercase nombre and valor attributes, the shape the
		// test expects process(rs, false) to write.
		FileUtils.writeStringToFile(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\"><xsl:for-each select=\"results/row\">"
				+ "<xsl:value-of select=\"@nombre\"/>=<xsl:value-of select=\"@valor\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>", "UTF-8");
		// One-row set with NOMBRE "uno" and VALOR null, both VARCHAR.
		RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
		meta.setColumnCount(2);
		for (int i = 1; i <= 2; i++) {
			meta.setColumnName(i, i == 1 ? "NOMBRE" : "VALOR");
			meta.setColumnType(i, Types.VARCHAR);
		}
		CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
		rs.setMetaData(meta);
		rs.moveToInsertRow();
		rs.updateString(1, "uno");
		rs.updateNull(2);
		rs.insertRow();
		rs.moveToCurrentRow();
		// Leaves the cursor before the inserted row so reading starts from it.
		rs.beforeFirst();

		XmlXslUtilities xs = new XmlXslUtilities();
		xs.setFileXslName(xsl.getPath());
		xs.setFileOutPutName(out.getPath());
		assertTrue(xs.process(rs, false));
		// The null VALOR yields nothing after '=', yet the row is still exported.
		assertEquals("uno=;", FileUtils.readFileToString(out, "UTF-8"));
	}
}
