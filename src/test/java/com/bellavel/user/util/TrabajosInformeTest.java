package com.bellavel.user.util;

import static org.junit.Assert.*;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenu;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selvovia.Eventos.BloqueosManager;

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

	private File jalritor;

	@Before
	public void entidadDeMuestra() {
		VariablesAplicacion.setBase(tmp.getRoot().getPath());
		jalritor = new File(tmp.getRoot(), "JalriTor");
		de = entidad();
		de.setCotiin(1);
		de.setPeriodicidad(1);
		de.setFecCort(Timestamp.valueOf("2024-12-31 00:00:00"));
	}

	@After
	public void restaurar() {
		VariablesAplicacion.setBase(baseOriginal);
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
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		BloqueosManager.setDe(de);
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
		FormularioModel fm = (FormularioModel) de.getListFormularios().get(0);
		fm.configure(grilla, new JTable(), 0, new JMenu(), null);
		return fm;
	}

	/** Seleccion de un bloque en el arbol (listaBloquesValueChanged): su modelo en la grilla. */
	private static TableModelIntegrado bloque(FormularioModel fm, JTable grilla, int bloque) {
		fm.configure(grilla, new JTable(), bloque, new JMenu(), null);
		return (TableModelIntegrado) grilla.getModel();
	}

	/** Filas 10 y 20 del bloque 1 como las escribe el usuario (la lista entrega el parametro). */
	private static void diligenciar(TableModelIntegrado m) {
		DatosBasicosCargados dbc = DatosBasicosCargados.getInstance();
		m.setValueAt("Item uno", 0, 0);
		m.setValueAt("1500", 0, 1);
		m.setValueAt(dbc.getParametroFromList("1", 5), 0, 2);
		m.setValueAt("Item dos", 1, 0);
		m.setValueAt("250.5", 1, 1);
		m.setValueAt(dbc.getParametroFromList("2", 5), 1, 2);
	}

	private static String valor(TableModelIntegrado m, int fila, int columna) {
		Tipo4 t4 = (Tipo4) m.getCell(fila, columna);
		return t4 == null ? null : t4.getValor_rep();
	}

	/** Un jar de definiciones descargado (userFiles/basicos.jar) con un evento al cargar el formulario. */
	private void eventoAlCargar() throws Exception {
		File jar = new File(jalritor, "userFiles/basicos.jar");
		jar.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
		zip.putNextEntry(new ZipEntry("user_files/formatos/eventos/100.xml"));
		zip.write(("<eventos><evento codefo=\"900\" bloque=\"1\" fila=\"10\" columna=\"2\"/>"
				+ "<evento codefo=\"901\" bloque=\"0\" fila=\"0\" columna=\"0\"/></eventos>").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("user_files/formulas/4/901.xml"));
		zip.write(("<formula strcodefo=\"901\" codfor=\"100\" codunca=\"1\" aplvar=\"N\" dedefo=\"Oculta la FECHA\"><texto><![CDATA[\n"
				+ "//OnLoad-Formulario\nINICIO_FORMULA\n SI ( 1 == 1 ) ENTONCES ALERTA 'BC(100,1,10,4,0)' FIN_SI\nFIN_FORMULA\n]]></texto></formula>")
				.getBytes("UTF-8"));
		zip.close();
	}

	@Test
	public void nuevoInformeCargaFormulariosEventosYGrilla() throws Exception {
		eventoAlCargar();
		JTable grilla = new JTable();
		FormularioModel fm = nuevoInforme(grilla);
		assertEquals("INFORME DE PRUEBA", de.getNominf());
		assertEquals("MENSUAL", de.getNomPeriodicidad());
		assertEquals(1, de.getListFormularios().size());
		assertEquals("100", fm.getCodformulario());
		assertEquals("[F 1 DATOS GENERALES, D 2 DETALLE]", fm.getListas_bloques().toString());
		assertEquals("[RENGLON 1, RENGLON 2]", fm.getLista_nombres_filas()[0].toString());
		// el evento al cargar bloquea y oculta la columna FECHA
		assertTrue(fm.isColumnaBloqueada(3));
		assertFalse(fm.getVisibles()[3]);

		TableModelIntegrado m = (TableModelIntegrado) grilla.getModel();
		assertSame(m, FormularioModel.getReg4recibi().get("100_1"));
		assertEquals(2, m.getRowCount());
		assertEquals("2 VALOR", m.getColumnName(1));
		assertEquals(0, grilla.getColumnModel().getColumn(3).getMaxWidth());
		// el evento de la celda VALOR del renglon 1 (formulas/4/900.xml) queda registrado
		m.setValueAt("2000000", 0, 1);
		assertFalse(m.isCellEditable(0, 2));

		TableModelIntegrado detalle = bloque(fm, grilla, 1);
		assertSame(detalle, FormularioModel.getReg4recibi().get("100_2"));
		assertEquals(2, detalle.getRowCount());

		// la anual aplica; antes de la vigencia (2020) no hay formularios
		de.setPeriodicidad(12);
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		assertEquals("ANUAL", de.getNomPeriodicidad());
		assertEquals(1, de.getListFormularios().size());
		de.setFecCort(Timestamp.valueOf("2019-12-31 00:00:00"));
		FormularioModel.cargarFormulariosADiligenciar(de, false, null, null, null);
		assertEquals(0, de.getListFormularios().size());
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
		assertEquals(GUARDADO, new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8));

		// NewJFrame.mAbrirInformeActionPerformed con el archivo elegido
		de.getListFormularios().clear();
		FormularioModel.getReg4recibi().clear();
		de = entidad();
		FormularioModel.setResaltarAsignaciones(false);
		mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		mnArchivo.cargaXML(guardado.getPath().replace(guardado.getName(), ""), guardado.getName(), de.getNit());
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
		assertTrue(new ManejarArchivos(de.getListFormularios(), de).generaArchivoXML("inf_actuales/900123456/01/"));
		assertEquals(GUARDADO, new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8));
	}
}
