package com.bellavel.storm.mapping;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Equivalencias de un bloque de formulario con una tabla de la base de datos. El XML es
 * &lt;mapping esquema=".." tabla=".."&gt;&lt;columna codcol="1" tblcol="NOMBRE" [tabla=".."]/&gt;...&lt;/mapping&gt;.
 */
public class Mapping {

	private String esquema;
	private String tabla;
	private final HashMap<Integer, ColMapping> colMap = new HashMap<Integer, ColMapping>();

	public static Mapping construirMapping(String xml) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		// External general and parameter entities are not resolved while parsing the mapping text.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Element root = builder.build(new StringReader(xml)).getRootElement();
		Mapping m = new Mapping();
		// A missing esquema or tabla attribute leaves the field null.
		m.esquema = root.getAttributeValue("esquema");
		m.tabla = root.getAttributeValue("tabla");
		for (Object o : (List) root.getChildren("columna")) {
			Element c = (Element) o;
			String codcol = c.getAttributeValue("codcol");
			// codcol must be an integer, or NumberFormatException propagates. "01" and "1" share
			// key 1, and a repeated key keeps only the last columna.
			m.colMap.put(Integer.valueOf(codcol),
					new ColMapping(codcol, c.getAttributeValue("tblcol"), c.getAttributeValue("tabla")));
		}
		return m;
	}

	public String getEsquema() {
		return esquema;
	}

	public String getTabla() {
		return tabla;
	}

	/** Columnas por codigo de columna del formulario. */
	public HashMap<Integer, ColMapping> getColMap() {
		return colMap;
	}
}
