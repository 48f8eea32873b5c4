/*
 * Checks that both XML writers return false, given an empty Vector, when the target's parent
 * folder does not exist.
 */
package valneRen;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class str_genera_xmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void noReportaEscritoElArchivoQueNoSePudoEscribir() throws Exception {
		// The no_existe folder is never created, so the file cannot be opened for writing.
		String archivo = new File(tmp.getRoot(), "no_existe/01_900123456_20241231.xml").getPath();
		assertFalse(new str_genera_xml().escribe_xml(new Vector(), archivo));
		assertFalse(new str_genera_xml().escribe_xml_dom(new Vector(), archivo));
	}
}
