package org.privemex.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Utilidades de ventanas.
 */
public class SwingUtilities {

	/**
	 * Centra la ventana en la pantalla, recortando su alto si no cabe.
	 */
	public static void centerComponentScreen(Component ventana) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A window taller than the screen is shrunk to screen height minus 10 pixels; its width
		// never changes.
		int alto = screen.height < ventana.getHeight() ? screen.height - 10 : ventana.getHeight();
		ventana.setBounds((screen.width - ventana.getWidth()) / 2, (screen.height - alto) / 2, ventana.getWidth(), alto);
	}
}
