package util.componentes;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Utilidades SSL para las consultas al servidor de servicios.
 */
public class SSLUtil {

  /**
   * Deja en las conexiones HTTPS de la aplicacion la validacion estandar de la JVM: el contexto
   * SSL por defecto (el de HttpsURLConnection y la fabrica SSL por defecto, como commons-httpclient)
   * solo acepta certificados de las autoridades de confianza de la JVM, y HttpsURLConnection
   * conserva su verificacion del nombre del servidor.
   */
  public static void usarValidacionSSLEstandar() throws GeneralSecurityException {
    // "Default" returns the JVM's preconfigured context. Setting its factory replaces any factory
    // installed earlier, for HTTPS connections created afterwards.
    SSLContext sc = SSLContext.getInstance("Default");
    SSLContext.setDefault(sc);
    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
  }
}
