package com.bellavel.util;

/**
 * Constantes de Storm User.
 */
public final class BaseUserConstants {

	/** Codigo de la fila de totales de un bloque dinamico. */
	public static final int FILA99999999 = 99999999;

	/** Limite (excluido) del indice de columna que se lee de una hoja de Excel importada. */
	public static final int LIM_COLS_IMPORT = 256;

	/**
	 * The private constructor means the class only holds constants and is never instantiated.
	 */
	private BaseUserConstants() {
	}
}
