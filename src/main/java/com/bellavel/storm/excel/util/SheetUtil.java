package com.bellavel.storm.excel.util;

import com.bellavel.util.BaseUserException;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Clase use to offert utility functions relative to an HSSFSheet
 *
 */
public class SheetUtil {

	/**
	 * Return the value of a cell like String
	 * 
	 * @param sheet
	 * @param fila
	 * @param columna
	 * @return
	 */
	public static String getStringAt(HSSFSheet sheet, int fila, int columna) {
		if (sheet == null)
			return null;
		HSSFRow row = sheet.getRow(fila);
		
		if (row == null) {
			return null;
		}
		HSSFCell cell = row.getCell(columna);
		
		if (cell == null) {
			return null;
		}
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			// Numeric cells come back as Java double text, e.g. 5 gives "5.0".
			return String.valueOf(cell.getNumericCellValue());
		case HSSFCell.CELL_TYPE_FORMULA:
			// Returns the formula text itself, not its computed result.
			return cell.getCellFormula();
		default:
			return cell.getStringCellValue();
		}
	}
	
	/**
	 * Retorna el valor de la celda en formato entero si no puede retorna -99
	 * @param sheet
	 * @param fila
	 * @param columna
	 * @return
	 */
	public static int getIntegerAt(HSSFSheet sheet, int fila, int columna) {
		if (sheet == null)
			return -99;
		HSSFRow row = sheet.getRow(fila);
		
		if (row == null) {
			return -99;
		}
		HSSFCell cell = row.getCell(columna);
		
		if (cell == null) {
			return -99;
		}
		if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
			return (int)cell.getNumericCellValue();
		try {
			return Integer.parseInt(cell.getStringCellValue());
		}
		catch(NumberFormatException nfe) {
			return -99;
		}
	}

	/**
	 * Throws BaseUserException when the sheet, row or cell is absent, instead of returning a
	 * marker value.
	 */
	public static double getDouble(HSSFSheet sheet, int fila, int columna) {
		
		HSSFCell cell = getCell(sheet, fila, columna);
		return cell.getNumericCellValue();
	}


	public static Date getDateAt(HSSFSheet sheet,  int fil, int col) {
		
		if (sheet == null)
			throw new BaseUserException(1, null);
		HSSFRow row = sheet.getRow(fil);
		if (row == null)
			throw new BaseUserException(2, null, fil);
		
		HSSFCell cell = row.getCell(col);
		if (cell == null)
			throw new BaseUserException(3, null, fil, col);
		return cell.getDateCellValue();
	}


	/**
	 * Retorna la celda especificada
	 * 
	 * @param sheet
	 * @param fila
	 * @param columna
	 * @return
	 * @throws BaseUserException
	 */
	public static HSSFCell getCell(HSSFSheet sheet,  int fila, int columna) {
		if (sheet == null)
			throw new BaseUserException(1, null);
		HSSFRow row = sheet.getRow(fila);
		
		if (row == null) {
			throw new BaseUserException(2, null, fila);
		}
		HSSFCell cell = row.getCell(columna);
		
		if (cell == null) {
			// Reports the position as Excel shows it, with a 1-based row and a column letter, e.g.
			// fila 0, columna 2 gives 1, "C".
			throw new BaseUserException(3, null, fila+1, convertToLetter(columna));
		}
		
		return cell;
	}

	
	/**
	 * Convierte un numero en su expresión en letras de Excel: por ejemplo 0(A) a 25(Z)
	 * @param cellNum
	 * @return
	 */
	public static String convertToLetter(int cellNum)
	{
		// Handles at most two letters: 26 gives "AA", 27 "AB", and 701 "ZZ". The valid range is 0
		// to 701.
		int decena=cellNum/26;
		int unidad=cellNum%26;
		char[] alphabet = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
	   StringBuffer result = new StringBuffer();
	   if(decena>0) result.append(alphabet[decena-1]);
	   result.append(alphabet[unidad]);
	   return result.toString();
	}
}
