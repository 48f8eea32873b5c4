/*
 * Checks that ResourceLoader serves user files from downloaded jars ahead of the classpath copy. A
 * ServidorStorm serves two jars built in a temporary folder, and each jar holds list 5 with a
 * different name in it. The storm.urlUserFiles property and the base path are pointed at that
 * server and folder, and both are restored in finally. The test steps through the classpath copy,
 * the downloaded basicos.jar, the area 7 jar, a return to area 1, and an unknown jar that gives
 * null. It ends with a stopped server that still returns the file already downloaded.
 */
package com.bellavel.user.util;

import static org.junit.Assert.*;

import com.bellavel.util.VariablesAplicacion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import storm.servicios.ServidorStorm;

/**
 * Archivos de usuario (basicos.jar y el de un area) descargados por JNLPServiceManager desde el
 * sustituto del servidor STORM en 127.0.0.1 y servidos por ResourceLoader antes que el classpath.
 */
public class ResourceLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a jar with a single entry, list 5, whose one param carries the given name as a
	 * marker. lista() then shows which source served the resource.
	 */
	private static File jar(File dir, String archivo, String nombre) throws IOException {
		File f = new File(dir, archivo);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
		out.putNextEntry(new JarEntry("user_files/listas/5.xml"));
		out.write(("<lista><param codparam=\"1\" nombre=\"" + nombre + "\"/></lista>").getBytes("UTF-8"));
		out.close();
		return f;
	}

	private static String lista() throws IOException {
		InputStream in = ResourceLoader.getResourceAsStream("/user_files/listas/5.xml");
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void sirveLosJarDescargadosAntesQueElClasspath() throws Exception {
		File servidos = tmp.newFolder("servidos");
		jar(servidos, "basicos.jar", "DESCARGADO");
		jar(servidos, "7.jar", "AREA 7");
		// Port 0 is passed, and the port actually used is read back with getPuerto to build the
		// URL.
		ServidorStorm servidor = new ServidorStorm(0, servidos, new File("stubs/storm/servicios/autorizados.txt"));
		String base = VariablesAplicacion.getBase();
		String url = System.getProperty("storm.urlUserFiles");
		System.setProperty("storm.urlUserFiles", "http://127.0.0.1:" + servidor.getPuerto() + "/userFiles/");
		VariablesAplicacion.setBase(tmp.newFolder("base").getPath());
		try {
			// Before anything is downloaded, the classpath copy containing BIEN is served.
			assertTrue(lista().contains("BIEN"));
			JNLPServiceManager jns = new JNLPServiceManager();
			assertTrue(jns.getFile("userFiles/basicos.jar").isFile());
			assertTrue(lista().contains("DESCARGADO"));
			jns.getFile("userFiles/7.jar");
			ResourceLoader.buildAreas(7);
			ResourceLoader.setCurrentArea(7);
			assertTrue(lista().contains("AREA 7"));
			ResourceLoader.setCurrentArea(1);
			assertTrue(lista().contains("DESCARGADO"));
			// A jar the server does not have gives null instead of a file.
			assertNull(jns.getFile("userFiles/8.jar"));
			servidor.detener();
			assertTrue(jns.getFile("userFiles/basicos.jar").isFile());
			assertTrue(lista().contains("DESCARGADO"));
		} finally {
			servidor.detener();
			// The area is set back to -1 so later tests do not inherit area 7 or area 1 as the
			// current one.
			ResourceLoader.setCurrentArea(-1);
			VariablesAplicacion.setBase(base);
			System.setProperty("storm.urlUserFiles", url);
		}
	}
}
