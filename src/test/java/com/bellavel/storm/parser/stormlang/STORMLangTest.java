/*
 * Exercises the STORMLang formula parser and evaluator: error reporting when a batch of formulas
 * runs, line numbers in syntax errors, and the results of the check-digit, date and rounding
 * functions. analizar builds a parser with the function solvers registered against the shared
 * Contexto and compiles the text. valor wraps an expression in an assignment to COMODIN, evaluates
 * it and reads the local back. The cut-off date set in valor is what FECHA_CORTE and BUSCABIMESTRE
 * work from.
 */
package com.bellavel.storm.parser.stormlang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.util.SolverManager;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Test;

public class STORMLangTest {

	/**
	 * Shared by every parse within one test, so the solvers see the cut-off date that valor sets.
	 */
	private final Contexto contexto = new Contexto();

	/**
	 * A new repository per call keeps solvers from an earlier parse out. Both repositories must be
	 * registered before UnidadCompilacion, which parses and builds parser.root; a syntax error
	 * comes out of it as STORMParserException.
	 */
	private STORMLang analizar(String texto) throws Exception {
		SolucionadorRepository repositorio = new SolucionadorRepository();
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);
		STORMLang parser = new STORMLang(new StringReader(texto));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(new NodoSolverRepositorio());
		parser.UnidadCompilacion();
		return parser;
	}

	/** Valor de una expresion, asignada a la variable local COMODIN */
	private Object valor(String expresion) throws Exception {
		// Set on every call because FECHA_CORTE reads the date from the context.
		contexto.setFecCort(Timestamp.valueOf("2024-12-31 00:00:00"));
		STORMLang parser = analizar("INICIO_FORMULA COMODIN = " + expresion + " FIN_FORMULA");
		parser.solucionarFormula(parser.root);
		return parser.getVariablesLocales().get("COMODIN");
	}

	private FormulaCargada formula(int codefo, String texto) {
		FormulaCargada fc = new FormulaCargada();
		fc.setStrcodefo(codefo);
		fc.setFormula(texto);
		return fc;
	}

	@Test
	public void formulaQueNoAnalizaOFallaSeReportaYLasDemasSiguen() {
		ArrayList formulas = new ArrayList();
		// Formula 7 fails to parse on its second line, 8 divides by zero while running, and 9 ends
		// in INCORRECTO. The run still returns true, counts all three errors and logs them in list
		// order.
		formulas.add(formula(7, "INICIO_FORMULA\n SI ( 1 >= ) ENTONCES CORRECTO FIN_SI\nFIN_FORMULA"));
		formulas.add(formula(8, "INICIO_FORMULA SI 1 / 0 > 1 ENTONCES CORRECTO FIN_SI FIN_FORMULA"));
		formulas.add(formula(9, "INICIO_FORMULA SI 1 == 2 ENTONCES CORRECTO SINO INCORRECTO FIN_SI FIN_FORMULA"));
		assertTrue(new EjecutaFormulas().ejecutaAlertasIndicadores(contexto, formulas, 3));
		assertEquals(3, contexto.getErrors());
		assertTrue(contexto.getLog().get(0), contexto.getLog().get(0).startsWith("CFE002: ERROR EN LA FORMULA 7: Linea 2: se esperaba un valor"));
		assertTrue(contexto.getLog().get(1).contains("Division por cero"));
		assertTrue(contexto.getLog().get(2).startsWith("CVF9: "));
	}

	@Test
	public void erroresDeSintaxisDicenLaLinea() throws Exception {
		String[] malas = { "INICIO_FORMULA\nCOMODIN = NOEXISTE(1) FIN_FORMULA", "INICIO_FORMULA\nALERTA 'BC(1,2 FIN_FORMULA",
				"INICIO_FORMULA\n\nSI 1 == 1 ENTONCES CORRECTO FIN_FORMULA", "INICIO_FORMULA CORRECTO FIN_FORMULA\nCORRECTO",
				"INICIO_FORMULA\nCOMODIN = 2 # 3 FIN_FORMULA", "SI 1 == 1 ENTONCES CORRECTO FIN_SI" };
		int[] lineas = { 2, 2, 3, 2, 2, 1 };
		for (int i = 0; i < malas.length; i++) {
			try {
				analizar(malas[i]);
				// Reached only when the text parsed; the failing text becomes the message.
				fail(malas[i]);
			} catch (STORMParserException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Linea " + lineas[i] + ":"));
			}
		}
	}

	@Test
	public void digitoDeVerificacionDelNit() throws Exception {
		assertEquals(9.0, valor("CALCULADV('890.900.608')"));
		assertEquals(1.0, valor("CALCULADV('811000001')"));
	}

	@Test
	public void fechas() throws Exception {
		// Adding to '' gives the date as text with slashes. One month after January 31 falls on
		// the last day of February: 29 in 2024 and 28 in 2023. Dash and slash inputs are both
		// accepted.
		assertEquals("2024/02/29", valor("'' + SUMARMESES('2024-01-31', 1)"));
		assertEquals("2023/02/28", valor("'' + SUMARMESES('2023/01/31', 1)"));
		assertEquals(Boolean.TRUE, valor("'2024/12/01' <= FECHA_CORTE() && '2025/01/01' > FECHA_CORTE()"));
		// Dates compare as dates whatever the separator or padding: '2024/1/5' comes before
		// '2024/01/10'.
		assertEquals(Boolean.TRUE, valor("'2024/12/31' == '2024-12-31' && '2024/1/5' < '2024/01/10'"));
		assertEquals(12.0, valor("EXTRAERMES(FECHA_CORTE())"));
		// With the cut-off at 2024-12-31, BUSCABIMESTRE gives 6.
		assertEquals("2024/03/01 2024/02/29 6", valor("BUSCAFI('2024-04-10') + ' ' + BUSCAFF('2024-02-10') + ' ' + BUSCABIMESTRE()"));
	}

	@Test
	public void redondeo() throws Exception {
		// 2.675 rounds up to 2.68 and -2.5 rounds away from zero to -3. TRUNCAR drops digits
		// toward zero, and 0.1 + 0.2 rounds to 0.3.
		assertEquals(2.68, valor("REDONDEAR(2.675, 2)"));
		assertEquals(-3.0, valor("REDONDEAR(-2.5, 0)"));
		assertEquals(-2.67, valor("TRUNCAR(-2.679, 2)"));
		assertEquals(0.3, valor("REDONDEAR(0.1 + 0.2, 2)"));
		// The scale is set through a static call, not per parser, and redondear(1.005) at scale 2
		// must give exactly 1.01.
		ContextoPrecision.setScale(2);
		assertEquals(1.01, ContextoPrecision.redondear(1.005), 0);
	}
}
