/*
 * Drives the LogginEntidad login dialog on a real display. One test registers an entity and checks
 * that its password is stored without the plain text and then logs in again. The other checks that
 * CambiarPass replaces the password with a new one that LogginEntidad.claveCorrecta accepts. Each
 * test points the VariablesAplicacion base at a temporary folder and turns password use on, and
 * both are put back afterwards. Because pantalla_inicial blocks while its dialog is open, a helper
 * thread waits for the dialog, fills its private fields by reflection on the event thread and
 * presses the default button.
 */
package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.util.VariablesAplicacion;

import belbebex.entidad;
import jalritor.dialogos.CambiarPass;

/** Necesita pantalla (xvfb-run): la ejecucion "ventanas" del pom. */
public class LogginEntidadVentanaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String baseOriginal;

	@Before
	public void conContrasena() {
		baseOriginal = VariablesAplicacion.getBase();
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		LogginEntidad.setUsePass(true);
	}

	@After
	public void restaurar() {
		// The flag is set through a static call, so it is turned off again before it can affect
		// other tests.
		LogginEntidad.setUsePass(false);
		VariablesAplicacion.setBase(baseOriginal);
	}

	/**
	 * Reads a private LogginEntidad field by name. The helpers below depend on the fields dialogo,
	 * numero, nombre and clave keeping those names.
	 */
	private static Object campo(LogginEntidad l, String nombre) throws Exception {
		Field f = LogginEntidad.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(l);
	}

	/** pantalla_inicial con la primera entidad de la lista; numero y nombre solo si es la nueva. */
	private static boolean ingresar(DatosDiligenciamiento de, final String numero, final String nombre, final String clave) throws Exception {
		final LogginEntidad l = new LogginEntidad(de, null);
		new Thread() {
			public void run() {
				try {
					// Polls every 50 ms until the dialog field is set and the dialog is showing.
					// The dialog is shown only while pantalla_inicial runs on the test thread.
					while (campo(l, "dialogo") == null || !((JDialog) campo(l, "dialogo")).isShowing()) {
						Thread.sleep(50);
					}
					// Swing components are changed only on the event dispatch thread.
					// invokeAndWait also keeps this helper thread waiting until the click has been
					// made.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								// A null numero means an entity is already registered, so only the
								// password is typed.
								if (numero != null) {
									((JTextField) campo(l, "numero")).setText(numero);
									((JTextField) campo(l, "nombre")).setText(nombre);
								}
								((JPasswordField) campo(l, "clave")).setText(clave);
								((JDialog) campo(l, "dialogo")).getRootPane().getDefaultButton().doClick();
							} catch (Exception e) {
								throw new IllegalStateException(e);
							}
						}
					});
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}.start();
		// Blocks until the simulated click closes the dialog, then returns the login result.
		return l.pantalla_inicial();
	}

	@Test
	public void registrarGuardaLaContrasenaCifradaEIngresaConElla() throws Exception {
		// The first login registers a new entity. The entity file must contain the NIT but not the
		// password as typed.
		assertTrue(ingresar(new DatosDiligenciamiento(), "900123456", "ENTIDAD DE PRUEBA S.A.", "clave secreta"));
		String archivo = FileUtils.readFileToString(new File(tmp.getRoot(), "JalriTor/strEntidades/str_entidad.xml"), "UTF-8");
		assertTrue(archivo.contains("900123456"));
		assertFalse(archivo.contains("clave secreta"));

		DatosDiligenciamiento de = new DatosDiligenciamiento();
		// A second login with only the password fills the NIT of the stored entity into the given
		// DatosDiligenciamiento.
		assertTrue(ingresar(de, null, null, "clave secreta"));
		assertEquals("900123456", de.getNit());
	}

	@Test
	public void cambiarContrasenaGuardaLaNuevaCifrada() throws Exception {
		assertTrue(ingresar(new DatosDiligenciamiento(), "900123456", "ENTIDAD DE PRUEBA S.A.", "clave secreta"));
		final CambiarPass cp = new CambiarPass(null);
		cp.setNit(900123456L);
		// The current, new and confirmation password fields of CambiarPass are private, so they
		// are filled through reflection.
		for (String[] c : new String[][] { { "actual", "clave secreta" }, { "nueva", "otra clave" }, { "confirmacion", "otra clave" } }) {
			Field f = CambiarPass.class.getDeclaredField(c[0]);
			f.setAccessible(true);
			((JPasswordField) f.get(cp)).setText(c[1]);
		}
		// cierra el mensaje que muestra CambiarPass al terminar
		new Thread() {
			public void run() {
				// Looks every 50 ms for any other visible dialog, which is the message CambiarPass
				// shows at the end, and disposes of it so the blocking call below can return.
				while (true) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w != cp && w.isShowing()) {
							w.dispose();
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
		// cambiar is private. It is invoked by reflection on the event thread, as a button action
		// would run it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Method m = CambiarPass.class.getDeclaredMethod("cambiar");
					m.setAccessible(true);
					m.invoke(cp);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The stored password must not contain the new plain text, yet it must still verify
		// through claveCorrecta.
		entidad e = LogginEntidad.cargarEntidades().get(0);
		assertFalse(e.getPsw().contains("otra clave"));
		assertTrue(LogginEntidad.claveCorrecta(e.getPsw(), "otra clave"));
	}
}
