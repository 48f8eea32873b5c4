package com.bellavel.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee un XML con SAX y por cada elemento cuyo nombre fue registrado llama a su
 * {@link EventoEtiqueta}. Una RuntimeException del manejador detiene la lectura y sale tal cual.
 */
public class XmlEventosEtiquetas extends DefaultHandler {

	private final ClassLoader loader;
	/**
	 * There is one handler per element name, and registering the same name again replaces the
	 * earlier handler.
	 */
	private final HashMap<String, EventoEtiqueta> etiquetas = new HashMap<String, EventoEtiqueta>();

	/**
	 * @param loader de donde se leen los recursos con {@link #parse(String)}
	 */
	public XmlEventosEtiquetas(ClassLoader loader) {
		this.loader = loader;
	}

	public void registrarEtiqueta(String etiqueta, EventoEtiqueta evento) {
		etiquetas.put(etiqueta, evento);
	}

	public void parse(InputStream in) throws SAXException, IOException {
		try {
			// Each call builds its own factory. The load-external-dtd feature is parser-specific,
			// and a parser that does not know it makes parse fail.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Sin entidades ni DTD externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			// The stream is left open here; parse(String) closes the ones it opens.
			parser.parse(in, this);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Lee el recurso (nombre sin / inicial) del cargador; si no existe no hace nada.
	 */
	public void parse(String recurso) throws SAXException, IOException {
		InputStream in = loader.getResourceAsStream(recurso);
		// A missing resource is logged at info and read as empty, so callers see no elements
		// rather than an error.
		if (in == null) {
			BaseUserLogger.mainLogger.info("No se encontro el recurso " + recurso);
			return;
		}
		try {
			parse(in);
		} finally {
			in.close();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Handlers are looked up by qName, the element name with any prefix exactly as written.
		EventoEtiqueta evento = etiquetas.get(qName);
		if (evento != null) {
			// A RuntimeException thrown here leaves parser.parse unchanged and ends the read
			// early.
			evento.etiquetaManager(attributes);
		}
	}
}
