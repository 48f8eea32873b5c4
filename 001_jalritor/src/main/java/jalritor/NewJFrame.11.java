package jalritor;
import com.bellavel.http.client.WSHTTPSender;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.VersionUtilities;
import java.awt.HeadlessException;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.json.JSONObject;
import org.privemex.util.Util;

import belbebex.Periodicidad;
import belbebex.bloque;
import jalritor.dialogos.ParametrosDiligenciamiento;
import util.componentes.SSLUtil;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements ComponentListener,
        WindowListener, WindowFocusListener, ActualizaInterfaz,
        TableModelListener {

    private ArrayList<UpdateInterfaceListener> updateList = new ArrayList<>();
    private javax.swing.JTable columnaFija;
    private javax.swing.JLabel labelBasicos;
    private javax.swing.JLabel labelConf;
    private javax.swing.JLabel labelURL;
    private javax.swing.JTree listaBloques;
    private JSplitPane panelContainer;
    private javax.swing.JTable tablaDiligenciamiento;
    private javax.swing.JToolBar toolBarBotones;
    private JFileChooser dialogoAbrir;
    private FramedeEspera frameEspera;
    private ParametrosDiligenciamiento paramWinDili;
    private DatosDiligenciamiento de = new DatosDiligenciamiento();
    private FramedeEspera loading;
    private int globalIndex;

    private void registraExtensions() {

        try {
            InputStream ie = this.getClass().getResourceAsStream(
                    "/jalritor/resources/conf-plugins.xml");
            if (ie != null) {
                JalriTorLogger.mainLogger.info("Read Plugin from jar");
            }
            if (ie == null) {
                String tmp = VersionUtilities.getUrlUserFiles()
                        + "conf-plugins.xml";
                JalriTorLogger.mainLogger.info("Read Plugin form URL " + tmp);
                URL url = new URL(tmp);
                URLConnection conn = (URLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                ie = conn.getInputStream();
            }
            if (ie != null) {
                SAXBuilder sb = new SAXBuilder();
                org.jdom.Document doc = sb.build(ie);
                XPath searchPlugin = XPath.newInstance("//plugin");
                List nodes = searchPlugin.selectNodes(doc);
                JalriTorLogger.mainLogger.info("Cargar Plugins : "
                        + nodes.size());

                for (int i = 0; i < nodes.size(); i++) {
                    String className = "";
                    try {
                        org.jdom.Element element = (org.jdom.Element) nodes
                                .get(i);
                        className = element.getAttributeValue("class");
                        Object o = Class.forName(className).newInstance();
                        PluginInterface pi = (PluginInterface) o;
                        pi.init(this, element);

                        updateList.add((UpdateInterfaceListener) o);

                    } catch (ClassNotFoundException cnfe) {
                        JalriTorLogger.mainLogger
                                .error("No se encontr\ufffd en el path la clase: "
                                        + className);

                    } catch (Exception err1) {
                        org.jdom.Element element = (org.jdom.Element) nodes
                                .get(i);
                        JalriTorLogger.mainLogger.error("", err1);
                        JalriTorLogger.mainLogger.info("No se pudo crear objeto:"
                                + element.getAttributeValue("class")
                                + " - "
                                + err1.getMessage());
                    }
                }
                ie.close();
            } else {
                JalriTorLogger.mainLogger.info("No se detectaron plugins para Cargar.");
            }

        } catch (Exception err) {
            if (!(err instanceof FileNotFoundException)) {
                JalriTorLogger.mainLogger.error("", err);
            }
        }

        try {
            ClasspathLoader loader = new ClasspathLoader(
                    getOutPath() + "/plugins/");
            File ext = new File(getOutPath() + "/plugins/");

            File[] files = ext.listFiles();

            String pluginUri = getOutPath() + "/plugins/";
            pluginUri = pluginUri.replaceAll("//", "/");
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith("xml")) {
                    try {
                        SAXBuilder sb = new SAXBuilder();
                        java.io.FileInputStream ie = new java.io.FileInputStream(
                                files[i]);
                        org.jdom.Document doc = sb.build(ie);
                        ie.close();
                        if (doc == null) {
                            JalriTorLogger.mainLogger.info(files[i] + " is null : ...");
                        } else {
                            org.jdom.Element element = (org.jdom.Element) doc
                                    .getRootElement();
                            String className = element.getAttributeValue("class");
                            element.getAttributeValue("version");
                            element.getAttributeValue("id");
                            String url = element.getAttributeValue("url");
                            if (url != null) {
                                loader.addURL(new URL(url));
                            }

                            org.jdom.Element resources = element.getChild("resources");
                            if (resources != null) {
                                List r = resources.getChildren("jar");
                                URL[] paths = new URL[r.size()];
                                for (int k = 0; k < r.size(); k++) {
                                    org.jdom.Element resource = (org.jdom.Element) r
                                            .get(k);
                                    paths[k] = new URL(resource.getAttributeValue("url"));
                                }
                                loader.addURLS(paths);
                            }

                            Object o = loader.getObjet(className);

                            PluginInterface pi = (PluginInterface) o;
                            JalriTorLogger.mainLogger.info(className);
                            pi.init(this, element);
                            updateList.add((UpdateInterfaceListener) o);
                        }
                    } catch (Exception e) {
                        JalriTorLogger.mainLogger.error("", e);
                    }
                }
            }
        } catch (MalformedURLException e) {
            JalriTorLogger.mainLogger.error("", e);
        } catch (ClassNotFoundException e) {
            JalriTorLogger.mainLogger.error("", e);
        }
    }

    public javax.swing.JToolBar getToolBarBotones() {
        return toolBarBotones;
    }

    public DatosDiligenciamiento getDe() {
        return de;
    }

    public FramedeEspera getLoading() {
        return loading;
    }

    public JFileChooser getDialogoAbrir() {
        return dialogoAbrir;
    }

    public ParametrosDiligenciamiento getParamWinDili() {
        return paramWinDili;
    }

    public JSplitPane getPanelContainer() {
        return panelContainer;
    }

    public javax.swing.JTable getColumnaFija() {
        return columnaFija;
    }

    public javax.swing.JTable getTablaDiligenciamiento() {
        return tablaDiligenciamiento;
    }

    // Parte el texto en lineas: corta en el primer espacio despues de 100 caracteres
    public String wrapText(String passedStr) {
        short LINE_LENGTH = 100;
        int nextCR = 100;
        StringBuffer newStr = new StringBuffer();
        int total = 0;
        for (int i = 0; i < passedStr.length(); i++) {
            total++;
            if (passedStr.charAt(i) != '\n' && passedStr.charAt(i) != '\r') {
                if (total >= 100 && passedStr.charAt(i) == ' ') {
                    total = 0;
                    newStr.append("\n");
                } else {
                    newStr.append(passedStr.charAt(i));
                }
            } else {
                total = 0;
                newStr.append("\n");
            }
        }
        return newStr.toString();
    }

    // Mueve los archivos del nit actual a la estructura <nit>/<informe>
    public void organize() {
        String nitso = Util.rellenoToLeft(getDe().getNit(), '0', 9);
        File f = new File(getOutPath() + "inf_actuales/");
        File[] lf = f.listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return false;
                }
                String filename = pathname.getName().toLowerCase();
                if (!filename.endsWith("xml")) {
                    return false;
                }
                if (filename.length() < 12) {
                    return false;
                }
                String ent = filename.substring(3, 12);
                if (!ent.equals(nitso)) {
                    return false;
                }
                return true;
            }
        });
        if (lf != null && lf.length != 0) {
            int continuar = JOptionPane.showConfirmDialog(this,
                    "La forma como se almacenan los archivos de usuario ha sido cambiada:\nse organiza una carpeta por nit y dentro de esta una por informe\nDesea ubicar los archivos en la ruta correspondiente?\nSi no lo hace, no podra trabajar con esos archivos.",
                    "Storm User", JOptionPane.YES_NO_OPTION);
            if (continuar == JOptionPane.YES_OPTION) {
                for (int i = 0; i < lf.length; i++) {
                    File temp = lf[i];
                    String filename = temp.getName();
                    String inf = filename.substring(0, 2);
                    String ent = filename.substring(3, 12);
                    File destino = new File(temp.getParent(), ent + File.separator + inf);
                    destino.mkdirs();
                    temp.renameTo(new File(destino, temp.getName()));
                }
                return;
            }
            return;
        }
    }

    public String getBaseInf() {
        String inf = Util.rellenoToLeft("" + getDe().getCotiin(), '0', 2);
        String ent = Util.rellenoToLeft(getDe().getNit(), '0', 9);
        return new StringBuffer(ent).append(File.separator).append(inf).toString();
    }

    public static String SO() {
        return System.getProperty("os.name");
    }

    public void sugerirFecha(boolean nueva, int direccion) {
        String ret = sugerirFecha(direccion, null);
        getParamWinDili().getFechaCorte().setText(ret);
    }

    // Sugiere la fecha de corte segun la periodicidad seleccionada,
    // desplazandose un periodo en la direccion indicada
    public String sugerirFecha(int direccion, String currentSelection) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String retorno = null;
        Calendar cal = Calendar.getInstance();
        if (currentSelection != null) {
            try {
                cal.setTime(df.parse(currentSelection));
            } catch (Exception e) {
            }
        }
        Periodicidad per = (Periodicidad) getParamWinDili().getListPeriodicidad().getSelectedItem();
        if (per == null) {
            return "";
        }
        if (per.getId() != 0) {
            int mes_actual = cal.get(Calendar.MONTH) + 1;
            int modper = mes_actual % per.getId();
            // el dia 0 del mes siguiente es el ultimo dia del mes de cierre
            if (modper == 0) {
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, mes_actual);
                cal.set(Calendar.DAY_OF_MONTH, 0);
            } else {
                int mes = mes_actual + per.getId() - modper;
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, mes);
                cal.set(Calendar.DAY_OF_MONTH, 0);
            }
            retorno = df.format(cal.getTime());
            if (direccion != 0 && retorno.equals(currentSelection)) {
                mes_actual = cal.get(Calendar.MONTH) + 1;
                mes_actual += per.getId() * direccion;
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, mes_actual);
                cal.set(Calendar.DAY_OF_MONTH, 0);
                retorno = df.format(cal.getTime());
            }
        } else {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + direccion);
            retorno = df.format(cal.getTime());
        }
        return retorno;
    }

    public static JSONObject enviarJson(String url, JSONObject objEnviar) throws Exception {
        try {
            SSLUtil.disableSSLCertificateChecking();
            String respuesta = WSHTTPSender.sendJSON(url, objEnviar.toString());
            JSONObject jsr = new JSONObject(respuesta);
            return jsr;
        } catch (Exception e) {
            JSONObject jsr = new JSONObject();
            jsr.put("status", false);
            jsr.put("message", e.getMessage());
            return jsr;
        }
    }

    private boolean crearNuevoDiligenciamiento(boolean visible) throws HeadlessException {
        File f1 = new File(getOutPath() + getFilenameDili());
        if (f1.exists()) {
            int continuar = JOptionPane.showConfirmDialog(this,
                    "Ya existe un archivo para los par\u00e1metros seleccionados,\n al crear uno nuevo perder\u00e1 la informaci\u00f3n previamente diligenciada\ndesea continuar?",
                    "Storm User", JOptionPane.YES_NO_OPTION);
            if (continuar != JOptionPane.YES_OPTION) {
                getParamWinDili().setVisible(visible);
                return true;
            }
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    loadDili(getDe(), true, false, true);
                    frameEspera.setVisible(false);
                    if (getDe().getListFormularios().size() == 0) {
                        JOptionPane.showMessageDialog(NewJFrame.this, VersionUtilities.getAliasMsgNoAbre(),
                                "Storm User", JOptionPane.ERROR_MESSAGE);
                        getParamWinDili().setVisible(visible);
                        return;
                    }
                    TreePath path = listaBloques.getPathForRow(1);
                    listaBloques.setSelectionPath(path);
                    actualizarInterfazDependiendoDelFormulario(true);
                    getPanelContainer().setDividerLocation(150);
                    Thread.sleep(500);
                    getPanelContainer().setDividerLocation(150);
                } catch (Exception ex) {
                    frameEspera.setVisible(false);
                    actualizarInterfazDependiendoDelFormulario(false);
                    JalriTorLogger.mainLogger.error("", ex);
                    return;
                }
                frameEspera.setVisible(false);
            }
        }.start();
        frameEspera.setMensaje("Buscando...");
        frameEspera.setVisible(true);
        setExistenCambios(true);
        return false;
    }

    public void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        TreePath path = tree.getSelectionPath() == null ? listaBloques.getPathForRow(1) : tree.getSelectionPath();
        listaBloques.setSelectionPath(path);
    }

    // Colapsa todo el arbol dejando visibles solo los bloques del primer nivel
    public void collapseAll(JTree tree) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
        Enumeration<bloque> topLevelNodes = ((UserBloqueTreeModel) tree.getModel().getRoot()).children();
        tree.expandRow(0);
        while (topLevelNodes.hasMoreElements()) {
            bloque node = topLevelNodes.nextElement();
            tree.expandPath(new TreePath(node));
        }
        TreePath path = listaBloques.getPathForRow(1);
        listaBloques.setSelectionPath(path);
    }

    public static void setTreeState(JTree tree, TreePath path, boolean expanded) {
        Object lastNode = path.getLastPathComponent();
        for (int i = 0; i < tree.getModel().getChildCount(lastNode); i++) {
            Object child = tree.getModel().getChild(lastNode, i);
            TreePath pathToChild = path.pathByAddingChild(child);
            setTreeState(tree, pathToChild, expanded);
        }
        if (expanded) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }

    // Busca recursivamente en el modelo del JTree el bloque cuyo codigo es counca
    private bloque getTreeBloqueFromText(javax.swing.tree.TreeModel model,
            Object object, int counca, int level) {

        if (level == 0) {
            globalIndex = 0;
        }

        if (object instanceof bloque) {
            globalIndex++;
            bloque b = (bloque) object;

            if (b.getCod_bloque() == counca) {
                return b;
            }
        }

        for (int i = 0; i < model.getChildCount(object); i++) {
            bloque b = getTreeBloqueFromText(model, model.getChild(object, i),
                    counca, level + 1);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private void loadVersionInfo() {
        java.util.Properties prop = new java.util.Properties();
        try {
            java.io.InputStream in = ResourceLoader
                    .getResourceAsStream("/user_files/basicos.txt");
            prop.clear();
            prop.load(in);
            labelBasicos.setText(prop.getProperty("Date", "2007-12-01") + " "
                    + prop.getProperty("Time", "00:00:00"));
            prop.clear();
            in.close();
            java.lang.System.out.println("getDe().getCodArea(): "
                    + getDe().getCodArea());
            if (getDe().getCodArea() > 0) {
                in = ResourceLoader.getResourceAsStream("/user_files/"
                        + getDe().getCodArea() + ".txt");
                prop.load(in);
                labelConf.setText(prop.getProperty("Date", "2007-12-01") + " "
                        + prop.getProperty("Time", "00:00:00"));
                in.close();
            }
            labelURL.setText(VersionUtilities.getUrlUserFiles());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void updateUI() {
        try {
            Thread.sleep(500);
            javax.swing.SwingUtilities.updateComponentTreeUI(tablaDiligenciamiento);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private Thread threadUpdateUI = new Thread("updateUI") {

        public void run() {
            updateUI();
        }
    };
}// fin de clase
