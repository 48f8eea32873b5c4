/*
 * Loads formula definitions from classpath resources into the context as FormulaCargada objects
 * for later evaluation. ejecutarComponente asks getListArchivos for the codes, opens each code's
 * XML, and parses it with getFormula into a formula plus its variable map. It filters again by
 * format and finally replaces the context's formula list with the result. A missing resource is
 * only logged; a parse failure is logged and also recorded in the context log as CFE001, and the
 * remaining formulas still load.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.util.BaseUserLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.privemex.util.Util;

/**
 * Carga en el contexto las formulas de /user_files/formulas/&lt;cotifo&gt;/:
 * las que lista index.xml (&lt;formula codefo codfor/&gt;) o las que da
 * getListArchivos, cada una de &lt;codefo&gt;.xml:
 *
 * <pre>
 * &lt;formula strcodefo codfor codunca aplvar="S|N" dedefo&gt;
 *   &lt;variables&gt;&lt;variable nombre formulario bloque renglon columna moneda n periodicidad tipoinformacion/&gt;&lt;/variables&gt;
 *   &lt;texto&gt;INICIO_FORMULA ... FIN_FORMULA&lt;/texto&gt;
 * &lt;/formula&gt;
 * </pre>
 *
 * Con filterFormato distinto de 0 solo quedan las formulas de ese formulario.
 */
public class ComponenteCargarFormulasNuevasDeXML implements Componente {

	/**
	 * Source of the resources. The constructor falls back to this class's loader when given null.
	 */
	private ClassLoader cargador;

	public ComponenteCargarFormulasNuevasDeXML(ClassLoader acl) {
		cargador = acl != null ? acl : ComponenteCargarFormulasNuevasDeXML.class.getClassLoader();
	}

	/** Codigos (codefo) de las formulas a cargar, segun el index.xml del tipo de formula */
	public ArrayList<Object> getListArchivos(Contexto contexto) {
		ArrayList<Object> lista = new ArrayList<Object>();
		// The path uses the context's cotifo, so cotifo must be set before this runs. Without an
		// index the list is empty and nothing loads.
		InputStream in = cargador.getResourceAsStream("user_files/formulas/" + contexto.getCotifo() + "/index.xml");
		if (in == null) {
			return lista;
		}
		try {
			for (Object o : Util.streamToDocument(in).getRootElement().getChildren("formula")) {
				Element e = (Element) o;
				// Entries are filtered by their codfor attribute; an entry without codfor is kept.
				if (aplica(contexto, e.getAttributeValue("codfor"))) {
					lista.add(e.getAttributeValue("codefo"));
				}
			}
			in.close();
		} catch (Exception e) {
			// A read or parse error is logged, and the codes collected before it are returned.
			BaseUserLogger.mainLogger.error("", e);
		}
		return lista;
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		ArrayList cargadas = new ArrayList();
		List lista = getListArchivos(contexto);
		for (int i = 0; lista != null && i < lista.size(); i++) {
			// The code must be an integer because getFormula receives it parsed. A non-numeric
			// code fails inside the try and is reported as CFE001.
			String codefo = lista.get(i).toString().trim();
			InputStream in = cargador.getResourceAsStream("user_files/formulas/" + contexto.getCotifo() + "/" + codefo + ".xml");
			if (in == null) {
				BaseUserLogger.mainLogger.error("No existe la formula " + codefo + " de tipo " + contexto.getCotifo());
				continue;
			}
			try {
				FormulaCargada fc = getFormula(Integer.parseInt(codefo), null, contexto, in);
				// Second filter on the format the file itself declares, so a file whose codfor
				// differs from the filter is dropped even if the index listed it.
				if (aplica(contexto, fc.getFormato())) {
					cargadas.add(fc);
				}
			} catch (Exception e) {
				BaseUserLogger.mainLogger.error("Formula " + codefo, e);
				// The position fields are zeros because the failure is not tied to a cell.
				// Example: code 15 of type 3 logs a line ending "(0_0_0_0_15_3)".
				contexto.agregarError("CFE001", new String[] { "NO SE PUDO LEER LA FORMULA " + codefo + ": " + e.getMessage(),
						"0", "0", "0", "0", codefo, "" + contexto.getCotifo() });
			} finally {
				in.close();
			}
		}
		// The list is replaced, not appended, so formulas loaded earlier are dropped.
		contexto.setFormulasCargadas(cargadas);
		return 0;
	}

	private static boolean aplica(Contexto contexto, String codfor) {
		// A formula is kept when it has no format, when there is no filter (0), or when its
		// trimmed code equals the filter, e.g. filter 12 keeps " 12" and drops "120".
		return codfor == null || contexto.getFilterFormato() == 0 || codfor.trim().equals("" + contexto.getFilterFormato());
	}

	/**
	 * Lee una formula; codefo y codfor se usan si el archivo no los trae
	 * (codfor "0" o null = sin formulario)
	 */
	public static FormulaCargada getFormula(int codefo, String codfor, Contexto contexto, InputStream in) throws Exception {
		Element raiz = Util.streamToDocument(in).getRootElement();
		FormulaCargada fc = new FormulaCargada();
		String strcodefo = raiz.getAttributeValue("strcodefo");
		// The file's strcodefo attribute overrides the code passed in.
		fc.setStrcodefo(strcodefo == null ? codefo : Integer.parseInt(strcodefo.trim()));
		String formato = raiz.getAttributeValue("codfor");
		// The file's attribute takes precedence. ejecutarComponente passes null, so there the
		// format comes only from the file.
		fc.setFormato(formato != null ? formato : codfor == null || codfor.equals("0") ? null : codfor);
		fc.setBloque(raiz.getAttributeValue("codunca"));
		// aplvar is true only for "S" in any letter case; a missing or different value gives
		// false.
		fc.setAplvar("S".equalsIgnoreCase(raiz.getAttributeValue("aplvar")));
		fc.setDedefo(raiz.getAttributeValue("dedefo"));
		HashMap mapVars = new HashMap();
		Element variables = raiz.getChild("variables");
		// A missing variables element yields an empty variable map.
		for (Object o : variables == null ? new ArrayList() : variables.getChildren("variable")) {
			Element v = (Element) o;
			VR vr = new VR();
			vr.setFormulario(v.getAttributeValue("formulario"));
			vr.setBloque(v.getAttributeValue("bloque"));
			vr.setRenglon(v.getAttributeValue("renglon"));
			vr.setColumna(v.getAttributeValue("columna"));
			vr.setMoneda(v.getAttributeValue("moneda"));
			vr.setN(v.getAttributeValue("n"));
			vr.setPeriodicidad(v.getAttributeValue("periodicidad"));
			vr.setTipoInformacion(v.getAttributeValue("tipoinformacion"));
			// Each variable becomes a FuncionGenerica named "VR" whose first parameter is its VR,
			// which Contexto.getVR reads directly.
			FuncionGenerica fg = new FuncionGenerica("VR");
			fg.setNomVar(v.getAttributeValue("nombre"));
			ArrayList params = new ArrayList();
			params.add(vr);
			fg.setListaParams(params);
			// A repeated nombre keeps only the last definition.
			mapVars.put(fg.getNomVar(), fg);
		}
		fc.setMapVars(mapVars);
		fc.setFormula(raiz.getChildText("texto"));
		return fc;
	}

	public String getDescripcionComponente() {
		return "Carga las formulas de user_files/formulas";
	}

	public String getNombreComponente() {
		return "CargarFormulasNuevasDeXML";
	}
}
