/*
 * Shared SLF4J logger named mp.lib.httpClient, which WSHTTPSender uses to record which connection
 * mode sendJSON picks.
 */
package com.bellavel.http.client.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTTPLogger {

	public final static Logger mainLogger = LoggerFactory.getLogger("mp.lib.httpClient");

}
