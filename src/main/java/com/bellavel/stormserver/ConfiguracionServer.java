package com.bellavel.stormserver;

import com.bellavel.util.BaseUserConstants;

/**
 * Configuracion del motor de formulas: numero de la fila de totales de los
 * bloques dinamicos, que no se recorre como fila de datos.
 */
public class ConfiguracionServer {

	/**
	 * Static and process-wide, so setTotalFilas affects every caller.
	 */
	private static int totalFilas = BaseUserConstants.FILA99999999;

	public ConfiguracionServer() {
	}

	public static int getTotalFilas() {
		return totalFilas;
	}

	public static void setTotalFilas(int atotalFilas) {
		totalFilas = atotalFilas;
	}
}
