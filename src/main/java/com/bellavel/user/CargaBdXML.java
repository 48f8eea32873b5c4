package com.bellavel.user;

import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Cargador de los elementos del Loader
 *
 */
public class CargaBdXML {

    XMLDecoder d;
    public static final int Formularios = 1;
    public static final int Bloques = 2;
    public static final int Columnas = 3;
    public static final int Renglones = 4;
    public static final int Celdas = 5;
    public static final int Parametros = 6;
    public static final int Informes = 7;
    public static final int Entidades = 8;
    public static final int Formulas = 9;
    public static final int Ud_reg_local = 10;
    public static final int Ud_reg_remoto = 11;
    public static final int Moneda = 12;
    public static final int tipoID = 13;
    JFrame frame = null;

    /**
     * metodo para cargar el XML
     *
     * @param arg_tip tipo de archivo (las constantes definidas anteriormente)
     * @param arg_area Codigo de la Aplicacion actual
     * @param pFrame El Contedor donde se mostraran las posibles Alertas
     * @return Un Vector Con los elemetos instanciados en el del xml
     */
    public Vector cargar_elemento(int arg_tip, int arg_area, JFrame pFrame) {
        // The frame is kept in a field so the loaders can use it as the parent of their warning
        // dialogs. The field is overwritten on every call.
        frame = pFrame;
        // Types with no loader, and unknown types, return this empty vector and never null.
        Vector ret = new Vector();
        switch (arg_tip) {
            // Entidades and tipoID ignore arg_area. Formularios through Celdas have no case here,
            // so they reach the default branch.
            case CargaBdXML.Entidades: {
                ret = cargar_entidades();
                break;
            }
            case CargaBdXML.Parametros: {
                ret = cargar_parametros(arg_area);
                break;
            }
            case CargaBdXML.Informes: {
                ret = cargar_informe(arg_area);
                break;
            }
            case CargaBdXML.Moneda: {
                ret = cargar_moneda(arg_area);
                break;
            }

            // These three types are accepted but load nothing, so the caller gets an empty vector.
            case CargaBdXML.Formulas:
            case CargaBdXML.Ud_reg_local:
            case CargaBdXML.Ud_reg_remoto: {
                break;
            }
            //archivo de formas de identificación (Cedula DE Ciudadania, Nit, Trejeta de identidad, etc)
            case CargaBdXML.tipoID: {
                ret = cargar_tipoID();
                break;
            }

            default: {
                BaseUserLogger.mainLogger.info(arg_tip + " pailas.");
            }
        }
        return ret;
    }

    /**
     * metodo para cargar el XML del objeto Forma de identificación
     *
     * @return retorna el vector con los objetos determinados
     */
    Vector cargar_tipoID() {
        boolean fin = false;
        Vector v_obj = new Vector();
        try {
            d = new XMLDecoder(new BufferedInputStream(
                    ResourceLoader.getResourceAsStream("/strEntidades/str_tipoid.xml")));
            int i = 0;
            // Reading stops at the first String object in the stream, and that String is not
            // added. Reading also stops when a ClassCastException is thrown.
            while (!fin) {
                try {
                    Object o = d.readObject();
                    if (o instanceof String) {
                        break;
                    }
                    v_obj.addElement(o);
                    i++;
                } catch (ClassCastException e) {
                    fin = true;
                }
            }
            d.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frame,
                    "CUIDADO, el archivo 'strEntidades/str_tipoid.xml' no ha sido hallado"
                    + "\nesto puede causar errores.");
        }
        return v_obj;
    }

    /**
     * metodo para cargar el xml correspondiente a la definicion de parametros
     *
     * @param arg_area codigo del area respectiva
     * @return retorna el vector definido con los parametros correspondientes
     */
    private Vector cargar_parametros(int arg_area) {
        boolean fin = false;
        Vector v_obj = new Vector();
        try {
            InputStream ie = ResourceLoader.getResourceAsStream("/user_files/str_parametros.xml");
            // A missing resource returns an empty vector without showing a dialog. The dialog
            // appears only when opening or closing the decoder throws.
            if(ie==null)
                return v_obj;
            d = new XMLDecoder(new BufferedInputStream(ie));
            // readObject throws once the stream has no more objects. The inner catch turns that
            // into the loop exit, so everything read before it is kept.
            while (!fin) {
                try {
                    Object o = d.readObject();
                    if (o instanceof String) {
                        break;
                    }
                    v_obj.addElement(o);
                } catch (Exception e) {
                    fin = true;
                }
            }
            d.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frame,
                    "CUIDADO, el archivo 'user_files/str_parametros.xml' no ha sido hallado"
                    + "\nesto puede causar errores. Area: " +
                    arg_area
            );
        }
        return v_obj;
    }

    /**
     * metodo Privado para cargar el xml de Informes
     *
     * @param arg_area codigo del area
     * @return El vector con los objetos leidos del xml
     */
    private Vector cargar_informe(int arg_area) {
        boolean fin = false;
        Vector v_obj = new Vector();
        try {
            InputStream ie = ResourceLoader.getResourceAsStream("/user_files/Str_Informe.xml");
            if(ie==null)
                return v_obj;
            // This follows the same read rule as the parameters loader: stop at the first String
            // or the first exception.
            d = new XMLDecoder(new BufferedInputStream(ie));
            while (!fin) {
                try {
                    Object o = d.readObject();
                    if (o instanceof String) {
                        break;
                    }
                    v_obj.add(o);
                } catch (Exception e) {
                    fin = true;
                }
            }
            d.close();
        } catch (Exception e) {
                // The exception is logged first, then the user is warned with a dialog.
                BaseUserLogger.mainLogger.error("", e);

            JOptionPane.showMessageDialog(frame,
                    "CUIDADO, el archivo 'user_files/StrInforme.xml' no ha sido hallado"
                    + "\nesto puede causar errores. Area: " +
                    arg_area
            );
        }
        return v_obj;
    }

    /**
     * Metodo privado para cargar el xml de las enlidades (Clientes, Proveedores , etc)
     *
     * @return El Vector creado con la lista de entidades..
     */
    Vector cargar_entidades() {
        boolean fin = false;
        Vector v_obj = new Vector();
        String ruta = ConfiguracionInicial.getRuta();
        ruta = ruta + "/JalriTor/strEntidades";
        File f = new File(ruta);
        // The directory is created even when the file turns out to be missing. A missing file
        // gives an empty vector with no warning.
        f.mkdirs();
        try {
            File f1 = new File(ruta + "/str_entidad.xml");
            if (!f1.exists()) {
                return v_obj;
            }
            d = new XMLDecoder(new BufferedInputStream(
                    new FileInputStream(f1)));

            int i = 0;
            // Any exception from readObject, including the end of stream, only ends the loop here.
            // Objects read before it are returned.
            while (!fin) {
                try {
                    Object o = d.readObject();
                    if (o instanceof String) {
                        break;
                    }
                    v_obj.addElement(o);
                    i++;
                } catch (Exception e) {
                    fin = true;
                }
            }
            d.close();
        } catch (FileNotFoundException e) {

        }
        return v_obj;
    }

    /**
     * metodo privado para la carga de la moneda
     *
     * @param arg_area codigo del area, se registra en el log si falta el archivo
     * @return Vector con el objeto monedas cargado del xml
     */
    private Vector cargar_moneda(int arg_area) {
        boolean fin = false;
        Vector v_obj = new Vector();
        try {
            // This relative path is resolved against the process working directory, not through
            // ResourceLoader.
            d = new XMLDecoder(new BufferedInputStream(
                    new FileInputStream("user_files/str_moneda.xml")));
            while (!fin) {
                try {
                    Object o = d.readObject();
                    if (o instanceof String) {
                        break;
                    }
                    v_obj.addElement(o);
                } catch (ClassCastException e) {
                    fin = true;
                }
            }
            d.close();
        } catch (FileNotFoundException e) {
            // A missing file is only logged, with the area code, and the vector is returned empty.
            BaseUserLogger.mainLogger.info("Area: " + arg_area);
            BaseUserLogger.mainLogger.error("", e);
        }
        return v_obj;
    }
}
