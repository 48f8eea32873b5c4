/*
 * Computes the NIT check digit: the digits are weighted from right to left by a fixed list of
 * primes and the sum is reduced modulo 11.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.List;

/**
 * CALCULADV(nit): digito de verificacion del NIT (modulo 11 de la DIAN).
 */
public class CalculaDigitoVerificacionNitManager extends SolucionadorBase {

	public CalculaDigitoVerificacionNitManager(Contexto argContexto) {
		super(argContexto);
	}

	public Object solucionar(FuncionGenerica funcion, List valores) throws STORMParserException {
		requiere(funcion, valores, 1);
		int[] primos = { 3, 7, 13, 17, 19, 23, 29, 37, 41, 43, 47, 53, 59, 67, 71 };
		String nit = texto(valores, 0).replaceAll("[^0-9]", "");
		// Only digits are kept; there is one weight for each of at most 15 digits, so empty or
		// longer input is rejected.
		if (nit.length() == 0 || nit.length() > primos.length) {
			throw new STORMParserException("CALCULADV: NIT no valido " + texto(valores, 0));
		}
		int suma = 0;
		for (int i = 0; i < nit.length(); i++) {
			// The rightmost digit gets weight 3, so 811 gives 1*3 + 1*7 + 8*13 = 114.
			suma += (nit.charAt(nit.length() - 1 - i) - '0') * primos[i];
		}
		int residuo = suma % 11;
		// Residues 0 and 1 are returned as they are; any other becomes 11 minus the residue, so
		// 114 % 11 = 4 gives 7.
		return Double.valueOf(residuo > 1 ? 11 - residuo : residuo);
	}
}
