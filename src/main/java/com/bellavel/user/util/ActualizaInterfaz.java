package com.bellavel.user.util;

/**
 * Esta interfaz permite definir metodos para actualizar la interface grafica
 *
 */
public interface ActualizaInterfaz {

	/**
	 * Metodo para actualizar la interfaz
	 * 
	 */
	public void actualizar();

}
