/*
 * Checks the catalogs that DatosBasicosCargados reads from the definition files, and which
 * informes and periodicities the XML event loaders give a NIT. Before each test,
 * VariablesAplicacion's base points at a fresh temporary folder. After each test, the earlier base
 * is put back, so user files written during a test stay out of the real base.
 */
package com.bellavel.storm.model;

import static org.junit.Assert.*;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.user.util.XmlEventosEtiquetasInformes;
import com.bellavel.user.util.XmlEventosEtiquetasPeriodicidad;
import com.bellavel.util.VariablesAplicacion;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Catalogos basicos cargados de las definiciones (user_files), y los informes y periodicidades
 * del catalogo que aplican a una entidad (user_files/str_aplica.xml).
 */
public class DatosBasicosCargadosTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String base = VariablesAplicacion.getBase();

	// los archivos de usuario (descargas, entidades) quedan en una carpeta temporal
	@Before
	public void carpetaTemporal() {
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
	}

	@After
	public void restaurar() {
		VariablesAplicacion.setBase(base);
	}

	@Test
	public void cargaLosCatalogosBasicos() {
		DatosBasicosCargados dbc = DatosBasicosCargados.getInstance();
		// The list keeps catalog order, and its second entry carries id 12.
		assertEquals("[MENSUAL, ANUAL]", dbc.getListaPeriodicidades().toString());
		assertEquals(12, dbc.getListaPeriodicidades().get(1).getId());
		assertEquals("AREA GENERAL", dbc.getAreas().get(0).getStrnomare());
		assertEquals("[INFORME DE PRUEBA]", dbc.getListaInformesP().toString());

		ValidaCeldaVO celda = new ValidaCeldaVO();
		// The expression lookup is keyed by the cell's strcarper. 3 finds expression 3, whose
		// pattern accepts "Z"; 4 finds nothing and gives null rather than throwing.
		celda.setStrcarper(3);
		assertEquals(3, dbc.getExpresionesVO(celda, 1).getStridexp());
		assertTrue(dbc.getExpresionesVO(celda, 1).getStrexpresion().matcher("Z").matches());
		celda.setStrcarper(4);
		assertNull(dbc.getExpresionesVO(celda, 1));

		// The list for "P 5" starts with an empty entry before its three values. An unknown list
		// such as "P 99" gives an empty Vector, not null.
		Vector lista = dbc.getListado("P 5");
		assertEquals("[, BIEN, SERVICIO, OTRO]", lista.toString());
		assertEquals("SERVICIO", dbc.getParametroFromList("2", 5).getNombre());
		assertEquals(0, dbc.getListado("P 99").size());
	}

	@Test
	public void informesYPeriodicidadesDeUnNit() {
		XmlEventosEtiquetasInformes informes = new XmlEventosEtiquetasInformes();
		// Only NIT 900123456 with "1" as the last argument gets the informe; another NIT, or "2"
		// in that place, gives an empty list.
		assertEquals("[INFORME DE PRUEBA]", informes.loadListInformes("900123456", 0, "1", null, "1").toString());
		assertTrue(informes.loadListInformes("800000000", 0, "1", null, "1").isEmpty());
		assertTrue(informes.loadListInformes("900123456", 0, "1", null, "2").isEmpty());

		XmlEventosEtiquetasPeriodicidad per = new XmlEventosEtiquetasPeriodicidad();
		// The second argument selects the periodicities: 1 yields both, 2 yields none.
		assertEquals("[MENSUAL, ANUAL]", per.loadListPeriodicidades("900123456", 1, "1", null, "1").toString());
		assertTrue(per.loadListPeriodicidades("900123456", 2, "1", null, "1").isEmpty());
	}
}
