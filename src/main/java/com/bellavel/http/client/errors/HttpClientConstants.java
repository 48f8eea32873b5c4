/*
 * Application and module codes that tag every HttpClientException raised through MPException.
 */
package com.bellavel.http.client.errors;

public class HttpClientConstants {

	public final static String ERRORS_APP_MP = "MP";

	public final static String ERRORS_MP_HTTPCLIENT = "HTC";

}
