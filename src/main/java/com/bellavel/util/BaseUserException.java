package com.bellavel.util;

import com.mp.errors.MPException;

/**
 * Excepcion de Storm User con mensajes numerados. El texto de cada numero esta en
 * errors/baseuser_errores.properties (clave de cuatro digitos) y se le aplican los parametros.
 */
public class BaseUserException extends MPException {

	/**
	 * The serial version is fixed; change it only when serialized instances must stop being
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param number consecutivo del mensaje
	 * @param cause la causa, puede ser null
	 * @param params los parametros del mensaje
	 */
	public BaseUserException(int number, Exception cause, Object... params) {
		super("BaseUser", null, number, cause, params);
	}
}
