package com.bellavel.conexiondb;

import com.bellavel.storm.parser.stormlang.STORMLang;

import java.util.HashMap;

/**
 * Formula cargada para ejecutarse: texto, codigo, descripcion, formulario y bloque donde
 * aplica, variables (nombre -&gt; FuncionGenerica VR) y el parser que la compilo.
 */
public class FormulaCargada {

	/** Clave, en el almacen (warehouse) del repositorio del parser, del mapa de variables. */
	public static final String VARIABLES = "#vars";
	/** Clave, en el almacen del repositorio del parser, de los valores ya calculados en la fila. */
	public static final String CACHE = "#cache";

	private String formula;
	private int strcodefo;
	private String dedefo;
	private boolean aplvar;
	/**
	 * Replaced by setMapVars; after mergeAndSetMaps the parser's warehouse holds this same map.
	 */
	private HashMap mapVars = new HashMap();
	private STORMLang parser;
	private String formato;
	private String bloque;

	/**
	 * Junta las variables de la formula con las que el parser ya tenga en su almacen (las de
	 * la formula mandan) y deja el mapa resultante en ambos lados.
	 */
	public void mergeAndSetMaps() {
		// parser must be set first; the warehouse map is changed in place.
		HashMap almacen = parser.recuperarRepositorio().getWarehouse();
		HashMap delParser = (HashMap) almacen.get(VARIABLES);
		if (delParser != null) {
			for (Object k : delParser.keySet()) {
				// On a shared key the formula wins, e.g. formula {a:1} and parser {a:2,b:3} give
				// {a:1,b:3}.
				if (!mapVars.containsKey(k)) {
					mapVars.put(k, delParser.get(k));
				}
			}
		}
		// The warehouse now holds the same map object, so later puts through getMapVars are seen
		// by the parser. setMapVars breaks that link.
		almacen.put(VARIABLES, mapVars);
	}

	/**
	 * Olvida los valores calculados para la fila anterior (formulas que aplican por fila).
	 */
	public void clearCache() {
		// Does nothing without a parser.
		if (parser != null) {
			parser.recuperarRepositorio().getWarehouse().remove(CACHE);
		}
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public int getStrcodefo() {
		return strcodefo;
	}

	public void setStrcodefo(int strcodefo) {
		this.strcodefo = strcodefo;
	}

	public String getDedefo() {
		return dedefo;
	}

	public void setDedefo(String dedefo) {
		this.dedefo = dedefo;
	}

	public boolean isAplvar() {
		return aplvar;
	}

	public void setAplvar(boolean aplvar) {
		this.aplvar = aplvar;
	}

	public HashMap getMapVars() {
		return mapVars;
	}

	public void setMapVars(HashMap mapVars) {
		this.mapVars = mapVars;
	}

	public STORMLang getParser() {
		return parser;
	}

	public void setParser(STORMLang parser) {
		this.parser = parser;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

	public String getBloque() {
		return bloque;
	}

	public void setBloque(String bloque) {
		this.bloque = bloque;
	}
}
