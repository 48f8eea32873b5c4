/*
 * Modal "new report" dialog that only lays out its fields and hands them to the caller through
 * getters: report and periodicity combos, a cut-off date text field with a narrow spinner beside
 * it, and a Buscar button. Nothing here fills the combos, gives the spinner a model or listens to
 * Buscar. Cancelar just hides the dialog and leaves every field as it was.
 */
package jalritor.dialogos;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Dialogo "Nuevo informe": informe, periodicidad y fecha de corte. La ventana principal llena
 * las listas, pone el modelo del selector de fechas y atiende el boton Buscar.
 */
public class ParametrosDiligenciamiento extends JDialog {

	private final JLabel nomInf = new JLabel("Informe");
	private final JComboBox listInforme = new JComboBox();
	private final JComboBox listPeriodicidad = new JComboBox();
	private final JTextField fechaCorte = new JTextField(10);
	/**
	 * Keeps JSpinner's default numeric model until the caller sets another through getSpinner().
	 */
	private final JSpinner spinner = new JSpinner();
	private final JButton buttonBuscar = new JButton("Buscar");

	public ParametrosDiligenciamiento(JFrame parent) {
		super(parent, "PARAMETROS PARA DILIGENCIAR", true);
		// el selector solo muestra sus flechas, la fecha se ve en fechaCorte
		spinner.setPreferredSize(new Dimension(18, fechaCorte.getPreferredSize().height));
		JPanel fecha = new JPanel(new BorderLayout());
		fecha.add(fechaCorte, BorderLayout.CENTER);
		fecha.add(spinner, BorderLayout.EAST);

		JPanel campos = new JPanel(new GridLayout(0, 2, 8, 6));
		campos.add(nomInf);
		campos.add(listInforme);
		campos.add(new JLabel("Periodicidad"));
		campos.add(listPeriodicidad);
		campos.add(new JLabel("Fecha de corte (AAAA/MM/DD)"));
		campos.add(fecha);

		JButton cancelar = new JButton("Cancelar");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botones.add(buttonBuscar);
		botones.add(cancelar);

		JPanel contenido = new JPanel(new BorderLayout(0, 10));
		contenido.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contenido.add(campos, BorderLayout.CENTER);
		contenido.add(botones, BorderLayout.SOUTH);
		setContentPane(contenido);
		// Enter in any field presses Buscar, so the caller's listener on it also runs on Enter.
		getRootPane().setDefaultButton(buttonBuscar);
		setSize(520, 190);
	}

	/**
	 * The getters return the live components, so whatever the caller changes shows in this dialog
	 * directly.
	 */
	public JLabel getNomInf() {
		return nomInf;
	}

	public JComboBox getListInforme() {
		return listInforme;
	}

	public JComboBox getListPeriodicidad() {
		return listPeriodicidad;
	}

	public JTextField getFechaCorte() {
		return fechaCorte;
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	public JButton getButtonBuscar() {
		return buttonBuscar;
	}
}
