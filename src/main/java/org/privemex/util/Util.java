package org.privemex.util;

import com.bellavel.util.BaseUserLogger;
import com.mp.utils.properties.ContextPropertyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

public class Util {

    /**
     * Set on the first metadata failure. From then on, every query in this JVM binds its
     * parameters as VARCHAR.
     */
    private static volatile boolean pmdKnownBroken = false;

    /**
     * Read-buffer size for socket replies, shared by every caller and changeable at runtime.
     */
    private static int default_bytes_size = 5000;

    /** indica el numero del dia que corresponde a sabado*/
    private static final int SABADO = Calendar.SATURDAY;
    /** indica el numero del dia que corresponde a domingo*/
    private static final int DOMINGO = Calendar.SUNDAY;
    /** indica el numero del dia que corresponde a viernes*/
    private static final int VIERNES = Calendar.FRIDAY;

    /**
     * Devuelve el valor entero de in. En caso de que in sea null, vacio
     * o no sea un numero devuelve strDefecto
     * @param in string a evaluar si es un numero
     * @param strDefecto valor que se devuelve por defecto
     * @return si in no es un numero entonces devuelve strDefecto sino su valor entero
     */
    public static int nvlInt(String in, int strDefecto) {

        if (in == null) {
            return strDefecto;
        }

        // Parses once to reject non-numbers and again for the value; an empty string already fails
        // the first parse.
        try {
            Integer.parseInt(in);
        } catch (Exception e) {
            return strDefecto;
        }
        return (in.length() == 0 ? strDefecto : Integer.parseInt(in));
    }

    /**
     * En caso de que in == null devuelve  strDefecto sino in .
     * @param in string a evaluar
     * @param strDefecto valor que se devuelve por defecto
     * @return si in es null entonces devuelve strDefecto sino su
     * valor original
     */
    public static String nvlStr(String in, String strDefecto) {

        return (in == null ? strDefecto : in);
    }

    /**
     * Carga los diferentes parametros definidos en el archivo de propiedades indicado
     *
     * @param file nombre del archivo que se desea buscar. Debe estar sin .properties
     * @return Properties instancia tipo properties que ontiene las llaves y el valor para
     * los parametros del sistema
     */
    public static Properties loadParams(String file) {
        // se carga el archivo de propiedades
        Properties prop = new Properties();

        try {
            // Any failure, a missing bundle included, is logged and gives empty Properties. Values
            // are stored as the bundle holds them.
            ResourceBundle bundle = ResourceBundle.getBundle(file, new Locale(""));
            Enumeration<String> enumeration = bundle.getKeys();
            String key = null;
            while (enumeration.hasMoreElements()) {
                key = enumeration.nextElement();
                prop.put(key, bundle.getObject(key));
            }
        } catch (Exception e) {
            BaseUserLogger.mainLogger.error("ERROR Al cargar parametros", e);
        }

        return prop;
    }

    /**
     * Reemplaza todas las ocurrencias de buscar dentro de la cadena
     * @param buscar texto que se desea reemplazar
     * @param reemplazar texto que se va a colocar en en lugar de buscar
     * @param cadena texto sobre el que se hace el reemplazo
     * @return string con todas las ocurrencias reemplazadas
     */
    public static String replaceAll(String buscar, String reemplazar, String cadena) {

        // Null or empty cadena gives "". The search resumes after the inserted text, so it is
        // never rescanned: "a" to "aa" in "aba" gives "aabaa".
        if (cadena != null && cadena.length() != 0) {
            StringBuffer buff_cadena = new StringBuffer(cadena);
            int ind_ini = cadena.indexOf(buscar, 0);
            int ind_fin = ind_ini + buscar.length();
            while (ind_ini != -1) {
                buff_cadena = buff_cadena.replace(ind_ini, ind_fin, reemplazar);
                cadena = buff_cadena.toString();
                ind_ini = cadena.indexOf(buscar, ind_ini + reemplazar.length());
                ind_fin = ind_ini + buscar.length();
            }
            return buff_cadena.toString();
        } else {
            return "";
        }
    }

    /**
     * Transforma un valor de segundos en un string que
     * represeta el equivalente a hora: minuto AM/PM
     * @param aSegundos valor en segundos
     * @return string con el valor de la hora.
     */
    public static String segundos2hora(int aSegundos) {
        // Example: 47700 seconds gives 13 hours with a remainder of 900, which is 15 minutes:
        // "1:15&nbsp;PM". Only hours above 12 are marked PM and reduced by 12. The separator is an
        // HTML non-breaking space.
        int minutos = aSegundos % 3600;
        int horas = aSegundos / 3600;
        minutos = (minutos > 0) ? (minutos / 60) : 0;
        String aux_am_pm = "";
        if ((aSegundos / 3600) > 12) {
            aux_am_pm = "&nbsp;PM";
            horas = horas - 12;
        } else {
            aux_am_pm = "&nbsp;AM";
        }

        return horas + ":" + ((Integer.toString(minutos).length() == 1) ? "0" : "") + minutos + aux_am_pm;
    }

    /**
     * Devuelve la fecha que esta diasdespues dias despues de una fecha suministrada,
     * independientemente de si es habil o no
     * @param dia fecha anterior
     *
     * @param diasdespues número de días especiifcados para saber cual la fecha es.
     * @return Calendar con la fecha siguiente al valor dia
     */
    public static Calendar proximoFecha(Calendar dia, int diasdespues) {
        // Cloning leaves the caller's Calendar untouched. A lenient Calendar rolls day overflow
        // into later months, e.g. January 30 plus 5 gives February 4.
        Calendar actual = (Calendar) dia.clone();
        actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + diasdespues);
        return actual;
    }

    /**
     * Returns a java.sql.Date computed in the default time zone.
     */
    public static Date proximoFecha(java.util.Date dia, int dias) {
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(dia);
        return new Date(Util.proximoFecha(fecha, dias).getTimeInMillis());
    }

    /**
     * Devuelve el siguiente dia habil (es decir no sabado o domingo)
     * a una fecha suministrada
     * @param dia fecha anterior
     *
     * @param diasdespues número de días especiifcados para saber cual la fecha es.
     * @return Calendar con la fecha siguiente al valor dia
     */
    public static Calendar proximoFechaHabil(Calendar dia, int diasdespues) {
        // Each step moves Friday to Monday, Saturday and Sunday to Tuesday, and any other day one
        // day forward. Example: Thursday with 2 gives Friday, then Monday. A count of 0 returns an
        // unchanged copy.
        Calendar actual = (Calendar) dia.clone();
        for (int i = 0; i < diasdespues; i++) {
            if (actual.get(Calendar.DAY_OF_WEEK) == SABADO) {
                actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 2);
            }
            if (actual.get(Calendar.DAY_OF_WEEK) == DOMINGO) {
                actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
            }
            if (actual.get(Calendar.DAY_OF_WEEK) == VIERNES) {
                actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 3);
            } else {
                actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }

        return actual;

    }

    /**
     * Recorre los dias desde una fecha suministrada hasta el fin de su año
     * @param dia fecha inicial
     *
     * @return Calendar con el primer dia del año siguiente al valor dia
     */
    public static Calendar crearRegistrosSabadosDomingos(Calendar dia) {


        // Walks one day at a time until the year changes, so the result is January 1 of the next
        // year with the input's time of day.
        Calendar actual = (Calendar) dia.clone();


        int anio = dia.get(Calendar.YEAR);
        int i = 0;
        while (true) {
            if (actual.get(Calendar.DAY_OF_WEEK) == SABADO) {
            }
            if (actual.get(Calendar.DAY_OF_WEEK) == DOMINGO) {
            }

            actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
            if (actual.get(Calendar.YEAR) != anio) {
                break;
            }
            i++;
        }
        return actual;
    }

    /**
     * Builds one self-closing element whose attributes come from getters named get plus the
     * capitalised attribute name. Values are escaped and single quotes become &apos;, because the
     * attributes are single-quoted. Null values render as "null".
     */
    public static String objectToXML(String tagName, String atributes[], Object object) {
        StringBuffer xmlRet = new StringBuffer("<").append(tagName).append(" ");
        try {
            for (int i = 0; i < atributes.length; i++) {
                Method met = object.getClass().getMethod("get" + atributes[i].substring(0, 1).toUpperCase() + atributes[i].substring(1),
                        new Class[0]);
                Object tmp = met.invoke(object, new Object[0]);
                xmlRet.append(atributes[i]).append("='").append(new XMLOutputter().escapeAttributeEntities(String.valueOf(tmp)).replace("'", "&apos;")).append("' ");
            }
        } catch (Exception err) {
            BaseUserLogger.mainLogger.error("", err);
        }
        xmlRet.append("/>");
        return xmlRet.toString();
    }

    /**
     * <br>Nombre: getDate
     * <br>Descripci&oacute;n: Obtiene la fecha actual
     * @return String con fecha actual (yyyy-M-d)
     */
    public static String getDate() {
        //obtener la fecha actual
        Calendar cal = Calendar.getInstance();
        // Unlike getDate(Date), month and day are not zero-padded here.
        StringBuffer strbuff = new StringBuffer();
        strbuff.append(cal.get(Calendar.YEAR)).append("-").append(
                cal.get(Calendar.MONTH) + 1).append("-").append(
                cal.get(Calendar.DAY_OF_MONTH));
        return strbuff.toString();
    }

    /**
     * <br>Nombre: getDate
     * <br>Descripci&oacute;n: Obtiene la fecha suministrada como texto
     * @param date java.util.Date para obtener la fecha
     * @return String con la fecha (yyyy-MM-dd)
     */
    public static String getDate(java.util.Date date) {
        Calendar cal = Calendar.getInstance();
        StringBuffer strbuff = new StringBuffer();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Month and day are padded to two digits.
        strbuff.append(year).append("-").append(
                month < 10 ? "0" + month : "" + month).append("-").append(
                day < 10 ? "0" + day : "" + day);
        return strbuff.toString();
    }

    /**
     * <br>Nombre: getDate
     * <br>Descripci&oacute;n: pasa de yyyy-MM-dd a Date
     * @param date , String con la fecha
     * @return java.util.Date RETORNA DATE DE LA FECHA.
     */
    public static java.util.Date getDate(String date) {
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe. It is lenient,
            // so out-of-range fields roll over. Null or unparsable input is logged and gives null.
            return (new SimpleDateFormat("yyyy-MM-dd")).parse(date);
        } catch (Exception e) {
            BaseUserLogger.mainLogger.error("", e);
            return null;
        }
    }

    public static String diffTime(Timestamp start, Timestamp end)
    {
        //difference in milliseconds
        long diff = end.getTime() - start.getTime();

        // Example: 90061000 ms gives 1 day, 1 hour and 1 minute; seconds are dropped. Long
        // division truncates toward zero, so a negative difference gives negative parts.
        long ONE_DAY = 24 * 60 * 60 * 1000;
        long ONE_HOUR = 60 * 60 * 1000;
        long ONE_MINUTE = 60 * 1000;

        //find the total number of day between the two dates
        long day = (long) Math.floor(diff / ONE_DAY);

        //find the number of hours and minutes left.
        long hours = (long) Math.floor((diff - (day * ONE_DAY)) / ONE_HOUR);
        long minutes = (long) Math.floor((diff - (day * ONE_DAY) - (hours * ONE_HOUR)) / ONE_MINUTE);

        StringBuffer texto = new StringBuffer();

        // Hours and minutes are padded to two digits; days are not.
        texto.append(day).append(" D\0EDas : ").append(hours < 10 ? "0" + hours : "" + hours).append(" Horas : ").append(minutes < 10 ? "0" + minutes : "" + minutes).append(" Minutos");

        return texto.toString();
    }

    /**
     * <br>Nombre: rellenoToLeft
     * <br>Descripci&oacute;n: Rellena una cadena a la izquierda con caracteres
     * @param String in: string con el que se quiere trabajar
     * @param char character: caracter a rellenar
     * @param int size: tama&ntilde;o que se debe obtener de la cadena
     * @return String in: cadena rellenada de acuerdo a los caracteres especificados
     */
    public static String rellenoToLeft(String in, char character, int size) {
        // Null input throws. If size is at or below the length, the input is returned unchanged.
        // Example: ("7", '0', 3) gives "007".
        if (in.length() >= size) {
            return in;
        }
        StringBuffer out = new StringBuffer();
        int tmpsize = in.length();
        for (int i = 0; i < (size - tmpsize); i++) {
            out.append(character);
        }
        out.append(in);
        return out.toString();
    }

    /**
     * <br>Nombre: sendAndLoad
     * <br>Descripci&oacute;n: Envia un XML por socket y lee la respuesta
     * @param String ip: direccion del servicio
     * @param int port: puerto
     * @param Element sendData: elemento con la estructura a enviar
     * @return Element: contenido del socket
     */
    public static Element sendAndLoad(String ip, int port, Element sendData) {

        // Errors are returned in the element, not thrown: the result carries estado="0" and
        // mensage with the exception message.
        Element ret = new Element("respuesta");
        Socket sock = null;
        try {

            sock = new Socket(ip, port);
            XMLOutputter xmlout = new XMLOutputter();
            Format format = xmlout.getFormat();
            format.setOmitDeclaration(true);
            format.setOmitEncoding(true);
            xmlout.setFormat(format);
            // The request goes out as UTF-8 XML without a declaration.
            Writer wout = new OutputStreamWriter(sock.getOutputStream(), "utf8");
            xmlout.output(sendData, wout);
            sock.getOutputStream().flush();

            InputStream in = sock.getInputStream();
            byte[] datos = new byte[default_bytes_size];
            ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
            int total_bytes;
            // Reads until the peer closes the stream, so the server must close its side or this
            // call blocks.
            while ((total_bytes = in.read(datos)) > 0) {
                respuesta.write(datos, 0, total_bytes);
            }
            SAXBuilder builder = crearSAXBuilder();

            Document doc = builder.build(new ByteArrayInputStream(respuesta.toByteArray()));
            ret = doc.getRootElement();
            sock.close();
        } catch (Exception e) {
            ret.setAttribute("estado", "0");
            ret.setAttribute("mensage", e.getMessage());
            if (sock != null) {
                try {
                    sock.close();
                } catch (Exception e1) {
                    BaseUserLogger.mainLogger.error("", e1);
                }
            }
        }
        return ret;
    }

    /**
     * @return tamaño del buffer de lectura usado en sendAndLoad por socket
     */
    public static int getDefault_bytes_size() {
        return default_bytes_size;
    }

    /**
     * @param default_bytes_size tamaño del buffer de lectura usado en sendAndLoad por socket
     */
    public static void setDefault_bytes_size(int default_bytes_size) {
        // Affects every later sendAndLoad socket call in the process.
        Util.default_bytes_size = default_bytes_size;
    }

    /**
     * 	<br>Nombre: replaceEnter
     * 	<br>Descripci&oacute;n: Reemplaza los saltos de linea por el texto \n y elimina los retornos de carro
     *
     * @param text
     * @return
     */
    public static String replaceEnter(String text) {
        // The replacement text is a literal backslash followed by n, so "a\r\nb" becomes a,
        // backslash, n, b. Null input throws.
        String textR = text.replaceAll("\n", "\\\\n");
        textR = textR.replaceAll("\r", "");
        return textR;
    }

    public static void main(String args[]) {
        FileInputStream in = null;
        try {
            in = new FileInputStream("c:\\MEJORAMIENTO.xml");

            buildToStreamsXMLAndSchema(in);

        } catch (Exception e) {
            if (e instanceof SAXException) {
                String cause = e.getMessage();
                // For SAX errors, only the part of the message after the first "?" is logged.
                if (cause != null) {
                    cause = cause.substring(cause.indexOf("?") + 1);
                    BaseUserLogger.mainLogger.error("ERROR " + cause);
                }
            } else {
                BaseUserLogger.mainLogger.info(" --- " + e.getClass().getName());
                BaseUserLogger.mainLogger.error("", e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                BaseUserLogger.mainLogger.error("", e);
            }
        }
    }

    private static ResourceBundle resource = null;

    public static ResourceBundle getResource() {

        try {
            // The bundle is cached after the first load; a failed load leaves it null and is tried
            // again on the next call.
            if (resource == null) {
                resource = ResourceBundle.getBundle("reportes", new Locale(""));
            }
        } catch (Exception e) {
            BaseUserLogger.mainLogger.error("", e);
        }
        return resource;
    }

    /**
     *        <br>Nombre: getParameter
     *        <br>Descripci&oacute;nn: Obtiene un atributo en fuci&oacute;n de una llave a partir de las propiedades
     * de reportes o del archivo properties llamado reportes.
     *
     * @param key
     * @return String. null si no se consigue la llave
     */
    public static String getParameter(String key) {
        // Values in com.bellavel.reportes.Properties take precedence over the reportes bundle. A
        // key found in neither gives null.
        String ret = com.bellavel.reportes.Properties.getProps().get(key);
        if (ret == null) {
            try {
                ret = ResourceBundle.getBundle("reportes", new Locale("")).getString(key);
            } catch (MissingResourceException mre) {
                ret = null;
            }
        }
        return ret;
    }

    public static String getParameter(String key, String defaultValue) {
        String valor = getParameter(key);
        // Blank values count as missing.
        if (valor == null || valor.trim().length() == 0) {
            valor = defaultValue;
        }
        return valor;
    }

    public static java.util.ArrayList<String> getParameterList(String key) {
        ArrayList<String> parameters = new ArrayList<String>();
        try {
            ResourceBundle bundle = getResource();
            // Reads key0, key1 and so on, up to 1000 entries, stopping at the first missing index.
            // A missing bundle gives an empty list.
            for (int i = 0; i < 1000; i++) {
                parameters.add(bundle.getString(key + i));
            }
        } catch (Exception e) {
            // fin de la lista: no hay mas llaves consecutivas
        }

        return parameters;
    }

    /**
     *        <br>Nombre: getBooleanProperty
     *        <br>Descripci&oacute;nn: Obtiene un atributo de tipo boolean en fuci&oacute;n de una llave
     * a partir de las propiedades de reportes.
     *
     * @param name
     * @return boolean. false si no se consigue la llave
     */
    public static boolean getBooleanProperty(String name) {
        // True only for "true" in any case; a missing key gives false.
        return (new Boolean(Util.getParameter(name))).booleanValue();
    }

    /**
     * 	<br>Nombre: executeSqlAndParams
     * 	<br>Descripci&oacute;n: Igual que la version completa, sin nombres de atributos ni paginacion.
     */
    public static Element executeSqlAndParams(Connection _conn, String sql,
            Object[] params, String[] return_vars,
            String namePrincipal, String listName) throws Exception {
        return executeSqlAndParams(_conn, sql, params, return_vars, namePrincipal, listName, null, -1);

    }

    /**
     * 	<br>Nombre: executeSqlAndParams
     * 	<br>Descripci&oacute;n: Igual que la version completa, sin paginacion.
     */
    public static Element executeSqlAndParams(Connection _conn, String sql,
            Object[] params, String[] return_vars,
            String namePrincipal, String listName, String[] attributeNames)
            throws Exception {
        return executeSqlAndParams(_conn, sql, params, return_vars, namePrincipal, listName, attributeNames, -1);
    }

    /**
     *  		<br>Nombre: executeSqlAndParams
     *		<br>Descripci&oacute;n: Construye en XML el resultado de una consulta que requiere parametros.
     * @param String sql,
     * @param Object[] params,
     * @param String[] return_vars,
     * @param String namePrincipal,
     * @param String listName
     * @param String[] attributeNames
     * @param int page
     * @throw Exception
     */
    public static Element executeSqlAndParams(Connection _conn, String sql,
            Object[] params, String[] return_vars,
            String namePrincipal, String listName, String[] attributeNames, int page)
            throws Exception {
        // Builds one listName child per row, each with an attribute per column in return_vars.
        // Null column values become "". attributeNames, when given, must run parallel to
        // return_vars.
        final Element ret = new Element(namePrincipal);
        PreparedStatement _ps = null;
        ResultSet _rs;
        try {
            _ps = _conn.prepareStatement(sql);

            //REVISAR ANCHO DE LOS PARMETROS
            ParameterMetaData pmd = _ps.getParameterMetaData();

            for (int i = 0; i < params.length; i++) {
                int sqlType = Types.VARCHAR;

                // Parameters bind by position starting at 1, and null entries become SQL NULL.
                // When metadata gives no type, VARCHAR is used instead.
                if (!pmdKnownBroken) {
                    try {
                        sqlType = pmd.getParameterType(i + 1);
                    } catch (Exception e) {
                        pmdKnownBroken = true;
                    }
                }

                if (params[i] != null) {
                    _ps.setObject(i + 1, params[i], sqlType);
                } else {
                    _ps.setNull(i + 1, sqlType);
                }

            }

            // FIN REVISAR ANCHO DE LOS PARMETROS
            _rs = _ps.executeQuery();
            int total = 0;
            boolean next = false;
            // With page > 0, at most page-1 rows are emitted. The row that stops the loop is still
            // counted in totalrows and sets next="true". Example: page 11 over 30 rows gives 10
            // children, totalrows 11, next true. With page <= 0, totalrows is the full count.
            while (_rs.next()) {
                total++;
                if (page > 0) {
                    if (total == page) {
                        next = true;
                        break;
                    }
                }
                final Element result = new Element(listName);
                for (int i = 0; i < return_vars.length; i++) {
                    String tmpValue = _rs.getString(return_vars[i]);
                    result.setAttribute(attributeNames == null ? return_vars[i] : attributeNames[i], (tmpValue == null ? "" : tmpValue));
                }
                ret.addContent(result);
            }
            ret.setAttribute("totalrows", "" + total);
            ret.setAttribute("next", "" + next);
            _rs.close();
            _ps.close();

            return ret;
        } catch (Exception e) {
            // On failure the statement is closed, which closes its result set, and the exception
            // is rethrown.
            if (_ps != null) {
                try {
                    _ps.close();
                } catch (SQLException e1) {
                    BaseUserLogger.mainLogger.error(e1.getMessage());
                }
            }
            BaseUserLogger.mainLogger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * 	<br>Nombre: getStringSize
     * 	<br>Descripci&oacute;n: Recorta la cadena si supera el tamaño indicado
     *
     * @param string
     * @param size
     * @return
     */
    public static String getStringSize(String string, int size) {
        // Longer strings are cut to size-1 characters: ("abcdef", 4) gives "abc".
        if (string == null || string.length() <= size) {
            return string;
        } else {
            return string.substring(0, size - 1);
        }
    }

    /**
     * 	<br>Nombre: getValueDB
     * 	<br>Descripci&oacute;n: Obtiene el valor de una propiedad del sistema guardada en base de datos
     *
     * @param varname
     * @param conn
     * @return null si no existe o hay error
     */
    public static Object getValueDB(String varname, Connection conn) {
        // Returns the first matching row's value, or null when there is none or on error.
        String sql = "SELECT propertie_value FROM GDO_GRL_SYSTEM_PROPERTIES where propertie_name =?";
        String ret = null;
        PreparedStatement p = null;
        try {
            p = conn.prepareStatement(sql);
            p.setString(1, varname);
            ResultSet rs = p.executeQuery();
            if (rs.next()) {
                ret = rs.getString(1);
            }
            p.close();
            p = null;
        } catch (Exception e) {
            if (p != null) {
                try {
                    p.close();
                } catch (SQLException e1) {
                    BaseUserLogger.mainLogger.error("", e1);
                }
            }
            BaseUserLogger.mainLogger.error("", e);
        }
        return ret;
    }

    /**
     *        <br>Nombre: buildToStreamsXMLAndSchema
     *        <br>Descripci&oacute;n: Construye el XML de un InputStream
     * @param InputStream in
     * @return Document: Devuelve el XML resultante
     */
    public static Document buildToStreamsXMLAndSchema(InputStream stream)
            throws Exception {

        SAXBuilder builder = crearSAXBuilder();

        Document doc = builder.build(stream);

        return doc;
    }

    /**
     *        <br>Nombre: sendAndLoad
     *        <br>Descripci&oacute;n: Lee el contenido de una url
     * @param String string
     * @return String
     */
    public static String sendAndLoad(String string) {
        // Decodes the reply as UTF-8. On any failure it returns a fixed document, so
        // sendAndLoadXML then gets a root named response.
        try {
            URL url = new URL(string);
            URLConnection conn = url.openConnection();
            Reader in = new InputStreamReader(conn.getInputStream(), "utf8");

            String ret = "";
            char dato[] = new char[1000];
            int tam;
            StringBuffer buf = new StringBuffer();
            while ((tam = in.read(dato)) > 0) {
                buf.append(new String(dato, 0, tam));
            }
            ret = buf.toString();
            in.close();
            return ret;

        } catch (Exception e) {
            BaseUserLogger.mainLogger.error("Error al intentar cargar url: " + string);
        }

        return "<response msg='task'/>";
    }

    /**
     *        <br>Nombre: sendAndLoadXML
     *        <br>Descripci&oacute;n: Envía y recibe información
     * @param String string
     * @return Element
     */
    public static Element sendAndLoadXML(String string) {
        InputStream input = null;
        try {
            input = new ByteArrayInputStream(sendAndLoad(string).getBytes());

            // Any read or parse error is logged and gives null.
            Element raiz = streamToDocument(input).getRootElement();
            input.close();
            return raiz;
        } catch (Exception e) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    BaseUserLogger.mainLogger.error("", e1);
                }
            }
            BaseUserLogger.mainLogger.error("", e);
        }
        return null;
    }

    /**
     *        <br>Nombre: streamToDocument
     *        <br>Descripci&oacute;n: Construye un Document a partir de un InputStream
     * @param InputStream s
     * @return Document
     */
    public static Document streamToDocument(InputStream s) throws JDOMException, IOException {
        SAXBuilder builder = crearSAXBuilder();
        return builder.build(s);
    }

    /**
     * Crea un SAXBuilder que no resuelve entidades externas
     */
    private static SAXBuilder crearSAXBuilder() {
        // With external general and parameter entities off, parsing never reads files or URLs
        // named in entity declarations. All XML parsing in this class goes through this builder.
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    /**
     * 	<br>Nombre: getDocumentFromFile
     * 	<br>Descripci&oacute;n: Lee un archivo XML
     *
     * @param file
     * @return null si no se puede leer
     */
    public static Document getDocumentFromFile(String file) {
        FileInputStream fi = null;
        try {
            // Returns null for a missing or malformed file; only close errors are logged.
            fi = new FileInputStream(file);
            Document doc = streamToDocument(fi);
            fi.close();
            fi = null;
            return doc;
        } catch (Exception e) {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e1) {
                    BaseUserLogger.mainLogger.error("", e1);
                }
            }
            return null;
        }
    }

    /**
     * Obtiene una conexion del DataSource configurado
     * @return null si no se pudo obtener
     */
    public static Connection getConnection() {
        try {
            // Catches Throwable, so even errors give null. A MissingResourceException is logged at
            // info level as a missing properties file.
            return ContextPropertyUtils.getDataSource().getConnection();
        } catch (Throwable e) {
            if (e instanceof MissingResourceException) {
                BaseUserLogger.mainLogger.info("No pudo cargar  LoginBD.properties");
            } else {
                BaseUserLogger.mainLogger.error("", e);
            }
        }
        return null;
    }
}
