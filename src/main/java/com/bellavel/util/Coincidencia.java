package com.bellavel.util;

import java.util.regex.Pattern;

/**
 * Compara textos con una condicion que puede llevar comodines: * representa cualquier
 * secuencia de caracteres. Sin comodines la comparacion es exacta.
 */
public class Coincidencia {

	private final Pattern patron;

	/**
	 * @param condicion texto a buscar, con * como comodin
	 * @param sensibleMayusculas si es false no distingue mayusculas de minusculas
	 */
	public Coincidencia(String condicion, boolean sensibleMayusculas) {
		// Limit -1 keeps empty trailing parts, so "abc*" splits to ["abc", ""] and the final
		// wildcard still becomes .*.
		String[] partes = condicion.split("\\*", -1);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < partes.length; i++) {
			if (i > 0) {
				regex.append(".*");
			}
			// Quoting makes regex characters such as . or ( match literally; only * is special.
			regex.append(Pattern.quote(partes[i]));
		}
		// DOTALL lets a wildcard span line breaks.
		int flags = Pattern.DOTALL;
		if (!sensibleMayusculas) {
			flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		}
		patron = Pattern.compile(regex.toString(), flags);
	}

	public boolean buscarCoincidencia(String texto) {
		// matches() needs the whole text to fit, so "ab*" matches "abc" but not "xabc". A null
		// text never matches.
		return texto != null && patron.matcher(texto).matches();
	}
}
