/*
 * Builds a throwaway PostgreSQL schema with a mapping for form 100 block 1, one transaction row
 * and one data row. GeneraHTML.generaConsolidado then writes the consolidated report as an HTML
 * table into a byte buffer. The data value holds markup and an ampersand, so the expected output
 * checks how text is escaped.
 */
package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Test;

import com.bellavel.user.tablemodel.change.FormularioModel;

/**
 * Reporte consolidado desde PostgreSQL (STORM_TEST_PG_URL, como CargarDataFromMappingTest; sin ella se salta,
 * salvo en CI): las tablas del servidor en un esquema propio, que la conexion toma como search_path.
 */
public class GeneraHTMLTest {

	private static final String URL = System.getenv("STORM_TEST_PG_URL");

	@Test
	public void tablaHtmlConElValorComoTexto() throws Exception {
		// Skips unless the address or CI is set; under CI a missing address fails at the next
		// line.
		assumeTrue(URL != null || System.getenv("CI") != null);
		assertNotNull("STORM_TEST_PG_URL", URL);
		Connection conn = DriverManager.getConnection(URL, "storm", "");
		Statement st = conn.createStatement();
		st.execute("drop schema if exists consolidado cascade");
		st.execute("create schema consolidado");
		// The report's unqualified table names resolve in this schema through the same connection.
		st.execute("set search_path to consolidado");
		st.execute("create table str_grl_maprel (strcodfor integer, strcounca integer, strxml text)");
		st.execute("create table str_ctl_codigo_txs (strsecuencia integer, strnitso bigint, strfecbal date)");
		st.execute("create table datos (secuencia integer, strcounca integer, strcodren integer, nombre varchar(100))");
		st.execute("insert into str_grl_maprel values (100, 1, '<mapping esquema=\"consolidado\" tabla=\"datos\"><columna codcol=\"1\" tblcol=\"nombre\"/></mapping>')");
		st.execute("insert into str_ctl_codigo_txs values (1, 900123456, '2024-12-31')");
		// The text carries '<', '>' and '&' so the escaping shows in the output.
		st.execute("insert into datos values (1, 1, 10, 'Item <b>uno</b> & dos')");
		FormularioModel fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("100", Timestamp.valueOf("2024-12-31 00:00:00"), false, 1));

		ByteArrayOutputStream html = new ByteArrayOutputStream();
		// The report is written as UTF-8 and read back with the same charset below.
		GeneraHTML.generaConsolidado(conn, 100, null, new PrintStream(html, true, "UTF-8"), false, false, null, null, 1, 0, 0,
				false, 0, false, null, null, null, fm);
		// Dropped before the assertion. A run that stopped earlier is cleared by the drop if
		// exists at the start.
		st.execute("drop schema consolidado cascade");
		conn.close();
		// One row: NIT, form, block, row 10, then 1 and the value. In the value '<' becomes &lt;
		// and '&' becomes &amp;, while '>' is left as is.
		assertEquals("<table border=\"1\">\n<tr><td>900123456</td><td>100</td><td>1</td><td>10</td><td>1</td>"
				+ "<td>Item &lt;b>uno&lt;/b> &amp; dos</td></tr>\n</table>\n", html.toString("UTF-8"));
	}
}
