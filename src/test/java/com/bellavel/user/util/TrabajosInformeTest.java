/*
 * Replays the main window's report tasks on the sample definitions, without opening the window.
 * The tasks are loading a new report, editing blocks in the grid, copy and paste and Ctrl+D,
 * building the .str archive with its checksums, listing sent reports in a tree, exporting through
 * the XSL menu, a spreadsheet round trip, loading flat files by block or by account, print
 * preview, and save and reopen. Each test points the VariablesAplicacion base at a temporary
 * folder whose JalriTor subfolder holds the files written and read. @After clears the static
 * BloqueosManager state and the static getReg4recibi map, which keys each block model as
 * form_block, for example 100_1. Steps run in the handlers' order because later steps read what
 * earlier ones registered.
 */
package com.bellavel.user.util;

import static org.junit.Assert.*;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TablaRenderer;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.util.VersionUtilities;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import org.jdom.xpath.XPath;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privemex.util.Util;

import belbebex.bloque;
import jalritor.ItemExt;
import jalritor.UserBloqueTreeModel;
import selvovia.Eventos.BloqueosManager;
import treetable.StormTreeTable;

/**
 * Trabajos de informe de la ventana principal (NewJFrame) sobre las definiciones de muestra
 * (entidad 900123456, area 1, informe 1, formulario 100), llamando las clases de 002 en el orden
 * en que lo hacen sus manejadores.
 */
public class TrabajosInformeTest {

	/** Lo que escribe "Guardar" con las filas 10 y 20 diligenciadas (definiciones de muestra). */
	static final String GUARDADO = "<java versionApp=\"3.7.1\" versionTimeApp=\"2024-01-15 08:00:00\" basicosVersion=\"2024-01-15 08:00:00\" areaVersion=\"2024-01-15 08:00:00\" areaRegistrada=\"1\" >"
			+ "<reg secuencia=\"1\" tip_reg=\"1\" cod_entidad=\"900123456\" l_fec_reporta=\"2024/12/31 00:00:00\" reg_enviados=\"0000000009\" tip_entidad=\"50\" tip_informe=\"1\" periodicidad=\"1\" />"
			+ "<reg secuencia=\"2\" tip_reg=\"2\" moneda=\"1\" fto_puc=\"100\" tip_informacion=\"1\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"3\" num_formato=\"100\" num_columna=\"1\" num_ucaptura=\"1\" num_renglon=\"10\" signo=\"C\" valor_rep=\"0.0\" texto_rep=\"Item uno\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"4\" num_formato=\"100\" num_columna=\"2\" num_ucaptura=\"1\" num_renglon=\"10\" signo=\"+\" valor_rep=\"1500.0\" texto_rep=\"1500\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"5\" num_formato=\"100\" num_columna=\"3\" num_ucaptura=\"1\" num_renglon=\"10\" signo=\"P\" valor_rep=\"0.0\" texto_rep=\"1\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"6\" num_formato=\"100\" num_columna=\"1\" num_ucaptura=\"1\" num_renglon=\"20\" signo=\"C\" valor_rep=\"0.0\" texto_rep=\"Item dos\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"7\" num_formato=\"100\" num_columna=\"2\" num_ucaptura=\"1\" num_renglon=\"20\" signo=\"+\" valor_rep=\"250.5\" texto_rep=\"250.5\" />"
			+ "<reg tip_reg=\"4\" secuencia=\"8\" num_formato=\"100\" num_columna=\"3\" num_ucaptura=\"1\" num_renglon=\"20\" signo=\"P\" valor_rep=\"0.0\" texto_rep=\"2\" />"
			+ "<reg secuencia=\"9\" tip_reg=\"9\" /></java>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String baseOriginal = VariablesAplicacion.getBase();

	private DatosDiligenciamiento de;

	/**
	 * The JalriTor folder inside the temporary base. Saved reports, downloaded definition jars,
	 * logs, exports and sent archives all go under it.
	 */
	private File jalritor;

	@Before
	public void entidadDeMuestra() {
		// The base is redirected first so every path derived from it during the test falls inside
		// the temporary folder.
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		jalritor = new File(tmp.getRoot(), "JalriTor");
		de = entidad();
		// Report 1, periodicity 1 and the 2024-12-31 cutoff decide which forms load and the
		// 01_900123456_20241231 file names used throughout.
		de.setCotiin(1);
		de.setPeriodicidad(1);
		de.setFecCort(Timestamp.valueOf("2024-12-31 00:00:00"));
	}

	@After
	public void restaurar() {
		VariablesAplicacion.setBase(baseOriginal);
		// Both hold static state. If they were left filled, one test's events and block models
		// would carry into the next.
		BloqueosManager.clear();
		FormularioModel.getReg4recibi().clear();
	}

	/** Lo que deja el login (LogginEntidad) en DatosDiligenciamiento. */
	private static DatosDiligenciamiento entidad() {
		DatosDiligenciamiento d = new DatosDiligenciamiento();
		d.setNit("900123456");
		d.setNomEmpresa("ENTIDAD DE PRUEBA S.A.");
		d.setCodArea(1);
		d.setCodMoneda(1);
		return d;
	}

	/** NewJFrame.loadDili(de, true, false, true) y updateModels: el bloque 0 en la grilla. */
	private FormularioModel nuevoInforme(JTable grilla) throws Exception {
		// Fills de.getListFormularios with the forms of the report. BloqueosManager needs the
		// session, and the events then run over the models in getReg4recibi, so these calls must
		// stay in this order.
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		BloqueosManager.setDe(de);
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
		FormularioModel fm = (FormularioModel) de.getListFormularios().get(0);
		// configure with block index 0 puts that block's model in the grid. The second JTable
		// receives the fixed columns, as autoRedimensionarFilaEnFormulariosFijos shows.
		fm.configure(grilla, new JTable(), 0, new JMenu(), null);
		return fm;
	}

	/** Seleccion de un bloque en el arbol (listaBloquesValueChanged): su modelo en la grilla. */
	private static TableModelIntegrado bloque(FormularioModel fm, JTable grilla, int bloque) {
		// Reconfigures the same grid for another block index. The grid's model is then that
		// block's TableModelIntegrado.
		fm.configure(grilla, new JTable(), bloque, new JMenu(), null);
		return (TableModelIntegrado) grilla.getModel();
	}

	/** Filas 10 y 20 del bloque 1 como las escribe el usuario (la lista entrega el parametro). */
	private static void diligenciar(TableModelIntegrado m) {
		DatosBasicosCargados dbc = DatosBasicosCargados.getInstance();
		m.setValueAt("Item uno", 0, 0);
		m.setValueAt("1500", 0, 1);
		// The TIPO column receives the parametro object from list 5, not its code, just as the
		// list editor delivers it. Code 1 is BIEN and code 2 is SERVICIO.
		m.setValueAt(dbc.getParametroFromList("1", 5), 0, 2);
		m.setValueAt("Item dos", 1, 0);
		m.setValueAt("250.5", 1, 1);
		m.setValueAt(dbc.getParametroFromList("2", 5), 1, 2);
	}

	private static String valor(TableModelIntegrado m, int fila, int columna) {
		// getCell takes real row and column codes, not grid indexes. For example, grid row 0,
		// column 1 is read as valor(m, 10, 2). An empty cell gives null.
		Tipo4 t4 = (Tipo4) m.getCell(fila, columna);
		return t4 == null ? null : t4.getValor_rep();
	}

	/** Un jar de definiciones descargado (userFiles/basicos.jar): pares nombre, contenido. */
	private void definicionesDescargadas(String... archivos) throws Exception {
		// The jar is written where downloaded definitions are looked up, so its entries are served
		// ahead of the classpath copies of the same names.
		File jar = new File(jalritor, "userFiles/basicos.jar");
		jar.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
		// Arguments come in pairs of entry name and content. Each name is prefixed with
		// user_files/.
		for (int i = 0; i < archivos.length; i += 2) {
			zip.putNextEntry(new ZipEntry("user_files/" + archivos[i]));
			zip.write(archivos[i + 1].getBytes("UTF-8"));
		}
		zip.close();
	}

	/** El formulario 100 de las definiciones con un cambio, descargado en basicos.jar. */
	private void formato100(String buscar, String cambio) throws Exception {
		// The classpath form 100 is read, and only the first regex match is replaced. A cambio
		// string may use $1 to keep the captured text, as the callers do.
		String formato = IOUtils.toString(getClass().getClassLoader().getResourceAsStream("user_files/formatos/100.xml"), "UTF-8");
		definicionesDescargadas("formatos/100.xml", formato.replaceFirst(buscar, cambio));
	}

	/** Un evento que se ejecuta al cargar el formulario 100. */
	private void eventoAlCargar() throws Exception {
		// Event 900 is attached to block 1, row 10, column 2. Event 901 sits at block 0, row 0,
		// column 0 and carries an OnLoad formula described as hiding FECHA. The load test checks
		// its effect as column 3 blocked and invisible.
		definicionesDescargadas("formatos/eventos/100.xml", "<eventos><evento codefo=\"900\" bloque=\"1\" fila=\"10\" columna=\"2\"/>"
				+ "<evento codefo=\"901\" bloque=\"0\" fila=\"0\" columna=\"0\"/></eventos>",
				"formulas/4/901.xml", "<formula strcodefo=\"901\" codfor=\"100\" codunca=\"1\" aplvar=\"N\" dedefo=\"Oculta la FECHA\"><texto><![CDATA[\n"
				+ "//OnLoad-Formulario\nINICIO_FORMULA\n SI ( 1 == 1 ) ENTONCES ALERTA 'BC(100,1,10,4,0)' FIN_SI\nFIN_FORMULA\n]]></texto></formula>");
	}

	@Test
	public void nuevoInformeCargaFormulariosEventosYGrilla() throws Exception {
		// Must run before nuevoInforme so the event definitions are in the jar when the form
		// loads.
		eventoAlCargar();
		JTable grilla = new JTable();
		FormularioModel fm = nuevoInforme(grilla);
		assertEquals("INFORME DE PRUEBA", de.getNominf());
		assertEquals("MENSUAL", de.getNomPeriodicidad());
		assertEquals(1, de.getListFormularios().size());
		assertEquals("100", fm.getCodformulario());
		// Block 1 is listed with F and block 2 with D. The D block is the one that grows when rows
		// are inserted in edicionDeLaGrilla.
		assertEquals("[F 1 DATOS GENERALES, D 2 DETALLE]", fm.getListas_bloques().toString());
		assertEquals("[RENGLON 1, RENGLON 2]", fm.getLista_nombres_filas()[0].toString());
		// el evento al cargar bloquea y oculta la columna FECHA
		assertTrue(fm.isColumnaBloqueada(3));
		assertFalse(fm.getVisibles()[3]);

		TableModelIntegrado m = (TableModelIntegrado) grilla.getModel();
		assertSame(m, FormularioModel.getReg4recibi().get("100_1"));
		assertEquals(2, m.getRowCount());
		assertEquals("2 VALOR", m.getColumnName(1));
		// The hidden FECHA column is still in the column model but has a maximum width of 0, so
		// the grid column indexes do not shift.
		assertEquals(0, grilla.getColumnModel().getColumn(3).getMaxWidth());
		// el evento de la celda VALOR del renglon 1 (formulas/4/900.xml) queda registrado
		m.setValueAt("2000000", 0, 1);
		// Entering 2000000 triggers the event registered on VALOR of row 10, after which TIPO in
		// that row can no longer be edited.
		assertFalse(m.isCellEditable(0, 2));

		TableModelIntegrado detalle = bloque(fm, grilla, 1);
		// Selecting the detail block registers its model under 100_2, the code of block index 1.
		assertSame(detalle, FormularioModel.getReg4recibi().get("100_2"));
		assertEquals(2, detalle.getRowCount());

		// la anual aplica; antes de la vigencia (2020) no hay formularios
		de.setPeriodicidad(12);
		// Reloading with periodicity 12 still gives form 100, and the periodicity name becomes
		// ANUAL.
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		assertEquals("ANUAL", de.getNomPeriodicidad());
		assertEquals(1, de.getListFormularios().size());
		de.setFecCort(Timestamp.valueOf("2019-12-31 00:00:00"));
		// A 2019 cutoff falls before the form's validity, so the form list comes back empty.
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		assertEquals(0, de.getListFormularios().size());
	}

	@Test
	public void edicionDeLaGrilla() throws Exception {
		JTable grilla = new JTable();
		FormularioModel fm = nuevoInforme(grilla);
		TableModelIntegrado m = (TableModelIntegrado) grilla.getModel();
		diligenciar(m);
		// The date is entered with a time part, but the cell stores only 2024/12/31.
		m.setValueAt("2024/12/31 10:30:00", 0, 3);
		assertEquals("1500", valor(m, 10, 2));
		// A list cell stores the code 1 as its value and keeps BIEN as its list text.
		assertEquals("1", valor(m, 10, 3));
		assertEquals("BIEN", ((Tipo4) m.getCell(10, 3)).getTextoLista());
		assertEquals("2024/12/31", valor(m, 10, 4));
		// An empty string clears the cell to null instead of storing an empty value.
		m.setValueAt("", 0, 1);
		assertNull(valor(m, 10, 2));
		m.insertRow(); // bloque de filas fijas: no cambia
		assertEquals(2, m.getRowCount());

		// bloque donde el usuario agrega filas (la ultima es la de TOTAL)
		TableModelIntegrado d = bloque(fm, grilla, 1);
		KeysTableManager key = new KeysTableManager(grilla);
		// Ctrl+D is handled by an extension registered on the key manager, and the Ctrl+D steps
		// below rely on it.
		key.registrarExt(new KeyExtCtrlD(grilla));
		d.setValueAt("Detalle uno", 0, 0);
		d.setValueAt("100", 0, 1);
		d.insertRow();
		d.insertRow();
		// Two inserts on the two-row detail block give four rows. The real row codes are 1, 2 and
		// 3, and the last row keeps FILA999999, the TOTAL row.
		assertEquals(4, d.getRowCount());
		assertEquals(3, d.getRealFila(2));
		assertEquals(TableModelIntegrado.FILA999999, d.getRealFila(3));
		// copiar la fila 1 y pegarla en la 2 (menu de la tabla)
		grilla.changeSelection(0, 0, false, false);
		// copiarFila copies the row of the current selection, so the selection is set first and
		// isCopyable confirms it.
		assertTrue(key.isCopyable());
		key.copiarFila();
		grilla.changeSelection(1, 0, false, false);
		// The copied row 0 is pasted over the selected grid row 1.
		key.pasteAction(0);
		assertEquals("Detalle uno", d.getValueAt(1, 0));
		assertEquals("100", d.getValueAt(1, 1));
		// Ctrl+D en la fila 3 copia la celda de la fila de arriba
		grilla.changeSelection(2, 1, false, false);
		key.keyPressed(new KeyEvent(grilla, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd'));
		assertEquals("100", d.getValueAt(2, 1));
		// Plain Ctrl+D copies only the selected column, so NOMBRE of the third row stays null.
		assertNull(d.getValueAt(2, 0));
		// Ctrl+Shift+D copia la fila desde la columna seleccionada
		grilla.changeSelection(2, 0, false, false);
		key.keyPressed(new KeyEvent(grilla, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK,
				KeyEvent.VK_D, 'D'));
		// With the selection at column 0, Ctrl+Shift+D brings NOMBRE Detalle uno down from the row
		// above, which holds the pasted copy.
		assertEquals("Detalle uno", d.getValueAt(2, 0));

		// borrar la fila seleccionada sube las de abajo; "Borrar Fila" quita la ultima
		d.setValueAt("Detalle tres", 2, 0);
		d.deleteRow(1);
		assertEquals(3, d.getRowCount());
		// Deleting grid row 1 moves Detalle tres up from row 2 to row 1.
		assertEquals("Detalle tres", d.getValueAt(1, 0));
		d.deleteRow();
		// deleteRow without an index removes the last data row, leaving Detalle uno plus the TOTAL
		// row.
		assertEquals(2, d.getRowCount());
		assertEquals("Detalle uno", d.getValueAt(0, 0));
		d.deleteRow(); // queda al menos una fila
		assertEquals(2, d.getRowCount());
	}

	@Test
	public void ctrlDNoCopiaSobreLaFilaDeTotales() throws Exception {
		// la fila TOTAL del DETALLE tiene tambien un NOMBRE que se escribe
		formato100("(<fila codfila=\"99999999\"[^>]*>\\s*<celdas>)", "$1<celda columna=\"1\" signo=\"C\" codlist=\"0\"/>");
		JTable grilla = new JTable();
		TableModelIntegrado d = bloque(nuevoInforme(grilla), grilla, 1);
		KeysTableManager key = new KeysTableManager(grilla);
		key.registrarExt(new KeyExtCtrlD(grilla));
		d.setValueAt("Detalle uno", 0, 0);
		// Grid row 1 is the TOTAL row, because the detail block starts with one data row.
		grilla.changeSelection(1, 0, false, false);
		// After the definition change the TOTAL row's NOMBRE is editable, so it stays empty only
		// because Ctrl+D skips the totals row.
		assertTrue(d.isCellEditable(1, 0));
		key.keyPressed(new KeyEvent(grilla, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_D, 'd'));
		assertNull(d.getValueAt(1, 0));
	}

	@Test
	public void autoRedimensionarFilaEnFormulariosFijos() throws Exception {
		JTable grilla = new JTable();
		JTable fija = new JTable();
		nuevoInforme(grilla).configure(grilla, fija, 0, new JMenu(), null);
		// The last column of the fixed table holds the row name, and it is narrowed so RENGLON 1
		// needs more than one line.
		int nombre = fija.getColumnCount() - 1;
		fija.getColumnModel().getColumn(nombre).setWidth(30); // "RENGLON 1" no cabe en una linea
		// Config's auto-resize flag is global and is read when a cell renderer is prepared. The
		// height measured with the flag off is the baseline.
		Config.setAutoResize(false);
		fija.prepareRenderer(fija.getCellRenderer(0, nombre), 0, nombre);
		int alto = fija.getRowHeight(0);
		Config.setAutoResize(true);
		fija.prepareRenderer(fija.getCellRenderer(0, nombre), 0, nombre);
		assertTrue(fija.getRowHeight(0) > alto);
		// The grown height is copied to the data grid so rows stay aligned between the two tables.
		assertEquals(fija.getRowHeight(0), grilla.getRowHeight(0));
	}

	@Test
	public void generarStrConSumasDeVerificacion() throws Exception {
		FormularioModel fm = nuevoInforme(new JTable());
		ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		// sin datos no queda ningun formulario enviado (el manejador muestra BaseUserException(30))
		assertTrue(mnArchivo.generaArchivoXML("inf_enviados/"));
		assertEquals(0, mnArchivo.getFtosEnviados().size());
		diligenciar(fm.getModels()[0]);
		// NewJFrame.bgenerarStrActionPerformed: validar todo, generar, resumen y comprimir
		assertTrue(validar());
		// A new ManejarArchivos is built after the data is filled and validated, and it generates
		// the file that is compressed.
		mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		assertTrue(mnArchivo.generaArchivoXML("inf_enviados/"));
		assertTrue(mnArchivo.generaResumen().contains("Formularios incluidos\n  100  FORMULARIO DE PRUEBA\n"));
		// lfx_formato_nombre(false) gives the .str archive name, and comprimir packs the XML
		// written under inf_enviados/ into it.
		mnArchivo.comprimir("inf_enviados/", mnArchivo.lfx_formato_nombre(false));

		File enviados = new File(jalritor, "inf_enviados");
		// The folder ends up holding only the .str file. The XML is inside the archive, under its
		// inf_enviados/ path.
		assertEquals("[01_900123456_20241231.str]", Arrays.toString(enviados.list()));
		ZipFile str = new ZipFile(new File(enviados, "01_900123456_20241231.str"));
		ArrayList<String> entradas = new ArrayList<String>();
		for (ZipEntry e : Collections.list(str.entries())) {
			entradas.add(e.getName());
		}
		assertEquals("[inf_enviados/01_900123456_20241231.xml, checksum, info.txt, checksuminfo]", entradas.toString());
		byte[] xml = IOUtils.toByteArray(str.getInputStream(str.getEntry(entradas.get(0))));
		// The archived XML must equal what a plain save writes for the same data.
		assertEquals(guardar(), new String(xml, StandardCharsets.UTF_8));
		// The expected checksum is the SHA-1 bytes of the XML turned into a String and back with
		// the platform default charset. The checksum entry must match that converted form, not a
		// hex text.
		assertArrayEquals(new String(DigestUtils.sha1(xml)).getBytes(), IOUtils.toByteArray(str.getInputStream(str.getEntry("checksum"))));
		byte[] info = IOUtils.toByteArray(str.getInputStream(str.getEntry("info.txt")));
		assertTrue(new String(info).startsWith("C\u00f3digo y Nombre de la Entidad: 900123456 ENTIDAD DE PRUEBA S.A."));
		// checksuminfo holds the same kind of digest, taken over info.txt.
		assertArrayEquals(new String(DigestUtils.sha1(info)).getBytes(), IOUtils.toByteArray(str.getInputStream(str.getEntry("checksuminfo"))));
		str.close();
	}

	@Test
	public void arbolDeInformesDiligenciados() throws Exception {
		File enviados = new File(jalritor, "inf_enviados");
		enviados.mkdirs();
		new File(enviados, "01_900123456_20241231.str").createNewFile();
		new File(enviados, "01_900123456_2024.str").createNewFile(); // fecha incompleta en el nombre
		// NewJFrame.mAbrirInformeActionPerformed: el arbol junto al dialogo de abrir
		JTree arbol = new ManejoArbolArchivos(de).genera_arbol_archivos(new JTree(), new JFileChooser());
		// Child 1 of the root is Diligenciados. The file whose date is only 2024 is left out, so
		// only one leaf remains.
		DefaultMutableTreeNode diligenciados = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) arbol.getModel().getRoot()).getChildAt(1);
		assertEquals(1, diligenciados.getLeafCount());
		// The leaf sits under the report name and under the cutoff date read from the file name,
		// where 20241231 becomes 2024-12-31.
		assertEquals("[Informes, Diligenciados, INFORME DE PRUEBA, 2024-12-31, 01_900123456_20241231.str]", Arrays.toString(diligenciados.getFirstLeaf().getUserObjectPath()));
	}

	/** NewJFrame.asignacionesValidaciones(false, false): las validaciones de todos los formularios. */
	private boolean validar() {
		new ConfiguracionServer();
		ConfiguracionServer.setTotalFilas(BaseUserConstants.FILA99999999);
		// Builds the formula context over all loaded forms. The setters that follow fill in the
		// cutoff, report, area, period and NIT from the session.
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 100);
		contexto.setEjecutarTodasLasFormulas(true);
		contexto.setFilterFormato(0);
		contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
		contexto.setCotiIn(1);
		contexto.setCotifo(3);
		contexto.setArea(1);
		contexto.setCodPer(1);
		contexto.setNit(de.getNit());
		new EjecutaFormulas().ejecutaValidaciones(contexto);
		// Validation passes only when no errors are counted.
		return contexto.getErrors() == 0;
	}

	@Test
	public void exportarXmlConElMenuDelInforme() throws Exception {
		FormularioModel fm = nuevoInforme(new JTable());
		diligenciar(fm.getModels()[0]);
		// The accented text checks that characters survive both the UTF-8 save and the XSL output.
		fm.getModels()[0].setValueAt("Caja menor Depósito", 0, 0);
		// NewJFrame.actualizarButtonList: las opciones de user_files/xsl/1/menu.xml (definiciones del programa)
		ClassLoader cl = getClass().getClassLoader();
		// The menu has exactly two items, the export first and the value view second.
		List items = Util.streamToDocument(cl.getResourceAsStream("user_files/xsl/1/menu.xml")).getRootElement().getChildren("item");
		assertEquals(2, items.size());
		ItemExt exportar = new ItemExt();
		// configure reads the item's options, which supply isValidate, getParserXSL and
		// getOutFile.
		exportar.configure((Element) items.get(0));
		// NewJFrame.validarMenuExtendido: validar, guardar y transformar el informe guardado
		assertTrue(exportar.isValidate());
		assertTrue(validar());
		Transformer xslt = TransformerFactory.newInstance().newTransformer(new StreamSource(cl.getResourceAsStream("user_files/xsl/1/" + exportar.getParserXSL())));
		xslt.setParameter("fecCort", "2024/12/31");
		xslt.setParameter("nomSoc", de.getNomEmpresa());
		// guardar writes the saved report that the transform reads. Its returned text is not
		// needed here.
		guardar();
		// The random number only makes the temporary name unique. The check relies on the
		// getOutFile suffix datos.xml.
		File fileOut = new File(jalritor, "temp" + new Random().nextInt() + exportar.getOutFile());
		xslt.transform(new StreamSource(new File(jalritor, "inf_actuales/900123456/01/01_900123456_20241231.xml")), new StreamResult(fileOut));
		assertTrue(fileOut.getName().endsWith("datos.xml"));
		String salida = new String(Files.readAllBytes(fileOut.toPath()), StandardCharsets.UTF_8);
		// The fecCort and nomSoc parameters come out as attributes of valores, followed by one
		// valor per cell with its row and column codes.
		assertTrue(salida, salida.contains("<valores fecCort=\"2024/12/31\" nomSoc=\"ENTIDAD DE PRUEBA S.A.\"><valor renglon=\"10\" columna=\"1\">Caja menor Depósito</valor>"));

		// "Vista de valores": HTML en ISO-8859-1, como lo muestra DisplayHTMLForm
		ItemExt vista = new ItemExt();
		vista.configure((Element) items.get(1));
		assertTrue(vista.isPreview());
		xslt = TransformerFactory.newInstance().newTransformer(new StreamSource(cl.getResourceAsStream("user_files/xsl/1/" + vista.getParserXSL())));
		xslt.setParameter("nomSoc", de.getNomEmpresa());
		fileOut = new File(jalritor, "temp" + new Random().nextInt() + "out.xml");
		xslt.transform(new StreamSource(new File(jalritor, "inf_actuales/900123456/01/01_900123456_20241231.xml")), new StreamResult(fileOut));
		JEditorPane editor = new JEditorPane("text/html", new String(Files.readAllBytes(fileOut.toPath()), "ISO-8859-1"));
		HTMLDocument doc = (HTMLDocument) editor.getDocument();
		// The produced HTML must parse into at least one TABLE element.
		assertNotNull(doc.getElement(doc.getDefaultRootElement(), StyleConstants.NameAttribute, HTML.Tag.TABLE));
		// getText separates table cells with newlines, so row 10, column 1 and the text appear as
		// 10, 1 and Caja menor Depósito on successive lines.
		assertTrue(doc.getText(0, doc.getLength()).contains("ENTIDAD DE PRUEBA S.A.") && doc.getText(0, doc.getLength()).contains("10\n1\nCaja menor Depósito"));
	}

	/** El informe guardado (NewJFrame.guardarXML) como texto. */
	private String guardar() throws Exception {
		// The folder is created before saving, because this is where both the XSL steps and the
		// reopen step read the report.
		new File(jalritor, "inf_actuales/900123456/01").mkdirs();
		assertTrue(new ManejarArchivos(de.getListFormularios(), de).generaArchivoXML("inf_actuales/900123456/01/"));
		// Returns the saved file decoded as UTF-8, ready to compare with GUARDADO or with another
		// save.
		return new String(Files.readAllBytes(new File(jalritor, "inf_actuales/900123456/01/01_900123456_20241231.xml").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exportarEImportarHojaDeCalculo() throws Exception {
		FormularioModel fm = nuevoInforme(new JTable());
		diligenciar(fm.getModels()[0]);
		TableModelIntegrado d = bloque(fm, new JTable(), 1);
		d.setValueAt("Detalle uno", 0, 0);
		d.insertRow();
		d.setValueAt("Detalle dos", 1, 0);
		d.setValueAt("70", 1, 1);
		// Column 3 of the detail block is FECHA, and this row gets 2024/11/30.
		d.setValueAt("2024/11/30", 1, 3);
		// Snapshot of the saved report, which must come back unchanged after exporting and
		// importing.
		String antes = guardar();
		// NewJFrame.mExportarActionPerformed
		File xlsx = new File(jalritor, "inf_excel/" + new ManejarArchivos(de.getListFormularios(), de).lfx_formato_nombre(true));
		assertTrue(ExcelExport.exportExcel(de, xlsx, null, 0, true, null, false));

		// NewJFrame.mImportarActionPerformed (sin informe abierto)
		FormularioModel.getReg4recibi().clear();
		// A fresh session with no report loaded, so the workbook has to supply the report, its
		// forms and their values.
		de = entidad();
		File log = new File(jalritor, "log/out.txt");
		log.getParentFile().mkdirs();
		FileOutputStream fout = new FileOutputStream(log);
		// Load messages go to the log file. The message count must be zero, and the log text
		// serves as the failure message.
		assertTrue(FormularioModel.loadInfoFromHojaExcel(xlsx, de, fout));
		fout.close();
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, FormularioModel.getNumMensajes());
		// Events run after the bulk load, as the handler does, so the saved state matches the
		// snapshot.
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
		assertEquals(antes, guardar());

		// la hoja de otra entidad no se carga
		de.setNit("800000000");
		fout = new FileOutputStream(log);
		assertFalse(FormularioModel.loadInfoFromHojaExcel(xlsx, de, fout));
		fout.close();
		// A workbook from a different NIT is refused, and the log records C0E002.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("C0E002"));
	}

	@Test
	public void exportarHojaConCeldaQueAbarcaColumnasYTotal() throws Exception {
		// el NOMBRE del renglon 2 abarca tambien la columna VALOR
		formato100("(codfila=\"20\"[^>]*>\\s*<celdas>\\s*<celda columna=\"1\")", "$1 colspan=\"2\"");
		diligenciar(nuevoInforme(new JTable()).getModels()[0]);
		File xlsx = new File(jalritor, "informe.xlsx");
		assertTrue(ExcelExport.exportExcel(de, xlsx, null, 0, true, null, false));
		Sheet hoja = WorkbookFactory.create(new FileInputStream(xlsx)).getSheetAt(0);
		// colspan=2 on NOMBRE of row 20 becomes the merged region C12:D12 on the sheet.
		assertTrue(hoja.getMergedRegions().toString(), hoja.getMergedRegions().contains(CellRangeAddress.valueOf("C12:D12")));
		// la celda TOTAL del DETALLE (bloque dinamico) suma sus filas
		assertEquals("SUM(D17:D17)", hoja.getRow(18).getCell(3).getCellFormula());
	}

	@Test
	public void importarHojaConCodigoDeColumnaEnFormulaYLibroSinDatosClave() throws Exception {
		diligenciar(nuevoInforme(new JTable()).getModels()[0]);
		String antes = guardar();
		File xlsx = new File(jalritor, "inf_excel/" + new ManejarArchivos(de.getListFormularios(), de).lfx_formato_nombre(true));
		assertTrue(ExcelExport.exportExcel(de, xlsx, null, 0, true, null, false));
		// el codigo de la columna 1 del bloque 1 (fila 9, columna C de la hoja del formulario 100) como formula
		FileInputStream fin = new FileInputStream(xlsx);
		Workbook libro = WorkbookFactory.create(fin);
		fin.close();
		// Row index 8 and column index 2 are row 9, column C, where the code of column 1 of block
		// 1 is written.
		Cell codigo = libro.getSheetAt(0).getRow(8).getCell(2);
		codigo.setCellFormula("0+1");
		// evaluateFormulaCell stores the result 1 in the cell before the workbook is saved.
		libro.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(codigo);
		FileOutputStream fout = new FileOutputStream(xlsx);
		libro.write(fout);
		fout.close();

		FormularioModel.getReg4recibi().clear();
		de = entidad();
		File log = new File(jalritor, "log/out.txt");
		log.getParentFile().mkdirs();
		fout = new FileOutputStream(log);
		assertTrue(FormularioModel.loadInfoFromHojaExcel(xlsx, de, fout));
		fout.close();
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, FormularioModel.getNumMensajes());
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
		// Importing the code as a formula result gives the same saved report as the original.
		assertEquals(antes, guardar());

		// un libro cuya primera hoja no trae los datos clave
		libro = new XSSFWorkbook();
		libro.createSheet();
		fout = new FileOutputStream(xlsx);
		libro.write(fout);
		fout.close();
		fout = new FileOutputStream(log);
		// A workbook whose first sheet lacks the key data is refused, and the log records C0E006.
		assertFalse(FormularioModel.loadInfoFromHojaExcel(xlsx, de, fout));
		fout.close();
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("C0E006"));
	}

	/** Vacia el modelo de un bloque antes de cargarle el plano (NewJFrame.bloadPlanoActionPerformed). */
	private static TableModelIntegrado vaciar(FormularioModel fm, int indexBL) {
		// The model is looked up by form and block code, for example 100_2 for block index 1.
		TableModelIntegrado tmit = (TableModelIntegrado) FormularioModel.getReg4recibi()
				.get(fm.getCodformulario() + "_" + fm.getListas_bloques().get(indexBL).getCod_bloque());
		// All data is dropped first, so the file replaces the block's contents instead of adding
		// to them.
		tmit.getDatos().clear();
		// Events are switched off while a dynamic block loads, and the caller runs them once at
		// the end.
		BloqueosManager.setEjecutarEventos(!fm.isDinamic(indexBL));
		if (fm.isDinamic(indexBL)) {
			// A dynamic block with a TOTAL row, such as the detail block, goes back to two rows,
			// one data row plus TOTAL. Otherwise it goes back to one row.
			tmit.setNum_filas(tmit.isRow999999() && !tmit.isNotRow10() ? 2 : 1);
		}
		return tmit;
	}

	@Test
	public void cargarPlanoPorBloques() throws Exception {
		JTable grilla = new JTable();
		FormularioModel fm = nuevoInforme(grilla);
		// 100.txt: una linea por fila, valores separados por |, linea en blanco = siguiente bloque
		String plano = "Item uno|1500|1\nItem dos|250.5|2\n\nDetalle uno|100|1\nDetalle dos|abc|9|2024/12/01\nDetalle tres|7\n";
		KeysTableManager key = new KeysTableManager(grilla);
		ArrayList mensajes = new ArrayList();
		int indexBL = 0, indRow = 0, fileRow = 0;
		TableModelIntegrado tmit = vaciar(fm, indexBL);
		tmit.ajustarFilas();
		// split with -1 keeps the trailing empty string, so the final newline counts as a blank
		// line. Here that blank line moves past the last block and the loop breaks.
		for (String line : plano.split("\n", -1)) {
			fileRow++;
			if (line.trim().length() == 0) {
				if (++indexBL >= fm.getListas_bloques().size()) {
					break;
				}
				tmit = vaciar(fm, indexBL);
				indRow = 0;
				continue;
			}
			// The first line of a block fills the existing row. Each later line of a dynamic block
			// inserts a row before it is pasted.
			if (indRow > 0 && fm.isDinamic(indexBL)) {
				tmit.insertRow();
			}
			key.insertPasteRows2(0, tmit, 0, tmit.getColumnCount(), indRow++, new ArrayList<String>(Arrays.asList(line.split("\\|"))), fileRow, mensajes);
		}
		BloqueosManager.setEjecutarEventos(true);
		// Only the events of form 100, block 2 are run, because that block was loaded with events
		// switched off.
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), "100", "2");
		assertEquals(2, mensajes.size());
		assertTrue(mensajes.get(0).toString().startsWith("linea: 5 columna 2 VALOR el valor abc"));
		TableModelIntegrado m = fm.getModels()[0];
		assertEquals("Item uno", m.getValueAt(0, 0));
		assertEquals("SERVICIO", String.valueOf(m.getValueAt(1, 2)));
		TableModelIntegrado d = fm.getModels()[1];
		// Three detail lines become three data rows plus TOTAL.
		assertEquals(4, d.getRowCount());
		assertEquals("Detalle dos", d.getValueAt(1, 0));
		assertEquals("2024/12/01", d.getValueAt(1, 3));
		assertEquals("7", d.getValueAt(2, 1));
	}

	/** Formulario jerarquico (catalogo de cuentas): ACTIVO (1) con CAJA (11) y BANCOS (12). */
	private static String cuenta(int codunca, String codigo, String ref, String nombre) {
		// Every account gets a TOTAL row with a non-editable SALDO. Only accounts whose ref is not
		// 0 also get an editable DETALLE row 10.
		String filas = "<fila codfila=\"99999999\" nombre=\"TOTAL\"><celdas><celda columna=\"2\" signo=\"T\" codlist=\"0\" editable=\"N\"/></celdas></fila>";
		if (!ref.equals("0")) {
			filas = "<fila codfila=\"10\" nombre=\"DETALLE\"><celdas><celda columna=\"1\" signo=\"C\" codlist=\"0\"/>"
					+ "<celda columna=\"2\" signo=\"+\" codlist=\"0\"/></celdas></fila>" + filas;
		}
		// strcouncaref carries the parent account's code, which makes ACTIVO 1 the parent of CAJA
		// 11 and BANCOS 12.
		return "<bloque codunca=\"" + codunca + "\" nombre=\"" + nombre + "\" tipunca=\"D\" strcodigo=\"" + codigo
				+ "\" strcouncaref=\"" + ref + "\"><filas>" + filas + "</filas></bloque>";
	}

	private FormularioModel catalogo() {
		FormularioModel fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("200", de.getFecCort(), false, 1));
		for (int i = 1; i < 3; i++) { // los modelos de las cuentas que se diligencian
			// configure with null menus builds the model of each filled account's block, so
			// getModels and getReg4recibi hold them.
			fm.configure(new JTable(), new JTable(), i, null, null);
		}
		return fm;
	}

	@Test
	public void exportarYCargarPlanoDeCatalogo() throws Exception {
		// Form 200 exists only in the downloaded jar, with two columns and three account blocks.
		definicionesDescargadas("formatos/200.xml", "<formato codfor=\"200\" nombre=\"CATALOGO\" tipo=\"F\" numbloques=\"3\" strdilig=\"1\" strjerarq=\"T\">"
				+ "<columnas><columna codcolumna=\"1\" nombre=\"DESCRIPCION\" vis=\"S\" obl=\"N\"/><columna codcolumna=\"2\" nombre=\"SALDO\" vis=\"S\" obl=\"N\"/></columnas><bloques>"
				+ cuenta(1, "1", "0", "ACTIVO") + cuenta(2, "11", "1", "CAJA") + cuenta(3, "12", "1", "BANCOS") + "</bloques></formato>");
		FormularioModel fm = catalogo();
		TableModelIntegrado caja = fm.getModels()[1];
		caja.setValueAt("Caja general", 0, 0);
		caja.setValueAt("1500", 0, 1);
		caja.insertRow();
		caja.setValueAt("Caja menor Dep\u00f3sito", 1, 0);
		caja.setValueAt("200.5", 1, 1);
		// BANCOS gets only SALDO, so its line comes out with an empty description between the
		// separators.
		fm.getModels()[2].setValueAt("3000", 0, 1);

		// StormTreeTable.showDemo y su "Exportar datos a archivo plano" (sin la ventana)
		StormTreeTable stt = new StormTreeTable(new UserBloqueTreeModel(fm, null), fm);
		// MyTreeTable is an inner class, so it is created through the outer StormTreeTable
		// instance.
		StormTreeTable.MyTreeTable treeTable = stt.new MyTreeTable(stt);
		treeTable.resetTree(stt);
		// Expanding every node makes each account's rows reachable by index in the loop.
		treeTable.expandAll();
		// Always two decimals, with a trailing .00 cut off below. 1500 prints as 1500, while 200.5
		// prints as 200.50.
		DecimalFormat ldformat = new DecimalFormat("########################0.00");
		StringBuilder out = new StringBuilder();
		String cuenta = "";
		for (int i = 0; i < treeTable.getRowCount(); i++) {
			String first = treeTable.getValueAt(i, 0).toString();
			// Rows that do not start with Fila are account headers. Their first word is the code
			// written at the start of each following data row.
			if (!first.startsWith("Fila")) {
				cuenta = first.split(" ")[0];
				continue;
			}
			out.append(cuenta);
			for (int j = 1; j < treeTable.getColumnCount(); j++) {
				// Tree column j maps to header j - 1. Hidden columns write nothing, not even the
				// separator.
				if (fm.getVisibles()[j - 1]) {
					out.append("|");
					Object value = treeTable.getValueAt(i, j);
					if (value != null) {
						ValidaCeldaVO celda = (ValidaCeldaVO) fm.getDefinicion()[0].getCell(TableModelIntegrado.FILA999999, fm.getHeaders()[j - 1].getCodCol());
						// The number test uses block 0's TOTAL-row cell for the column. SALDO has
						// sign T and counts as a number, while DESCRIPCION has no cell there and
						// is written as text.
						boolean number = celda != null && "+-T".contains(celda.getStrSigno());
						String sv = number ? ldformat.format(Double.parseDouble(value.toString())) : value.toString();
						out.append(number && sv.endsWith(".00") ? sv.substring(0, sv.length() - 3) : sv);
					}
				}
			}
			out.append("\n");
		}
		assertEquals("11|Caja general|1500\n11|Caja menor Dep\u00f3sito|200.50\n12||3000\n", out.toString());
		// el archivo como lo escribe la exportacion y lo lee "Cargar desde plano" (ISO8859-1)
		File plano = new File(tmp.getRoot(), "200.txt");
		// The file is written in ISO8859-1, the same charset the reader below uses, so ó
		// round-trips.
		PrintStream ps = new PrintStream(new FileOutputStream(plano), true, "ISO8859-1");
		// Adds account 1, which has sub-accounts, and the unknown account 99, so both rejection
		// messages appear.
		ps.print(out + "1||5\n99|x|1\n");
		ps.close();

		// NewJFrame.bloadPlanoActionPerformed de un formulario jerarquico: la cuenta al inicio de la linea
		FormularioModel.getReg4recibi().clear();
		fm = catalogo();
		new UserBloqueTreeModel(fm, null); // el arbol de bloques de la ventana
		// Maps each account code to its block, for example 11 to CAJA.
		HashMap<String, bloque> mapcatalogo = new HashMap<String, bloque>();
		for (bloque bl : fm.getListas_bloques()) {
			mapcatalogo.put(bl.getStrCodigo(), bl);
		}
		KeysTableManager key = new KeysTableManager(new JTable());
		ArrayList mensajes = new ArrayList();
		int fileRow = 0;
		BufferedReader dip = new BufferedReader(new InputStreamReader(new FileInputStream(plano), "ISO8859-1"));
		String line;
		while ((line = dip.readLine()) != null) {
			fileRow++;
			String[] tmp = line.split("\\|");
			bloque bl = mapcatalogo.get(tmp[0]);
			// Unknown codes and accounts with children are reported with the line number and
			// skipped.
			if (bl == null || bl.getChildCount() > 0) {
				mensajes.add("linea: " + fileRow + " La cuenta " + tmp[0] + (bl == null ? " no fue encontrada" : " no es diligenciable"));
				continue;
			}
			TableModelIntegrado tmit = (TableModelIntegrado) FormularioModel.getReg4recibi().get("200_" + bl.getCod_bloque());
			int indexBL = fm.getListas_bloques().indexOf(bl);
			// New lines go to the last row index. A block still at two rows with an empty first
			// row starts at row 0 instead. For CAJA, the first line fills row 0, and the second
			// inserts a row and fills row 1.
			int indRow = tmit.getRowCount() - 1;
			boolean vacia = true;
			for (int i = 0; i < tmit.getColumnCount(); i++) {
				vacia &= tmit.getValueAt(0, i) == null || tmit.getValueAt(0, i).toString().length() == 0;
			}
			if (tmit.getRowCount() == 2 && vacia) {
				indRow = 0;
			}
			if (indRow > 0 && fm.isDinamic(indexBL)) {
				tmit.insertRow();
			}
			// subList(1, ...) drops the account code, so the values start at the first column.
			key.insertPasteRows2(0, tmit, 0, tmit.getColumnCount(), indRow, new ArrayList<String>(Arrays.asList(tmp).subList(1, tmp.length)), fileRow, mensajes);
		}
		dip.close();
		assertEquals("[linea: 4 La cuenta 1 no es diligenciable, linea: 5 La cuenta 99 no fue encontrada]", mensajes.toString());
		caja = fm.getModels()[1];
		// Two lines for account 11 give two data rows plus TOTAL.
		assertEquals(3, caja.getRowCount());
		assertEquals("Caja menor Dep\u00f3sito", caja.getValueAt(1, 0));
		// The text comes back as 200.50, the exported form, not 200.5.
		assertEquals("200.50", caja.getValueAt(1, 1));
		assertEquals("3000", fm.getModels()[2].getValueAt(0, 1));
	}

	@Test
	public void vistaPreviaDeImpresion() throws Exception {
		FormularioModel fm = nuevoInforme(new JTable());
		diligenciar(fm.getModels()[0]);
		fm.getModels()[1].setValueAt("Detalle uno", 0, 0);
		fm.getModels()[1].setValueAt("1234.5", 0, 1);
		// NewJFrame.vistaPreviaFormatos (sin las imagenes de los titulos de columna)
		Document doc = Util.streamToDocument(ResourceLoader.getResourceAsStream("/user_files/formatos/100.xml"));
		Element datos = new Element("datos");
		Element root = new Element("root");
		root.setAttribute("columnas", "6");
		root.setAttribute("nomInf", de.getNominf());
		root.setAttribute("nomPer", de.getNomPeriodicidad());
		root.setAttribute("fecCort", "2024/12/31");
		root.setAttribute("nomEntidad", de.getNomEmpresa());
		root.setAttribute("codEntidad", de.getNit());
		root.setAttribute("aliasNomInf", VersionUtilities.getAliasInforme());
		root.addContent(datos);
		Element old = doc.getRootElement();
		// Replacing the root detaches the old element, so it can be added under the new root. JDOM
		// refuses an element that still has a parent.
		doc.setRootElement(new Element("clear"));
		root.addContent(old);
		Document docRoot = new Document(root);
		// Visible columns of the definition take their vis value from the form's current
		// visibility, in the same order.
		List lc = XPath.newInstance("root/formato/columnas/columna[@vis='S']").selectNodes(docRoot);
		for (int i = 0; i < lc.size(); i++) {
			((Element) lc.get(i)).setAttribute("vis", fm.getVisibles()[i] ? "S" : "N");
		}
		for (Object o : XPath.newInstance("root/formato/bloques/bloque").selectNodes(docRoot)) {
			// Each block's model is looked up in getReg4recibi under 100_ plus its codunca.
			TableModelIntegrado md = (TableModelIntegrado) FormularioModel.getReg4recibi().get("100_" + ((Element) o).getAttributeValue("codunca"));
			Element bl = new Element("bloque");
			bl.setAttribute("codunca", ((Element) o).getAttributeValue("codunca"));
			datos.addContent(bl);
			for (int indexRow = 0; indexRow < md.getRowCount(); indexRow++) {
				int filaI = md.getRealFila(indexRow);
				Element fila = new Element("row");
				fila.setAttribute("codfila", filaI + "");
				bl.addContent(fila);
				for (Iterator cols = md.getColums(filaI); cols.hasNext();) {
					int columnaJ = Integer.parseInt(cols.next().toString());
					// Dynamic blocks define their data cells on row 10 only, so every row except
					// TOTAL looks up row 10.
					int idFila = filaI != TableModelIntegrado.FILA999999 && md.getFm().isDinamic(md.getBloque()) ? 10 : filaI;
					ValidaCeldaVO celda = (ValidaCeldaVO) md.getFm().getDefinicion()[md.getBloque()].getCell(idFila, columnaJ);
					// valueFormat renders values as the grid does, so 1500 becomes 1,500 and the
					// list code shows as BIEN.
					String value = celda == null ? null : TablaRenderer.valueFormat(md.getCell(filaI, columnaJ), celda, new JTextField());
					// Empty cells add no column element.
					if (value != null) {
						fila.addContent(new Element("column").setAttribute("codcolumna", columnaJ + "").setAttribute("value", value));
					}
				}
			}
		}
		new File(jalritor, "imgs").mkdirs();
		File out = new File(jalritor, "out.html");
		// The stylesheet is read as ISO-8859-1, and its output is decoded with the same charset.
		InputStreamReader xsl = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("xsl/informePrint.xsl"), "ISO-8859-1");
		TransformerFactory.newInstance().newTransformer(new StreamSource(xsl)).transform(new JDOMSource(root), new StreamResult(out));
		// Whitespace is collapsed so the checks do not depend on the stylesheet's line breaks or
		// indentation.
		String html = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1").replaceAll("\\s+", " ");
		assertTrue(html, html.contains("<td>Item uno&nbsp;</td><td>1,500&nbsp;</td><td>BIEN&nbsp;</td>"));
		assertTrue(html, html.contains("<td>Detalle uno&nbsp;</td><td>1,234.5&nbsp;</td>"));
	}

	@Test
	public void guardarYAbrirDejaLosMismosValores() throws Exception {
		FormularioModel fm = nuevoInforme(new JTable());
		diligenciar(fm.getModels()[0]);
		// NewJFrame.guardarXML
		File carpeta = new File(jalritor, "inf_actuales/900123456/01");
		carpeta.mkdirs();
		ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		assertTrue(mnArchivo.generaArchivoXML("inf_actuales/900123456/01/"));
		File guardado = new File(carpeta, "01_900123456_20241231.xml");
		// Saving rows 10 and 20 gives exactly GUARDADO, including sequence numbers and the record
		// count.
		assertEquals(GUARDADO, new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8));

		// NewJFrame.mAbrirInformeActionPerformed con el archivo elegido
		de.getListFormularios().clear();
		FormularioModel.getReg4recibi().clear();
		// Starts again with no forms, models, report, periodicity or cutoff, so all of them must
		// come from the saved file.
		de = entidad();
		// Switched off while loaded values are written and switched back on at the end. It is set
		// through a static call.
		FormularioModel.setResaltarAsignaciones(false);
		mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		// cargaXML takes the folder path with its trailing separator, then the file name and the
		// NIT.
		mnArchivo.cargaXML(guardado.getPath().replace(guardado.getName(), ""), guardado.getName(), de.getNit());
		// The forms are loaded after cargaXML, which has set the report, periodicity and cutoff
		// checked below. Only then do BloqueosManager and escribirDatos receive them.
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		BloqueosManager.setDe(de);
		mnArchivo.setFormatos(de.getListFormularios());
		mnArchivo.escribirDatos(null);
		assertEquals(1, de.getCotiin());
		assertEquals(1, de.getPeriodicidad());
		assertEquals(Timestamp.valueOf("2024-12-31 00:00:00").getTime(), de.getFecCort().getTime());
		TableModelIntegrado m = bloque((FormularioModel) de.getListFormularios().get(0), new JTable(), 0);
		assertEquals("Item dos", m.getValueAt(1, 0));
		assertEquals("SERVICIO", String.valueOf(m.getValueAt(1, 2)));
		FormularioModel.setResaltarAsignaciones(true);

		// guardar de nuevo escribe lo mismo
		guardado.delete();
		// The file is deleted first, so the identical content proves that the second save wrote it
		// again.
		assertTrue(new ManejarArchivos(de.getListFormularios(), de).generaArchivoXML("inf_actuales/900123456/01/"));
		assertEquals(GUARDADO, new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8));
	}
}
