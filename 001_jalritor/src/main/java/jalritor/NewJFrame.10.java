package jalritor;
import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.common.util.Log;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.DisplayHTMLManager;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.Headers;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.util.VersionUtilities;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;
import belbebex.bloque;
import belbebex.parametro;

import util.componentes.ButtonList;
import util.componentes.JTableHTML;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements ComponentListener, WindowListener, WindowFocusListener, ActualizaInterfaz,TableModelListener {

    private boolean generacionSalida;
    private boolean existenCambios=false;
    private Point p = new Point(0, 0);
    private JTable dataTable;
    private JTableHTML dataHTML;
    private JComboBox listFormularios;
    private JTree listaBloques;
    private JSplitPane panelContainer;
    private JPanel panelContenido;
    private JTable tablaDiligenciamiento;
    private ConfiguracionInicial confIni;
    private FramedeEspera frameEspera;
    private String urlApp = "";
    private DisplayHTML winPrinter;
    private ButtonList bl;
    private FileFilter abrirXslFilter;
    private FileFilter exportarFilter;
    
    private boolean validateRegistro = true;
    private String nameApp = "";
    private String creators = "vendor.example/";
    private KeysTableManager key;

    private FormulaCargada generateFormula(Vector filter) {
        FormulaCargada fc = new FormulaCargada();
        HashMap mapVars = new HashMap();
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        bloque bl = (bloque) listaBloques.getSelectionPath().getLastPathComponent();
        Headers[] headers = fm.getHeaders();
        StringBuffer buf = new StringBuffer("INICIO_FORMULA \n SI (");
        for (int i = 0; i < filter.size(); i++) {
            Vector query = (Vector) filter.get(i);
            String conjuncion = (String) query.get(0);
            String nomColumna = (String) query.get(1);
            String operacion = (String) query.get(2);
            String value = null;
            if (query.get(3) instanceof String) {
                value = (String) query.get(3);
            } else {
                parametro p = (parametro) query.get(3);
                value = p.getCod_param();
            }
            if (i > 0) {
                if (conjuncion.equalsIgnoreCase("O")) {
                    buf.append(" ) ");
                }
                if (conjuncion.equalsIgnoreCase("O")) {
                    buf.append("||");
                } else {
                    buf.append("&&");
                }
                if (conjuncion.equalsIgnoreCase("O")) {
                    buf.append(" ( ");
                }
            }
            int index = getTablaDiligenciamiento().getColumn(nomColumna).getModelIndex();
            String nomvar = "COL" + headers[index].getCodCol();
            if (operacion.equals("contiene")) {
                buf.append("CONTIENE_TEXTO(").append(nomvar).append(",'").append(value).append("') == VERDADERO ");
            } else if ((value == null || value.equals("")) && operacion.equals("==")) {                
                buf.append("ISNULL(").append(nomvar).append(") == VERDADERO ");
            } else {
                ValidaCeldaVO celda = fm.getCelda(10, index, fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), true);
                if (celda == null) {
                    JalriTorLogger.mainLogger.error("La celda es null");
                    continue;
                }
                String signo = celda.getStrSigno();
                if (signo.startsWith("A") || signo.startsWith("C")) {
                    buf.append("COMPARATEXTONS(").append(nomvar).append(",'").append(value).append("') == VERDADERO");
                }else{                
                    buf.append(nomvar).append(" ").append(operacion).append(" ");                    
                    if(signo.startsWith("F") && value!=null){                        
                        value = "'"+value.replaceAll("/", "-")+"'";
                    }                    
                    buf.append(value);
                }
            }
            FuncionGenerica fg = new FuncionGenerica("VR");
            fg.setNomVar(nomvar.trim());
            VR vr = new VR();
            vr.setBloque("" + bl.getCod_bloque());
            vr.setFormulario(fm.getCodformulario());
            vr.setMoneda("0");
            vr.setN("0");
            vr.setPeriodicidad("1");
            vr.setColumna("" + headers[index].getCodCol());
            vr.setRenglon("10");
            vr.setTipoInformacion("1");
            ArrayList list = new ArrayList();
            list.add(vr);
            fg.setListaParams(list);
            mapVars.put(nomvar, fg);
        }
        mapVars.put("Vector", filter);
        buf.append(")\n ENTONCES CORRECTO \n");
        buf.append("\n SINO INCORRECTO FIN_SI \n");
        buf.append("FIN_FORMULA\n");
        fc.setAplvar(true);
        fc.setBloque("" + bl.getCod_bloque());
        fc.setFormato(fm.getCodformulario());
        fc.setDedefo("Filtro del user (Formula generada)");
        fc.setMapVars(mapVars);
        fc.setFormula(buf.toString());
        return fc;
    }

    public ArrayList ejecutarFormula(FormulaCargada fc) {
        File file = new File(getFilenameLog());
        file.delete();
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        Contexto contexto = FormularioModel.inicializaContexto(getDe().getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));
        contexto.setRazonSocial(getDe().getNomEmpresa());
        contexto.setEjecutarTodasLasFormulas(true);
        contexto.setFecCort(new Timestamp(getDe().getFecCort().getTime()));
        contexto.setCotiIn(0);
        contexto.setCotifo(3);
        contexto.setArea(getDe().getCodArea());
        contexto.setCodPer(getDe().getPeriodicidad());
        contexto.setNit(getDe().getNit());
        return fm.ejecutarFiltro(fc, contexto);
    }

    public void actualizar() {
        actualizarInterfazDependiendoDelFormulario(true);
    }

    private Source getDomSourceFiltro() {
        Element root = new Element("filtros");
        Document doc = new Document(root);
        for (int i = 0; i < listFormularios.getModel().getSize(); i++) {
            FormularioModel fm = (FormularioModel) listFormularios.getItemAt(i);
            for (int j = 0; j < fm.getListas_bloques().size(); j++) {
                bloque bl = (bloque) fm.getListas_bloques().get(j);
                ArrayList fl = fm.getModels()[j].getFilter();
                if (fl != null) {
                    for (int k = 0; k < fl.size(); k++) {
                        Element reg = new Element("reg");
                        reg.setAttribute("fila", fl.get(k).toString());
                        reg.setAttribute("formulario", fm.getCodformulario());
                        reg.setAttribute("bloque", "" + bl.getCod_bloque());
                        root.addContent(reg);
                    }
                }
            }
        }
        return new JDOMSource(doc);
    }

    private void printDom(Element root) {
        XMLOutputter xmlout = new XMLOutputter();
        try {
            xmlout.output(root, System.out);
        } catch (IOException ex) {
            JalriTorLogger.mainLogger.error("", ex);
        }
    }

    private void updateTableDili(FormularioModel fm, int indiceBloque) {
        try {
            String template = null;
            if (tablaDiligenciamiento.equals(dataHTML)) {
                dataHTML.cancelCellEditing();
            }

            dataHTML.setVisible(false);
            if (dataHTML.getPanel() != null) {
                panelContenido.remove(dataHTML.getPanel());
            }
            panelContenido.add(panelContainer, BorderLayout.CENTER);
            tablaDiligenciamiento = dataTable;
            panelContainer.setVisible(true);
        } catch (Exception err) {
            JalriTorLogger.mainLogger.error("", err);
        }
        listaBloques.requestFocusInWindow();
    }

    private void updateTables() {
        getColumnaFija().revalidate();
        getTablaDiligenciamiento().revalidate();
        ((AbstractTableModel) getColumnaFija().getModel()).fireTableRowsInserted(0, getColumnaFija().getModel().getRowCount() - 1);
        ((AbstractTableModel) tablaDiligenciamiento.getModel()).fireTableRowsInserted(0, tablaDiligenciamiento.getModel().getRowCount() - 1);
    }

    private void validarMenuExtendido(ActionEvent e) {
        ItemExt itemSel = (ItemExt) e.getSource();
        if (itemSel.isValidate()) {
            boolean correcto = asignacionesValidaciones(false, false);
            updateTables();
            if (!correcto) {
                JOptionPane.showMessageDialog(this, "La opción seleccionada requiere que la validación sea exitosa", "Storm User", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        if (itemSel.isEnabled_demo() && getDe().getNit().equals("999999999")) {
            JOptionPane.showMessageDialog(this, "Esta opción no esta habilitada en la versión de demostración", "Storm User", JOptionPane.ERROR_MESSAGE);
            return;
        }

        File f = new File(getOutPath());
        f.mkdirs();
        String outFile = itemSel.getOutFile();
        if (outFile == null) {
            outFile = "out.xml";            
            getDialogoAbrir().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            getDialogoAbrir().setDialogType(JFileChooser.OPEN_DIALOG);            
            getDialogoAbrir().setCurrentDirectory(f);            
            getDialogoAbrir().setToolTipText("Seleccionar Directorio");            
            getDialogoAbrir().removeChoosableFileFilter(abrirXslFilter);            
            getDialogoAbrir().setFileFilter(exportarFilter);
            int respuesta = getDialogoAbrir().showDialog(this, "Exportar");            
            if (respuesta != JFileChooser.APPROVE_OPTION) {            
                return;
            }            
            f = getDialogoAbrir().getSelectedFile();            
        }
        String t = itemSel.getParserXSL();
        try {
            String baseUrl = "user_files/xsl/" + getDe().getCotiin() + "/";
            String ruta = baseUrl + t;
            JalriTorLogger.mainLogger.info("Parser : " + ruta);
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(ruta);
            if (in == null) {
                throw new BaseUserException(28, null, new Object[]{ruta});
            }
            Random m = new Random();
            File fileOut = new File(f.getAbsolutePath() + "/temp" + m.nextInt() + outFile);
            fileOut.delete();
            generacionSalida = false;
            new Thread() {

                public void run() {
                    try {
                        
                        System.out.println("Hilo  6301");
                        TransformerFactory tf = TransformerFactory.newInstance();
                        tf.setURIResolver(new URIResolver() {

                            public Source resolve(String href, String base) throws TransformerException {
                                if (href.contains("..")) {
                                    JalriTorLogger.mainLogger.error("TIENE '..' URL NO VALIDA");
                                    return null;
                                }
                                if (!(href.startsWith("http://storm.bellavel.com/"))) {
                                    String relativa = "user_files/xsl/" + getDe().getCotiin() + "/" + href;
                                    JalriTorLogger.mainLogger.error("ruta relativa : " + relativa);
                                    return new StreamSource(this.getClass().getClassLoader().getResourceAsStream(relativa));
                                }
                                href = href.replaceAll("http://storm.bellavel.com/", "");
                                if (href.equals("str_filtros.xml")) {
                                    return getDomSourceFiltro();
                                }
                                return new StreamSource(this.getClass().getClassLoader().getResourceAsStream("user_files/" + href));
                            }
                        });
                        Transformer xslt = tf.newTransformer(new StreamSource(in));
                        xslt.setParameter("fecCort", dateToStr(getDe().getFecCort()));
                        xslt.setParameter("nomSoc", getDe().getNomEmpresa() + "");
                        if (!guardarXML()) {
                            JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                            generacionSalida = false;
                            frameEspera.setVisible(false);
                            return;
                        }
                        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
                        String uri = getOutPath() + "inf_actuales/" + mnArchivo.lfx_formato_nombre(false);
                        StreamResult sr = new StreamResult(fileOut);
                        FileInputStream ie = new FileInputStream(uri);
                        xslt.transform(new StreamSource(ie), sr);
                        ie.close();
                        generacionSalida = true;
                        frameEspera.setVisible(false);
                    } catch (Exception e) {
                        JalriTorLogger.mainLogger.error("", e);
                        generacionSalida = false;
                        frameEspera.setVisible(false);
                        JOptionPane.showMessageDialog(NewJFrame.this, "No se finalizó correctamente la generación solicitada, verifique los datos ingresados", "Storm User", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }.start();
            frameEspera.setMensaje(itemSel.getMessageWaiting());
            frameEspera.setVisible(true);
            JalriTorLogger.mainLogger.error("printFile:" + fileOut.getAbsolutePath());
            if (itemSel.isPreview()) {
                if (itemSel.getResources() != null) {
                    try {
                        InputStream ie = this.getClass().getClassLoader().getResourceAsStream(baseUrl + itemSel.getResources());
                        VariablesAplicacion.decompress(ie, fileOut.getParentFile());
                        ie.close();
                    } catch (Exception err) {
                        JalriTorLogger.mainLogger.error("", err);
                    }
                }
                winPrinter = DisplayHTMLManager.getInstance(this, true);
                winPrinter.setAnchoxAlto(800, 900);
                winPrinter.setTitle("VISTA PREVIA DE IMPRESIÓN");
                winPrinter.setEncoding("ISO-8859-1");                
                winPrinter.setFile(fileOut);
                winPrinter.setVisible(true);                
            }
            if (itemSel.isDeleteOnExit()) {
                fileOut.delete();
            }
        } catch (Exception err) {
            frameEspera.setVisible(false);
            JalriTorLogger.mainLogger.error("", err);
        }
    }

    /*
     * El metodo verifica y registra el nit en el archivo de configuración, cuando 
     * el mismo no ha sido registrado se solicita una clave para realizar el proceso de
     * registro.
     */
    private boolean verificarRegistro(String nameApp, String nitso) {
        try {
            String textCryp = confIni.getProperty("nit_" + nitso);
            String generated = VariablesAplicacion.generatePassword(creators, nitso, "/1987");
            if (textCryp != null) {
                textCryp = textCryp.trim();
                if (generated.equals(textCryp)) {
                    return true;
                }
                JOptionPane.showMessageDialog(this, "Para acceder a este programa, debe registrarlo (Legalmente)", "Storm User", JOptionPane.ERROR_MESSAGE);
            }
            String key = JOptionPane.showInputDialog(getLoading(), "Ingrese la clave asignada");
            if (key == null) {
                JOptionPane.showMessageDialog(this, "Para acceder a este programa, debe registrarlo", "Storm User", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (key.equals(generated)) {
                confIni.setProperty("nit_" + nitso, generated);
                confIni.saveConf();
                JOptionPane.showMessageDialog(this, "El nit " + nitso + " fue registrado de manera exitosa", "Storm User", JOptionPane.INFORMATION_MESSAGE);
                return true;
            }
            JOptionPane.showMessageDialog(this, "La clave suministrada no es correcta, no puede iniciar la aplicación", "Storm User", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Storm User", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public String getVersion() {
        InputStream in = this.getClass().getClassLoader().getResourceAsStream("version.properties");
        Properties prop = new Properties();
        String pre = "";
        if (in != null) {
            try {
                prop.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            pre = prop.getProperty("version", "3.7.1") + "  " + prop.getProperty("build", "");
        }
        return pre;
    }

    public void infoApp() {
        setTitle(getVersion() + " - " + getTitle());
        validateRegistro = true;
        try {
            String ruta = System.getProperty("user.home");
            nameApp = VersionUtilities.getNameAppFolder() + (nameApp.endsWith("test") ? "Test" : "");
            if (nameApp.equals("") || nameApp.equals("default")) {
                if (nameApp.equals("default")) {
                    VariablesAplicacion.setBase(ruta);
                } else {
                    VariablesAplicacion.setBase(ruta + "/desarrollo");
                    urlApp = "PRUEBAS DE DESARROLLO";
                }
            } else {
                VariablesAplicacion.setBase(ruta + "/" + nameApp);
            }
            Log.getLogger("STORM");
            DatosBasicosCargados.getInstance();            
            System.out.println("use status: " + VersionUtilities.useStatus());
            if (!VersionUtilities.useStatus()) {
                validateRegistro = false;
            }
        } catch (Exception ex) {
        }
        JalriTorLogger.mainLogger.debug("SetPrecision : " + VersionUtilities.getPresicion());
        ContextoPrecision.setScale(VersionUtilities.getPresicion());
    }

    public void tableChanged(TableModelEvent e) {
        setExistenCambios(true);
    }

    public boolean isExistenCambios() {
        return existenCambios;
    }

    public void setExistenCambios(boolean existenCambios) {
        this.existenCambios = existenCambios;
    }
            
}
