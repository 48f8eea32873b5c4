package com.bellavel.user.util;

import java.awt.event.KeyEvent;

/**
 * Esta es una interfaz para definir un metodo que se llama cuando una tecla fue oprimida.
 *
 */
public interface EventKeyExt {

	/**
	 * Evento que es llamado cuando una tecla fue oprimida.
	 * 
	 * @param e Evento de teclado
	 * @return True en caso de que se manejo correctamente un evento de teclado
	 */
	public boolean eventTeclado(KeyEvent e);

}
