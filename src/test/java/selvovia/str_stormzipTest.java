/*
 * Builds a small zip in a temporary folder with one entry inside nested folders and one at the
 * top. It extracts the zip with descomprimir_arc and reads both files back to check their paths
 * and contents.
 */
package selvovia;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class str_stormzipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void descomprimeLasEntradasDeSubcarpetas() throws Exception {
		File zip = tmp.newFile("user_files.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entry name holds folders with no separate directory entries, so extraction must
		// create user_files/formatos itself.
		out.putNextEntry(new ZipEntry("user_files/formatos/100.xml"));
		out.write("<formato/>".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("basicos.txt"));
		out.write("1".getBytes("UTF-8"));
		out.close();
		File destino = tmp.newFolder("destino");

		// The destination is passed with a trailing separator appended.
		new str_stormzip().descomprimir_arc(zip.getPath(), destino.getPath() + File.separator);

		assertEquals("<formato/>", FileUtils.readFileToString(new File(destino, "user_files/formatos/100.xml"), "UTF-8"));
		assertEquals("1", FileUtils.readFileToString(new File(destino, "basicos.txt"), "UTF-8"));
	}
}
