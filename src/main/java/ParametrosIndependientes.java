/*
 * Converts the parametro objects stored in str_parametros.xml into one XML file per list code,
 * named after that code. Objects are read in order, and each one becomes a <param> element written
 * by the JDOM outputter into the file that is currently open. When the list code changes, the open
 * file is closed with </lista> and a new one is started with a header and a <lista> tag. Reading
 * stops at a null, at a String, or when the decoder has no more objects.
 */
import com.bellavel.util.BaseUserLogger;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import belbebex.parametro;

public class ParametrosIndependientes {

	public static void main(String[] args) {
		try {
			
			FileInputStream ie = new FileInputStream("str_parametros.xml");
			XMLDecoder dec = new XMLDecoder(ie);
			OutputStream out = null;
			XMLOutputter outputter = new XMLOutputter();
			Object o;
			// -1 means that no file is open yet, so the first parametro always opens one.
			int currentList = -1;
			while(true) {
				try {
					o = dec.readObject();
				} catch (ArrayIndexOutOfBoundsException fin) {
					// el decoder no tiene mas objetos: el archivo no trae la cadena final
					o = null;
				}
				if (o == null || o instanceof String) break;
				parametro p = (parametro) o;
				int codList = p.getCod_lis();
				// Objects of a list must come one after another: a code that shows up again later
				// reopens its file and overwrites it.
				if(codList!=currentList) {
					currentList = codList;
					if(out != null) {
						out.write("</lista>".getBytes());
						out.close();
						out = null;
					}
					out = new FileOutputStream(p.getCod_lis()+".xml");
					out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes());
					out.write(("<lista codlist=\""+p.getCod_lis()+"\" nombre=\"...\">").getBytes());
				}
				Element e = new Element("param").setAttribute("codparam", p.getCod_param()).setAttribute("nombre", p.getNombre());
				if(p.getCodlisdep()>0)
					e.setAttribute("codlisdep", p.getCodlisdep()+"");
				outputter.output(e, out);
			}
			// Closes the last list, which the loop leaves open when it breaks.
			if(out != null) {
				out.write("</lista>".getBytes());
				out.close();
				out = null;
			}
			ie.close();
		} catch (Exception e) {
			
			BaseUserLogger.mainLogger.error("", e);
		}
	}

}
