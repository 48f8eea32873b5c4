/* SUSTITUTO (stand-in) del servidor STORM, que no se puede obtener: ver la documentacion de la clase. */
package storm.servicios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SUSTITUTO (stand-in) del servidor STORM, que no se puede obtener: no es el servidor real.
 * Escucha solo en 127.0.0.1 y atiende los dos servicios que usa Storm User:
 * <ul>
 * <li>{@code POST .../receiver/autorizados} con {@code {"nit": ...}}: responde
 * {@code {"status":true,"message":[{nominf, nomper, fecbal, fecfin, codper, cotiin}...]}} con las
 * filas de ese NIT tomadas de un archivo de datos propio (separado por ';', primera linea con los
 * nombres de columna, una de ellas {@code nit});</li>
 * <li>{@code GET .../userFiles/<nombre>} (p. ej. basicos.jar, 1.jar): entrega el archivo de ese
 * nombre desde una carpeta.</li>
 * </ul>
 * Uso: {@code ServidorStorm <puerto> <carpetaUserFiles> <archivoAutorizados>} (puerto 0 = libre).
 */
public class ServidorStorm {

    private static final String USER_FILES = "/userFiles/";
    private static final DateTimeFormatter FECHA_HTTP = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final File carpeta;
    private final File autorizados;

    public ServidorStorm(int puerto, File carpeta, File autorizados) throws IOException {
        this.carpeta = carpeta.getCanonicalFile();
        this.autorizados = autorizados;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    public int getPuerto() {
        return server.getAddress().getPort();
    }

    public void detener() {
        server.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        try {
            if ("POST".equals(ex.getRequestMethod()) && ruta.endsWith("/receiver/autorizados")) {
                JSONObject pedido = new JSONObject(new String(leer(ex.getRequestBody()), charset(ex)));
                JSONObject respuesta = new JSONObject();
                respuesta.put("status", true);
                respuesta.put("message", autorizaciones(String.valueOf(pedido.get("nit")).trim()));
                responder(ex, 200, "application/json; charset=UTF-8", respuesta.toString().getBytes("UTF-8"));
            } else if ("GET".equals(ex.getRequestMethod()) && ruta.contains(USER_FILES)) {
                File f = new File(carpeta, ruta.substring(ruta.lastIndexOf(USER_FILES) + USER_FILES.length())).getCanonicalFile();
                if (f.isFile() && f.getPath().startsWith(carpeta.getPath() + File.separator)) {
                    // como un servidor de archivos: Last-Modified, y 304 si no cambio (cache de JNLPServiceManager)
                    long cambio = f.lastModified() / 1000 * 1000;
                    String desde = ex.getRequestHeaders().getFirst("If-Modified-Since");
                    ex.getResponseHeaders().set("Last-Modified", FECHA_HTTP.format(Instant.ofEpochMilli(cambio)));
                    if (desde != null && Instant.from(FECHA_HTTP.parse(desde)).toEpochMilli() >= cambio) {
                        ex.sendResponseHeaders(304, -1);
                        ex.close();
                    } else {
                        responder(ex, 200, "application/java-archive", Files.readAllBytes(f.toPath()));
                    }
                } else {
                    responder(ex, 404, "text/plain", ("No existe " + ruta).getBytes("UTF-8"));
                }
            } else {
                responder(ex, 404, "text/plain", ("No existe " + ruta).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            JSONObject error = new JSONObject().put("status", false).put("message", String.valueOf(e.getMessage()));
            responder(ex, 500, "application/json; charset=UTF-8", error.toString().getBytes("UTF-8"));
        }
    }

    /** Filas del archivo de datos cuyo nit es el pedido, con las demas columnas como texto. */
    private JSONArray autorizaciones(String nit) throws IOException {
        List<String> lineas = Files.readAllLines(autorizados.toPath(), Charset.forName("UTF-8"));
        String[] columnas = lineas.get(0).split(";");
        JSONArray filas = new JSONArray();
        for (String linea : lineas.subList(1, lineas.size())) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) {
                continue;
            }
            String[] valores = linea.split(";", -1);
            JSONObject fila = new JSONObject();
            for (int i = 0; i < columnas.length; i++) {
                fila.put(columnas[i].trim(), valores[i].trim());
            }
            if (nit.equals(fila.remove("nit"))) {
                filas.put(fila);
            }
        }
        return filas;
    }

    /** WSHTTPSender envia el cuerpo sin Content-Type (ISO-8859-1); con NTLM declara el charset. */
    private static Charset charset(HttpExchange ex) {
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        int i = tipo == null ? -1 : tipo.toLowerCase().indexOf("charset=");
        return Charset.forName(i < 0 ? "ISO-8859-1" : tipo.substring(i + 8).trim());
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("Uso: ServidorStorm <puerto> <carpetaUserFiles> <archivoAutorizados>");
            System.exit(1);
        }
        ServidorStorm s = new ServidorStorm(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("ServidorStorm (sustituto) en http://127.0.0.1:" + s.getPuerto()
                + "  servicios: /receiver/autorizados  archivos: /userFiles/");
    }
}
