package com.bellavel.utils;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * Hoja de POI respaldada por una matriz en memoria: MatrizExcel y
 * FormularioModel leen de ella sus celdas sin pasar por las filas de POI.
 */
public interface SheetMatriz extends Sheet
{
	/** Valores de las celdas. */
	public abstract MatrizDispersa getMatriz();

	/** Datos de las celdas tal como se leyeron (por ejemplo fechas como texto o numero). */
	public abstract MatrizDispersa getData();
}
