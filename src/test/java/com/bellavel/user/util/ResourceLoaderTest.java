package com.bellavel.user.util;

import static org.junit.Assert.*;

import com.bellavel.util.VariablesAplicacion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Archivos de usuario descargados (JNLPServiceManager) y servidos antes que el classpath
 * (ResourceLoader), contra un servidor HTTP local.
 */
public class ResourceLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final HashMap<String, byte[]> archivos = new HashMap<String, byte[]>();
	private int descargas;

	private static byte[] jar(String nombre) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream out = new JarOutputStream(bytes);
		out.putNextEntry(new JarEntry("user_files/listas/5.xml"));
		out.write(("<lista><param codparam=\"1\" nombre=\"" + nombre + "\"/></lista>").getBytes("UTF-8"));
		out.close();
		return bytes.toByteArray();
	}

	private static String lista() throws IOException {
		InputStream in = ResourceLoader.getResourceAsStream("/user_files/listas/5.xml");
		try (Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void sirveLosJarDescargadosAntesQueElClasspath() throws Exception {
		archivos.put("/userFiles/basicos.jar", jar("DESCARGADO"));
		archivos.put("/userFiles/7.jar", jar("AREA 7"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/userFiles/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] b = archivos.get(ex.getRequestURI().getPath());
				if (b == null || ex.getRequestHeaders().containsKey("If-Modified-Since")) {
					ex.sendResponseHeaders(b == null ? 404 : 304, -1);
				} else {
					descargas++;
					ex.sendResponseHeaders(200, b.length);
					ex.getResponseBody().write(b);
				}
				ex.close();
			}
		});
		server.start();
		String base = VariablesAplicacion.getBase();
		System.setProperty("storm.urlUserFiles", "http://127.0.0.1:" + server.getAddress().getPort() + "/userFiles");
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		try {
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
			// con copia en el cache solo se pide si cambio
			jns.getFile("userFiles/basicos.jar");
			assertEquals(2, descargas);
			assertNull(jns.getFile("userFiles/8.jar"));
			server.stop(0);
			assertTrue(jns.getFile("userFiles/basicos.jar").isFile());
			assertTrue(lista().contains("DESCARGADO"));
		} finally {
			server.stop(0);
			ResourceLoader.setCurrentArea(-1);
			VariablesAplicacion.setBase(base);
			System.clearProperty("storm.urlUserFiles");
		}
	}
}
