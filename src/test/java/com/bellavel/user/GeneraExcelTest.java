/*
 * Runs GeneraExcel through Programa.correr on a saved informe file in a temporary folder, then
 * opens the workbook it writes. The informe holds a header record, a second record, one cell of
 * form 100 and a closing record. The workbook must contain a single sheet for form 100, whose
 * first row carries the form's column titles.
 */
package com.bellavel.user;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.Programa;

public class GeneraExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void escribeUnaHojaPorFormularioDelInformeGuardado() throws Exception {
		// The informe file and salida.xlsx both sit in this folder, which is the working folder
		// passed to correr.
		File dir = tmp.getRoot();
		// informe 1 del NIT 900123456 con corte 2024-12-31 (del nombre), formulario 100
		FileUtils.writeStringToFile(new File(dir, "01_900123456_20241231.xml"), "<java versionApp=\"3.7.1\" areaRegistrada=\"1\" >"
				+ "<reg secuencia=\"1\" tip_reg=\"1\" cod_entidad=\"900123456\" l_fec_reporta=\"2024/12/31 00:00:00\""
				+ " reg_enviados=\"0000000004\" tip_entidad=\"50\" tip_informe=\"1\" periodicidad=\"1\" />"
				+ "<reg secuencia=\"2\" tip_reg=\"2\" moneda=\"1\" fto_puc=\"100\" tip_informacion=\"1\" />"
				+ "<reg tip_reg=\"4\" secuencia=\"3\" num_formato=\"100\" num_columna=\"1\" num_ucaptura=\"1\" num_renglon=\"10\""
				+ " signo=\"C\" valor_rep=\"0.0\" texto_rep=\"Item uno\" /><reg secuencia=\"4\" tip_reg=\"9\" /></java>", "UTF-8");

		// No extra properties; the arguments are the informe file, "1" and the output file name.
		Programa.correr(dir, Collections.<String>emptyList(), "com.bellavel.user.GeneraExcel",
				"01_900123456_20241231.xml", "1", "salida.xlsx");

		Workbook wb = WorkbookFactory.create(new File(dir, "salida.xlsx"));
		assertEquals(1, wb.getNumberOfSheets());
		// The sheet is named by the form's title and its code, joined with an underscore.
		Sheet hoja = wb.getSheet("FORMULARIO DE PRUEBA_100");
		Row titulos = hoja.getRow(0);
		// Titles come from the form definition: all four columns appear, though the informe fills
		// only column 1.
		assertEquals("NOMBRE|VALOR|TIPO|FECHA", titulos.getCell(0).getStringCellValue() + "|" + titulos.getCell(1).getStringCellValue()
				+ "|" + titulos.getCell(2).getStringCellValue() + "|" + titulos.getCell(3).getStringCellValue());
		wb.close();
	}
}
