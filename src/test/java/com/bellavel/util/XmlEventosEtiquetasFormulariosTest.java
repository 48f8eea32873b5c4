package com.bellavel.util;

import static org.junit.Assert.*;

import com.bellavel.user.util.ResourceLoader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * Formularios que aplican a una entidad segun user_files/str_aplica.xml.
 */
public class XmlEventosEtiquetasFormulariosTest {

	private static Object formularios(String nit, int periodicidad, int cotiin, Date fecCort) {
		return new XmlEventosEtiquetasFormularios().loadListformularios(nit, periodicidad, cotiin, "1", fecCort, "1",
				ResourceLoader.getloader());
	}

	@Test
	public void aplicaSegunEntidadPeriodicidadInformeYFecha() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date corte = df.parse("2024-12-31");
		assertEquals(Arrays.asList("100"), formularios("900123456", 12, 1, corte));
		assertEquals(Arrays.asList("100"), formularios("900123456", 1, 1, null));
		assertEquals(Collections.emptyList(), formularios("800000000", 12, 1, corte));
		assertEquals(Collections.emptyList(), formularios("900123456", 3, 1, corte));
		assertEquals(Collections.emptyList(), formularios("900123456", 12, 2, corte));
		assertEquals(Collections.emptyList(), formularios("900123456", 12, 1, df.parse("2019-12-31")));
	}
}
