/*
 * Turns formula source text into a tree of Funcion nodes and evaluates it. The constructor reads
 * the whole Reader into fuente. UnidadCompilacion splits it into tokens, then a recursive-descent
 * parser moving pos builds Bloque, Si, Sentencia, Operacion, Literal and FuncionGenerica nodes and
 * stores the tree in root. solucionarFormula clears the local variables and walks the tree:
 * expressions resolve through Valores and the registered Solucionador functions, and each
 * statement passes its value to the NodoSolver registered for its type. Function calls are checked
 * against the SolucionadorRepository while parsing, so repositories and cargarUbicacionIzq must be
 * set before UnidadCompilacion.
 */
package com.bellavel.storm.parser.stormlang;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.Valores;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Analizador (descendente recursivo) y evaluador del lenguaje de formulas:
 *
 * <pre>
 * INICIO_FORMULA sentencias FIN_FORMULA
 * sentencia: SI expr ENTONCES sentencias [SINO sentencias] FIN_SI
 *          | CORRECTO | INCORRECTO          (validacion)
 *          | VAR = expr                     (asignacion a la celda de VAR)
 *          | ASIGNACIONBD VAR = expr | ALERTA expr | INDICADOR expr
 * expr: || &amp;&amp; ! == (o =) != &lt;&gt; &lt; &gt; &lt;= &gt;= + - * / ( ), numeros, 'textos',
 *       VERDADERO, FALSO, FUNCION(args) registradas y variables.
 * </pre>
 *
 * Comentarios con //. Las variables se ligan a celdas con la funcion "VR";
 * COMODIN es una variable local que no va a ninguna celda.
 */
public class STORMLang {

	/** Tipo de sentencia -> orden que devuelve validarTipoFormula */
	private static final int[] ORDEN_TIPO = { 2, 0, 4, 1, 3 };
	/**
	 * Two-character operators, which the tokenizer tries before a single character; ":=" is
	 * accepted as an alternative to "=" in assignments.
	 */
	private static final List<String> DOBLES = Arrays.asList("==", "!=", "<>", "<=", ">=", "&&", "||", ":=");
	/**
	 * "=" and "==" both mean equality. The parser uses this list to recognise comparisons, and
	 * Operacion uses it to evaluate them.
	 */
	private static final List<String> RELACIONALES = Arrays.asList("==", "=", "!=", "<>", "<=", ">=", "<", ">");
	/**
	 * Checked against the upper-cased name, so keywords in any case cannot be used as variable or
	 * function names.
	 */
	private static final List<String> RESERVADAS = Arrays.asList("INICIO_FORMULA", "FIN_FORMULA", "SI", "ENTONCES",
			"SINO", "FIN_SI", "CORRECTO", "INCORRECTO", "ALERTA", "INDICADOR", "ASIGNACIONBD");

	/**
	 * Set only after a parse that reaches the end of the text.
	 */
	public Funcion root;

	private String fuente;
	private SolucionadorRepository repositorio = new SolucionadorRepository();
	private NodoSolverRepositorio repositorioNodos = new NodoSolverRepositorio();
	private boolean ubicacionIzq = false;
	/**
	 * Holds COMODIN values. FuncionGenerica looks here before calling the "VR" function, and the
	 * map is emptied at the start of each evaluation.
	 */
	private HashMap<String, Object> variablesLocales = new HashMap<String, Object>();
	private ArrayList<String[]> tokens;
	private int pos;
	/**
	 * Every variable read in an expression, in parse order; sentencia slices it to find the
	 * variables of one SI condition.
	 */
	private ArrayList<Funcion> variablesVistas = new ArrayList<Funcion>();
	/**
	 * A stack, innermost first, of the variables read by each enclosing SI condition; CORRECTO and
	 * INCORRECTO copy all of them as parameters.
	 */
	private ArrayList<List<Funcion>> condiciones = new ArrayList<List<Funcion>>();

	public STORMLang(Reader entrada) {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		try {
			// Reads until read returns -1; an IOException becomes an unchecked
			// IllegalArgumentException.
			for (int n; (n = entrada.read(buffer)) > 0;) {
				sb.append(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		fuente = sb.toString();
	}

	public void registrarRepositorio(SolucionadorRepository arepositorio) {
		repositorio = arepositorio;
	}

	public void registrarRepositorioNodos(NodoSolverRepositorio arepositorio) {
		repositorioNodos = arepositorio;
	}

	public SolucionadorRepository recuperarRepositorio() {
		return repositorio;
	}

	/** Hace que el analisis deje en el almacen "#left" los nombres de las variables asignadas */
	public void cargarUbicacionIzq() {
		ubicacionIzq = true;
	}

	public HashMap<String, Object> getVariablesLocales() {
		return variablesLocales;
	}

	/** Analiza el texto completo y deja el arbol en root */
	public Funcion UnidadCompilacion() throws STORMParserException {
		tokenizar();
		pos = 0;
		// The list is created only if absent, so names from earlier parses that share this
		// repository accumulate.
		if (ubicacionIzq && repositorio.getWarehouse().get("#left") == null) {
			repositorio.getWarehouse().put("#left", new ArrayList());
		}
		esperar("INICIO_FORMULA");
		Funcion raiz = sentencias();
		esperar("FIN_FORMULA");
		// Only the F token may follow FIN_FORMULA; any trailing text is an error.
		if (!actual()[0].equals("F")) {
			throw error("se esperaba el fin del texto despues de FIN_FORMULA");
		}
		root = raiz;
		return root;
	}

	/** 0 asignacion, 1 alerta, 2 indicador, 3 validacion, 4 asignacion BD: tipo de la primera sentencia */
	public int validarTipoFormula(Funcion raiz) {
		Sentencia s = primeraSentencia(raiz);
		// Returns 0 when the formula has no statement. s.tipo indexes ORDEN_TIPO, so the
		// NodoSolverRepositorio type constants must lie in 0..4.
		return s == null ? 0 : ORDEN_TIPO[s.tipo];
	}

	public void solucionarFormula(Funcion raiz) throws Exception {
		// Clearing the locals keeps COMODIN values from a previous evaluation out of this one.
		variablesLocales.clear();
		try {
			raiz.solucionar(this);
		} catch (RuntimeException e) {
			// Runtime failures such as a bad cast are wrapped; a STORMParserException thrown by a
			// node passes through unwrapped.
			throw new STORMParserException("Error resolviendo la formula: " + e, e);
		}
	}

	private Sentencia primeraSentencia(Object nodo) {
		if (nodo instanceof Sentencia) {
			return (Sentencia) nodo;
		}
		// A Si condition is an expression, so this search finds nothing there and moves on to the
		// ENTONCES branch, then the SINO branch.
		if (nodo instanceof Bloque || nodo instanceof Si) {
			for (Object hijo : ((Funcion) nodo).getListaParams()) {
				Sentencia s = primeraSentencia(hijo);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- analisis lexico

	private void tokenizar() throws STORMParserException {
		tokens = new ArrayList<String[]>();
		int i = 0;
		int linea = 1;
		int n = fuente.length();
		while (i < n) {
			char c = fuente.charAt(i);
			int ini = i;
			if (c == '\n') {
				linea++;
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (fuente.startsWith("//", i)) {
				while (i < n && fuente.charAt(i) != '\n') {
					i++;
				}
			} else if (c == '\'' || c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++;; i++) {
					if (i >= n) {
						throw new STORMParserException("Linea " + linea + ": texto sin cerrar");
					}
					if (fuente.charAt(i) == c) {
						if (i + 1 < n && fuente.charAt(i + 1) == c) {
							i++;
						} else {
							break;
						}
					}
					sb.append(fuente.charAt(i));
				}
				i++;
				tokens.add(new String[] { "S", sb.toString(), "" + linea });
			} else if (Character.isDigit(c)) {
				// Digits and dots are taken greedily, so "1.2.3" becomes one token, which unario
				// rejects.
				while (i < n && (Character.isDigit(fuente.charAt(i)) || fuente.charAt(i) == '.')) {
					i++;
				}
				tokens.add(new String[] { "N", fuente.substring(ini, i), "" + linea });
			} else if (Character.isLetter(c) || c == '_') {
				while (i < n && (Character.isLetterOrDigit(fuente.charAt(i)) || fuente.charAt(i) == '_')) {
					i++;
				}
				tokens.add(new String[] { "I", fuente.substring(ini, i), "" + linea });
			} else {
				// The two-character form wins when listed: "<=" is one token, while "<" followed
				// by a space is "<". A lone "&", "|" or ":" is rejected.
				String op = i + 1 < n && DOBLES.contains(fuente.substring(i, i + 2)) ? fuente.substring(i, i + 2) : "" + c;
				if (op.length() == 1 && "+-*/()<>=!,;".indexOf(c) < 0) {
					throw new STORMParserException("Linea " + linea + ": caracter no valido '" + c + "'");
				}
				i += op.length();
				tokens.add(new String[] { "O", op, "" + linea });
			}
		}
		// The end sentinel keeps actual() from running past the list, and its text appears in
		// error messages at the end.
		tokens.add(new String[] { "F", "fin del texto", "" + linea });
	}

	// ---------------------------------------------------------------- analisis sintactico

	private String[] actual() {
		return tokens.get(pos);
	}

	private boolean esPalabra(String palabra) {
		// Only identifier tokens match, so a quoted 'SI' is never a keyword.
		return actual()[0].equals("I") && actual()[1].equalsIgnoreCase(palabra);
	}

	private boolean aceptarPalabra(String palabra) {
		if (esPalabra(palabra)) {
			pos++;
			return true;
		}
		return false;
	}

	private boolean aceptar(String operador) {
		if (actual()[0].equals("O") && actual()[1].equals(operador)) {
			pos++;
			return true;
		}
		return false;
	}

	private void esperar(String simbolo) throws STORMParserException {
		if (!aceptarPalabra(simbolo) && !aceptar(simbolo)) {
			throw error("se esperaba " + simbolo);
		}
	}

	private STORMParserException error(String mensaje) {
		return new STORMParserException("Linea " + actual()[2] + ": " + mensaje + " y se encontro '" + actual()[1] + "'");
	}

	private Bloque sentencias() throws STORMParserException {
		Bloque bloque = new Bloque();
		// A block stops at a closing keyword or the end of text; the caller checks that the right
		// closer follows. Semicolons between statements are optional.
		while (!esPalabra("FIN_FORMULA") && !esPalabra("SINO") && !esPalabra("FIN_SI") && !actual()[0].equals("F")) {
			bloque.getListaParams().add(sentencia());
			aceptar(";");
		}
		return bloque;
	}

	private Funcion sentencia() throws STORMParserException {
		if (aceptarPalabra("SI")) {
			// Marks where this condition's variables start in variablesVistas.
			int desde = variablesVistas.size();
			Funcion condicion = expresion();
			// Pushed before the branches are parsed so nested validations see it, and popped after
			// FIN_SI.
			condiciones.add(0, new ArrayList<Funcion>(variablesVistas.subList(desde, variablesVistas.size())));
			esperar("ENTONCES");
			Funcion entonces = sentencias();
			// A missing SINO becomes an empty Bloque, so Si always has exactly three parameters.
			Funcion sino = aceptarPalabra("SINO") ? sentencias() : new Bloque();
			esperar("FIN_SI");
			condiciones.remove(0);
			return new Si(condicion, entonces, sino);
		}
		if (esPalabra("CORRECTO") || esPalabra("INCORRECTO")) {
			Boolean correcto = Boolean.valueOf(esPalabra("CORRECTO"));
			pos++;
			Sentencia validacion = new Sentencia(NodoSolverRepositorio.VALIDACION, null, new Literal(correcto));
			// Example: SI A > 0 ENTONCES SI B = 1 ENTONCES INCORRECTO FIN_SI FIN_SI stacks
			// [[B],[A]], so the validation's parameters are [B, A].
			for (List<Funcion> variables : condiciones) {
				validacion.getListaParams().addAll(variables);
			}
			return validacion;
		}
		if (aceptarPalabra("ALERTA")) {
			return new Sentencia(NodoSolverRepositorio.ALERTA, null, expresion());
		}
		if (aceptarPalabra("INDICADOR")) {
			return new Sentencia(NodoSolverRepositorio.INDICADOR, null, expresion());
		}
		// Any statement not starting with another keyword is an assignment, optionally prefixed
		// with ASIGNACIONBD.
		int tipo = aceptarPalabra("ASIGNACIONBD") ? NodoSolverRepositorio.ASIGNACIONBD : NodoSolverRepositorio.ASIGNACION;
		String[] nombre = actual();
		if (!nombre[0].equals("I") || RESERVADAS.contains(nombre[1].toUpperCase())) {
			throw error("se esperaba una sentencia");
		}
		pos++;
		if (!aceptar("=") && !aceptar(":=")) {
			throw error("se esperaba = en la asignacion a " + nombre[1]);
		}
		// Each assigned name is recorded once.
		if (ubicacionIzq) {
			ArrayList izquierda = (ArrayList) repositorio.getWarehouse().get("#left");
			if (!izquierda.contains(nombre[1])) {
				izquierda.add(nombre[1]);
			}
		}
		// The target is not added to variablesVistas, so it never counts as read by a condition.
		return new Sentencia(tipo, variable(nombre[1]), expresion());
	}

	/**
	 * Precedence from lowest: ||, &&, !, one comparison, + and -, * and /, unary minus. The loops
	 * associate to the left: 1 - 2 - 3 gives (1-2)-3 = -4.
	 */
	private Funcion expresion() throws STORMParserException {
		Funcion a = conjuncion();
		while (aceptar("||")) {
			a = new Operacion("||", a, conjuncion());
		}
		return a;
	}

	private Funcion conjuncion() throws STORMParserException {
		Funcion a = negacion();
		while (aceptar("&&")) {
			a = new Operacion("&&", a, negacion());
		}
		return a;
	}

	private Funcion negacion() throws STORMParserException {
		if (aceptar("!")) {
			// The ! covers the whole comparison after it: "! A = 1" means !(A = 1).
			return new Operacion("!", negacion(), null);
		}
		Funcion a = suma();
		// At most one comparison per level; a second one, as in a < b < c, is left unconsumed.
		if (actual()[0].equals("O") && RELACIONALES.contains(actual()[1])) {
			String operador = actual()[1];
			pos++;
			return new Operacion(operador, a, suma());
		}
		return a;
	}

	private Funcion suma() throws STORMParserException {
		Funcion a = producto();
		while (actual()[0].equals("O") && (actual()[1].equals("+") || actual()[1].equals("-"))) {
			String operador = actual()[1];
			pos++;
			a = new Operacion(operador, a, producto());
		}
		return a;
	}

	private Funcion producto() throws STORMParserException {
		Funcion a = unario();
		while (actual()[0].equals("O") && (actual()[1].equals("*") || actual()[1].equals("/"))) {
			String operador = actual()[1];
			pos++;
			a = new Operacion(operador, a, unario());
		}
		return a;
	}

	private Funcion unario() throws STORMParserException {
		if (aceptar("-")) {
			return new Operacion("neg", unario(), null);
		}
		String[] token = actual();
		if (token[0].equals("N")) {
			pos++;
			try {
				return new Literal(Double.valueOf(token[1]));
			} catch (NumberFormatException e) {
				// pos is restored so the error shows the bad number.
				pos--;
				throw error("numero no valido");
			}
		}
		if (token[0].equals("S")) {
			pos++;
			return new Literal(token[1]);
		}
		if (aceptar("(")) {
			Funcion e = expresion();
			esperar(")");
			return e;
		}
		if (!token[0].equals("I") || RESERVADAS.contains(token[1].toUpperCase())) {
			throw error("se esperaba un valor");
		}
		if (aceptarPalabra("VERDADERO") || aceptarPalabra("FALSO")) {
			return new Literal(Boolean.valueOf(token[1].equalsIgnoreCase("VERDADERO")));
		}
		pos++;
		// A name without "(" is a variable reference.
		if (!aceptar("(")) {
			FuncionGenerica var = variable(token[1]);
			variablesVistas.add(var);
			return var;
		}
		String nombre = token[1].toUpperCase();
		if (repositorio.getSolucionador(nombre) == null) {
			// Rewinds to the function name so the error shows it.
			pos -= 2;
			throw error("funcion no registrada");
		}
		FuncionGenerica llamada = new FuncionGenerica(nombre);
		// An empty argument list, as in NAME(), is allowed.
		if (!aceptar(")")) {
			do {
				llamada.getListaParams().add(expresion());
			} while (aceptar(","));
			esperar(")");
		}
		return llamada;
	}

	private FuncionGenerica variable(String nombre) {
		// At evaluation a variable reads variablesLocales first, otherwise the registered "VR"
		// function.
		FuncionGenerica var = new FuncionGenerica("VR");
		var.setNomVar(nombre);
		return var;
	}

	// ---------------------------------------------------------------- nodos del arbol

	private static class Literal extends Funcion {
		private Object valor;

		Literal(Object avalor) {
			super("LITERAL");
			valor = avalor;
		}

		public Object solucionar(STORMLang lenguaje) {
			return valor;
		}
	}

	private static class Bloque extends Funcion {
		Bloque() {
			super("SENTENCIAS");
		}

		public Object solucionar(STORMLang lenguaje) throws STORMParserException {
			for (Object sentencia : getListaParams()) {
				((Funcion) sentencia).solucionar(lenguaje);
			}
			// Statements run in order; the block itself yields null.
			return null;
		}
	}

	private static class Si extends Funcion {
		Si(Funcion condicion, Funcion entonces, Funcion sino) {
			super("SI");
			getListaParams().addAll(Arrays.asList(condicion, entonces, sino));
		}

		public Object solucionar(STORMLang lenguaje) throws STORMParserException {
			boolean cumple = Valores.verdadero(((Funcion) getListaParams().get(0)).solucionar(lenguaje));
			// Only the chosen branch is evaluated.
			return ((Funcion) getListaParams().get(cumple ? 1 : 2)).solucionar(lenguaje);
		}
	}

	private static class Operacion extends Funcion {
		private Funcion a;
		private Funcion b;

		Operacion(String operador, Funcion aa, Funcion ab) {
			super(operador);
			a = aa;
			b = ab;
		}

		public Object solucionar(STORMLang lenguaje) throws STORMParserException {
			String op = getNombreFuncion();
			Object x = a.solucionar(lenguaje);
			if (op.equals("||") || op.equals("&&")) {
				boolean vx = Valores.verdadero(x);
				// Short-circuit: || returns true without evaluating b when x is true, && returns
				// false when x is false; the result is always a Boolean.
				if (op.equals("||") ? vx : !vx) {
					return Boolean.valueOf(vx);
				}
				return Boolean.valueOf(Valores.verdadero(b.solucionar(lenguaje)));
			}
			if (op.equals("!")) {
				return Boolean.valueOf(!Valores.verdadero(x));
			}
			if (op.equals("neg")) {
				return Double.valueOf(-Valores.numero(x));
			}
			Object y = b.solucionar(lenguaje);
			if (RELACIONALES.contains(op)) {
				int c = Valores.comparar(x, y);
				// Comparison goes through Valores.comparar, so 'abc' against 5 compares as text;
				// an operator starting with "=" covers both "=" and "==".
				boolean r = op.startsWith("=") ? c == 0 : op.equals("!=") || op.equals("<>") ? c != 0 : op.equals("<") ? c < 0
						: op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
				return Boolean.valueOf(r);
			}
			// Concatenates when either side is not numeric: 'A' + 1 gives "A1", but '2' + 3 gives
			// 5.0 because numeric text counts as a number.
			if (op.equals("+") && !(Valores.esNumero(x) && Valores.esNumero(y))) {
				return Valores.texto(x) + Valores.texto(y);
			}
			double nx = Valores.numero(x);
			double ny = Valores.numero(y);
			// Empty or null divisors count as 0 and are rejected too.
			if (op.equals("/") && ny == 0) {
				throw new STORMParserException("Division por cero");
			}
			return Double.valueOf(op.equals("+") ? nx + ny : op.equals("-") ? nx - ny : op.equals("*") ? nx * ny : nx / ny);
		}
	}

	/** Sentencia que resuelve el NodoSolver de su tipo */
	private static class Sentencia extends Funcion {
		private int tipo;
		private FuncionGenerica destino;
		private Funcion expresion;

		Sentencia(int atipo, FuncionGenerica adestino, Funcion aexpresion) {
			super("SENTENCIA");
			tipo = atipo;
			destino = adestino;
			expresion = aexpresion;
		}

		public Object solucionar(STORMLang lenguaje) throws STORMParserException {
			Object valor = expresion.solucionar(lenguaje);
			// The COMODIN name matches in any case but is stored under the name as written, so
			// reads must spell it the same way.
			if (destino != null && destino.getNomVar().equalsIgnoreCase("COMODIN")) {
				lenguaje.getVariablesLocales().put(destino.getNomVar(), valor);
				return valor;
			}
			NodoSolver solver = lenguaje.repositorioNodos.getSolver(tipo);
			if (solver == null) {
				throw new STORMParserException("No hay solucionador registrado para la sentencia de tipo " + tipo);
			}
			if (tipo == NodoSolverRepositorio.ALERTA) {
				// Alert values reach the solver as text wrapped in single quotes.
				valor = "'" + Valores.texto(valor) + "'";
			}
			// Statements without a target (validation, alert, indicator) pass the Sentencia
			// itself, so the solver can reach the condition variables through its parameters.
			solver.solucionar(destino != null ? destino : this, valor);
			return valor;
		}
	}
}
