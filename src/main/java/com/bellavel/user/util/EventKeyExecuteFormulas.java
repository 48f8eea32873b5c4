/*
 * Handles Ctrl+Shift+F on a form table by running every formula stored in a zip file against the
 * open form. It asks for the zip path, remembering the last one entered, and builds a Contexto
 * from the session data. It then loads each zip entry as a formula whose code is the entry's file
 * name, sets the formula type from the first formula, runs the whole batch with EjecutaFormulas
 * and refreshes the tables.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXML;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.SolverManager;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class EventKeyExecuteFormulas implements EventKeyExt {

	/**
	 * The last path that was entered; it is offered as the default the next time the dialog opens.
	 */
	private String ruta = "";
	private DatosDiligenciamiento de;

	public static int TIPO_INDICADOR = 0;
	public static int TIPO_ASIGNACION = 1;
	public static int TIPO_ASIGNACIONBD = 2;
	public static int TIPO_ALERTA = 3;
	public static int TIPO_VALIDACION = 4;
	/**
	 * Maps the index returned by validarTipoFormula to a cotifo value; for example, index 0 gives
	 * TIPO_ASIGNACION, which is 1.
	 */
	private int[] tiposFormula = { TIPO_ASIGNACION, TIPO_ALERTA, 5, TIPO_VALIDACION, TIPO_ASIGNACIONBD };

	public EventKeyExecuteFormulas(DatosDiligenciamiento dbc) {
		this.de = dbc;
	}

	/**
	 * Returns true whenever the key combination matches, even when the user cancels, the zip is
	 * missing or nothing is loaded.
	 */
	public boolean eventTeclado(KeyEvent e) {
		if ((e.isControlDown()) && (e.isShiftDown()) && e.getKeyCode() == KeyEvent.VK_F) {
			JTable t = (JTable) e.getSource();
			String resultado = (String) JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(t), "URL del zip que tiene las formulas", "Storm User", JOptionPane.QUESTION_MESSAGE, null, null, ruta);
			if (resultado == null) {
				return true;
			}
			ruta = resultado;
			TableModelIntegrado tmi = (TableModelIntegrado) t.getModel();
			FormularioModel fm = tmi.getFm();
			Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));
			contexto.setRazonSocial(de.getNomEmpresa());
			contexto.setEjecutarTodasLasFormulas(true);
			contexto.setFilterFormato(Integer.parseInt(fm.getCodformulario()));
			contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
			contexto.setCotiIn(de.getCotiin());
			// This value is provisional; it is replaced by the type detected at the setCotifo call
			// further down.
			contexto.setCotifo(3);
			contexto.setArea(de.getCodArea());
			contexto.setCodPer(de.getPeriodicidad());
			contexto.setNit(de.getNit());

			EjecutaFormulas ejecutaFormulas = new EjecutaFormulas();
			File archivoZip = new File(resultado);
			if (!archivoZip.exists()) {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se encontro el zip", "Storm User", JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			ArrayList<FormulaCargada> listaF = loadFormulasFromZip(archivoZip);
			if (listaF.size() == 0) {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se cargo nada del zip", "Storm User", JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			// Only the first loaded formula decides the type used for the whole batch.
			int tipo = obtenerTipoFormula(listaF.get(0).getFormula(), contexto);
			BaseUserLogger.mainLogger.debug("Tipo de formula :" + tipo + " codefo " + listaF.get(0).getStrcodefo());
			contexto.setCotifo(tipo);
			ejecutaFormulas.ejecutaAlertasIndicadores(contexto, listaF, 1);

			// Refreshes the tables once the batch has run, so the values it computed are shown.
			FormularioModel.updateTables(contexto);
			return true;
		}

		return false;

	}

	private ArrayList<FormulaCargada> loadFormulasFromZip(File zip) {
		ArrayList<FormulaCargada> ret = new ArrayList<>();
		try (ZipFile zf = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> enu = zf.entries();
			while (enu.hasMoreElements()) {
				ZipEntry ze = enu.nextElement();
				if (ze.isDirectory()) {
					continue;
				}
				InputStream entrada = zf.getInputStream(ze);
				FormulaCargada fc = ComponenteCargarFormulasNuevasDeXML.getFormula(0, "0", new Contexto(), entrada);
				String name = ze.getName();
				// Strips the folder and the extension from the entry name, so "formulas/123.xml"
				// becomes 123. A name that is not a number throws, which ends the loading early
				// but keeps the formulas already read.
				int index = name.lastIndexOf("/") + 1;
				if (index > 0) {
					name = name.substring(index, name.length());
				}
				index = name.lastIndexOf(".");
				if (index > 0) {
					name = name.substring(0, index);
				}
				fc.setStrcodefo(Integer.parseInt(name));
				BaseUserLogger.mainLogger.debug("Formula : " + name);
				ret.add(fc);
			}
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		return ret;
	}

	/**
	 * Parses the formula only to classify it. If parsing fails, it returns 0, which is
	 * TIPO_INDICADOR.
	 */
	private int obtenerTipoFormula(String formula, Contexto contexto) {
		SolucionadorRepository repositorio = new SolucionadorRepository();
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);
		NodoSolverRepositorio ns = new NodoSolverRepositorio();
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);

		STORMLang parser = new STORMLang(new StringReader(formula));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(ns);
		parser.cargarUbicacionIzq();
		try {
			parser.UnidadCompilacion();
			return tiposFormula[parser.validarTipoFormula(parser.root)];
		} catch (Exception e2) {
			BaseUserLogger.mainLogger.error("", e2);
			return 0;
		}
	}

}
