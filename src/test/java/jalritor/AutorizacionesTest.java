/*
 * Runs the window's authorization query against a local test server started before each test.
 * arranca points the storm.urlServices system property at that server, and detiene restores the
 * earlier value. consultar builds the same JSON request as the window and sends it with
 * NewJFrame.enviarJson to the receiver/autorizados path under VersionUtilities.getUrlServices().
 * The tests check the rows returned for one nit, that the call leaves the JVM's default HTTPS
 * hostname verifier in place, and the reply shape when the server is down.
 */
package jalritor;

import static org.junit.Assert.*;

import com.bellavel.util.VersionUtilities;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import storm.servicios.ServidorStorm;

/**
 * "Ver autorizaciones ...": la consulta que hace la ventana con NewJFrame.enviarJson, contra el
 * sustituto del servidor STORM en 127.0.0.1 (la direccion de los servicios es un ajuste).
 */
public class AutorizacionesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServidorStorm servidor;
    /**
     * Read when the instance is built, before arranca overwrites it, so detiene can put it back;
     * JUnit builds a new instance for each test.
     */
    private final String urlServices = System.getProperty("storm.urlServices");

    @Before
    public void arranca() throws Exception {
        // Port 0 is passed and getPuerto supplies the port actually used in the URL below.
        servidor = new ServidorStorm(0, tmp.getRoot(), new File("stubs/storm/servicios/autorizados.txt"));
        System.setProperty("storm.urlServices", "http://127.0.0.1:" + servidor.getPuerto() + "/STORM-Services/resources");
    }

    @After
    public void detiene() {
        servidor.detener();
        // A missing original value must be cleared, because System.setProperty throws on a null
        // value.
        if (urlServices == null) {
            System.clearProperty("storm.urlServices");
        } else {
            System.setProperty("storm.urlServices", urlServices);
        }
    }

    // como mAutorizacionActionPerformed
    private static JSONObject consultar(String nit) throws Exception {
        JSONObject objEnviar = new JSONObject();
        objEnviar.put("nit", nit);
        return NewJFrame.enviarJson(VersionUtilities.getUrlServices() + "/receiver/autorizados", objEnviar);
    }

    @Test
    public void devuelveSoloLasAutorizacionesDelNit() throws Exception {
        // The rows come back as a JSON array under the message key.
        JSONArray result = consultar("900123456").getJSONArray("message");
        StringBuilder filas = new StringBuilder();
        for (int i = 0; i < result.length(); i++) {
            JSONObject obj = result.getJSONObject(i);
            filas.append(obj.getString("nominf")).append('|').append(obj.getString("nomper")).append('|')
                    .append(obj.getString("fecbal")).append('|').append(obj.getString("fecfin")).append('|')
                    .append(obj.getString("codper")).append('|').append(obj.getString("cotiin")).append(';');
        }
        // Two rows are expected, in this order, with fields joined by | and each row closed by ;.
        // Any extra or reordered row changes the string.
        assertEquals("INFORME DE PRUEBA|MENSUAL|2024-12-31|2025-01-20|1|1;"
                + "INFORME DE PRUEBA|ANUAL|2024-12-31|2025-02-28|12|1;", filas.toString());
    }

    @Test
    public void laConsultaConservaLaVerificacionHttpsDeLaJvm() throws Exception {
        // The default verifier is taken before the call so assertSame can detect any replacement.
        HostnameVerifier deLaJvm = HttpsURLConnection.getDefaultHostnameVerifier();
        consultar("900123456");
        assertSame(deLaJvm, HttpsURLConnection.getDefaultHostnameVerifier());
        // The default must still answer false for this host name.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("otro.servidor", null));
    }

    @Test
    public void sinServidorRespondeStatusFalseConElError() throws Exception {
        // The server is stopped before the call so the connection fails.
        servidor.detener();
        JSONObject respuesta = consultar("900123456");
        // The failure comes back as an ordinary JSON object with status false, not as an
        // exception.
        assertFalse(respuesta.getBoolean("status"));
        // la ventana no encuentra filas en "message" y muestra "No se pudo conectar con el servidor ..."
        assertTrue(respuesta.get("message") instanceof String);
    }
}
