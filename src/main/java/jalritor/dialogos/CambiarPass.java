/*
 * Modal dialog that changes the login password of the entity whose code was given through setNit.
 * Aceptar runs cambiar, which checks the new password against its confirmation, then loads the
 * entity list from LogginEntidad. It checks the typed current password against the matching
 * entity's stored one, stores LogginEntidad.cifrar of the new one and saves the list back;
 * Cancelar only hides the dialog. setNit must be called before showing it, otherwise the search
 * uses 0.
 */
package jalritor.dialogos;

import com.bellavel.user.util.LogginEntidad;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import belbebex.entidad;

import util.log.JalriTorLogger;

/**
 * Cambia la contrasena de ingreso de la entidad actual (la que pide LogginEntidad).
 */
public class CambiarPass extends JDialog {

	private final JPasswordField actual = new JPasswordField(15);
	private final JPasswordField nueva = new JPasswordField(15);
	private final JPasswordField confirmacion = new JPasswordField(15);
	/**
	 * Code of the entity to change; stays 0 until setNit is called.
	 */
	private long nit;

	public CambiarPass(JFrame parent) {
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent, "Cambiar contraseña", true);
		JPanel campos = new JPanel(new GridLayout(0, 2, 8, 6));
		campos.add(new JLabel("Contraseña actual"));
		campos.add(actual);
		campos.add(new JLabel("Nueva contraseña"));
		campos.add(nueva);
		campos.add(new JLabel("Confirmar nueva contraseña"));
		campos.add(confirmacion);

		JButton aceptar = new JButton("Aceptar");
		aceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cambiar();
			}
		});
		JButton cancelar = new JButton("Cancelar");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botones.add(aceptar);
		botones.add(cancelar);

		JPanel contenido = new JPanel(new BorderLayout(0, 10));
		contenido.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contenido.add(campos, BorderLayout.CENTER);
		contenido.add(botones, BorderLayout.SOUTH);
		setContentPane(contenido);
		pack();
	}

	public void setNit(long nit) {
		this.nit = nit;
	}

	private void cambiar() {
		String nuevaClave = new String(nueva.getPassword());
		// Checked before anything is loaded, so a mismatch never touches the stored entities; two
		// empty fields pass this check.
		if (!nuevaClave.equals(new String(confirmacion.getPassword()))) {
			JOptionPane.showMessageDialog(this, "La nueva contraseña y su confirmación no coinciden", "Storm User", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// The change is persisted by saving back the whole list that was loaded, not just the
			// one entity.
			Vector<entidad> entidades = LogginEntidad.cargarEntidades();
			for (entidad e : entidades) {
				// The first entity whose code equals nit is the one changed; the loop returns
				// right after it.
				if (e.getCodigo() == nit) {
					if (!LogginEntidad.claveCorrecta(e.getPsw(), new String(actual.getPassword()))) {
						JOptionPane.showMessageDialog(this, "La contraseña actual no es correcta", "Storm User", JOptionPane.ERROR_MESSAGE);
						return;
					}
					e.setPsw(LogginEntidad.cifrar(nuevaClave));
					LogginEntidad.guardarEntidades(entidades);
					JOptionPane.showMessageDialog(this, "La contraseña fue cambiada", "Storm User", JOptionPane.INFORMATION_MESSAGE);
					setVisible(false);
					return;
				}
			}
			// Reached when no entity has code nit, for example 0 when setNit was never called; the
			// dialog stays open.
			JOptionPane.showMessageDialog(this, "La entidad " + nit + " no está registrada", "Storm User", JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			// Any failure while loading or saving is logged and shown, and the dialog stays open
			// with the typed values.
			JalriTorLogger.mainLogger.error("", ex);
			JOptionPane.showMessageDialog(this, "No se pudo cambiar la contraseña: " + ex.getMessage(), "Storm User", JOptionPane.ERROR_MESSAGE);
		}
	}
}
