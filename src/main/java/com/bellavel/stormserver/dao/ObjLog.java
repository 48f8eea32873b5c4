package com.bellavel.stormserver.dao;

import java.io.InputStream;
import java.util.HashMap;

import org.privemex.util.Util;

/**
 * Una linea del log de respuestas: codigo de error y ubicacion (formulario,
 * bloque, fila, columna) con la formula (codefo, cotifo) que lo reporto.
 */
public class ObjLog {

	/**
	 * Fields hold log text. "0" in formulario or codefo means absent.
	 */
	private String codErr;
	private String formulario;
	private String bloque;
	private String fila;
	private String columna;
	private String codefo;
	private String cotifo;

	public ObjLog() {
	}

	/**
	 * Texto para el usuario con la ubicacion del error y la descripcion de la
	 * formula (tomada de user_files/formulas/&lt;cotifo&gt;/&lt;codefo&gt;.xml)
	 * @param formularios codigo de formulario -&gt; nombre mostrado
	 */
	public String generaDetalles(HashMap formularios, ClassLoader cargador) {
		// Form location is printed only when formulario is set and not "0". The name comes from
		// formularios when present, otherwise the code is shown.
		StringBuilder sb = new StringBuilder("Error: " + codErr + "\n");
		if (formulario != null && !formulario.equals("0")) {
			Object nombre = formularios == null ? null : formularios.get(formulario);
			sb.append("Formulario: ").append(nombre == null ? formulario : nombre).append('\n');
			sb.append("Bloque: ").append(bloque).append("  Fila: ").append(fila).append("  Columna: ").append(columna).append('\n');
		}
		if (codefo != null && !codefo.equals("0")) {
			sb.append("Formula: ").append(codefo);
			// A null class loader or a missing file gives only the formula code. If parsing fails,
			// the exception message is appended in place of the description.
			InputStream in = cargador == null ? null : cargador.getResourceAsStream("user_files/formulas/" + cotifo + "/" + codefo + ".xml");
			try {
				if (in != null) {
					// The description is the dedefo attribute of the XML root element.
					String descripcion = Util.streamToDocument(in).getRootElement().getAttributeValue("dedefo");
					sb.append(descripcion == null ? "" : " - " + descripcion);
					in.close();
				}
			} catch (Exception e) {
				sb.append(" (").append(e.getMessage()).append(')');
			}
			sb.append('\n');
		}
		return sb.append("\nSi desea intentar ubicar la celda del problema de click en aceptar").toString();
	}

	public String getCodErr() {
		return codErr;
	}

	public void setCodErr(String codErr) {
		this.codErr = codErr;
	}

	public String getFormulario() {
		return formulario;
	}

	public void setFormulario(String formulario) {
		this.formulario = formulario;
	}

	public String getBloque() {
		return bloque;
	}

	public void setBloque(String bloque) {
		this.bloque = bloque;
	}

	public String getFila() {
		return fila;
	}

	public void setFila(String fila) {
		this.fila = fila;
	}

	public String getColumna() {
		return columna;
	}

	public void setColumna(String columna) {
		this.columna = columna;
	}

	public void setCodefo(String codefo) {
		this.codefo = codefo;
	}

	public void setCotifo(String cotifo) {
		this.cotifo = cotifo;
	}
}
