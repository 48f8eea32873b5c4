/*
 * Tests MatrizExcel in both directions. An xlsx built with styles, cells, one merged region and
 * one date validation is saved, reopened from disk and read back, and an xls is written to and
 * read from a byte stream. setOriginalCell with Integer and Boolean is checked, and an IOException
 * from the output stream must surface as a RuntimeException. getDateCell is also called from four
 * threads at once, each thread with its own workbook.
 */
package com.bellavel.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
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
		// Coordinates are row then column; a Double written here reads back through
		// getOriginalCell as the Double 5.0.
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
		// The date written as 31 March 2024 comes back as text in year/month/day form.
		assertEquals("2024/03/31", leida.getDateCell(4, 2));
		// Row 2 was never written, so this cell is null and row 2 is absent from the ordered row
		// keys, which hold only 0, 1 and 4 in ascending order.
		assertNull(leida.getOriginalCell(2, 2));
		assertEquals(Arrays.asList(0, 1, 4), leida.getOrderRowsKeys());
		assertEquals(1, leida.getCurrentSheet().getNumMergedRegions());
		assertEquals(1, leida.getCurrentSheet().getDataValidations().size());
		assertTrue(leida.setCurrentSheet(1));
		assertEquals("segunda", leida.getOriginalCell(3, 0));
		// setCurrentSheet answers false for an index with no sheet; only two sheets were added.
		assertFalse(leida.setCurrentSheet(2));
	}

	@Test
	public void leeCeldasYCuentaFilasDeUnaHojaComun() throws Exception {
		MatrizExcel me = new MatrizExcel("Hoja", true);
		me.setCell(0, 0, "a");
		me.setCell(2, 1, new Double(5));
		assertEquals("a", me.getCell(0, 0));
		// Only rows 0 and 2 hold cells, yet the count is 3, the last row index plus one.
		assertEquals(3, me.getCountRows());
	}

	@Test
	public void setOriginalCellEscribeEnterosYBooleanos() {
		MatrizExcel me = new MatrizExcel("Hoja", true);
		me.setOriginalCell(0, 0, Integer.valueOf(7));
		me.setOriginalCell(0, 1, Boolean.TRUE);
		assertEquals(7.0, me.getOriginalCell(0, 0));
		// The Integer is stored as a number and reads back as 7.0; the Boolean reads back as the
		// string "true".
		assertEquals("true", me.getOriginalCell(0, 1));
	}

	@Test
	public void libroXlsSeEscribeYSeLeeDeUnStreamConEstilos() {
		MatrizExcel me = MatrizExcel.getInstance("Hoja", false);
		// The false flag selects the older binary format, backed by HSSFWorkbook.
		assertTrue(me.getWb() instanceof HSSFWorkbook);
		me.setCell(0, 0, "texto");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		me.save(out);

		MatrizExcel leida = new MatrizExcel(new ByteArrayInputStream(out.toByteArray()), false);
		leida.initStyles();
		assertEquals("texto", leida.getCell(0, 0));
	}

	@Test(expected = RuntimeException.class)
	public void saveAvisaSiNoSePuedeEscribir() {
		// Every write throws, so save must turn the checked IOException into the unchecked
		// exception the test expects.
		new MatrizExcel("Hoja", true).save(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("No queda espacio en el disco");
			}
		});
	}

	@Test(timeout = 30000)
	public void getDateCellEnVariosHilosALaVez() throws Exception {
		// un libro por hilo; el formato de fechas de MatrizExcel es uno solo
		ExecutorService hilos = Executors.newFixedThreadPool(4);
		List<Future<String>> leidas = new ArrayList<Future<String>>();
		for (int h = 0; h < 4; h++) {
			final MatrizExcel me = new MatrizExcel("Hoja", true);
			Calendar cal = Calendar.getInstance();
			cal.clear();
			// Months are zero-based, so h from 0 to 3 gives 2001/01/10, 2012/04/11, 2023/07/12 and
			// 2034/10/13, one distinct date per thread.
			cal.set(2001 + h * 11, h * 3, 10 + h);
			me.setCell(0, 0, cal.getTime());
			leidas.add(hilos.submit(new Callable<String>() {
				public String call() {
					String fecha = me.getDateCell(0, 0);
					// Rereads up to 5000 times while the value stays the same; if formatting mixed
					// results between threads, a read would differ, the loop would stop early and
					// the returned pair would not match the expected date twice.
					for (int i = 0; i < 5000 && fecha.equals(me.getDateCell(0, 0)); i++);
					return fecha + " " + me.getDateCell(0, 0);
				}
			}));
		}
		String[] esperadas = { "2001/01/10", "2012/04/11", "2023/07/12", "2034/10/13" };
		for (int h = 0; h < 4; h++) {
			assertEquals(esperadas[h] + " " + esperadas[h], leidas.get(h).get());
		}
		hilos.shutdown();
	}
}
