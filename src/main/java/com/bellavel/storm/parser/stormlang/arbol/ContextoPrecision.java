package com.bellavel.storm.parser.stormlang.arbol;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numero de decimales con que se redondean los valores (se fija al iniciar
 * con VersionUtilities.getPresicion()).
 */
public class ContextoPrecision {

	/**
	 * Static, so one scale is shared by every caller.
	 */
	private static int scale = 2;

	public static int getScale() {
		return scale;
	}

	public static void setScale(int ascale) {
		scale = ascale;
	}

	public static double redondear(double valor) {
		// These values are returned as they are, because BigDecimal.valueOf rejects NaN and
		// infinities.
		if (Double.isNaN(valor) || Double.isInfinite(valor)) {
			return valor;
		}
		// HALF_UP on the decimal text: with scale 2, 2.345 gives 2.35.
		return BigDecimal.valueOf(valor).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
