/*
 * Posts a JSON body through a proxy that demands NTLM, using Apache HttpClient 4.x.
 * connectWithNTLM builds a new client on every call, registers the NTLM scheme from
 * NTLMSchemeFactory and offers one set of credentials. It then routes the request through the
 * given proxy host and port and posts to the target host. The response body is returned as a
 * string, or null when the response has no entity.
 */
package com.bellavel.http.client;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NTLMManager {
	
    public static String connectWithNTLM(String host, int port, String user, String pass, String domain, String serviceURL, String query) throws Exception
    {
    	DefaultHttpClient  httpclient = new DefaultHttpClient();
        httpclient.getAuthSchemes().register("ntlm", new NTLMSchemeFactory());
        
		// The workstation argument is null, so only user, password and domain go into the NTLM
		// handshake.
		NTCredentials creds = new NTCredentials(user, pass, null, domain);

		// AuthScope.ANY lets the same credentials answer both proxy and server challenges.
		httpclient.getCredentialsProvider().setCredentials(AuthScope.ANY, creds);
		
		HttpContext localContext = new  BasicHttpContext();

        // The request is always sent to this fixed target host through the given proxy
        HttpHost target = new HttpHost("rendicion.contraloriagen.gov.co", 80, "http");
        HttpHost proxy = new HttpHost(host, port);
        
        httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        
        HttpPost post = new HttpPost(serviceURL);
        
        post.setHeader("content-type", "application/json");
        post.setEntity(new StringEntity(query, "UTF-8"));
        		
        // The target host decides where the connection goes, while serviceURL is what the request
        // line carries.
        HttpResponse response = httpclient.execute(target, post, localContext);
        HttpEntity entity = response.getEntity();
        if (entity != null)
        {
            String resStr = EntityUtils.toString(entity);
            entity.consumeContent();
            return resStr;
        }
        return null;
    }

}
