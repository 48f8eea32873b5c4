package jalritor.dialogos;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Muestra una tabla de solo consulta (las autorizaciones del servidor); quien la abre atiende
 * el doble clic sobre getTabla().
 */
public class DisplayTable extends JDialog {

	private final JTable tabla;

	public DisplayTable(JFrame parent, TableModel model) {
		// This dialog is not modal, so the main window stays usable while it is open.
		super(parent, "Autorizaciones");
		tabla = new JTable(model);
		// The dialog only tells the user about the double click; the caller attaches the listener
		// through getTabla().
		getContentPane().add(new JLabel(" Doble clic sobre una fila para diligenciarla"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tabla), BorderLayout.CENTER);
	}

	public JTable getTabla() {
		return tabla;
	}
}
