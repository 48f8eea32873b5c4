/*
 * Runs the formula engine over form 100 from user_files through the same classes the window uses:
 * validations, assignments, column filters, cell events, list-code checks and the listing of
 * assignment formulas. Each test first writes cells into the form's table models with fila, then
 * builds a Contexto with contexto() and calls the engine. Setup sends VariablesAplicacion's base
 * to a temporary folder and clears the static reg4recibi map and BloqueosManager, so nothing
 * carries over from an earlier test; it then loads the form definition. The validation test reads
 * its results from the response log written under that base.
 */
package com.bellavel.stormserver.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.dao.ObjLog;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.AsignacionesCelda;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selvovia.LogExpresionRegular;
import selvovia.Eventos.BloqueosManager;

/**
 * Trabajos del motor de formulas sobre el formulario 100 de user_files, por las clases que usa la ventana.
 */
public class FormulasInformeTest {

	/**
	 * Cut-off date used both to load the definition and in every context; the response log name
	 * ends in the same date.
	 */
	private static final Timestamp CORTE = Timestamp.valueOf("2024-12-31 00:00:00");

	@Rule
	public TemporaryFolder base = new TemporaryFolder();

	private FormularioModel fm;
	private String baseOriginal;

	/**
	 * Captured before the base is redirected, so restaurarBase can put it back.
	 */
	@Before
	public void cargarFormulario() {
		baseOriginal = VariablesAplicacion.getBase();
		VariablesAplicacion.setBase(base.getRoot().getPath());
		FormularioModel.getReg4recibi().clear();
		BloqueosManager.clear();
		fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("100", CORTE, false, 1));
		// Also called here, so the state it sets up exists before a test writes any cells.
		FormularioModel.inicializaContexto(formularios(), false, 100);
	}

	@After
	public void restaurarBase() {
		VariablesAplicacion.setBase(baseOriginal);
	}

	/**
	 * A new list on each call, holding the single model loaded in setup.
	 */
	private ArrayList formularios() {
		return new ArrayList(Arrays.asList(fm));
	}

	/** Contexto como lo arma NewJFrame.asignacionesValidaciones */
	private Contexto contexto() {
		// Built after the cells are written; each call gives a fresh context over the current
		// models.
		Contexto contexto = FormularioModel.inicializaContexto(formularios(), false, 100);
		contexto.setRazonSocial("ENTIDAD DE PRUEBA S.A.");
		contexto.setEjecutarTodasLasFormulas(true);
		contexto.setFecCort(CORTE);
		contexto.setCotiIn(1);
		contexto.setCotifo(3);
		contexto.setArea(1);
		contexto.setCodPer(1);
		contexto.setNit("900123456");
		return contexto;
	}

	/** Escribe una fila como el usuario (en el bloque dinamico agrega la fila) */
	private TableModelIntegrado fila(int bloque, int indice, String... valores) {
		TableModelIntegrado modelo = fm.getModels()[bloque];
		// A dynamic block has no row until one is inserted, so a row is added before writing.
		if (fm.isDinamic(bloque)) {
			modelo.insertRow();
		}
		for (int j = 0; j < valores.length; j++) {
			modelo.setValueAt(valores[j], indice, j);
		}
		return modelo;
	}

	/** Lineas del log de respuestas como las ubica la ventana: formulario_bloque_fila_columna */
	private List<String> log() throws Exception {
		// The log lives under the temporary base; its name holds 01, the NIT and the cut-off date.
		File archivo = new File(base.getRoot(), "JalriTor/log/respuestas/01_900123456_20241231.log");
		List<String> celdas = new ArrayList<String>();
		for (String linea : Files.readAllLines(archivo.toPath())) {
			ObjLog o = LogExpresionRegular.seachObjLog(linea);
			// Each line becomes "code form_block_row_column", for example "CVF1 100_1_10_2".
			celdas.add(o.getCodErr() + " " + o.getFormulario() + "_" + o.getBloque() + "_" + o.getFila() + "_" + o.getColumna());
		}
		return celdas;
	}

	@Test
	public void validarReportaLaCeldaErradaYNoLaCorrecta() throws Exception {
		// VALOR -5 in row 0 of model 0 gives CVF1 at form 100, block 1, row 10, column 2. CVF2
		// 100_2_2_3 falls on the second detail row, which is written without a third value. No
		// other cell is logged.
		fila(0, 0, "Item uno", "-5", "1", "2024/12/01");
		fila(0, 1, "Item dos", "250.5", "2", "2025/01/15");
		fila(1, 0, "Detalle uno", "100", "1");
		fila(1, 1, "Detalle dos", "50");
		Contexto contexto = contexto();
		new EjecutaFormulas().ejecutaValidaciones(contexto);
		assertEquals(2, log().size());
		assertTrue(log().containsAll(Arrays.asList("CVF1 100_1_10_2", "CVF2 100_2_2_3")));
		assertTrue(contexto.getErrors() > 0);
		ObjLog detalle = LogExpresionRegular.seachObjLog(contexto.getLog().get(0));
		// The detail text for the first logged error comes from the resources through
		// generaDetalles.
		assertTrue(detalle.generaDetalles(new HashMap(), ResourceLoader.getloader()).contains("1 - El VALOR del renglon 1 no puede ser negativo"));
	}

	@Test
	public void asignarLlenaElTotalDelDetalle() throws Exception {
		fila(1, 0, "Detalle uno", "100", "1");
		TableModelIntegrado detalle = fila(1, 1, "Detalle dos", "250.5", "2");
		Contexto contexto = contexto();
		new EjecutaFormulas().ejecutaAsignaciones(contexto);
		// Row 99999999, column 2 of the detail holds the total, 100 + 250.5 = 350.5, as its
		// reported value.
		assertEquals("350.5", ((Tipo4) detalle.getCell(99999999, 2)).getValor_rep());
		assertEquals(0, contexto.getErrors());
	}

	@Test
	public void filtroDeColumnasDejaSoloLasFilasQueCumplen() {
		fila(1, 0, "Item uno", "50");
		fila(1, 1, "Item dos", "250");
		fila(1, 2, "Item tres", "10");
		// texto que escribe NewJFrame.generateFormula para VALOR > 60, O, NOMBRE contiene 'TRES'
		FormulaCargada fc = new FormulaCargada();
		// Rows 1 to 3 have VALOR 50, 250 and 10. Row 2 passes by VALOR, and row 3 passes by its
		// name, since 'TRES' matches "Item tres".
		fc.setFormula("INICIO_FORMULA \n SI (COL2 > 60 ) ||( CONTIENE_TEXTO(COL1,'TRES') == VERDADERO )\n ENTONCES CORRECTO \n\n SINO INCORRECTO FIN_SI \nFIN_FORMULA\n");
		HashMap variables = new HashMap();
		// Each COLn is a VR function on form 100, block 2, row 10, column n.
		for (String columna : new String[] { "1", "2", "3" }) {
			FuncionGenerica fg = new FuncionGenerica("VR");
			fg.setNomVar("COL" + columna);
			VR vr = new VR();
			vr.setFormulario("100");
			vr.setBloque("2");
			vr.setRenglon("10");
			vr.setColumna(columna);
			fg.setListaParams(new ArrayList(Arrays.asList(vr)));
			variables.put("COL" + columna, fg);
		}
		fc.setMapVars(variables);
		fc.setAplvar(true);
		fc.setFormato("100");
		fc.setBloque("2");
		// The result holds the numbers of the passing rows, counted from 1, as strings.
		assertEquals(Arrays.asList("2", "3"), fm.ejecutarFiltro(fc, contexto()));
		fc.setFormula("INICIO_FORMULA \n SI (COL2 > ) ENTONCES CORRECTO FIN_SI FIN_FORMULA");
		// A formula that does not parse gives an empty list, not an exception.
		assertEquals(0, fm.ejecutarFiltro(fc, contexto()).size());
		// NOMBRE y TIPO son textos: con numeros se comparan como numeros (10 no es menor que 9)
		fila(1, 3, "10", "", "9");
		fila(1, 4, "8", "", "9");
		fc.setFormula("INICIO_FORMULA SI COL1 < COL3 ENTONCES CORRECTO SINO INCORRECTO FIN_SI FIN_FORMULA");
		// Of the new rows 4 and 5, only row 5 passes: 8 < 9 holds, while 10 < 9 does not.
		assertEquals(Arrays.asList("5"), fm.ejecutarFiltro(fc, contexto()));
	}

	@Test
	public void eventoDeCeldaBloqueaYDesbloqueaOtraCelda() {
		// Loads the form's events into memory before any cell is written, so the writes below
		// trigger them.
		FormularioModel.cargarEventosMemoria(formularios());
		TableModelIntegrado modelo = fila(0, 0, "Item uno", "2000000");
		// VALOR 2000000 in column 1 locks column 2 of the same row; writing 5 there unlocks it.
		assertFalse(modelo.isCellEditable(0, 2));
		modelo.setValueAt("5", 0, 1);
		assertTrue(modelo.isCellEditable(0, 2));
	}

	@Test
	public void losEventosDeUnBloqueNoIncluyenLosDeOtroCuyoCodigoEmpiezaIgual() {
		FormularioModel.cargarEventosMemoria(formularios());
		// lo que deja updateListEventos para un evento en el VALOR de un bloque 12
		BloqueosManager.getFormatosEventos().put("100_12_10_2", new ArrayList(Arrays.asList("901")));
		// "100_1" is a textual prefix of "100_12", yet only block 1's formula 900 must come back.
		assertEquals(Arrays.asList("900"), BloqueosManager.getFormulas("100_1", true));
	}

	@Test
	public void codigoFueraDeSuListaSeReporta() throws Exception {
		// Column 3 holds 9 in the first row and 3 in the second. Only the 9 is reported, at block
		// 1, row 10, column 3.
		fila(0, 0, "Item uno", "10", "9");
		fila(0, 1, "Item dos", "20", "3");
		Contexto contexto = contexto();
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals(1, contexto.getErrors());
		assertTrue(contexto.getLog().get(0).startsWith("CPE009: CODIGO DE LISTA INVALIDO ( FMT: 100, BLK:1, FILA:10, COL: 3)"));
	}

	/** Los pasos de AsignacionesCelda (Ctrl+Shift+O), cuyo resultado solo sale en un dialogo */
	@Test
	public void asignacionesDeUnaCelda() throws Exception {
		Contexto contexto = contexto();
		// Loads the form's formulas from XML into contexto.getFormulasCargadas().
		ComponenteCargarFormulasNuevasDeXML cargador = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
		cargador.ejecutarComponente(contexto);
		List<Integer> asignan = new ArrayList<Integer>();
		for (Object o : contexto.getFormulasCargadas()) {
			FormulaCargada fc = (FormulaCargada) o;
			// A new repository per formula, so "#left" holds only this formula's left-hand sides.
			SolucionadorRepository repositorio = new SolucionadorRepository();
			AsignacionesCelda.registrarSolucionadores(repositorio, contexto);
			STORMLang parser = new STORMLang(new StringReader(fc.getFormula()));
			parser.registrarRepositorio(repositorio);
			parser.registrarRepositorioNodos(new NodoSolverRepositorio());
			// Called before UnidadCompilacion so that the parse records the assigned names under
			// "#left".
			parser.cargarUbicacionIzq();
			parser.UnidadCompilacion();
			for (Object izquierda : (ArrayList) repositorio.getWarehouse().get("#left")) {
				// Each assigned name resolves through the formula's variables to a VR; only
				// targets in block 2, column 2 count.
				VR vr = (VR) ((FuncionGenerica) fc.getMapVars().get(izquierda)).getListaParams().get(0);
				if (vr.getBloque().equals("2") && vr.getColumna().equals("2")) {
					asignan.add(fc.getStrcodefo());
				}
			}
		}
		// Formula 10 is the only one that assigns that cell.
		assertEquals(Arrays.asList(10), asignan);
	}
}
