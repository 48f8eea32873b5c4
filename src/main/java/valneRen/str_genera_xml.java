/*
 * Turns a Vector of record objects into an XML file with one registro element per object, in two
 * ways: escribe_xml builds the text itself from getRegistro strings, while escribe_xml_dom builds
 * a JDOM tree from getRegistro_dom elements and hands it to XMLOutputter. Both choose the
 * attributes by the record's class, and objects other than str_registro_1, 2, 4 and 9 give an
 * element with no attributes. Both log any IOException and return false instead of throwing it.
 */
package valneRen;

import com.bellavel.util.BaseUserLogger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

public class str_genera_xml {

	/**
	 * Opening the file is inside the try, and FileNotFoundException is a subclass of IOException,
	 * so a bad path is logged and gives false rather than reaching the caller despite the throws
	 * clause.
	 */
	public boolean escribe_xml(Vector objetos, String archivo)
			throws FileNotFoundException {
		boolean correcto = true;
		try {

			FileOutputStream fos = new FileOutputStream(archivo);

			// The writer does the UTF-8 encoding, matching the encoding named in the declaration
			// written next.
			Writer out = new OutputStreamWriter(fos, "UTF8");
			String encabezado = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n";
			out.write(encabezado.toCharArray(), 0, encabezado.getBytes().length);
			// Wraps the records in a java root element with a java.beans.XMLDecoder class
			// attribute; the closing tag is written after the loop.
			encabezado = "<java version=\"1.5.0_06\" class=\"java.beans.XMLDecoder\">" + "\n";
			out.write(encabezado.toCharArray(), 0, encabezado.toCharArray().length);

			for (int i = 0; i < objetos.size(); i++) {
				// Each record string is encoded to UTF-8 bytes and decoded back, giving the same
				// characters, which the writer then encodes again on output.
				byte[] reg = getRegistro(objetos.elementAt(i)).getBytes("UTF8");
				out.write(new String(reg, "UTF8").toCharArray(), 0, new String(reg, "UTF8").length());
			}
			encabezado = "</java>" + "\n";
			out.write(encabezado.toCharArray(), 0, encabezado.toCharArray().length);
			// Closing the writer flushes its buffered text and also closes fos.
			out.close();

		} catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
			correcto = false;
		}
		return correcto;
	}

	/**
	 * Builds the whole document in memory under a java root element without the version and class
	 * attributes that escribe_xml writes, then sends it to the file in one output call.
	 */
	public boolean escribe_xml_dom(Vector objetos, String archivo)
			throws FileNotFoundException {
		boolean correcto = true;
		try {

			FileOutputStream fos = new FileOutputStream(archivo);

			XMLOutputter outputter = new XMLOutputter();
			Element root = new Element("java");
			for (int i = 0; i < objetos.size(); i++) {
				root.addContent(getRegistro_dom(objetos.elementAt(i)));

			}

			outputter.output(root, fos);

			fos.close();
		} catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
			correcto = false;
		}
		return correcto;
	}

	// Escapa los caracteres especiales de XML en el valor de un atributo
	private String escapa_xml(Object valor) {
		// String.valueOf turns a null into the text null, so a missing signo or texto_rep is
		// written as null; for example a<b&c becomes a&lt;b&amp;c. The apostrophe is left as is
		// because these attributes are delimited by double quotes.
		String texto = String.valueOf(valor);
		StringBuffer sb = new StringBuffer(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the registro element as one line of text ending in a newline; only signo and
	 * texto_rep go through escapa_xml, since the other values are numbers whose text needs no
	 * escaping.
	 */
	public String getRegistro(Object arg_obj) {
		StringBuffer ls_registro = new StringBuffer();
		ls_registro.append("<registro ");

		// getClass().toString() devuelve "class <nombre>"; se quita el prefijo
		String clase_obj = arg_obj.getClass().toString();
		int tipo_reg = 0;
		// Compares the exact class name, so a subclass of a record class falls to tipo_reg 0 here,
		// while getRegistro_dom still matches it through instanceof.
		clase_obj = clase_obj.substring(6).trim();
		if (clase_obj.compareToIgnoreCase("telreza.str_registro_1") == 0) {
			tipo_reg = 1;
		} else if (clase_obj.compareToIgnoreCase("telreza.str_registro_2") == 0) {
			tipo_reg = 2;
		} else if (clase_obj.compareToIgnoreCase("telreza.str_registro_4") == 0) {
			tipo_reg = 4;
		} else if (clase_obj.compareToIgnoreCase("telreza.str_registro_9") == 0) {
			tipo_reg = 9;
		}

		// With tipo_reg 0 no case runs and the result is <registro  /> followed by a newline, with
		// no attributes.
		switch (tipo_reg) {
		case 1:
			str_registro_1 registro = (str_registro_1) arg_obj;
			// Writes seven attributes; periodicidad is written only by getRegistro_dom, and nulo,
			// nulo1, clave_bd and the Date field by neither method.
			ls_registro.append(" " + "cod_entidad=" + "\"" + registro.getCod_entidad() + "\"");
			ls_registro.append(" " + "l_fec_reporta=" + "\"" + registro.getL_fec_reporta() + "\"");
			ls_registro.append(" " + "reg_enviados=" + "\"" + registro.getReg_enviados() + "\"");
			ls_registro.append(" " + "secuencia=" + "\"" + registro.getSecuencia() + "\"");
			ls_registro.append(" " + "tip_reg=" + "\"" + registro.getTip_reg() + "\"");
			ls_registro.append(" " + "tip_entidad=" + "\"" + registro.getTip_entidad() + "\"");
			ls_registro.append(" " + "tip_informe=" + "\"" + registro.getTip_informe() + "\"");
			break;

		case 2:
			str_registro_2 registro2 = (str_registro_2) arg_obj;
			ls_registro.append(" " + "secuencia=" + "\"" + registro2.getSecuencia() + "\"");
			ls_registro.append(" " + "tip_reg=" + "\"" + registro2.getTip_reg() + "\"");
			ls_registro.append(" " + "moneda=" + "\"" + registro2.getMoneda() + "\"");
			ls_registro.append(" " + "fto_puc=" + "\"" + registro2.getFto_puc() + "\"");
			ls_registro.append(" " + "tip_informacion=" + "\"" + registro2.getTip_informacion() + "\"");
			break;

		case 4:
			str_registro_4 registro4 = (str_registro_4) arg_obj;
			ls_registro.append(" " + "secuencia=" + "\"" + registro4.getSecuencia() + "\"");
			ls_registro.append(" " + "tip_reg=" + "\"" + registro4.getTip_reg() + "\"");
			ls_registro.append(" " + "num_formato=" + "\"" + registro4.getNum_formato() + "\"");
			ls_registro.append(" " + "num_columna=" + "\"" + registro4.getNum_columna() + "\"");
			ls_registro.append(" " + "num_ucaptura=" + "\"" + registro4.getNum_ucaptura() + "\"");
			ls_registro.append(" " + "num_renglon=" + "\"" + registro4.getNum_renglon() + "\"");
			ls_registro.append(" " + "signo=" + "\"" + escapa_xml(registro4.getSigno()) + "\"");
			ls_registro.append(" " + "valor_rep=" + "\"" + registro4.getValor_rep() + "\"");
			ls_registro.append(" " + "texto_rep=" + "\"" + escapa_xml(registro4.getTexto_rep()) + "\"");
			break;

		case 9:
			str_registro_9 registro9 = (str_registro_9) arg_obj;
			ls_registro.append(" " + "secuencia=" + "\"" + registro9.getSecuencia() + "\"");
			ls_registro.append(" " + "tip_reg=" + "\"" + registro9.getTip_reg() + "\"");
			break;
		}
		ls_registro.append(" " + "/>" + "\n");
		return ls_registro.toString();
	}

	/**
	 * Builds a registro element like getRegistro's as a JDOM Element, choosing the case with
	 * instanceof; XMLOutputter escapes attribute text when it writes, so values are set here
	 * without escapa_xml.
	 */
	public Element getRegistro_dom(Object arg_obj) {
		Element element = new Element("registro");
		int tipo_reg = 0;
		if (arg_obj instanceof str_registro_1) {
			tipo_reg = 1;
		} else if (arg_obj instanceof str_registro_2) {
			tipo_reg = 2;
		} else if (arg_obj instanceof str_registro_4) {
			tipo_reg = 4;
		} else if (arg_obj instanceof str_registro_9) {
			tipo_reg = 9;
		}

		switch (tipo_reg) {
		case 1:

			str_registro_1 registro = (str_registro_1) arg_obj;

			element.setAttribute("cod_entidad", "" + registro.getCod_entidad());
			element.setAttribute("l_fec_reporta", "" + registro.getL_fec_reporta());
			element.setAttribute("reg_enviados", "" + registro.getReg_enviados());
			element.setAttribute("secuencia", "" + registro.getSecuencia());
			element.setAttribute("tip_reg", "" + registro.getTip_reg());
			element.setAttribute("tip_entidad", "" + registro.getTip_entidad());
			element.setAttribute("tip_informe", "" + registro.getTip_informe());
			element.setAttribute("periodicidad", "" + registro.getPeriodicidad());
			break;

		case 2:
			str_registro_2 registro2 = (str_registro_2) arg_obj;
			element.setAttribute("secuencia", "" + registro2.getSecuencia());
			element.setAttribute("tip_reg", "" + registro2.getTip_reg());
			element.setAttribute("moneda", "" + registro2.getMoneda());
			element.setAttribute("fto_puc", "" + registro2.getFto_puc());
			element.setAttribute("tip_informacion", "" + registro2.getTip_informacion());
			break;

		case 4:
			str_registro_4 registro4 = (str_registro_4) arg_obj;
			element.setAttribute("secuencia", "" + registro4.getSecuencia());
			element.setAttribute("tip_reg", "" + registro4.getTip_reg());
			element.setAttribute("num_formato", "" + registro4.getNum_formato());
			element.setAttribute("num_columna", "" + registro4.getNum_columna());
			element.setAttribute("num_ucaptura", "" + registro4.getNum_ucaptura());
			element.setAttribute("num_renglon", "" + registro4.getNum_renglon());

			// Concatenating with an empty string turns a null signo or texto_rep into the text
			// null, as escapa_xml does in getRegistro.
			element.setAttribute("signo", "" + registro4.getSigno());
			element.setAttribute("valor_rep", "" + registro4.getValor_rep());
			element.setAttribute("texto_rep", "" + registro4.getTexto_rep());

			break;

		case 9:
			str_registro_9 registro9 = (str_registro_9) arg_obj;
			element.setAttribute("secuencia", "" + registro9.getSecuencia());
			element.setAttribute("tip_reg", "" + registro9.getTip_reg());
			break;
		}

		return element;
	}

}
