/*
 * Posts data to HTTP services with Apache Commons HttpClient 3.x. An instance is bound to one
 * service URL and sends a TxsWrapper as headers plus a binary body. The static sendJSON reads
 * proxy settings from user.http.* system properties and hands the call to connectNoProxy,
 * connectWithProxy or NTLMManager. Every method creates its own HttpClient, so no connection state
 * carries over between calls.
 */
package com.bellavel.http.client;

import com.bellavel.http.client.logger.HTTPLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;

public class WSHTTPSender {

	private String urlService;
	private String user;
	private String password;

	public WSHTTPSender(String pUrlService) {
		this.urlService = pUrlService;
	}

	/**
	 * Returns the response body whatever the status code is, because executeMethod throws only on
	 * transport or protocol failures.
	 */
	public String transmitirArchivo(TxsWrapper pTx) throws IOException {

		HttpClient client = new HttpClient();

		PostMethod post = new PostMethod(urlService);

		post.setRequestHeader("strnitso", pTx.getStrnitso());
		post.setRequestHeader("strcotiin", pTx.getStrcotiin());
		post.setRequestHeader("strfecbal", pTx.getStrfecbal());
		post.setRequestHeader("strfecrec", pTx.getStrfecrec());
		post.setRequestHeader("strhorrec", pTx.getStrhorrec());
		post.setRequestHeader("strnomarc", pTx.getStrnomarc());
		post.setRequestHeader("strcodper", pTx.getStrcodper());
		post.setRequestHeader("strsecuencia", pTx.getStrsecuencia());
		post.setRequestHeader("struser", pTx.getStrusr());
		post.setRequestHeader("strpasswd", pTx.getStrpasswd());
		post.setRequestBody(new ByteArrayInputStream(pTx.getStrarcenv()));

		client.executeMethod(post);

		return post.getResponseBodyAsString();

	}

	// Chooses the connection mode from the user.http.* system properties:
	// no proxy, proxy with basic credentials, or proxy with NTLM when a domain is set.
	public static String sendJSON(String serviceURL, String query) throws Exception
	{
		String host = System.getProperty("user.http.proxyHost");
		String portStr = System.getProperty("user.http.proxyPort");
		// Port stays 0 when proxyPort is missing or empty, and a non-numeric value throws
		// NumberFormatException.
		int port = 0;
		if (portStr != null && (!portStr.equals("")))
			port = Integer.parseInt(portStr);
		
		String user = System.getProperty("user.http.proxyUser");
		String pass = System.getProperty("user.http.proxyPass");
		String domain = System.getProperty("user.http.ntlm.domain");
		
		
		// For example, proxyHost=proxy.local with no proxyPort gives port 0, so the request goes
		// out without a proxy.
		if(host == null || host.equals("") || port <= 0)
		{
			HTTPLogger.mainLogger.info("Sin Autenticacion");
			return connectNoProxy(serviceURL, query);
		}
		else if(domain == null || domain.equals(""))
		{
			// Reached when host and port are valid but no domain is set. The user may still be
			// null here, and then no credentials are sent.
			HTTPLogger.mainLogger.info("Autenticando con Proxy");
			return connectWithProxy(host, port, user, pass,serviceURL, query);
		}
		else
		{
			HTTPLogger.mainLogger.info("Autenticando con Proxy + NTLM");
			return NTLMManager.connectWithNTLM(host, port, user, pass, domain, serviceURL, query);
		}
		
	}
	
	
	/**
	 * Decodes the reply explicitly as UTF-8. connectWithProxy instead uses
	 * getResponseBodyAsString, which picks the charset from the response headers.
	 */
	public static String connectNoProxy(String serviceURL, String query) throws IOException
	{
		HttpClient client = new HttpClient();

		PostMethod post = new PostMethod(serviceURL);

		post.setRequestBody(query);

		client.executeMethod(post);

		byte[] dataBinary = post.getResponseBody();
		
		return new String(dataBinary, Charset.forName("UTF-8"));
	}
	
	
	public static String connectWithProxy(String host, int port, String user, String pass, String serviceURL,
			String query) throws Exception
	{
		HttpClient client = new HttpClient();
		
		client.getHostConfiguration().setProxy(host, port);
		
		// Basic proxy credentials are added only when a user is set, and pass is passed on as
		// given.
		if (user != null)
		{
			Credentials credentials = new UsernamePasswordCredentials(user, pass);
			client.getState().setProxyCredentials(AuthScope.ANY, credentials);
		}
		
		PostMethod post = new PostMethod(serviceURL);
		post.setRequestBody(query);
		
		client.executeMethod(post);
		
		return post.getResponseBodyAsString();
	}

	/**
	 * Posts a fixed sample JSON body to the URL in storm.wshttpsender.url, or to the built-in
	 * default, then prints the UTF-8 reply and the status code.
	 */
	public static void main(String pArgs[]) throws Exception {

		new File("C:/bad/html_result.pdf");
	
		HttpClient client = new HttpClient();
		
		PostMethod post = new PostMethod(System.getProperty("storm.wshttpsender.url", "http://192.168.129.183:5380/STORM-Services372/resources/receiver/autorizados"));
		
		post.setRequestBody("{\"nit\":\"1\"}");
		
		int status = client.executeMethod(post);

		byte[] dataBinary = post.getResponseBody();
		
		System.out.println(new String(dataBinary, Charset.forName("UTF-8")));

		System.out.println(status);
		
	}

}
