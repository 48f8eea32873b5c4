/*
 * Exercises three Util helpers: stepping a date forward by business days, writing an object's
 * fields as XML attributes, and a socket request whose reply arrives in two writes. The last test
 * runs a one-shot server on a background thread and joins it before checking the parsed reply.
 */
package org.privemex.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.jdom.Element;
import org.junit.Test;

import belbebex.parametro;

public class UtilTest {

	@Test
	public void elDiaHabilSiguienteAlViernesEsElLunes() {
		// Starts on a Friday and steps one business day, so the weekend is skipped and the Monday
		// three calendar days later is expected.
		Calendar lunes = Util.proximoFechaHabil(new GregorianCalendar(2024, Calendar.DECEMBER, 27), 1);
		assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 30).getTime(), lunes.getTime());
	}

	@Test
	public void objectToXMLEscribeElValorComoAtributoValido() throws Exception {
		parametro p = new parametro();
		// The ampersand, angle brackets and apostrophe must be escaped in the attribute for the
		// XML to parse and return the same text.
		p.setNombre("Caja & Bancos <O'Neil>");
		String xml = Util.objectToXML("param", new String[] { "nombre" }, p);
		assertEquals("Caja & Bancos <O'Neil>",
				Util.streamToDocument(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement().getAttributeValue("nombre"));
	}

	@Test
	public void sendAndLoadLeeLaRespuestaQueLlegaEnVariasPartes() throws Exception {
		// Port 0 asks the system for any free port, read back with getLocalPort.
		final ServerSocket servidor = new ServerSocket(0);
		Thread hilo = new Thread() {
			@Override
			public void run() {
				try {
					Socket s = servidor.accept();
					// Reads the request once, only so the reply is sent after it arrives.
					s.getInputStream().read(new byte[100]);
					s.getOutputStream().write("<respuesta estado=\"1\">".getBytes());
					s.getOutputStream().flush();
					// The pause splits the reply, so the client must keep reading past a first
					// chunk that is not well-formed XML on its own.
					Thread.sleep(300);
					s.getOutputStream().write("<dato>uno</dato></respuesta>".getBytes());
					// Closing the socket ends the stream, which marks the end of the reply for the
					// client.
					s.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		hilo.start();
		Element respuesta = Util.sendAndLoad("127.0.0.1", servidor.getLocalPort(), new Element("consulta"));
		hilo.join();
		servidor.close();
		assertEquals("1", respuesta.getAttributeValue("estado"));
		assertEquals("uno", respuesta.getChildText("dato"));
	}
}
