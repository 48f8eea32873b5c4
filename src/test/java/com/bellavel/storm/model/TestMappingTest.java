/*
 * Loads a block's cells from the tables named in its mapping, against a throwaway PostgreSQL
 * schema. Setup builds schema mapeo with the mapping row for form 100 block 1, the transaction
 * table that ties each secuencia to a NIT, a column filter and two data tables, then loads the
 * form definition. One test reads every entity through loadDataConsolidado; the other reads one
 * entity through loadData with a filter. Both compare row 10 of block 1.
 */
package com.bellavel.storm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Carga de los datos de un bloque desde las tablas de su mapping (STR_GRL_MAPREL), en PostgreSQL como la
 * prueba de CargarDataFromMapping (STORM_TEST_PG_URL; sin ella se salta, salvo en CI). Bloque 1 del
 * formulario 100: NOMBRE y VALOR en la tabla datos, FECHA en la tabla fechas; dos entidades con la fila 10.
 */
public class TestMappingTest {

	/**
	 * JDBC address of the test database; null when the variable is not set.
	 */
	private static final String URL = System.getenv("STORM_TEST_PG_URL");

	private Connection conn;

	private FormularioModel fm;

	@Before
	public void tablas() throws Exception {
		// Skips when neither the address nor CI is set. Under CI a missing address fails at the
		// next line instead of passing as skipped.
		assumeTrue(URL != null || System.getenv("CI") != null);
		assertNotNull("STORM_TEST_PG_URL", URL);
		conn = DriverManager.getConnection(URL, "storm", "");
		Statement st = conn.createStatement();
		st.execute("drop schema if exists mapeo cascade");
		st.execute("create schema mapeo");
		// From here on, unqualified names such as str_grl_maprel resolve in this schema, in the
		// same connection that the code under test receives.
		st.execute("set search_path to mapeo");
		st.execute("create table str_grl_maprel (strcodfor integer, strcounca integer, strxml text)");
		// The mapping sends columns 1 and 2 to table datos, and sends column 4 to table fechas
		// through its own tabla attribute.
		st.execute("insert into str_grl_maprel values (100, 1, '<mapping esquema=\"mapeo\" tabla=\"datos\">"
				+ "<columna codcol=\"1\" tblcol=\"nombre\"/><columna codcol=\"2\" tblcol=\"valor\"/>"
				+ "<columna codcol=\"4\" tblcol=\"fecha\" tabla=\"fechas\"/></mapping>')");
		st.execute("create table str_ctl_codigo_txs (strsecuencia integer, strcotiin integer, strfecbal date, strnitso bigint, strcodres integer)");
		// Secuencia 1 belongs to NIT 900123456 and secuencia 2 to 800111222; data rows join an
		// entity through this secuencia.
		st.execute("insert into str_ctl_codigo_txs values (1, 1, '2024-12-31', 900123456, 1), (2, 1, '2024-12-31', 800111222, 1)");
		st.execute("create table str_rel_filtro_columna (strcodfiltro integer, strcodcol integer)");
		// Filter 7 lists columns 2 and 4 only.
		st.execute("insert into str_rel_filtro_columna values (7, 2), (7, 4)");
		st.execute("create table datos (secuencia integer, strcounca integer, strcodren integer, nombre varchar(100), valor integer)");
		st.execute("insert into datos values (1, 1, 10, 'Item uno', 1500), (2, 1, 10, 'Item dos', 250)");
		st.execute("create table fechas (secuencia integer, strcounca integer, strcodren integer, fecha date)");
		st.execute("insert into fechas values (1, 1, 10, '2024-12-31'), (2, 1, 10, '2024-11-30')");
		st.close();
		fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("100", new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-31"), false, 1));
	}

	@After
	public void borrar() throws Exception {
		// conn is null when the assumption skipped the setup, so there is nothing to drop.
		if (conn != null) {
			conn.createStatement().execute("drop schema mapeo cascade");
			conn.close();
		}
	}

	/**
	 * Joins columns 1, 2 and 4 of row 10 with "|", so one string checks both tables at once.
	 */
	private static String fila10(MatrizDispersa bloque) {
		return bloque.getCell(10, 1) + "|" + bloque.getCell(10, 2) + "|" + bloque.getCell(10, 4);
	}

	@Test
	public void consolidadoDejaCadaEntidadEnSuMatrizConLasColumnasDeTodasLasTablas() {
		TreeMap<Long, Map<String, Object>> res = TestMapping.loadDataConsolidado(conn, fm, null, System.out, null, 1, 0, 0,
				0, true, null, null, false, null);
		// Secuencia 1 leads to NIT 900123456. 'Item uno' and 1500 come from datos, and 2024-12-31
		// comes from fechas; index 0 of the matriz array is block 1.
		assertEquals("Item uno|1500|2024-12-31", fila10(((Matriz[]) res.get(900123456L).get("matriz"))[0]));
		assertEquals("Item dos|250|2024-11-30", fila10(((Matriz[]) res.get(800111222L).get("matriz"))[0]));
	}

	@Test
	public void cargaDeUnaEntidadConFiltroDeColumnas() {
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		de.setNit("900123456");
		de.setCotiin(1);
		de.setFecCort(Timestamp.valueOf("2024-12-31 00:00:00"));
		MatrizDispersa[] datos = new MatrizDispersa[2];
		// With filter 7 only columns 2 and 4 are read, so column 1 of row 10 stays null in the
		// result below.
		TestMapping.loadData(de, conn, fm, datos, System.out, new TreeMap(), 0, 7, null, false);
		assertEquals("null|1500|2024-12-31", fila10(datos[0]));
	}
}
