/*
 * Checks that display preferences saved by ConfiguracionInicial under the base folder come back on
 * the next load, and that setting a property before loading is refused. Some preferences live in
 * Config's static flags and others on the instance.
 */
package com.bellavel.user;

import static org.junit.Assert.*;

import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.VariablesAplicacion;

import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfiguracionInicialTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String base = VariablesAplicacion.getBase();

	/**
	 * Config's flags are static, so they are set back to true for later tests.
	 */
	@After
	public void restaurar() {
		VariablesAplicacion.setBase(base);
		Config.setMostrarCodFila(true);
		Config.setMostrarAyudaEnCelda(true);
		Config.setAutoResize(true);
	}

	@Test
	public void guardaYCargaLasPreferencias() {
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		ConfiguracionInicial c = new ConfiguracionInicial();
		c.loadProperties();
		c.setMostrarCodFila(false);
		c.setMostrarAyudaEnCelda(false);
		Config.setAutoResize(false);
		c.setPreguntarEliminarFila(true);
		c.setMostrarResumen(true);
		c.setAutoSave(true);
		c.saveConf();
		// Resets the static flags to true before loading, so the false values asserted below can
		// only come from the saved file.
		restaurar();
		VariablesAplicacion.setBase(tmp.getRoot().getPath());

		ConfiguracionInicial d = new ConfiguracionInicial();
		// loadProperties sets Config's flags and returns the properties it read; AutoSave is
		// checked as the raw text "true".
		Properties p = d.loadProperties();
		assertFalse(Config.isMostrarCodFila());
		assertFalse(Config.isMostrarAyudaEnCelda());
		assertFalse(Config.isAutoResize());
		assertTrue(d.isPreguntarEliminarFila());
		assertTrue(d.isMostrarResumen());
		assertEquals("true", p.getProperty("UserUICliente.AutoSave"));
	}

	@Test
	public void noModificaLaConfiguracionSinCargarla() throws Exception {
		try {
			// Without loadProperties there is nothing to modify, and a BASEUSER-0021 error is
			// thrown.
			new ConfiguracionInicial().setProperty("UserUICliente.AutoSave", "false");
			fail();
		} catch (BaseUserException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("BASEUSER-0021: Debe cargar"));
		}
	}
}
