package com.bellavel.storm.parser;

/**
 * Error al analizar o al resolver una formula del lenguaje STORM.
 */
public class STORMParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public STORMParserException(String mensaje) {
		super(mensaje);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public STORMParserException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
