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
	public static void centerComponentScreen(Component fr) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int alto = screen.height < fr.getHeight() ? screen.height - 10 : fr.getHeight();
		fr.setBounds((screen.width - fr.getWidth()) / 2, (screen.height - alto) / 2, fr.getWidth(), alto);
	}
}
