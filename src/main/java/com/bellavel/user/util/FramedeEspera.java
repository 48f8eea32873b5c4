/*
 * A borderless modal dialog with an indeterminate progress bar whose text is the waiting message.
 * getInstance keeps one shared dialog: the first call builds it, and later calls only change its
 * message. Without a display and before any dialog exists, it returns null. Callers show and hide
 * it with setVisible, which also prints a line to standard output.
 */
package com.bellavel.user.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FramedeEspera extends JDialog {

	private static FramedeEspera frame;
	private String mensaje;
	private JProgressBar barra;
	private static final long serialVersionUID = 1L;

	public FramedeEspera(String mensaje, JFrame owner) {
		// Modal: setVisible(true) blocks the calling code until the dialog is hidden.
		super(owner, true);
		this.mensaje = mensaje;
		setUndecorated(true);

		pintarComponentes();
		// The fixed 400x25 size is set before the final pack, so pack keeps that size and
		// centrarFrame centers on it.
		setPreferredSize(new Dimension(400, 25));

		pack();
		centrarFrame();
	}

	private void pintarComponentes() {
		barra = new JProgressBar();
		barra.setIndeterminate(true);
		barra.setString(mensaje);
		barra.setFont(new Font("Arial", Font.BOLD, 11));
		barra.setStringPainted(true);
		barra.setBackground(new Color(200, 221, 242));
		barra.setBorderPainted(true);
		barra.setForeground(new Color(0, 0, 255));
		getContentPane().setLayout(new BorderLayout());

		JPanel jpDatos = new JPanel();
		jpDatos.setLayout(new BorderLayout());
		jpDatos.setOpaque(false);
		getContentPane().add(barra, BorderLayout.CENTER);
		pack();
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
		barra.setString(mensaje);
		barra.setStringPainted(true);
		pack();
	}

	public void centrarFrame() {
		Dimension tamanoPant = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension tamanoFrame = getPreferredSize();
		// For a 1920x1080 screen and the 400x25 size, the dialog lands at (760, 527).
		setLocation((tamanoPant.width - tamanoFrame.width) / 2, (tamanoPant.height - tamanoFrame.height) / 2);
	}

	/**
	 * The owner only matters on the first call. Later calls reuse the existing dialog with its
	 * original owner.
	 */
	public static FramedeEspera getInstance(String mensaje, JFrame owner) {
		if (frame == null && java.awt.GraphicsEnvironment.isHeadless()) {
			return null; // sin pantalla no hay ventana de espera
		}
		if (frame == null) {
			frame = new FramedeEspera(mensaje, owner);
		} else {
			frame.setMensaje(mensaje);
		}
		return frame;
	}

	@Override
	public void setVisible(boolean b) {
		System.out.println("visible ...");
		super.setVisible(b);
	}

}// Final de la clase -FramedeEspera-
