/*
 * Handles Ctrl+Shift+O on a form table by listing the assignment formulas that write into the
 * selected cell. It reads the selected cell's column code and real row, builds a Contexto from the
 * filling session data, and loads the formulas through ComponenteCargarFormulasNuevasDeXML. Each
 * formula is then parsed with STORMLang, and its left-hand variables are checked for a VR
 * reference that matches the cell's form, block, column and, where needed, row. The matches are
 * shown in one information dialog. The static registrarSolucionadores binds function names to
 * solver managers that share one Contexto.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXML;
import com.bellavel.stormserver.solucionadores.AlertaManager;
import com.bellavel.stormserver.solucionadores.AsignacionDBManager;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.IndicadorManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.validacion.formulas.BuscaBimestreManagerRef;
import com.bellavel.validacion.formulas.BuscaFIOFFBimestreManagerRef;
import com.bellavel.validacion.formulas.BuscarRefManager;
import com.bellavel.validacion.formulas.CalculaDigitoVerificacionNitManager;
import com.bellavel.validacion.formulas.CaseManager;
import com.bellavel.validacion.formulas.CeldaManager;
import com.bellavel.validacion.formulas.ComparaTextoManager;
import com.bellavel.validacion.formulas.CorreoSintaxManager;
import com.bellavel.validacion.formulas.ExtraerAnno;
import com.bellavel.validacion.formulas.ExtraerDia;
import com.bellavel.validacion.formulas.ExtraerMes;
import com.bellavel.validacion.formulas.FechaCorteManager;
import com.bellavel.validacion.formulas.FilaManager;
import com.bellavel.validacion.formulas.HOYManager;
import com.bellavel.validacion.formulas.ISNULLManager;
import com.bellavel.validacion.formulas.LengthManager;
import com.bellavel.validacion.formulas.NITManager;
import com.bellavel.validacion.formulas.RazonSocialManager;
import com.bellavel.validacion.formulas.RedondeoManager;
import com.bellavel.validacion.formulas.RegExpManager;
import com.bellavel.validacion.formulas.StringLengthManager;
import com.bellavel.validacion.formulas.SumaTotalFilasManagerRef;
import com.bellavel.validacion.formulas.SumarMesesManager;
import com.bellavel.validacion.formulas.TotalFilasManager;
import com.bellavel.validacion.formulas.TotalFilasManagerRef;
import com.bellavel.validacion.formulas.TotalesManager;
import com.bellavel.validacion.formulas.TruncarManager;
import com.bellavel.validacion.formulas.ValidaFKeyManager;

import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import belbebex.bloque;

/**
 * Key handler that is plugged in through EventKeyExt; it does not change the table, it only
 * reports which formulas write to the selected cell.
 */
public class AsignacionesCelda implements EventKeyExt {

	/**
	 * Session data that supplies the company name, cut date, area, periodicity and NIT copied into
	 * each Contexto built here.
	 */
	private DatosDiligenciamiento de;

	public AsignacionesCelda(DatosDiligenciamiento dbc) {
		this.de = dbc;

	}

	/**
	 * Returns false when the key combination is not Ctrl+Shift+O, when no cell is selected, or
	 * when loading or parsing throws. It returns true once a dialog has been shown, whether or not
	 * anything matched.
	 */
	public boolean eventTeclado(KeyEvent e) {
		if ((e.isControlDown()) && (e.isShiftDown()) && e.getKeyCode() == KeyEvent.VK_O) {
			// Gets one text block per matching formula; if it is still empty at the end, the "not
			// found" message is shown instead.
			StringBuffer ret = new StringBuffer();
			JTable t = (JTable) e.getSource();
			TableModelIntegrado tmi = (TableModelIntegrado) t.getModel();
			int column = t.getSelectedColumn();
			int row = t.getSelectedRow();
			// JTable reports -1 when nothing is selected, which would otherwise index the header
			// array out of range.
			if (row < 0 || column < 0)
				return false;
			// Uses the form's own column code rather than the view index, because that code is
			// what VR references hold, compared as text.
			int codColumn = tmi.getFm().getHeaders()[column].getCodCol();
			// Maps the view row to the model's real row number, which is what a VR renglon is
			// compared against.
			int codFila = tmi.getRealFila(row);
			FormularioModel fm = tmi.getFm();
			Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));
			contexto.setRazonSocial(de.getNomEmpresa());
			contexto.setEjecutarTodasLasFormulas(true);
			contexto.setFilterFormato(Integer.parseInt(fm.getCodformulario()));
			contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
			contexto.setCotiIn(de.getCotiin());
			contexto.setCotifo(3); // Vamos a estar asignando
			contexto.setArea(de.getCodArea());
			contexto.setCodPer(de.getPeriodicidad());
			contexto.setNit(de.getNit());

			// After ejecutarComponente runs, the contexto holds the loaded formulas in
			// getFormulasCargadas, which the loop below walks.
			ComponenteCargarFormulasNuevasDeXML cargador = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
			try {
				cargador.ejecutarComponente(contexto);
				BaseUserLogger.mainLogger.info("Formulas :" + cargador.getListArchivos(contexto));

				for (int j = 0; j < contexto.getFormulasCargadas().size(); j++) {
					FormulaCargada fc = (FormulaCargada) contexto.getFormulasCargadas().get(j);
					// New repositories are built for each formula so that the parser's "#left"
					// entry holds only this formula's left-hand side.
					SolucionadorRepository repositorio = new SolucionadorRepository();
					NodoSolverRepositorio ns = new NodoSolverRepositorio();
					ns.registrarSolver(NodoSolverRepositorio.INDICADOR, new IndicadorManager(null));
					ns.registrarSolver(NodoSolverRepositorio.ASIGNACION, new AsignacionManager(null));
					ns.registrarSolver(NodoSolverRepositorio.VALIDACION, new ValidacionManager(null));
					ns.registrarSolver(NodoSolverRepositorio.ALERTA, new AlertaManager(null));
					ns.registrarSolver(NodoSolverRepositorio.ASIGNACIONBD, new AsignacionDBManager(null));

					registrarSolucionadores(repositorio, contexto);
					STORMLang parser = new STORMLang(new StringReader(fc.getFormula()));
					parser.registrarRepositorio(repositorio);
					parser.registrarRepositorioNodos(ns);
					// cargarUbicacionIzq must be called before UnidadCompilacion so that the parse
					// records left-hand names under "#left".
					parser.cargarUbicacionIzq();
					parser.UnidadCompilacion();
					ArrayList ladoIzquierdo = (ArrayList) parser.recuperarRepositorio().getWarehouse().get("#left");
					// A formula with no recorded left side is treated as an empty list, so it is
					// simply skipped.
					if (ladoIzquierdo == null)
						ladoIzquierdo = new ArrayList<>();
					for (int i = 0; i < ladoIzquierdo.size(); i++) {
						if (ladoIzquierdo.get(i).toString().equals("COMODIN"))
							continue;
						// Resolves the left-hand name through the formula's variable map; only
						// FuncionGenerica values are checked, and their first parameter is taken
						// as the target VR.
						Object variable = fc.getMapVars().get(ladoIzquierdo.get(i));
						if (variable instanceof FuncionGenerica) {
							FuncionGenerica funcion = (FuncionGenerica) variable;
							VR vr = (VR) funcion.getListaParams().get(0);
							// Looks up the block that this table shows, using the table model's
							// block index into the form's block list.
							bloque b = (bloque) fm.getListas_bloques().get(tmi.getBloque());
							// Every comparison is done on strings; for example, block code 7 and
							// column code 12 match a VR with bloque "7" and columna "12".
							if (vr.getFormulario().equals(fm.getCodformulario()) && vr.getBloque().equals(b.getCod_bloque() + "") && vr.getColumna().equals(codColumn+"")) {
								// For aplvar formulas, a dynamic block in the referenced form
								// matches on the column alone (tag D); otherwise the row must also
								// match (tag DF). In both cases the scan of this formula's left
								// side stops here.
								if (fc.isAplvar()) {
									FormularioModel fm2 = FormularioModel.obtenerFormulario(vr.getFormulario(), de);
									if (fm2.isDinamicBl(b.getCod_bloque())) {
										ret.append("Formula de asignacion(D) : " + fc.getStrcodefo() + "\n" + fc.getDedefo() + "\n");
										break;
									} else if (vr.getRenglon().equals(codFila + "")) {
										ret.append("Formula de asignacion(DF) : " + fc.getStrcodefo() + "\n" + fc.getDedefo() + "\n");
									}
									break;
								} else if (vr.getRenglon().equals(codFila + "")) {
									ret.append("Formula de asignacion(F) : " + fc.getStrcodefo() + "\n" + fc.getDedefo() + "\n");
									break;
								}
							}
						}

					}

				}

				if (ret.length() > 0) {
					// The dialog is parented to the window that holds the table, so it is centred
					// over that window.
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), ret.toString(), "Storm User", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se ubicaron formulas asociadas para asignacion", "Storm User", JOptionPane.INFORMATION_MESSAGE);

				}
				return true;
			} catch (Exception e1) {
				BaseUserLogger.mainLogger.error("", e1);
				return false;
			}
		}
		return false;

	}

	/**
	 * Registers each function name the formula language can call against a manager built on the
	 * same contexto. COMPARATEXTO and COMPARATEXTONS differ only by their boolean flag, and so do
	 * BUSCAFI and BUSCAFF.
	 */
	public static void registrarSolucionadores(SolucionadorRepository repositorio, Contexto contexto) throws Exception {
		repositorio.registrarSolucionador("TOTAL", new TotalesManager(contexto));
		repositorio.registrarSolucionador("BUSCARREF", new BuscarRefManager(contexto));
		repositorio.registrarSolucionador("STRINGNUMCAR", new StringLengthManager(contexto));
		repositorio.registrarSolucionador("CASE", new CaseManager(contexto));
		repositorio.registrarSolucionador("FECHA_CORTE", new FechaCorteManager(contexto));
		repositorio.registrarSolucionador("HOY", new HOYManager(contexto));
		repositorio.registrarSolucionador("ISNULL", new ISNULLManager(contexto));
		repositorio.registrarSolucionador("NIT", new NITManager(contexto));
		repositorio.registrarSolucionador("ISCORREO", new CorreoSintaxManager(contexto));
		repositorio.registrarSolucionador("NUMCAR", new LengthManager(contexto));
		repositorio.registrarSolucionador("ISREGEXP", new RegExpManager(contexto));
		repositorio.registrarSolucionador("EXTRAERANNO", new ExtraerAnno(contexto));
		repositorio.registrarSolucionador("EXTRAERMES", new ExtraerMes(contexto));
		repositorio.registrarSolucionador("EXTRAERDIA", new ExtraerDia(contexto));
		repositorio.registrarSolucionador("TOTALFILAS", new TotalFilasManager(contexto));
		repositorio.registrarSolucionador("TOTALFILASREF", new TotalFilasManagerRef(contexto));
		repositorio.registrarSolucionador("SUMAFILASREF", new SumaTotalFilasManagerRef(contexto));
		repositorio.registrarSolucionador("COMPARATEXTO", new ComparaTextoManager(contexto, true));
		repositorio.registrarSolucionador("COMPARATEXTONS", new ComparaTextoManager(contexto, false));
		repositorio.registrarSolucionador("CALCULADV", new CalculaDigitoVerificacionNitManager(contexto));
		repositorio.registrarSolucionador("RAZONSOCIAL", new RazonSocialManager(contexto));
		repositorio.registrarSolucionador("SUMARMESES", new SumarMesesManager(contexto));
		repositorio.registrarSolucionador("FILA", new FilaManager(contexto));
		repositorio.registrarSolucionador("CELDA", new CeldaManager(contexto));
		repositorio.registrarSolucionador("VALIDAFKEXT", new ValidaFKeyManager(contexto));
		repositorio.registrarSolucionador("REDONDEAR", new RedondeoManager(contexto));
		repositorio.registrarSolucionador("TRUNCAR", new TruncarManager(contexto));
		repositorio.registrarSolucionador("BUSCABIMESTRE", new BuscaBimestreManagerRef(contexto));
		repositorio.registrarSolucionador("BUSCAFI", new BuscaFIOFFBimestreManagerRef(contexto, false));
		repositorio.registrarSolucionador("BUSCAFF", new BuscaFIOFFBimestreManagerRef(contexto, true));
	}

}
