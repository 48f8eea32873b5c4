package com.bellavel.user;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import belbebex.informe;
import belbebex.tipoID;

public class CargaBdXMLTest {

	@Test
	public void cargaLosCatalogosDeLasDefiniciones() {
		CargaBdXML carga = new CargaBdXML();
		Vector informes = carga.cargar_elemento(CargaBdXML.Informes, 1, null);
		assertEquals(1, informes.size());
		assertEquals(1, ((informe) informes.get(0)).getCodigo());
		assertEquals("INFORME DE PRUEBA", informes.get(0).toString());
		Vector tipos = carga.cargar_elemento(CargaBdXML.tipoID, 1, null);
		assertEquals("NIT", ((tipoID) tipos.get(0)).getIdTipo());
	}
}
