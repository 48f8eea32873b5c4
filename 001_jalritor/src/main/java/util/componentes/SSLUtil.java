package util.componentes;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Utilidades SSL para las consultas al servidor de servicios.
 */
public class SSLUtil {

  /**
   * Deja de validar certificados y nombres de servidor en las conexiones HTTPS de la aplicacion
   * (las de HttpsURLConnection y las que usan la fabrica SSL por defecto, como commons-httpclient).
   */
  public static void disableSSLCertificateChecking() throws GeneralSecurityException {
    TrustManager[] confiarEnTodos = new TrustManager[] { new X509TrustManager() {
      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }

      public void checkClientTrusted(X509Certificate[] certs, String authType) {
      }

      public void checkServerTrusted(X509Certificate[] certs, String authType) {
      }
    } };
    SSLContext sc = SSLContext.getInstance("TLS");
    sc.init(null, confiarEnTodos, new java.security.SecureRandom());
    SSLContext.setDefault(sc);
    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
      public boolean verify(String hostname, SSLSession session) {
        return true;
      }
    });
  }
}
