package com.bellavel.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatrizExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void escribeXlsxYLoLeeDeNuevo() throws Exception {
		// Escritura como ExcelExport: hoja SXSSF, estilos, celdas, combinadas y validacion de fecha
		MatrizExcel me = new MatrizExcel("Hoja uno", true);
		me.initStyles();
		me.setCell(0, 2, new Double(5), me.getStyle("tituloB"));
		me.setCell(1, 2, "Formulario año", me.getStyle("contenido"));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2024, Calendar.MARCH, 31);
		me.setCell(4, 2, cal.getTime(), me.getStyle("fecha"));
		me.combineCells(1, 1, 2, 4);
		me.addValidation("date", 4, 4, 2, 2, "Fecha", "Fecha no valida", "aaaa/mm/dd");
		me.addSheet("Hoja dos");
		me.setCell(3, 0, "segunda");
		File xlsx = new File(tmp.getRoot(), "datos.xlsx");
		me.saveAs(xlsx.getPath());

		// Lectura como FormularioModel.loadInfoFromHojaExcel
		MatrizExcel leida = new MatrizExcel(xlsx.getAbsolutePath());
		assertTrue(leida.setCurrentSheet(0));
		assertEquals(5.0, leida.getOriginalCell(0, 2));
		assertEquals("Formulario año", leida.getOriginalCell(1, 2));
		assertEquals("2024/03/31", leida.getDateCell(4, 2));
		assertNull(leida.getOriginalCell(2, 2));
		assertEquals(Arrays.asList(0, 1, 4), leida.getOrderRowsKeys());
		assertEquals(1, leida.getCurrentSheet().getNumMergedRegions());
		assertEquals(1, leida.getCurrentSheet().getDataValidations().size());
		assertTrue(leida.setCurrentSheet(1));
		assertEquals("segunda", leida.getOriginalCell(3, 0));
		assertFalse(leida.setCurrentSheet(2));
	}
}
