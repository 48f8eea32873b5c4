/*
 * Builds a modal dialog from the stored entities, identification types and areas, lets the user
 * pick an entity or register a new one, and on acceptance copies NIT, name and area into the
 * DatosDiligenciamiento and switches the resource area. pantalla_inicial loads the data, builds
 * the dialog and blocks on the modal setVisible until ingresar or Salir hides it, then returns the
 * aceptado flag. Combo indexes line up with the entidades, tipos and areas lists; the extra last
 * entity item falls outside the list and means registration. Passwords are stored as a hex salt
 * and PBKDF2 hash and are checked only when the static usePass flag is on.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.StrArea;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.CargaBdXML;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VersionUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.codec.binary.Hex;

import belbebex.entidad;
import belbebex.tipoID;

/**
 * Pantalla inicial: escoge la entidad (o registra una nueva con su tipo y numero de
 * identificacion y su nombre) y el area, y los deja en el DatosDiligenciamiento recibido. Pide
 * la contrasena de la entidad solo si se activo con setUsePass(true). Las entidades se guardan
 * en JalriTor/strEntidades/str_entidad.xml (la contrasena, con sal y hash: ver cifrar) y los
 * tipos de identificacion se leen de strEntidades/str_tipoid.xml.
 */
public class LogginEntidad {

	private static final String NUEVA = "<Nueva entidad>";
	/**
	 * Static, so it is shared by every instance; it must be set before construir runs, because the
	 * password row is added only at build time.
	 */
	private static boolean usePass;

	private final DatosDiligenciamiento de;
	private final JFrame parent;
	private String password;

	private Vector<entidad> entidades;
	private Vector<tipoID> tipos;
	private ArrayList<StrArea> areas;
	private JDialog dialogo;
	private JComboBox listEntidades;
	private JComboBox listTipos;
	private JComboBox listAreas;
	private JTextField numero;
	private JTextField nombre;
	private JPasswordField clave;
	private boolean aceptado;

	public LogginEntidad(DatosDiligenciamiento de, JFrame parent) {
		this.de = de;
		this.parent = parent;
	}

	public static void setUsePass(boolean use) {
		usePass = use;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Muestra la pantalla y espera. Devuelve false si el usuario la cierra sin ingresar.
	 */
	public boolean pantalla_inicial() {
		// Entities, types and areas are loaded again on each call, so an entity registered in an
		// earlier run shows up.
		CargaBdXML carga = new CargaBdXML();
		entidades = carga.cargar_elemento(CargaBdXML.Entidades, 0, parent);
		tipos = carga.cargar_elemento(CargaBdXML.tipoID, 0, parent);
		areas = DatosBasicosCargados.getInstance().getAreas();
		construir();
		// Reset before showing so a previous result does not carry over; setVisible blocks on the
		// modal dialog until it is hidden.
		aceptado = false;
		dialogo.setLocationRelativeTo(null);
		dialogo.setVisible(true);
		dialogo.dispose();
		return aceptado;
	}

	private void construir() {
		dialogo = new JDialog(parent, "Storm User - Ingreso", true);
		listEntidades = new JComboBox();
		for (entidad e : entidades) {
			listEntidades.addItem(e.getCodigo() + " - " + e.getNombre());
		}
		// Added last, at index entidades.size(), which entidadSeleccionada turns into null.
		listEntidades.addItem(NUEVA);
		listTipos = new JComboBox();
		for (tipoID t : tipos) {
			listTipos.addItem(t.getIdTipo());
		}
		listAreas = new JComboBox();
		for (StrArea a : areas) {
			listAreas.addItem(a.getStrcodare() + " - " + a.getStrnomare());
		}
		numero = new JTextField(15);
		nombre = new JTextField(25);
		clave = new JPasswordField(15);

		JPanel campos = new JPanel(new GridLayout(0, 2, 8, 6));
		campos.add(new JLabel("Entidad"));
		campos.add(listEntidades);
		campos.add(new JLabel("Tipo de identificación"));
		campos.add(listTipos);
		campos.add(new JLabel("Número de identificación"));
		campos.add(numero);
		campos.add(new JLabel("Nombre o razón social"));
		campos.add(nombre);
		campos.add(new JLabel(VersionUtilities.getAliasArea()));
		campos.add(listAreas);
		if (usePass) {
			campos.add(new JLabel("Contraseña"));
			campos.add(clave);
		}

		JButton ingresar = new JButton("Ingresar");
		ingresar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ingresar();
			}
		});
		JButton salir = new JButton("Salir");
		salir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogo.setVisible(false);
			}
		});
		listEntidades.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mostrarEntidad();
			}
		});
		JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botones.add(ingresar);
		botones.add(salir);

		JPanel contenido = new JPanel(new BorderLayout(0, 10));
		contenido.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contenido.add(campos, BorderLayout.CENTER);
		contenido.add(botones, BorderLayout.SOUTH);
		dialogo.setContentPane(contenido);
		dialogo.getRootPane().setDefaultButton(ingresar);
		// Called before pack so the fields already show the first item: the first stored entity,
		// or the empty new-entity form when none exist.
		mostrarEntidad();
		dialogo.pack();
	}

	/** Con una entidad registrada muestra sus datos; con "nueva" deja escribirlos. */
	private void mostrarEntidad() {
		entidad e = entidadSeleccionada();
		boolean nueva = e == null;
		// Shows numid when present, otherwise the numeric codigo, e.g. codigo 900123 with no numid
		// shows "900123".
		numero.setText(nueva ? "" : e.getNumid() != null ? e.getNumid() : "" + e.getCodigo());
		nombre.setText(nueva ? "" : e.getNombre());
		for (int i = 0; !nueva && i < tipos.size(); i++) {
			// The scan does not stop at a match, so the last match wins; with no match the
			// previous selection stays.
			if (tipos.get(i).getTipo() == e.getTipoID()) {
				listTipos.setSelectedIndex(i);
			}
		}
		for (int i = 0; !nueva && i < areas.size(); i++) {
			if (areas.get(i).getStrcodare() == e.getArea()) {
				listAreas.setSelectedIndex(i);
			}
		}
		// Only a new entity's number, name and type can be edited; the area combo stays enabled in
		// both cases.
		numero.setEditable(nueva);
		nombre.setEditable(nueva);
		listTipos.setEnabled(nueva);
		clave.setText("");
	}

	private entidad entidadSeleccionada() {
		int i = listEntidades.getSelectedIndex();
		return i >= 0 && i < entidades.size() ? entidades.get(i) : null;
	}

	private void ingresar() {
		String typed = new String(clave.getPassword());
		entidad e = entidadSeleccionada();
		try {
			// A null from registrar means a message was already shown, so the dialog stays open;
			// an existing entity's password is checked only when usePass is on.
			if (e == null) {
				e = registrar(typed);
				if (e == null) {
					return;
				}
			} else if (usePass && !claveCorrecta(e.getPsw(), typed)) {
				JOptionPane.showMessageDialog(dialogo, "La contraseña no es correcta", "Storm User", JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (IOException ex) {
			BaseUserLogger.mainLogger.error("", ex);
			JOptionPane.showMessageDialog(dialogo, "No se pudo guardar la entidad: " + ex.getMessage(), "Storm User", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The NIT handed on is the numeric codigo as text, not numid.
		de.setNit("" + e.getCodigo());
		de.setNomEmpresa(e.getNombre());
		int i = listAreas.getSelectedIndex();
		if (i >= 0) {
			de.setCodArea(areas.get(i).getStrcodare());
			de.setNomArea(areas.get(i).getStrnomare());
			// Following resource lookups use this area's jar before basicos.jar.
			ResourceLoader.setCurrentArea(de.getCodArea());
		}
		// Keeps the stored value (hash string, plain text or empty), not the typed text.
		password = e.getPsw();
		aceptado = true;
		dialogo.setVisible(false);
	}

	/** Crea la entidad escrita en la pantalla y la agrega al archivo de entidades. */
	private entidad registrar(String psw) throws IOException {
		String num = numero.getText().trim();
		// At most 18 digits keeps Long.parseLong within range: the largest value,
		// 999999999999999999, is below Long.MAX_VALUE (about 9.22e18).
		if (!num.matches("[0-9]{1,18}")) {
			JOptionPane.showMessageDialog(dialogo, "El número de identificación debe ser numérico", "Storm User", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (nombre.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(dialogo, "Escriba el nombre de la entidad", "Storm User", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Matches by parsed codigo, so "00123" counts as the stored 123; the existing entity is
		// selected and null is returned so the user can log in with it.
		for (int i = 0; i < entidades.size(); i++) {
			if (entidades.get(i).getCodigo() == Long.parseLong(num)) {
				JOptionPane.showMessageDialog(dialogo, "La entidad ya está registrada", "Storm User", JOptionPane.INFORMATION_MESSAGE);
				listEntidades.setSelectedIndex(i);
				return null;
			}
		}
		entidad e = new entidad();
		e.setCodigo(Long.parseLong(num));
		e.setNumid(num);
		e.setNombre(nombre.getText().trim());
		// Without usePass the stored password is empty.
		e.setPsw(usePass ? cifrar(psw) : "");
		if (listTipos.getSelectedIndex() >= 0) {
			e.setTipoID(tipos.get(listTipos.getSelectedIndex()).getTipo());
		}
		if (listAreas.getSelectedIndex() >= 0) {
			e.setArea(areas.get(listAreas.getSelectedIndex()).getStrcodare());
		}
		entidades.add(e);
		// The whole list, including the new entity, is rewritten to the file.
		guardarEntidades(entidades);
		return e;
	}

	/** Lo que se guarda de una contrasena: "sal:hash" (PBKDF2, en hexadecimal). */
	public static String cifrar(String clave) {
		// 16 random bytes become 32 hex characters, the salt length claveCorrecta expects.
		byte[] sal = new byte[16];
		new SecureRandom().nextBytes(sal);
		return cifrar(clave, Hex.encodeHexString(sal));
	}

	private static String cifrar(String clave, String sal) {
		try {
			// The salt fed to PBKDF2 is the UTF-8 bytes of the hex text, not the raw bytes; a
			// 256-bit key gives 64 hex characters, so the result is "32 hex:64 hex".
			PBEKeySpec spec = new PBEKeySpec(clave.toCharArray(), sal.getBytes(StandardCharsets.UTF_8), 100000, 256);
			return sal + ":" + Hex.encodeHexString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Si la contrasena escrita es la guardada; una guardada sin cifrar (archivos anteriores) se compara tal cual. */
	public static boolean claveCorrecta(String guardada, String clave) {
		// Any value not shaped like a salt and hash is compared as plain text.
		if (!guardada.matches("[0-9a-f]{32}:[0-9a-f]{64}")) {
			return guardada.equals(clave);
		}
		// Rehashes the typed text with the stored salt (its first 32 characters) and compares the
		// whole "sal:hash" strings.
		return MessageDigest.isEqual(guardada.getBytes(), cifrar(clave, guardada.substring(0, 32)).getBytes());
	}

	/** Las entidades registradas en JalriTor/strEntidades/str_entidad.xml. */
	public static Vector<entidad> cargarEntidades() {
		return new CargaBdXML().cargar_elemento(CargaBdXML.Entidades, 0, null);
	}

	/** Reescribe JalriTor/strEntidades/str_entidad.xml (con la cadena final que esperan los lectores). */
	public static void guardarEntidades(Vector<entidad> lista) throws IOException {
		File dir = new File(ConfiguracionInicial.getRuta() + "JalriTor/strEntidades");
		dir.mkdirs();
		XMLEncoder enc = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(dir, "str_entidad.xml"))));
		// el encoder no lanza los errores de escritura: los pasa a su listener
		final Exception[] error = new Exception[1];
		enc.setExceptionListener(new ExceptionListener() {
			public void exceptionThrown(Exception e) {
				if (error[0] == null) {
					error[0] = e;
				}
			}
		});
		for (entidad e : lista) {
			enc.writeObject(e);
		}
		enc.writeObject("FIN");
		// The error check comes after close because closing flushes the stream, and write failures
		// during that flush also reach the listener.
		enc.close();
		if (error[0] != null) {
			throw new IOException(error[0]);
		}
	}
}
