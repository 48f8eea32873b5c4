package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Conversiones y comparaciones de los valores de las formulas: numeros
 * (Double), textos, fechas (Date o texto AAAA-MM-DD / AAAA/MM/DD) y logicos.
 */
public final class Valores {

	/**
	 * Year-month-day with - or / separators and one- or two-digit month and day; any text after a
	 * space is allowed.
	 */
	private static final Pattern FECHA = Pattern.compile("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}( .*)?");

	private Valores() {
	}

	/**
	 * null and blank text count as numeric and convert to 0. Booleans and other non-String objects
	 * do not.
	 */
	public static boolean esNumero(Object valor) {
		if (valor == null || valor instanceof Number) {
			return true;
		}
		if (!(valor instanceof String)) {
			return false;
		}
		String texto = ((String) valor).trim();
		if (texto.length() == 0) {
			return true;
		}
		try {
			Double.parseDouble(texto);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Valor numerico; vacio o null valen 0 */
	public static double numero(Object valor) throws STORMParserException {
		if (valor instanceof Number) {
			return ((Number) valor).doubleValue();
		}
		if (valor instanceof Boolean) {
			return ((Boolean) valor).booleanValue() ? 1 : 0;
		}
		if (!esNumero(valor)) {
			throw new STORMParserException("El valor '" + valor + "' no es numerico");
		}
		// Only null or a String reaches this line, since esNumero rejects other types.
		String texto = valor == null ? "" : ((String) valor).trim();
		return texto.length() == 0 ? 0 : Double.parseDouble(texto);
	}

	/** Texto del valor como se guarda en una celda */
	public static String texto(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Double || valor instanceof Float) {
			double d = ((Number) valor).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return String.valueOf(d);
			}
			// Drops trailing zeros without scientific notation: 2.50 gives "2.5" and 1E3 gives
			// "1000".
			return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		}
		if (valor instanceof Date) {
			return new SimpleDateFormat("yyyy/MM/dd").format((Date) valor);
		}
		return valor.toString();
	}

	/** Fecha del valor, o null si no es fecha */
	public static Date fecha(Object valor) {
		if (valor instanceof Date) {
			return (Date) valor;
		}
		if (!(valor instanceof String) || !FECHA.matcher(((String) valor).trim()).matches()) {
			return null;
		}
		// Separators become '-' and any time part after the first space is dropped.
		String texto = ((String) valor).trim().replace('/', '-');
		if (texto.indexOf(' ') > 0) {
			texto = texto.substring(0, texto.indexOf(' '));
		}
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing: month 13 or day 32 yields null instead of rolling over.
		formato.setLenient(false);
		try {
			return formato.parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	public static boolean verdadero(Object valor) {
		if (valor instanceof Boolean) {
			return ((Boolean) valor).booleanValue();
		}
		if (valor instanceof Number) {
			return ((Number) valor).doubleValue() != 0;
		}
		String texto = texto(valor).trim();
		// Only "true", "VERDADERO" or "S", ignoring case, count as true; the text "1" is false.
		return texto.equalsIgnoreCase("true") || texto.equalsIgnoreCase("VERDADERO") || texto.equalsIgnoreCase("S");
	}

	public static boolean iguales(Object a, Object b) throws STORMParserException {
		return comparar(a, b) == 0;
	}

	/**
	 * Compara como logicos si uno lo es, como fechas si ambos lo son, como
	 * numeros si ambos lo son (vacio = 0) y si no como textos.
	 */
	public static int comparar(Object a, Object b) throws STORMParserException {
		// Order matters: booleans first, then dates, then numbers, then text. Numbers within 1e-9
		// are equal, so 0.1+0.2 equals 0.3 and "" equals "0". Text comparison is case-sensitive
		// after trimming.
		if (a instanceof Boolean || b instanceof Boolean) {
			return Boolean.valueOf(verdadero(a)).compareTo(Boolean.valueOf(verdadero(b)));
		}
		Date fa = fecha(a);
		Date fb = fecha(b);
		if (fa != null && fb != null) {
			return fa.compareTo(fb);
		}
		if (esNumero(a) && esNumero(b)) {
			double diferencia = numero(a) - numero(b);
			return Math.abs(diferencia) < 1e-9 ? 0 : (diferencia < 0 ? -1 : 1);
		}
		return texto(a).trim().compareTo(texto(b).trim());
	}
}
