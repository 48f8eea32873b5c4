package com.bellavel.storm.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loggers de STORM por nombre.
 */
public class Log {

	/**
	 * Delegates to SLF4J; the name is used as given, with no prefix added.
	 */
	public static Logger getLogger(String nombre) {
		return LoggerFactory.getLogger(nombre);
	}
}
