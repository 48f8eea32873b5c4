package com.bellavel.stormserver.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.utils.Matriz;

import java.util.HashMap;

import org.junit.Test;

/**
 * Validacion de los codigos de las celdas de lista: un error al validar queda en el contexto.
 */
public class ComponenteValidaListadosTest {

	@Test
	public void errorAlValidarSeReportaEnElContexto() throws Exception {
		Matriz bloque = new Matriz();
		bloque.setCell(10, 3, "9");
		HashMap reg4 = new HashMap();
		// Blocks are keyed as formulario_bloque. Row 10, column 3 holds code 9.
		reg4.put("100_1", bloque);
		Contexto contexto = new Contexto();
		contexto.setReg4Recibi(reg4);
		// el contexto no trae la definicion del formulario 100
		contexto.setReg2Enviar(new HashMap());
		contexto.setAplicaFormatos(new HashMap());
		// The missing definition must not escape as an exception; it ends up as one logged
		// C4E00001 error.
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals(1, contexto.getErrors());
		assertTrue(contexto.getLog().get(0).startsWith("C4E00001: java.lang.NullPointerException"));
	}
}
