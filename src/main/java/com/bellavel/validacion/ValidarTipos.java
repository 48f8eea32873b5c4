package com.bellavel.validacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Verifica que un valor corresponda al tipo (signo) de su celda.
 */
public class ValidarTipos {

	/**
	 * @param signo signo de la celda: + - T numero, F fecha AAAA/MM/DD; los demas aceptan todo
	 */
	public static boolean validate(String signo, String valor) {
		// A null or empty sign rejects every value, even one that would pass the default case.
		if (valor == null || signo == null || signo.length() == 0) {
			return false;
		}
		switch (signo.charAt(0)) {
		case '+':
		case '-':
		case 'T':
			// The value is trimmed first. Accepts "5", "5.", ".5" and "-3.2"; exponents and
			// thousands separators fail.
			return valor.trim().matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)");
		case 'F':
			return valida_dia_mes_ano(valor);
		default:
			return true;
		}
	}

	/**
	 * @return si el texto es una fecha real con formato AAAA/MM/DD
	 */
	public static boolean valida_dia_mes_ano(String fecha) {
		// The regex fixes the exact shape, since parse alone accepts trailing text.
		if (fecha == null || !fecha.matches("[0-9]{4}/[0-9]{2}/[0-9]{2}")) {
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		// With strict parsing, 2023/02/30 fails instead of rolling over into March.
		df.setLenient(false);
		try {
			df.parse(fecha);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
