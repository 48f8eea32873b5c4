package org.privemex.util;

/**
 * Utilidades de texto.
 */
public class StringUtilities {

	/**
	 * Quita los caracteres de control ISO (como los que deja un Ctrl+C pegado en una celda).
	 */
	public static String clearISOControlString(String texto) {
		// Null stays null. Drops U+0000–U+001F and U+007F–U+009F, tabs and line breaks included.
		if (texto == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (!Character.isISOControl(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
