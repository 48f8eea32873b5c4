/*
 * Tests that Matriz gives row keys and a row's column keys in numeric order under both constructor
 * flags. It also checks that null or empty text removes a cell and that addCell throws on an
 * occupied cell without overwriting it.
 */
package com.bellavel.utils;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MatrizTest {

	@Test
	public void ordenaFilasYColumnasPorNumero() {
		// true: orden por defecto del programa (NewJFrame); false: orden con ComparatorInt
		for (boolean orden : new boolean[] { true, false }) {
			Matriz m = new Matriz(orden);
			for (int k : new int[] { 10, 2, 33, 9 }) {
				// Row 9 gets column 12 - 9 % 7 = 10 here, then 100, and column 1 below; rows 2, 9,
				// 10, 33 would sort differently as text.
				m.setCell(k, 12 - k % 7, "v" + k);
				m.setCell(k, 100, "x");
			}
			assertEquals(Arrays.asList(2, 9, 10, 33), m.getOrderRowsKeys());
			m.setCell(9, 1, "y");
			assertEquals(Arrays.asList(1, 10, 100), m.getOrderColumnsKeys(9));
		}
	}

	@Test
	public void nuloOVacioBorraYAddCellNoPisa() throws Exception {
		Matriz m = new Matriz();
		m.setCell(1, 1, "a");
		m.setCell(1, 2, "b");
		m.setCell(1, 1, "");
		m.setCell(1, 2, null);
		assertNull(m.getCell(1, 1));
		assertNull(m.getCell(1, 2));
		// Removing both cells leaves the row's column map empty rather than null.
		assertTrue(m.getColumsMap(1).isEmpty());

		assertTrue(m.addCell(2, 3, "c"));
		try {
			m.addCell(2, 3, "d");
			fail("addCell sobre una celda ocupada debe fallar");
		} catch (Exception e) {
			assertEquals("El dato ya existe en la matrix", e.getMessage());
		}
		assertEquals("c", m.getCell(2, 3));
	}
}
