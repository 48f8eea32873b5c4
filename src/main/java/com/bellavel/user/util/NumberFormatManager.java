package com.bellavel.user.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatos de numero del programa: miles con coma, decimales con punto.
 */
public class NumberFormatManager {

	/**
	 * @param decimales cantidad fija de decimales
	 * @return un formato nuevo (NumberFormat no se comparte entre hilos)
	 */
	public static NumberFormat getFormat(int decimales) {
		StringBuilder patron = new StringBuilder("#,##0");
		// Zero or negative decimales leaves the pattern without a dot. For example, 2 gives
		// "#,##0.00", so 1234.5 prints as 1,234.50.
		if (decimales > 0) {
			patron.append('.');
			for (int i = 0; i < decimales; i++) {
				patron.append('0');
			}
		}
		// US symbols fix the comma as the grouping mark and the dot as the decimal mark, whatever
		// the default locale is.
		return new DecimalFormat(patron.toString(), DecimalFormatSymbols.getInstance(Locale.US));
	}
}
