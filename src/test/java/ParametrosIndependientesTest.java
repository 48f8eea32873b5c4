/*
 * Checks that the ParametrosIndependientes batch program, run in its own JVM by Programa.correr
 * with a temporary folder as working directory, reads str_parametros.xml from there and writes one
 * <list code>.xml file per list, holding its parameters.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.Programa;

public class ParametrosIndependientesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds one XMLDecoder-style belbebex.parametro element with list code, parameter code, name
	 * and dependent list code.
	 */
	private static String parametro(int lista, String codigo, String nombre, int dependiente) {
		return "<object class=\"belbebex.parametro\"><void property=\"cod_lis\"><int>" + lista + "</int></void>"
				+ "<void property=\"cod_param\"><string>" + codigo + "</string></void>"
				+ "<void property=\"nombre\"><string>" + nombre + "</string></void>"
				+ "<void property=\"codlisdep\"><int>" + dependiente + "</int></void></object>\n";
	}

	@Test
	public void separaCadaListaEnSuArchivo() throws Exception {
		File dir = tmp.getRoot();
		// Three parameters: two in list 5 with no dependency (0) and one in list 7 depending on
		// list 5.
		FileUtils.writeStringToFile(new File(dir, "str_parametros.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java version=\"1.8.0\" class=\"java.beans.XMLDecoder\">\n"
						+ parametro(5, "1", "BIEN", 0) + parametro(5, "2", "SERVICIO", 0)
						+ parametro(7, "A", "ZONA A", 5) + "<string>FIN</string>\n</java>\n", "UTF-8");

		Programa.correr(dir, Collections.<String>emptyList(), "ParametrosIndependientes");

		String cabecera = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		// Each output is the XML header line followed by one line with no trailing newline, with
		// parameters in input order.
		assertEquals(cabecera + "<lista codlist=\"5\" nombre=\"...\"><param codparam=\"1\" nombre=\"BIEN\" />"
				+ "<param codparam=\"2\" nombre=\"SERVICIO\" /></lista>",
				FileUtils.readFileToString(new File(dir, "5.xml"), "UTF-8"));
		// codlisdep solo cuando la lista depende de otra
		assertEquals(cabecera + "<lista codlist=\"7\" nombre=\"...\"><param codparam=\"A\" nombre=\"ZONA A\" codlisdep=\"5\" /></lista>",
				FileUtils.readFileToString(new File(dir, "7.xml"), "UTF-8"));
	}
}
