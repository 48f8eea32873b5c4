/*
 * Holds the state that one run of the component chain shares: block data matrices, format
 * definitions, report header data, the formula being evaluated with its row, block and format
 * position, and the errors found. Components fill it through the setters. Formula code then reads
 * cells in steps: getVR resolves a variable to its VR location, getFila picks the row, getCelda
 * fetches the cell (getMatriz creates a missing matrix through mdInstance), and getValor turns the
 * Tipo4 content into a Double or text. agregarError counts errors and collects unique log lines,
 * which a finalizer can write out.
 */
package com.bellavel.stormserver.component.base;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contexto de ejecucion de los componentes y formulas: datos del informe
 * (reg4Recibi = formato_bloque -> matriz de Tipo4), definiciones, datos de
 * encabezado, estado de la formula en curso y los errores encontrados.
 */
public class Contexto {

	private HashMap reg4Recibi = new HashMap();
	private HashMap reg2Enviar = new HashMap();
	private HashMap reg2Recibi = new HashMap();
	private HashMap aplicaFormatos = new HashMap();
	private HashMap bloquesFormato = new HashMap();
	private HashMap expresiones = new HashMap();
	private Map formatosJerarquicos = new HashMap();
	private ArrayList strcodmon = new ArrayList();
	/**
	 * Optional. Without it, getMatriz returns null for blocks not present in reg4Recibi.
	 */
	private MatrizDispersaInstance mdInstance;
	/**
	 * EjecutaComponentes runs this after the chain, inside a finally block.
	 */
	private Componente finalizer;
	private ArrayList formulasCargadas = new ArrayList();
	/**
	 * Formula in progress. With it null, getVR only looks at the variable's own parameters, and
	 * getFila always uses the VR row.
	 */
	private FormulaCargada fc;

	private String razonSocial;
	private String nit;
	private Timestamp fecCort;
	private int cotiIn;
	private int cotifo;
	private int area;
	private int codPer;

	private int filterFormato;
	private boolean ejecutarTodasLasFormulas;
	/**
	 * agregarError increments this on every call, including calls whose log line is a duplicate,
	 * so it can exceed the log size.
	 */
	private int errors;
	/**
	 * Current row of a row-applied formula. getFila uses it only when it is greater than 0.
	 */
	private int filaFormula;
	/**
	 * In getFila, bloqueFormula and formatoFormula stand in for fc's block and format when those
	 * are null, compared as decimal strings.
	 */
	private int bloqueFormula;
	private int formatoFormula;
	private int level;
	private boolean onLoad;
	private boolean event;
	private boolean validarFormatosVacios = true;
	/** Lineas del log de respuestas: CODIGO: mensaje (f_b_r_c_codefo_cotifo) */
	private ArrayList<String> log = new ArrayList<String>();

	public Contexto() {
	}

	/**
	 * Cuenta un error y deja su linea en el log; params = {mensaje, formato,
	 * bloque, fila, columna, codefo, cotifo}
	 */
	public void agregarError(String codigo, String[] params) {
		// The count goes up before the duplicate check, so repeated errors still add to the total.
		errors++;
		// Example: code "CFE001" with params {"MSG","0","0","0","0","15","3"} builds "CFE001: MSG
		// (0_0_0_0_15_3)". With a single param no parentheses are added, and with none the line is
		// just "CFE001: ".
		StringBuilder linea = new StringBuilder(codigo).append(": ").append(params.length > 0 ? params[0] : "");
		for (int i = 1; i < params.length; i++) {
			linea.append(i == 1 ? " (" : "_").append(params[i]);
		}
		if (params.length > 1) {
			linea.append(')');
		}
		// Identical lines are kept once, in first-seen order. contains is a linear scan of the
		// log.
		if (!log.contains(linea.toString())) {
			log.add(linea.toString());
		}
	}

	public ArrayList<String> getLog() {
		return log;
	}

	/** Matriz de datos de un bloque; la crea con mdInstance si el bloque no se ha abierto */
	public MatrizDispersa getMatriz(String formato, String bloque) {
		// The lookup key joins format and block with an underscore, e.g. "12" and "3" give "12_3".
		MatrizDispersa matriz = reg4Recibi == null ? null : (MatrizDispersa) reg4Recibi.get(formato + "_" + bloque);
		// A matrix created here is not put into reg4Recibi by this method.
		if (matriz == null && mdInstance != null && formato != null && bloque != null) {
			matriz = mdInstance.getNew(formato, bloque);
		}
		return matriz;
	}

	/** Ubicacion de la celda de una variable (sus parametros o las variables de la formula en curso) */
	public VR getVR(Object variable) {
		// Anything that is not a FuncionGenerica, null included, gives null.
		if (!(variable instanceof FuncionGenerica)) {
			return null;
		}
		FuncionGenerica funcion = (FuncionGenerica) variable;
		List params = funcion.getListaParams();
		// A VR as first parameter wins. Variables built by
		// ComponenteCargarFormulasNuevasDeXML.getFormula have this shape.
		if (params.size() > 0 && params.get(0) instanceof VR) {
			return (VR) params.get(0);
		}
		// Otherwise the variable's name is looked up in the loaded formula's variable map.
		if (funcion.getNomVar() == null || fc == null || fc.getMapVars() == null) {
			return null;
		}
		Object ligada = fc.getMapVars().get(funcion.getNomVar());
		// The bound object is resolved recursively. A name bound to the very same object stops
		// with null instead of recursing on itself.
		return ligada == variable ? null : getVR(ligada);
	}

	/**
	 * Fila de la celda: la fila en curso si la formula se aplica por fila
	 * (aplvar) y la variable es del bloque de la formula; si no, el renglon de VR
	 */
	public int getFila(VR vr) {
		// The row override needs a loaded formula flagged aplvar and a positive current row.
		if (fc != null && fc.isAplvar() && filaFormula > 0) {
			// A null format or block on fc falls back to formatoFormula or bloqueFormula as a
			// string, e.g. 0 becomes "0".
			String formato = fc.getFormato() != null ? fc.getFormato() : "" + formatoFormula;
			String bloque = fc.getBloque() != null ? fc.getBloque() : "" + bloqueFormula;
			// Matching is exact string equality, so "012" does not match "12".
			if (formato.equals(vr.getFormulario()) && bloque.equals(vr.getBloque())) {
				return filaFormula;
			}
		}
		// Otherwise the row comes from the trimmed renglon text. A non-numeric renglon throws
		// NumberFormatException.
		return Integer.parseInt(vr.getRenglon().trim());
	}

	/** Contenido de la celda (Tipo4) o null */
	public Object getCelda(VR vr, int fila) {
		MatrizDispersa matriz = getMatriz(vr.getFormulario(), vr.getBloque());
		// The column comes from the trimmed columna text. A block with no matrix gives null.
		return matriz == null ? null : matriz.getCell(fila, Integer.parseInt(vr.getColumna().trim()));
	}

	/** Valor de la celda: Double en celdas numericas (+, -, T), texto en las demas, null si esta vacia */
	public Object getValor(VR vr, int fila) {
		Object celda = getCelda(vr, fila);
		// Non-Tipo4 content, null included, is returned unchanged.
		if (!(celda instanceof Tipo4)) {
			return celda;
		}
		Tipo4 registro = (Tipo4) celda;
		// A null sign counts as empty, so the value stays text.
		String signo = registro.getSigno() == null ? "" : registro.getSigno();
		String valor = registro.getValor_rep();
		// The sign is tested by prefix. Example: sign "T" with valor_rep " 1500.5 " returns Double
		// 1500.5, while "N/A" under a numeric sign falls back to the raw string.
		if (valor != null && (signo.startsWith("+") || signo.startsWith("-") || signo.startsWith("T"))) {
			try {
				return Double.valueOf(valor.trim());
			} catch (NumberFormatException e) {
				return valor;
			}
		}
		return valor;
	}

	public HashMap getReg4Recibi() {
		return reg4Recibi;
	}

	public void setReg4Recibi(HashMap reg4Recibi) {
		this.reg4Recibi = reg4Recibi;
	}

	public HashMap getReg2Enviar() {
		return reg2Enviar;
	}

	public void setReg2Enviar(HashMap reg2Enviar) {
		this.reg2Enviar = reg2Enviar;
	}

	public void setReg2Recibi(HashMap reg2Recibi) {
		this.reg2Recibi = reg2Recibi;
	}

	public HashMap getAplicaFormatos() {
		return aplicaFormatos;
	}

	public void setAplicaFormatos(HashMap aplicaFormatos) {
		this.aplicaFormatos = aplicaFormatos;
	}

	public void setBloquesFormato(HashMap bloquesFormato) {
		this.bloquesFormato = bloquesFormato;
	}

	public void setExpresiones(HashMap expresiones) {
		this.expresiones = expresiones;
	}

	public void setFormatosJerarquicos(Map formatosJerarquicos) {
		this.formatosJerarquicos = formatosJerarquicos;
	}

	public void setStrcodmon(ArrayList strcodmon) {
		this.strcodmon = strcodmon;
	}

	public void setMdInstance(MatrizDispersaInstance mdInstance) {
		this.mdInstance = mdInstance;
	}

	public Componente getFinalizer() {
		return finalizer;
	}

	public void setFinalizer(Componente finalizer) {
		this.finalizer = finalizer;
	}

	public ArrayList getFormulasCargadas() {
		return formulasCargadas;
	}

	public void setFormulasCargadas(ArrayList formulasCargadas) {
		this.formulasCargadas = formulasCargadas;
	}

	public FormulaCargada getFc() {
		return fc;
	}

	public void setFc(FormulaCargada fc) {
		this.fc = fc;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public Timestamp getFecCort() {
		return fecCort;
	}

	public void setFecCort(Timestamp fecCort) {
		this.fecCort = fecCort;
	}

	public int getCotiIn() {
		return cotiIn;
	}

	public void setCotiIn(int cotiIn) {
		this.cotiIn = cotiIn;
	}

	public int getCotifo() {
		return cotifo;
	}

	public void setCotifo(int cotifo) {
		this.cotifo = cotifo;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void setCodPer(int codPer) {
		this.codPer = codPer;
	}

	public int getFilterFormato() {
		return filterFormato;
	}

	public void setFilterFormato(int filterFormato) {
		this.filterFormato = filterFormato;
	}

	public void setEjecutarTodasLasFormulas(boolean ejecutarTodasLasFormulas) {
		this.ejecutarTodasLasFormulas = ejecutarTodasLasFormulas;
	}

	public int getErrors() {
		return errors;
	}

	public void setErrors(int errors) {
		this.errors = errors;
	}

	public int getFilaFormula() {
		return filaFormula;
	}

	public void setFilaFormula(int filaFormula) {
		this.filaFormula = filaFormula;
	}

	public int getBloqueFormula() {
		return bloqueFormula;
	}

	public void setBloqueFormula(int bloqueFormula) {
		this.bloqueFormula = bloqueFormula;
	}

	public int getFormatoFormula() {
		return formatoFormula;
	}

	public void setFormatoFormula(int formatoFormula) {
		this.formatoFormula = formatoFormula;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isOnLoad() {
		return onLoad;
	}

	public void setOnLoad(boolean onLoad) {
		this.onLoad = onLoad;
	}

	public void setEvent(boolean event) {
		this.event = event;
	}

	public void setValidarFormatosVacios(boolean validarFormatosVacios) {
		this.validarFormatosVacios = validarFormatosVacios;
	}
}
