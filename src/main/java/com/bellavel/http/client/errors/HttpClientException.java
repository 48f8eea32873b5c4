/*
 * Error type for this client library. Each constructor passes an error number, an optional cause
 * and message parameters to MPException under the MP and HTC codes.
 */
package com.bellavel.http.client.errors;

import com.mp.errors.MPException;

public class HttpClientException extends MPException {

	public HttpClientException(int number, Object ... params) {
		this(number, null, params);
	}

	
	public HttpClientException(int number, Exception exception, Object ... params) {
		super(HttpClientConstants.ERRORS_APP_MP, HttpClientConstants.ERRORS_MP_HTTPCLIENT, number, exception, params);
	}

}
