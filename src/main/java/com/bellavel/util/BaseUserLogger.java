package com.bellavel.util;

import org.slf4j.Logger;

import util.log.JalriTorLogger;

/**
 * Da acceso al logger de "Storm user" desde las clases de com.bellavel.
 * Es el mismo logger de {@link JalriTorLogger}.
 */
public final class BaseUserLogger {

	// Storm user logger
	public static final Logger mainLogger = JalriTorLogger.mainLogger;

	/**
	 * The private constructor means the class only holds the shared logger reference.
	 */
	private BaseUserLogger() {
	}
}
