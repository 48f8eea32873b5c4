/*
 * Reads only the start of an XML file with SAX, taking the application version from the first
 * element's versionApp attribute and the periodicity from the second element's periodicidad
 * attribute. Once the second element is reached, the parse is stopped by throwing
 * FinalizarException. If no periodicity is found, the file is marked as an old version and the
 * user picks one from the loaded list; cancelling that choice throws BaseUserException 15. Call
 * preParseo before reading any getter.
 */
package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import belbebex.Periodicidad;

/** Utilidad para obtener la version de aplicacion legada y la periodicidad del archivo abierto sin necesidad de delegar la funcion de parseo al parser usual */
public class BuscarPeriodicidadParser extends DefaultHandler implements ContentHandler, EntityResolver
{
	File archivo;

	public Integer getPeriodicidad() {
		return periodicidad;
	}

	public boolean isOldVersion() {
		return oldVersion;
	}

	/**
	 * Stays null until the second element carries a periodicidad attribute.
	 */
	Integer periodicidad = null;
	private boolean oldVersion = false;
	/**
	 * Number of elements started so far; the second element, when contador is 1, ends the parse.
	 */
	int contador = 0;
	/**
	 * Stays 0 when the first element has no versionApp attribute.
	 */
	double versionApp;

	public BuscarPeriodicidadParser(File archivo)
	{
		this.archivo = archivo;
	}

	public void preParseo() throws Exception
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(true);
		// Sin entidades ni DTD externas
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		FileInputStream entrada = new FileInputStream(archivo);
		try
		{
			// SAX and IO errors are only logged, so the periodicity check below still runs after a
			// failed parse.
			parser.parse(entrada, this);
		} catch (SAXException e)
		{
			BaseUserLogger.mainLogger.error("", e);
		} catch (IOException e)
		{
			BaseUserLogger.mainLogger.error("", e);
		} catch (FinalizarException e)
		{

		} finally
		{
			if (entrada != null)
				entrada.close();
		}
		// This branch is also reached when the parse failed before the second element was read.
		if (periodicidad == null)
		{
			this.oldVersion = true;
			// Hides the waiting frame before the modal selection dialog is shown.
			FramedeEspera.getInstance("Verificando Periodicidad", null).setVisible(false);
			@SuppressWarnings("unchecked")
			Vector<Periodicidad> lp = DatosBasicosCargados.getInstance().getListaPeriodicidades();
			// Returns null when the user cancels the dialog or closes it.
			Periodicidad p = (Periodicidad) JOptionPane.showInputDialog(null, "debe seleccionar una periodicidad para poder abrir este archivo", "Periocicidades", JOptionPane.QUESTION_MESSAGE, null, lp.toArray(), null);
			if (p == null)
			{
				throw new BaseUserException(15, null);
			}
			new Thread()
			{
				public void run()
				{
					FramedeEspera.getInstance("Abriendo  archivo con la periodicidad " + p.getNombre(), null).setVisible(true);
				}
			}.start();
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		if (contador > 2)
		{

			throw new BaseUserException(16, null);
		}

		if (contador == 1)
		{
			String period = attributes.getValue("periodicidad");
			if (period != null)
			{
				// A value that is not a number throws NumberFormatException, which none of the
				// catch blocks in preParseo handle.
				this.periodicidad = new Integer(period);
			}
			// Thrown even when the attribute is missing, so parsing never goes past the second
			// element.
			throw new FinalizarException("Completo el registro");
		}

		String version = attributes.getValue("versionApp");
		// Keeps only major.minor: for example, "3.2.15" becomes "3.2" and parses to 3.2. A value
		// such as "3" with no dot is left as it is.
		String versionCorta = version;
		if (version != null)
		{
			int index = version.indexOf(".");
			if (index > 0)
			{
				int index2 = version.indexOf(".", index + 1);
				if (index2 > 0)
				{
					versionCorta = version.substring(0, index2);
				}
			}
			BaseUserLogger.mainLogger.debug("readVersion :" + versionCorta);
			versionApp = Double.parseDouble(versionCorta);
		}
		contador++;
	}

	/** Finaliza parseo */
	private class FinalizarException extends RuntimeException
	{
		/** Constructor
		 * @param msg */
		public FinalizarException(String msg)
		{
			super(msg);
		}
	}

	public double getVersionApp()
	{
		return versionApp;
	}

}
