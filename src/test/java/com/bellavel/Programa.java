package com.bellavel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Corre el main de una clase en otra JVM con las clases de la prueba, en la carpeta de trabajo dada
 * (los programas por lotes leen y escriben alli con rutas relativas). Lo que escribe en la salida de
 * errores queda en stderr.txt de esa carpeta.
 */
public final class Programa {

	private Programa() {
	}

	/** Devuelve lo que el programa escribe en la salida estandar; falla si no termina con 0. */
	public static String correr(File carpeta, List<String> propiedades, String clase, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-Djava.awt.headless=true");
		// user.home points at the test folder, so anything the program writes under the home
		// folder stays in the temporary folder.
		cmd.add("-Duser.home=" + carpeta.getAbsolutePath());
		for (String p : propiedades) {
			cmd.add("-D" + p);
		}
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(clase);
		cmd.addAll(Arrays.asList(args));
		File errores = new File(carpeta, "stderr.txt");
		// Stderr goes to a file, so only stdout has to be drained. It is read to the end before
		// waitFor, so a full pipe never stalls the child.
		Process p = new ProcessBuilder(cmd).directory(carpeta).redirectError(errores).start();
		String salida = IOUtils.toString(p.getInputStream(), "UTF-8");
		// On a nonzero exit, the failure message is whatever the program wrote to stderr.
		assertEquals(FileUtils.readFileToString(errores, "UTF-8"), 0, p.waitFor());
		return salida;
	}
}
