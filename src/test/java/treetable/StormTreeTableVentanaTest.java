package treetable;

import static org.junit.Assert.*;

import com.bellavel.user.tablemodel.change.FormularioModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jalritor.UserBloqueTreeModel;

/**
 * "Exportar datos a archivo plano" de la vista previa (StormTreeTable.showDemo) del formulario 210:
 * un Timer responde el selector de carpeta y los mensajes. Necesita pantalla (xvfb-run).
 */
public class StormTreeTableVentanaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JDialog vista;
	private final List<String> mensajes = new ArrayList<String>();
	private Timer respuestas;
	private JOptionPane visto; // el mensaje se responde en el tick siguiente, cuando ya se mostro del todo

	@Before
	public void vistaPrevia() throws Exception {
		// The registry is static, so entries from earlier tests are cleared before the form is
		// loaded.
		FormularioModel.getReg4recibi().clear();
		FormularioModel fm = new FormularioModel();
		fm.loadFormularioDef("210", new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-31"), false, 1);
		FormularioModel.inicializaContexto(new ArrayList(Arrays.asList(fm)), false, 210);
		vista = StormTreeTable.showDemo(new UserBloqueTreeModel(fm, null), fm, null);
	}

	@After
	public void cerrar() {
		// Every test must call exportar, since respuestas is only created there.
		respuestas.stop();
		vista.dispose();
		FormularioModel.getReg4recibi().clear();
	}

	/**
	 * Depth-first search for the first component of that class, or null if there is none.
	 */
	private static <T> T buscar(Container c, Class<T> clase) {
		for (Component hijo : c.getComponents()) {
			if (clase.isInstance(hijo)) {
				return clase.cast(hijo);
			}
			T t = hijo instanceof Container ? buscar((Container) hijo, clase) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Escoge la carpeta en el selector (y acepta o cancela) y responde "Si" a cada mensaje. */
	private void exportar(final File carpeta, final boolean aceptar) {
		// Swing Timer actions run on the event thread, which keeps dispatching while the modal
		// selector or message blocks doClick.
		respuestas = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					JFileChooser selector = w.isShowing() ? buscar(w, JFileChooser.class) : null;
					JOptionPane mensaje = w.isShowing() ? buscar(w, JOptionPane.class) : null;
					if (selector != null) {
						selector.setSelectedFile(carpeta);
						if (aceptar) {
							selector.approveSelection();
						} else {
							selector.cancelSelection();
						}
					} else if (mensaje != null && mensaje != visto) {
						visto = mensaje;
					} else if (mensaje != null && mensaje.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
						mensajes.add(String.valueOf(mensaje.getMessage()));
						mensaje.setValue(JOptionPane.YES_OPTION);
					}
				}
			}
		});
		respuestas.start();
		// This relies on the export action being the first item of the first menu.
		vista.getJMenuBar().getMenu(0).getItem(0).doClick();
	}

	@Test(timeout = 30000)
	public void cancelarElSelectorNoExporta() throws Exception {
		exportar(tmp.getRoot(), false);

		assertFalse(new File(tmp.getRoot(), "210.txt").exists());
		assertEquals("[]", mensajes.toString());
	}

	@Test(timeout = 30000)
	public void unErrorAlEscribirSeInformaComoError() throws Exception {
		tmp.newFolder("210.txt"); // el archivo de destino no se puede abrir para escribir

		exportar(tmp.getRoot(), true);

		assertEquals(2, mensajes.size()); // "ya existe, sobreescribirlo?" y el resultado
		assertTrue(mensajes.get(1), mensajes.get(1).startsWith("No se pudo generar el archivo plano en:"));
	}
}
