/*
 * Shows a Swing dialog for editing HTTP proxy settings (host, port, user, password, a
 * Windows-authentication flag and a domain) and keeps them in proxy.properties inside a JalriTor
 * folder under the application base directory. The parent-frame constructor builds the widgets,
 * then reads that file and fills them in. The Aceptar button reads the widgets back, copies each
 * non-empty value into JVM system properties under the same keys, and rewrites the file without
 * the password. Two checkbox listeners enable the user/password fields and the domain field only
 * while their box is ticked, and clear those fields on every toggle. Because of that clearing, the
 * constructor must set each checkbox before the text it controls.
 */
package jalritor.dialogos;

import com.bellavel.util.VariablesAplicacion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import util.log.JalriTorLogger;

/**
 * Built with super(parent) and no modality flag, so the dialog is modeless and setVisible(true)
 * returns at once. Settings leave the dialog only through the properties file and system
 * properties, never through a return value.
 */
public class ProxyWin extends JDialog {

	private JPanel Contenedor;
	private JLabel domainLabel;
	/**
	 * Holds the domain text. It is editable only while reqWin is ticked.
	 */
	private JTextField domainText;
	/**
	 * Proxy host as typed. It is saved under user.http.proxyHost with no validation.
	 */
	private JTextField host;
	private JButton botonAceptar;
	private JButton botonCancelar;
	private JButton jButton3;
	private JButton jButton4;
	private JCheckBox jCheckBox2;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JTextField jTextField5;
	private JTextField jTextField6;
	private JTextField jTextField7;
	private JTextField jTextField8;
	private JLabel pass;
	/**
	 * Proxy password. It is copied into system properties on save but dropped from the file.
	 */
	private JPasswordField passwd;
	/**
	 * Port kept as free text. Nothing here checks that it is numeric.
	 */
	private JTextField port;
	/**
	 * Credentials flag. Its item listener enables or disables user and passwd.
	 */
	private JCheckBox reqCred;
	/**
	 * Windows-authentication flag. Its item listener enables or disables domainText.
	 */
	private JCheckBox reqWin;
	/**
	 * Proxy user name, editable only while reqCred is ticked.
	 */
	private JTextField user;

	/**
	 * Builds and sizes the widgets but never reads the file. Every field starts blank and both
	 * credential groups start disabled.
	 */
	public ProxyWin() {
		initComponents();
		this.setTitle("Configurar Proxy");
		this.pack();
	}

	/**
	 * Builds the widgets first so that host, port and the rest exist before the saved values are
	 * written into them.
	 */
	public ProxyWin(JFrame parent) {
		super(parent);
		initComponents();
		this.setTitle("Configurar Proxy");
		this.pack();
		try {
			// Must match the path built in botonAceptarActionPerformed, or saved settings would
			// not be read back. A base of B gives B/JalriTor/proxy.properties.
			String path = VariablesAplicacion.getBase() + File.separator
					+ "JalriTor" + File.separator + "proxy.properties";

			Properties prop = new Properties();

			// A missing file throws here, before any widget is touched. The empty catch below then
			// leaves every field at its blank default.
			FileInputStream fi = new FileInputStream(path);

			try {
				prop.load(fi);
			} finally {
				// Runs even when load fails on malformed input, so the stream is released either
				// way.
				fi.close();
			}

			host.setText(prop.getProperty("user.http.proxyHost", ""));
			port.setText(prop.getProperty("user.http.proxyPort", ""));
			// Only the exact text "true" ticks the box; "TRUE" or a missing key gives false.
			// Ticking fires reqCredItemStateChanged, which enables and clears user and passwd, so
			// this call must come before their setText lines. If the stored value is false and the
			// box is already clear, no event fires: the fields stay disabled but still receive the
			// loaded text.
			reqCred
					.setSelected(prop.getProperty("user.http.requiredCred",
							"false").equals("true"));

			user.setText(prop.getProperty("user.http.proxyUser", ""));
			// A file saved by this dialog holds no password key. The value therefore normally
			// comes from the system property that botonAceptarActionPerformed set earlier in the
			// same run. With neither present the field is empty.
			passwd.setText(prop.getProperty("user.http.proxyPass", System.getProperty("user.http.proxyPass", "")));
			// Same ordering rule as reqCred. Ticking fires reqWinItemStateChanged, which clears
			// domainText, so the domain is filled in only afterwards.
			reqWin.setSelected(prop.getProperty("user.http.requiredWinAuth",
					"false").equals("true"));
			domainText.setText(prop.getProperty("user.http.ntlm.domain", ""));

		} catch (Exception e) {
		}

	}

	/**
	 * Creates every widget and wires its listeners. What the dialog displays is jPanel3 in the
	 * content pane, which holds jPanel1 (host and port), jPanel2 (credentials) and the
	 * botonAceptar/botonCancelar pair.
	 */
	private void initComponents() {
		this.Contenedor = new JPanel();
		this.jButton3 = new JButton();
		this.jButton4 = new JButton();
		this.jPanel5 = new JPanel();
		this.jLabel5 = new JLabel();
		this.jTextField5 = new JTextField();
		this.jLabel6 = new JLabel();
		this.jTextField6 = new JTextField();
		this.jPanel6 = new JPanel();
		this.jCheckBox2 = new JCheckBox();
		this.jLabel7 = new JLabel();
		this.jTextField7 = new JTextField();
		this.jLabel8 = new JLabel();
		this.jTextField8 = new JTextField();
		this.jPanel3 = new JPanel();
		this.jPanel1 = new JPanel();
		this.jLabel1 = new JLabel();
		this.host = new JTextField();
		this.jLabel2 = new JLabel();
		this.port = new JTextField();
		this.jPanel2 = new JPanel();
		this.reqCred = new JCheckBox();
		this.jLabel3 = new JLabel();
		this.user = new JTextField();
		this.pass = new JLabel();
		this.passwd = new JPasswordField();
		this.domainText = new JTextField();
		this.domainLabel = new JLabel();
		this.reqWin = new JCheckBox();
		this.botonCancelar = new JButton();
		this.botonAceptar = new JButton();

		this.Contenedor.setName("Contenedor");
		this.Contenedor.setLayout(null);

		this.jButton3.setText("Aceptar");
		this.jButton3.setName("jButton3");
		this.jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});
		this.Contenedor.add(this.jButton3);
		this.jButton3.setBounds(110, 220, 73, 23);

		this.jButton4.setText("Cancelar");
		this.jButton4.setName("jButton4");
		this.jButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton4ActionPerformed(evt);
			}
		});
		this.Contenedor.add(this.jButton4);
		this.jButton4.setBounds(190, 220, 77, 23);

		this.jPanel5.setBorder(BorderFactory
				.createTitledBorder("Datos del proxy"));
		this.jPanel5.setName("jPanel5");

		this.jLabel5.setText("Host");
		this.jLabel5.setName("jLabel5");

		this.jTextField5.setName("jTextField5");

		this.jLabel6.setText("Puerto");
		this.jLabel6.setName("jLabel6");

		this.jTextField6.setName("jTextField6");

		GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
		this.jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
				.add(
						jPanel5Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(
										jPanel5Layout
												.createParallelGroup(GroupLayout.LEADING)
												.add(
														jPanel5Layout
																.createSequentialGroup()
																.add(2, 2, 2)
																.add(
																		this.jLabel5)
																.add(
																		65,
																		65,
																		65)
																.add(
																		this.jTextField5,
																		GroupLayout.PREFERRED_SIZE, 215,
																		GroupLayout.PREFERRED_SIZE))
												.add(
														jPanel5Layout
																.createSequentialGroup()
																.add(
																		this.jLabel6)
																.add(
																		57,
																		57,
																		57)
																.add(
																		this.jTextField6,
																		GroupLayout.PREFERRED_SIZE, 215,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(24, Short.MAX_VALUE)));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
				.add(
						jPanel5Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(
										jPanel5Layout
												.createParallelGroup(GroupLayout.LEADING)
												.add(
														jPanel5Layout
																.createSequentialGroup()
																.add(6, 6, 6)
																.add(
																		this.jLabel5))
												.add(this.jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.add(11, 11, 11)
								.add(
										jPanel5Layout
												.createParallelGroup(GroupLayout.LEADING)
												.add(
														jPanel5Layout
																.createSequentialGroup()
																.add(3, 3, 3)
																.add(
																		this.jLabel6))
												.add(this.jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)).addContainerGap(
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		this.Contenedor.add(this.jPanel5);
		this.jPanel5.setBounds(10, 0, 350, 90);

		this.jPanel6.setBorder(BorderFactory.createTitledBorder("Credenciales"));
		this.jPanel6.setName("jPanel6");

		this.jCheckBox2.setText("Sin Autorizacion");
		this.jCheckBox2.setName("jCheckBox2");
		this.jCheckBox2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jCheckBox2ItemStateChanged(evt);
			}
		});

		this.jLabel7.setText("Usuario");
		this.jLabel7.setName("jLabel7");

		this.jTextField7.setEnabled(false);
		this.jTextField7.setName("jTextField7");

		this.jLabel8.setText("Password");
		this.jLabel8.setName("jLabel8");

		this.jTextField8.setEnabled(false);
		this.jTextField8.setName("jTextField8");

		GroupLayout jPanel6Layout = new GroupLayout(this.jPanel6);
		this.jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout
				.setHorizontalGroup(jPanel6Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel6Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel6Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel6Layout
																		.createSequentialGroup()
																		.add(
																				2,
																				2,
																				2)
																		.add(
																				this.jCheckBox2))
														.add(
																jPanel6Layout
																		.createSequentialGroup()
																		.add(
																				this.jLabel7)
																		.add(
																				67,
																				67,
																				67)
																		.add(
																				this.jTextField7,
																				GroupLayout.PREFERRED_SIZE,
																				147,
																				GroupLayout.PREFERRED_SIZE))
														.add(
																jPanel6Layout
																		.createSequentialGroup()
																		.add(
																				this.jLabel8)
																		.add(
																				57,
																				57,
																				57)
																		.add(
																				this.jTextField8,
																				GroupLayout.PREFERRED_SIZE,
																				147,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(78, Short.MAX_VALUE)));
		jPanel6Layout
				.setVerticalGroup(jPanel6Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel6Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(this.jCheckBox2)
										.add(1, 1, 1)
										.add(
												jPanel6Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel6Layout
																		.createSequentialGroup()
																		.add(
																				3,
																				3,
																				3)
																		.add(
																				this.jLabel7))
														.add(this.jTextField7,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.add(11, 11, 11)
										.add(
												jPanel6Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel6Layout
																		.createSequentialGroup()
																		.add(
																				3,
																				3,
																				3)
																		.add(
																				this.jLabel8))
														.add(this.jTextField8,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		this.Contenedor.add(this.jPanel6);
		this.jPanel6.setBounds(10, 90, 350, 110);

		this.jPanel3.setBorder(new MatteBorder(null));
		this.jPanel3.setName("jPanel3");

		// jPanel1 is the host/port box placed at the top of jPanel3.
		this.jPanel1.setBorder(BorderFactory.createTitledBorder("Datos del proxy"));
		this.jPanel1.setName("jPanel1");

		this.jLabel1.setText("Host");
		this.jLabel1.setName("jLabel1");

		this.host.setName("host");

		this.jLabel2.setText("Puerto");
		this.jLabel2.setName("jLabel2");

		this.port.setName("port");

		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		// Host row: 2 px indent, label, 65 px gap, then a field fixed at 215 px. Port row: label,
		// 57 px gap, then a field fixed at 215 px. A trailing gap of at least 24 px lets the panel
		// grow wider without stretching the fields.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel1Layout
																		.createSequentialGroup()
																		.add(
																				2,
																				2,
																				2)
																		.add(
																				this.jLabel1)
																		.add(
																				65,
																				65,
																				65)
																		.add(
																				this.host,
																				GroupLayout.PREFERRED_SIZE,
																				215,
																				GroupLayout.PREFERRED_SIZE))
														.add(
																jPanel1Layout
																		.createSequentialGroup()
																		.add(
																				this.jLabel2)
																		.add(
																				57,
																				57,
																				57)
																		.add(
																				this.port,
																				GroupLayout.PREFERRED_SIZE,
																				215,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(24, Short.MAX_VALUE)));
		// Each label sits in a leading-aligned group with its field and starts 6 px (host) or 3 px
		// (port) below the field's top edge. The two rows are 11 px apart.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel1Layout
																		.createSequentialGroup()
																		.add(
																				6,
																				6,
																				6)
																		.add(
																				this.jLabel1))
														.add(this.host, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.add(11, 11, 11)
										.add(
												jPanel1Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel1Layout
																		.createSequentialGroup()
																		.add(
																				3,
																				3,
																				3)
																		.add(
																				this.jLabel2))
														.add(this.port, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).addContainerGap(
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// jPanel2 groups both checkboxes with the user, password and domain inputs.
		this.jPanel2.setBorder(BorderFactory.createTitledBorder("Credenciales"));
		this.jPanel2.setName("jPanel2");

		this.reqCred.setText("Requiere credenciales");
		this.reqCred.setName("reqCred");
		// The item listener, not the action listener, is what enables the fields. It also fires on
		// the programmatic setSelected call in the constructor.
		this.reqCred.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				reqCredItemStateChanged(evt);
			}
		});
		this.reqCred.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reqCredActionPerformed(evt);
			}
		});

		this.jLabel3.setText("Usuario");
		this.jLabel3.setName("jLabel3");

		// The credential inputs start disabled. Only a SELECTED event on reqCred turns them on.
		this.user.setEnabled(false);
		this.user.setName("user");

		this.pass.setText("Password");
		this.pass.setName("pass");

		this.passwd.setEnabled(false);
		this.passwd.setName("passwd");

		// The domain input starts disabled. Only a SELECTED event on reqWin turns it on.
		this.domainText.setEnabled(false);
		this.domainText.setName("domainText");
		this.domainText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				domainTextActionPerformed(evt);
			}
		});

		this.domainLabel.setText("Dominio");
		this.domainLabel.setName("domainLabel");

		this.reqWin.setText("Requiere Autenticacion Windows");
		this.reqWin.setName("reqWin");
		this.reqWin.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				reqWinItemStateChanged(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		// The two checkboxes share the top row, separated by a gap of at least 36 px that can
		// stretch. The pass and domainLabel labels share one column, and domainText and passwd
		// share the next. That inner group is created with resizable false, and passwd prefers 147
		// px.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel2Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				2,
																				2,
																				2)
																		.add(
																				this.reqCred)
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				36,
																				Short.MAX_VALUE)
																		.add(
																				this.reqWin))
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				this.jLabel3)
																		.add(
																				67,
																				67,
																				67)
																		.add(
																				user,
																				GroupLayout.PREFERRED_SIZE,
																				147,
																				GroupLayout.PREFERRED_SIZE))
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				jPanel2Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								this.pass)
																						.add(
																								this.domainLabel))
																		.add(
																				57,
																				57,
																				57)
																		.add(
																				jPanel2Layout
																						.createParallelGroup(
																								GroupLayout.LEADING,
																								false)
																						.add(
																								domainText)
																						.add(
																								this.passwd,
																								GroupLayout.DEFAULT_SIZE,
																								147,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				102,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// Vertical order: checkbox row (baseline-aligned), user row, password row, then the domain
		// row after a wider UNRELATED gap.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel2Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(this.reqCred)
														.add(this.reqWin))
										.add(1, 1, 1)
										.add(
												jPanel2Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				3,
																				3,
																				3)
																		.add(
																				this.jLabel3))
														.add(user, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.add(11, 11, 11)
										.add(
												jPanel2Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel2Layout
																		.createSequentialGroup()
																		.add(
																				3,
																				3,
																				3)
																		.add(
																				this.pass))
														.add(this.passwd, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(
												jPanel2Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(domainText, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.add(this.domainLabel))
										.addContainerGap(16, Short.MAX_VALUE)));

		// botonCancelar closes the dialog without saving.
		this.botonCancelar.setText("Cancelar");
		this.botonCancelar.setName("jButton2");
		this.botonCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botonCancelarActionPerformed(evt);
			}
		});

		// botonAceptar is the only path that writes the file or system properties.
		this.botonAceptar.setText("Aceptar");
		this.botonAceptar.setName("jButton1");
		this.botonAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				botonAceptarActionPerformed(evt);
			}
		});

		GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		// The button row starts 123 px in. The two panels start 20 px in and keep their preferred
		// widths.
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				123,
																				123,
																				123)
																		.add(
																				this.botonAceptar)
																		.addPreferredGap(
																				LayoutStyle.UNRELATED)
																		.add(
																				this.botonCancelar))
														.add(
																jPanel3Layout
																		.createSequentialGroup()
																		.add(
																				20,
																				20,
																				20)
																		.add(
																				jPanel3Layout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								this.jPanel2,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.add(
																								this.jPanel1,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))))
										.addContainerGap(25, Short.MAX_VALUE)));
		// jPanel1 is pinned at 90 px tall. The gap above the buttons is at least 60 px and absorbs
		// any extra height.
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(this.jPanel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.UNRELATED)
										.add(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED, 60, Short.MAX_VALUE)
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(this.botonAceptar)
														.add(this.botonCancelar))
										.addContainerGap()));

		// "Center" is the string value of BorderLayout.CENTER, and a JDialog content pane uses
		// BorderLayout by default.
		this.getContentPane().add(this.jPanel3, "Center");
	}

	/**
	 * Hides the dialog without disposing it, so edits remain in the widgets if the same instance
	 * is shown again. The file and system properties keep their previous values.
	 */
	private void botonCancelarActionPerformed(ActionEvent evt) {
		this.setVisible(false);
	}

	private void jButton3ActionPerformed(ActionEvent evt) {
	}

	private void jButton4ActionPerformed(ActionEvent evt) {
	}

	private void jCheckBox2ItemStateChanged(ItemEvent evt) {
	}

	private void reqCredActionPerformed(ActionEvent evt) {
	}

	private void domainTextActionPerformed(ActionEvent evt) {
	}

	/**
	 * Both branches clear domainText, so any toggle discards a typed domain. Other state-change
	 * values leave the field untouched.
	 */
	private void reqWinItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			domainText.setEnabled(false);
			domainText.setText("");
		}
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			domainText.setEnabled(true);
			domainText.setText("");
		}

	}

	/**
	 * Reads the widgets into a Properties object, pushes non-empty values into the JVM, then
	 * persists everything except the password. The dialog closes only after the file is written.
	 */
	private void botonAceptarActionPerformed(ActionEvent evt) {
		try {

			// Must stay identical to the path the constructor reads.
			String path = VariablesAplicacion.getBase() + File.separator
					+ "JalriTor" + File.separator + "proxy.properties";

			// Logs the resolved target so a failed write can be traced to its location.
			JalriTorLogger.mainLogger.info("Path -> " + path);

			Properties props = new Properties();

			// An empty field is stored as "" rather than left out, so the file always carries
			// every key the constructor looks up.
			props.setProperty("user.http.proxyHost", host.getText());
			props.setProperty("user.http.proxyPort", port.getText());

			props.setProperty("user.http.proxyUser", user.getText());
			props.setProperty("user.http.proxyPass", passwd.getText());

			// Appending "" turns the boolean into "true" or "false", the exact form the
			// constructor compares against when reloading.
			props
					.setProperty("user.http.requiredCred", reqCred
							.isSelected()
							+ "");
			props.setProperty("user.http.requiredWinAuth", reqWin
					.isSelected()
					+ "");
			props.setProperty("user.http.ntlm.domain", domainText.getText());

			// Apply the non-empty values to the running JVM as well
			Iterator ite = props.keySet().iterator();
			// Only non-empty values reach the JVM. Clearing a field therefore leaves any value set
			// earlier in the same run in place: after host "p" is saved and then the host is
			// emptied and saved again, user.http.proxyHost is still "p". The two flags are never
			// empty, so they are always copied.
			while (ite.hasNext()) {
				String key = ite.next().toString();
				String value = props.getProperty(key);
				if (value != null && value.length() > 0)
					System.setProperty(key, value);
			}
			// The password stays in the running JVM only, it is not written to the file
			props.remove("user.http.proxyPass");

			// The file is overwritten in full with the six keys that remain once the password is
			// removed, plus the header lines that Properties.store writes.
			FileOutputStream out = new FileOutputStream(path);
			props.store(out, "");
			out.flush();
			out.close();

			// Reached only when the write succeeds. On an IOException the dialog stays open, but
			// the system properties set above are already in effect.
			this.setVisible(false);

		} catch (IOException ex) {
			// Logs with an empty message and keeps the stack trace in the exception argument.
			JalriTorLogger.mainLogger.error("", ex);
		}
	}

	/**
	 * Enables or disables the user and passwd fields together and clears both on every toggle. The
	 * constructor therefore ticks reqCred before loading their text, or the loaded values would be
	 * wiped.
	 */
	private void reqCredItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			user.setEnabled(false);
			user.setText("");
			passwd.setEnabled(false);
			passwd.setText("");
		}
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			user.setEnabled(true);
			user.setText("");
			passwd.setEnabled(true);
			passwd.setText("");

		}
	}

	/**
	 * Standalone launcher. Closing the frame exits the JVM.
	 */
	public static void main(String args[]) {

		/* Create and display the dialog */
		JFrame frame = new JFrame("Se necesita autenticacion");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Uses the parent-frame constructor, so the saved file is loaded into the fields.
		ProxyWin win = new ProxyWin(frame);
		win.pack();
		// Returns immediately because the dialog is modeless, so the frame is shown right after
		// it.
		win.setVisible(true);

		frame.pack();
		frame.setVisible(true);
	}

}
