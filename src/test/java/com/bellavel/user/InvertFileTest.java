/*
 * Runs InvertFile.main on a temporary file and checks the .revert.txt it writes: records come out
 * in reverse order, and a line that does not start a record is joined to the record above with a
 * space.
 */
package com.bellavel.user;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InvertFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void invierteLosRegistrosYUneSusLineasDeContinuacion() throws Exception {
		File datos = tmp.newFile("datos.txt");
		FileUtils.writeStringToFile(datos, "[1]|uno|\nsigue uno\n[2]|dos|\n[3]|año|\n", "UTF-8");

		InvertFile.main(new String[] { datos.getPath() });

		// CRLF is turned into LF so the expected text matches whichever line separator the output
		// uses.
		assertEquals("[3]|año|\n[2]|dos|\n[1]|uno| sigue uno\n",
				FileUtils.readFileToString(new File(datos.getPath() + ".revert.txt"), "UTF-8").replace("\r\n", "\n"));
	}
}
