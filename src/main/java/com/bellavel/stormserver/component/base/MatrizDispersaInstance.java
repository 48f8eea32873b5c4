package com.bellavel.stormserver.component.base;

import com.bellavel.utils.MatrizDispersa;

/**
 * Crea (y registra) la matriz de datos de un bloque que aun no se ha abierto
 * cuando una formula la necesita.
 */
public interface MatrizDispersaInstance {

	/**
	 * Called only when no matrix exists under formato_bloque, and always with formato and bloque
	 * set.
	 */
	public MatrizDispersa getNew(String formato, String bloque);
}
