package com.bellavel.user.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.util.VersionUtilities;

/**
 * Descarga los archivos de usuario (userFiles/basicos.jar, userFiles/&lt;area&gt;.jar) de
 * VersionUtilities.getUrlUserFiles() a un cache en &lt;base&gt;/JalriTor/userFiles/. Si hay copia
 * en el cache solo la descarga cuando cambio; sin red sigue con la copia que tenga.
 */
public class JNLPServiceManager {

	/**
	 * In milliseconds, used for both connect and read.
	 */
	private static final int TIEMPO_ESPERA = 5000;

	/**
	 * @param nombre ruta del archivo, por ejemplo "userFiles/basicos.jar"
	 * @return la copia local, o null si no hay ninguna
	 */
	public File getFile(String nombre) {
		File local = local(nombre);
		String base = VersionUtilities.getUrlUserFiles();
		if (!base.endsWith("/")) {
			base += "/";
		}
		// The first path segment is dropped, so "userFiles/basicos.jar" is fetched as base +
		// "basicos.jar". A name with no '/' is used whole.
		String url = base + nombre.substring(nombre.indexOf('/') + 1);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIEMPO_ESPERA);
			conn.setReadTimeout(TIEMPO_ESPERA);
			// With a cached copy, the server answers 304 when the file is unchanged, and nothing
			// is downloaded.
			if (local.isFile()) {
				conn.setIfModifiedSince(local.lastModified());
			}
			int codigo = conn.getResponseCode();
			if (codigo == HttpURLConnection.HTTP_OK) {
				local.getParentFile().mkdirs();
				// Downloads into a temp file in the same folder, then moves it over the cache, so
				// a failed transfer leaves the old copy intact.
				File tmp = File.createTempFile("descarga", ".tmp", local.getParentFile());
				InputStream in = conn.getInputStream();
				try {
					Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
					Files.move(tmp.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} finally {
					in.close();
					tmp.delete();
				}
				// Stamping the server's time keeps the next If-Modified-Since in the server's
				// clock.
				if (conn.getLastModified() > 0) {
					local.setLastModified(conn.getLastModified());
				}
				BaseUserLogger.mainLogger.info("Descargado " + url);
			} else if (codigo != HttpURLConnection.HTTP_NOT_MODIFIED) {
				BaseUserLogger.mainLogger.info("No se pudo descargar " + url + ": " + codigo);
			}
			conn.disconnect();
		} catch (IOException | RuntimeException e) {
			BaseUserLogger.mainLogger.info("No se pudo descargar " + url + ": " + e);
		}
		// After any failure this still returns whatever copy is cached.
		return local.isFile() ? local : null;
	}

	/**
	 * Copia local (cache) de un archivo de usuario.
	 */
	static File local(String nombre) {
		return new File(VariablesAplicacion.getBase() + "/JalriTor/" + nombre);
	}
}
