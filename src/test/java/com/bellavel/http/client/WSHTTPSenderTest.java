/*
 * Tests WSHTTPSender.sendJSON against a local HttpServer that plays the target service and, when
 * proxy properties are set, the proxy as well. The handler records each accepted request as
 * "method URI body" in peticiones and answers a fixed JSON. When user.http.ntlm.domain is set, it
 * first runs an NTLM proxy handshake through ntlm. The user.http.* properties are JVM-wide, so
 * they are cleared before and after each test.
 */
package com.bellavel.http.client;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WSHTTPSenderTest {

	private static final String[] PROPS = { "user.http.proxyHost", "user.http.proxyPort",
			"user.http.proxyUser", "user.http.proxyPass", "user.http.ntlm.domain" };
	private static final String RESPUESTA = "{\"message\":[{\"nominf\":\"Informe año\"}]}";
	private static final String CONSULTA = "{\"nit\":\"800\"}";

	private HttpServer server;
	private String base;
	private final List<String> peticiones = new ArrayList<String>();
	private String ntlmUsuario;

	@Before
	public void inicia() throws Exception {
		for (String p : PROPS) {
			System.clearProperty(p);
		}
		// Port 0 lets the system pick a free port; base is built from it afterwards.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String body = leer(ex.getRequestBody());
				if (System.getProperty("user.http.ntlm.domain") != null && !ntlm(ex)) {
					return;
				}
				// Through the proxy the request URI is the absolute URL, which is what the proxy
				// tests assert.
				peticiones.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
				byte[] out = RESPUESTA.getBytes("UTF-8");
				ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
		base = "127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void termina() {
		server.stop(0);
		for (String p : PROPS) {
			System.clearProperty(p);
		}
	}

	private static String leer(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
			b.write(buf, 0, n);
		}
		return b.toString("UTF-8");
	}

	/** Proxy NTLM: 407 hasta recibir un mensaje tipo 3; true si la peticion ya esta autenticada. */
	private boolean ntlm(HttpExchange ex) throws java.io.IOException {
		String auth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
		String reto = "NTLM";
		if (auth != null && auth.startsWith("NTLM ")) {
			byte[] msg = Base64.decode(auth.substring(5));
			// The byte after the 8-byte NTLMSSP signature holds the message type; 3 is the final
			// authenticate message.
			if (msg[8] == 3) {
				Type3Message t3 = new Type3Message(msg);
				ntlmUsuario = t3.getDomain() + "\\" + t3.getUser();
				return true;
			}
			// Otherwise it is a type 1 negotiate message, answered with a type 2 challenge
			// carrying a fixed server challenge and the DOMINIO target.
			Type1Message t1 = new Type1Message(msg);
			Type2Message t2 = new Type2Message(t1.getFlags(), new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, "DOMINIO");
			reto = "NTLM " + Base64.encode(t2.toByteArray());
		}
		// With no NTLM header the reply is a bare "NTLM" challenge; every non-final step ends in
		// 407 with no body (-1).
		ex.getResponseHeaders().add("Proxy-Authenticate", reto);
		ex.sendResponseHeaders(407, -1);
		ex.close();
		return false;
	}

	@Test
	public void sinProxyEnviaElJsonPorPost() throws Exception {
		String r = WSHTTPSender.sendJSON("http://" + base + "/receiver/autorizados", CONSULTA);
		assertEquals(RESPUESTA, r);
		assertEquals("[POST /receiver/autorizados " + CONSULTA + "]", peticiones.toString());
	}

	@Test
	public void conProxyEnviaLaUrlCompletaAlProxy() throws Exception {
		System.setProperty("user.http.proxyHost", "127.0.0.1");
		System.setProperty("user.http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The .invalid domain never resolves, so the request can only succeed by going through the
		// local proxy.
		String r = WSHTTPSender.sendJSON("http://servicios.invalid/receiver/autorizados", CONSULTA);
		assertEquals(RESPUESTA, r);
		assertEquals("[POST http://servicios.invalid/receiver/autorizados " + CONSULTA + "]", peticiones.toString());
	}

	@Test
	public void conDominioAutenticaNtlmAnteElProxy() throws Exception {
		System.setProperty("user.http.proxyHost", "127.0.0.1");
		System.setProperty("user.http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("user.http.proxyUser", "usuario");
		System.setProperty("user.http.proxyPass", "clave");
		System.setProperty("user.http.ntlm.domain", "DOMINIO");
		String r = WSHTTPSender.sendJSON("http://" + base + "/receiver/autorizados", CONSULTA);
		assertEquals(RESPUESTA, r);
		// The type 3 message carries the domain from user.http.ntlm.domain and the user from
		// user.http.proxyUser.
		assertEquals("DOMINIO\\usuario", ntlmUsuario);
		// Only the authenticated request is recorded, since 407 replies return before
		// peticiones.add.
		assertEquals("[POST http://" + base + "/receiver/autorizados " + CONSULTA + "]", peticiones.toString());
	}
}
