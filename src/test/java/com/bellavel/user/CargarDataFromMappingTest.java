package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.Programa;

/**
 * Carga de un archivo de datos en una tabla de PostgreSQL a traves de un mapping. La direccion JDBC de la
 * base (usuario storm, sin clave) llega en STORM_TEST_PG_URL, que pone .ci/run; sin ella la prueba se salta,
 * salvo en CI.
 */
public class CargarDataFromMappingTest {

	private static final String URL = System.getenv("STORM_TEST_PG_URL");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void escribir(String nombre, String texto) throws Exception {
		FileUtils.writeStringToFile(new File(tmp.getRoot(), nombre), texto, "UTF-8");
	}

	/** El esquema cargue, vacio. */
	private static Statement esquemaCargue() throws Exception {
		// Without STORM_TEST_PG_URL the test is skipped. When CI is set, the assertion below fails
		// it instead, so CI cannot pass by skipping.
		assumeTrue(URL != null || System.getenv("CI") != null);
		assertNotNull("STORM_TEST_PG_URL", URL);
		// The connection stays open behind the returned statement. Each test closes it through
		// st.getConnection() after dropping the schema.
		Statement st = DriverManager.getConnection(URL, "storm", "").createStatement();
		// Dropping with cascade first clears a schema left by an interrupted run, which would
		// otherwise make the create fail.
		st.execute("drop schema if exists cargue cascade");
		st.execute("create schema cargue");
		return st;
	}

	private void cargar(String linea, String id) throws Exception {
		// "?stringtype=unspecified" is appended, so the URL must carry no query string of its own.
		// With that option PostgreSQL infers the type of text parameters, letting strings fill the
		// integer, numeric and date columns.
		Programa.correr(tmp.getRoot(), Arrays.asList("storm.cargar.driver=org.postgresql.Driver",
				"storm.cargar.url=" + URL + "?stringtype=unspecified", "storm.cargar.user=storm", "storm.cargar.password="),
				"com.bellavel.user.CargarDataFromMapping", "formulario.xml", "mapping.xml", "datos.txt", linea, id);
	}

	@Test
	public void cargaDesdeLaLineaIndicadaConIdsConsecutivos() throws Exception {
		Statement st = esquemaCargue();
		// PostgreSQL da los nombres de columna en minusculas: el mapping los nombra igual
		st.execute("create table cargue.datos (id integer primary key, secuencia integer, strcounca integer,"
				+ " strcodren integer, entidad varchar(20), nombre varchar(100), valor numeric(15,2), tipo smallint, fecha date)");
		escribir("formulario.xml", "<formato codfor=\"200\"><columnas>"
				+ "<columna codcolumna=\"1\" nombre=\"ENTIDAD\"/><columna codcolumna=\"2\" nombre=\"NOMBRE\"/>"
				+ "<columna codcolumna=\"3\" nombre=\"VALOR\"/><columna codcolumna=\"4\" nombre=\"TIPO\"/>"
				+ "<columna codcolumna=\"5\" nombre=\"FECHA\"/></columnas>"
				+ "<bloques><bloque codunca=\"1\"><filas><fila codfila=\"1\"><celdas>"
				+ "<celda columna=\"1\" signo=\"C\"/><celda columna=\"2\" signo=\"C\"/><celda columna=\"3\" signo=\"+\"/>"
				+ "<celda columna=\"4\" signo=\"P\"/><celda columna=\"5\" signo=\"F\"/>"
				+ "</celdas></fila></filas></bloque></bloques></formato>");
		escribir("mapping.xml", "<mapping esquema=\"cargue\" tabla=\"datos\"><columna codcol=\"1\" tblcol=\"entidad\"/>"
				+ "<columna codcol=\"2\" tblcol=\"nombre\"/><columna codcol=\"3\" tblcol=\"valor\"/>"
				+ "<columna codcol=\"4\" tblcol=\"tipo\"/><columna codcol=\"5\" tblcol=\"fecha\"/></mapping>");
		// entidad|fecha|cuenta|renglon|secuencia|valores...| (la lista P lleva valor y codigo de lista)
		escribir("datos.txt", "[900123456]|2024-12-31|1|10|1|x|Se salta|1.0|1|5|2024-12-31|\n"
				+ "[900123456]|2024-12-31|1|10|1|x|Item uno|1500.0|1|5|2024-12-31|\n"
				+ "sigue en otra linea\n"
				+ "[900123456]|2024-12-31|1|20|2|x|Item dos|250.5|2|5|2024-11-30|\n");

		cargar("2", "7");

		List<String> filas = new ArrayList<String>();
		ResultSet rs = st.executeQuery("select * from cargue.datos order by id");
		while (rs.next()) {
			StringBuilder fila = new StringBuilder();
			// All nine table columns in declaration order. valor keeps its two scale digits, so
			// 1500.0 reads back as "1500.00".
			for (int i = 1; i <= 9; i++) {
				fila.append(i > 1 ? "|" : "").append(rs.getString(i));
			}
			filas.add(fila.toString());
		}
		// Dropped before the assertions, so a failed comparison still leaves no schema behind.
		st.execute("drop schema cargue cascade");
		st.getConnection().close();
		// la columna ENTIDAD lleva el NIT de la linea, no su valor
		assertEquals(Arrays.asList("7|1|1|10|900123456|Item uno|1500.00|1|2024-12-31",
				"8|2|1|20|900123456|Item dos|250.50|2|2024-11-30"), filas);
		// The log names the continuation line by its number in the file, 3.
		assertEquals("Datos en linea,  lineNumber3   linea : sigue en otra linea\n",
				FileUtils.readFileToString(new File(tmp.getRoot(), "log_multiline.txt"), "UTF-8"));
	}

	@Test
	public void columnasDeListaVanAlCodigoDeListaYDeParametro() throws Exception {
		Statement st = esquemaCargue();
		// la DB2 da los nombres de columna en mayusculas: las columnas "STRCODLIS_..." entre comillas hacen que el
		// programa encuentre las de codigo (strcodlis_..., strcodpar_...); TIPO tiene ademas su columna simple
		st.execute("create table cargue.listas (id integer primary key, secuencia integer, strcounca integer, strcodren integer,"
				+ " tipo smallint, \"STRCODLIS_tipo\" smallint, strcodlis_tipo smallint, strcodpar_tipo smallint,"
				+ " \"STRCODLIS_clase\" smallint, strcodlis_clase varchar(5), strcodpar_clase smallint)");
		escribir("formulario.xml", "<formato><columnas><columna nombre=\"TIPO\"/><columna nombre=\"CLASE\"/></columnas>"
				+ "<bloques><bloque><filas><fila><celdas><celda columna=\"1\" signo=\"P\"/><celda columna=\"2\" signo=\"L\"/>"
				+ "</celdas></fila></filas></bloque></bloques></formato>");
		escribir("mapping.xml", "<mapping esquema=\"cargue\" tabla=\"listas\"><columna codcol=\"1\" tblcol=\"tipo\"/>"
				+ "<columna codcol=\"2\" tblcol=\"clase\"/></mapping>");
		// la lista P lleva valor 2 y codigo de lista 5; la L solo su valor
		escribir("datos.txt", "[900123456]|2024-12-31|1|10|1|2|5|3|\n");

		cargar("1", "1");

		ResultSet rs = st.executeQuery("select strcodlis_tipo, strcodpar_tipo, strcodlis_clase, strcodpar_clase from cargue.listas");
		String fila = rs.next() ? rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4) : null;
		st.execute("drop schema cargue cascade");
		st.getConnection().close();
		// strcodlis_tipo 5 and strcodpar_tipo 2 come from the P cell. The L cell has no list code,
		// so strcodlis_clase holds an empty string (a SQL null would read "null"), and
		// strcodpar_clase holds its value 3.
		assertEquals("5|2||3", fila);
	}
}
