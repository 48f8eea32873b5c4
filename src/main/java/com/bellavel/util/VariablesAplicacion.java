package com.bellavel.util;

import com.valbeza.io.Zipper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Variables del programa en ejecucion: la carpeta base de los archivos del usuario
 * (todos viven bajo getBase()+"/JalriTor/").
 */
public final class VariablesAplicacion {

	/**
	 * This defaults to the user's home until setBase changes it. It is a plain static field, so
	 * set it before other threads read it.
	 */
	private static String base = System.getProperty("user.home");

	private VariablesAplicacion() {
	}

	public static String getBase() {
		return base;
	}

	public static void setBase(String abase) {
		base = abase;
	}

	/**
	 * Descomprime el zip que llega en el stream dentro de la carpeta dada.
	 */
	public static void decompress(InputStream in, File dir) throws Exception {
		Zipper.unzipFilesToDirectory(in, dir.getPath());
	}

	/**
	 * Clave de registro de un NIT: resumen SHA-256 de los tres textos.
	 */
	public static String generatePassword(String creators, String nit, String suffix) {
		String texto = creators + nit + suffix;
		// The 64 hex digits of the digest are cut to the first 20 and upper-cased, giving a
		// 20-character key of 0-9 and A-F. UTF-8 keeps the key the same on every platform charset.
		return DigestUtils.sha256Hex(texto.getBytes(StandardCharsets.UTF_8)).substring(0, 20).toUpperCase();
	}
}
