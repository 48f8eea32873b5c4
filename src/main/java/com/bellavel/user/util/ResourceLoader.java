package com.bellavel.user.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.jar.JarFile;

import com.bellavel.util.BaseUserLogger;

/**
 * Entrega los recursos de usuario (user_files/...) buscandolos primero en los jar descargados
 * con {@link JNLPServiceManager} (el del area actual y luego basicos.jar) y despues en el
 * classpath.
 */
public class ResourceLoader {

	/**
	 * basicos searches userFiles/basicos.jar first and then the application class loader, so it is
	 * the fallback for every area.
	 */
	private static final ClassLoader basicos = new CargadorJar("userFiles/basicos.jar",
			ResourceLoader.class.getClassLoader());
	private static final HashMap<Integer, ClassLoader> areas = new HashMap<Integer, ClassLoader>();
	/**
	 * -1 means no area has been selected. getloader then returns basicos, as it does for any area
	 * that was never passed to buildAreas.
	 */
	private static int currentArea = -1;

	/**
	 * El cargador de recursos del area actual.
	 */
	public static synchronized ClassLoader getloader() {
		ClassLoader area = areas.get(currentArea);
		return area != null ? area : basicos;
	}

	/**
	 * @param name nombre del recurso, con o sin / inicial
	 * @return null si no existe
	 */
	public static InputStream getResourceAsStream(String name) {
		// Class loaders take names without a leading slash, so "/user_files/x.xml" becomes
		// "user_files/x.xml".
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		return getloader().getResourceAsStream(name);
	}

	/**
	 * Cambia el area cuyos recursos se entregan (debe haberse preparado con buildAreas).
	 */
	public static synchronized void setCurrentArea(int area) {
		currentArea = area;
	}

	/**
	 * Prepara los recursos del area: su jar (userFiles/&lt;area&gt;.jar) antes que basicos.jar.
	 */
	public static synchronized void buildAreas(int area) {
		// Calling this again for the same area replaces its loader. The area jar has basicos as
		// parent, so lookups go area jar, then basicos.jar, then classpath.
		areas.put(area, new CargadorJar("userFiles/" + area + ".jar", basicos));
	}

	/**
	 * Busca los recursos en un jar del cache de usuario antes que en su padre. El jar se abre
	 * en cada busqueda, asi una descarga nueva se ve de inmediato.
	 */
	private static class CargadorJar extends ClassLoader {
		private final String jar;

		CargadorJar(String jar, ClassLoader parent) {
			super(parent);
			this.jar = jar;
		}

		@Override
		public URL getResource(String name) {
			// This reverses the usual parent-first order, so an entry in the downloaded jar hides
			// the same entry further up.
			URL url = findResource(name);
			return url != null ? url : super.getResource(name);
		}

		@Override
		protected URL findResource(String name) {
			// A missing jar is not an error; the search simply falls through to the parent.
			File file = JNLPServiceManager.local(jar);
			if (!file.isFile()) {
				return null;
			}
			try {
				JarFile jf = new JarFile(file);
				try {
					if (jf.getEntry(name) == null) {
						return null;
					}
				} finally {
					// The jar is closed right after the entry check. The returned jar: URL opens
					// the file again when it is read.
					jf.close();
				}
				return new URL("jar:" + file.toURI() + "!/" + name);
			} catch (IOException e) {
				BaseUserLogger.mainLogger.error("No se pudo leer " + file, e);
				return null;
			}
		}

		@Override
		public InputStream getResourceAsStream(String name) {
			URL url = getResource(name);
			if (url == null) {
				return null;
			}
			try {
				URLConnection conn = url.openConnection();
				// Turning caches off keeps the shared JarFile cache out, so each read sees the
				// file as it is now on disk.
				conn.setUseCaches(false);
				return conn.getInputStream();
			} catch (IOException e) {
				BaseUserLogger.mainLogger.error("", e);
				return null;
			}
		}
	}
}
