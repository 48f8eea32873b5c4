/*
 * Drives the proxy dialog through its private fields: it fills host, port, credentials and
 * password, then presses Aceptar. It checks the proxy.properties file written under JalriTor in
 * the application base, the system properties set for this JVM, and that a second dialog reads the
 * values back. The base is a temporary folder. limpiar clears the six proxy system properties
 * after each test so they do not leak into later tests in the same JVM.
 */
package jalritor.dialogos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.util.VariablesAplicacion;

/** Necesita pantalla (xvfb-run): la ejecucion "ventanas" del pom. */
public class ProxyWinVentanaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void limpiar() {
		System.clearProperty("user.http.proxyHost");
		System.clearProperty("user.http.proxyPort");
		System.clearProperty("user.http.requiredCred");
		System.clearProperty("user.http.proxyUser");
		System.clearProperty("user.http.proxyPass");
		System.clearProperty("user.http.requiredWinAuth");
	}

	/**
	 * Reads a private field by reflection because the dialog offers no getters for its controls.
	 * The name must match a field declared in ProxyWin itself, or getDeclaredField throws
	 * NoSuchFieldException.
	 */
	private static Object campo(ProxyWin win, String nombre) throws Exception {
		Field f = ProxyWin.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(win);
	}

	@Test
	public void aceptarGuardaYAplicaElProxyYLaVentanaLoVuelveALeer() throws Exception {
		// The JalriTor subfolder is created first; proxy.properties is expected inside it after
		// Aceptar.
		new File(tmp.getRoot(), "JalriTor").mkdirs();
		VariablesAplicacion.setBase(tmp.getRoot().getAbsolutePath());
		JFrame frame = new JFrame();
		ProxyWin win = new ProxyWin(frame);
		((JTextField) campo(win, "host")).setText("127.0.0.1");
		((JTextField) campo(win, "port")).setText("3128");
		((JCheckBox) campo(win, "reqCred")).setSelected(true);
		((JTextField) campo(win, "user")).setText("usuario");
		((JTextField) campo(win, "passwd")).setText("clave");
		((JButton) campo(win, "botonAceptar")).doClick();

		Properties guardadas = new Properties();
		FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "JalriTor/proxy.properties"));
		guardadas.load(in);
		in.close();
		assertEquals("127.0.0.1", guardadas.getProperty("user.http.proxyHost"));
		assertEquals("usuario", guardadas.getProperty("user.http.proxyUser"));
		// la clave queda solo en las propiedades del sistema que lee WSHTTPSender.sendJSON
		assertEquals(null, guardadas.getProperty("user.http.proxyPass"));
		// The port reaches the system properties as text.
		assertEquals("3128", System.getProperty("user.http.proxyPort"));
		assertEquals("clave", System.getProperty("user.http.proxyPass"));
		ProxyWin otra = new ProxyWin(frame);
		assertEquals("127.0.0.1", ((JTextField) campo(otra, "host")).getText());
		// The new dialog shows the password even though the file lacks it.
		assertEquals("clave", ((JTextField) campo(otra, "passwd")).getText());
		// Disposing the owner frame also disposes the dialogs it owns.
		frame.dispose();
	}
}
