package com.bellavel.utils;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Pairs writing an Object into a POI cell with reading one back.
 */
public interface TypeListener {

	/**
	 * For a given {@link Cell} is set given {@link Object value}
	 * 
	 * @param cell
	 * @param value
	 */
	void setCellValue(Cell cell, Object value);

	/**
	 * For a given {@link Cell} is obtained a Object
	 * 
	 * @param cell
	 */
	Object getCellValue(Cell cell);

}
