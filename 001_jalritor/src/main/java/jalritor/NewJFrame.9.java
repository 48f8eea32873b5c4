package jalritor;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.stormserver.dao.ObjLog;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.ui.FrameBusqueda;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.Filters;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.VersionUtilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.jdom.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.privemex.util.Util;

import selvovia.Eventos.BloqueosManager;
import belbebex.bloque;

import util.componentes.ButtonList;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements ComponentListener, WindowListener, WindowFocusListener, ActualizaInterfaz, TableModelListener {

    public String getFilenameDili() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        DatosDiligenciamiento de = getDe();
        cal.setTimeInMillis(de.getFecCort().getTime());
        String nomArchivo = "inf_actuales/" + getBaseInf() + "/" + Util.rellenoToLeft("" + de.getCotiin(), '0', 2) + "_" + Util.rellenoToLeft("" + de.getNit(), '0', 9) + "_" + cal.get(Calendar.YEAR) + Util.rellenoToLeft("" + (cal.get(Calendar.MONTH) + 1), '0', 2) + Util.rellenoToLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0', 2);
        if (cal.get(Calendar.HOUR_OF_DAY) != 0 || cal.get(Calendar.MINUTE) != 0 || cal.get(Calendar.SECOND) != 0) {
            nomArchivo += " " + Util.rellenoToLeft("" + cal.get(Calendar.HOUR_OF_DAY), '0', 2) + ":" + Util.rellenoToLeft("" + cal.get(Calendar.MINUTE), '0', 2) + ":" + Util.rellenoToLeft("" + cal.get(Calendar.SECOND), '0', 2);
        }
        nomArchivo += ".xml";

        return nomArchivo;
    }

    public void loadDili(DatosDiligenciamiento de, boolean ejecutarEventos, boolean cargarOcultos) throws Exception {
        loadDili(de, ejecutarEventos, cargarOcultos, false);
    }

    public void loadDili(DatosDiligenciamiento de, boolean ejecutarEventos, boolean cargarOcultos, boolean isNew) throws Exception {

        FormularioModel.cargarFormulariosADiligenciar(de, cargarOcultos, null, null, frameEspera);

        frameEspera.setMensaje("Cargar eventos ...");

        if (!isNew) {
            File fInfAct = new File(getOutPath() + "inf_actuales/");
            String baseInf = getBaseInf();

            File baseLoad = new File(fInfAct, baseInf);
            loadFilter(baseLoad);

        }

        BloqueosManager.setDe(de);

        if (ejecutarEventos) {
            JalriTorLogger.mainLogger.info("Ejecutando eventos...");
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            JalriTorLogger.mainLogger.info("Eventos ejecutados...");
        }
        if (ejecutarEventos && de.getListFormularios().size() > 0) {
            JalriTorLogger.mainLogger.info("Actualizando modelos...");
            updateModels(0, 0);
            fixedColumnScrollPane(getTablaDiligenciamiento(), getColumnaFija());
            JalriTorLogger.mainLogger.info("modelos actualizados");
        }

    }

    public void centerComponentScreen(Component fr) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        if (screen.height < fr.getHeight()) {
            fr.setBounds(fr.getX(), fr.getY(), fr.getWidth(), (int) (screen.getHeight() - 10));
        }
        int x = (screen.width - fr.getWidth()) / 2;
        int y = (screen.height - fr.getHeight()) / 2;
        fr.setBounds(x, y, fr.getWidth(), fr.getHeight());
    }

    /**
     * Metodo que ejecuta las validaciones y asignaciones
     */
    private boolean asignacionesValidaciones(boolean filtro, boolean isAsignacion) {
        SwingUtilities.getWindowAncestor(filterList.getList()).setVisible(false);
        File file = new File(getFilenameLog());
        file.delete();

        new ConfiguracionServer();
        ConfiguracionServer.setTotalFilas(BaseUserConstants.FILA99999999);
        EjecutaFormulas ejecutaFormulas = new EjecutaFormulas();
        boolean correcto = true;
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();

        Contexto contexto = FormularioModel.inicializaContexto(getDe().getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));
        contexto.setRazonSocial(getDe().getNomEmpresa());
        contexto.setEjecutarTodasLasFormulas(true);
        if (filtro) {
            contexto.setFilterFormato(Integer.parseInt(fm.getCodformulario()));
        } else {
            contexto.setFilterFormato(0);
        }
        contexto.setFecCort(new Timestamp(getDe().getFecCort().getTime()));
        contexto.setCotiIn(getDe().getCotiin());
        contexto.setCotifo(3);
        contexto.setArea(getDe().getCodArea());
        contexto.setCodPer(getDe().getPeriodicidad());
        contexto.setNit(getDe().getNit());
        if (isAsignacion) {
            ejecutaFormulas.ejecutaAsignaciones(contexto);
        } else {
            ejecutaFormulas.ejecutaValidaciones(contexto);
        }
        if (contexto.getErrors() > 0) {
            correcto = false;
        }

        FormularioModel.updateTables(contexto);

        return correcto;

    }

    public String dateToStr(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTimeInMillis(date.getTime());
        String ls_nombre = cal.get(Calendar.YEAR) + "/" + Util.rellenoToLeft("" + (cal.get(Calendar.MONTH) + 1), '0', 2) + "/" + Util.rellenoToLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0', 2);
        if (cal.get(Calendar.HOUR_OF_DAY) != 0 || cal.get(Calendar.MINUTE) != 0 || cal.get(Calendar.SECOND) != 0) {
            ls_nombre += " " + Util.rellenoToLeft("" + cal.get(Calendar.HOUR_OF_DAY), '0', 2) + ":" + Util.rellenoToLeft("" + cal.get(Calendar.MINUTE), '0', 2) + ":" + Util.rellenoToLeft("" + cal.get(Calendar.SECOND), '0', 2);
        }
        return ls_nombre;
    }

    private boolean guardarXML() {

        File fInfAct = new File(getOutPath() + "inf_actuales/");

        if (!fInfAct.exists()) {
            fInfAct.mkdir();
        }

        try {
            String baseInf = getBaseInf();

            File baseSave = new File(fInfAct, baseInf);
            saveFilter(baseSave);
            baseSave.mkdirs();
            ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
            mnArchivo.generaArchivoXML("inf_actuales" + File.separator + baseInf + File.separator);
            return true;
        } catch (Exception e) {
            JalriTorLogger.mainLogger.error("", e);
        }
        return false;
    }

    private void saveFilter(File baseSave) throws JSONException, IOException {
        DatosDiligenciamiento dec = getDe();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        baseSave.mkdirs();
        File dest = new File(baseSave, dec.getCotiin() + "_" + dec.getNit() + "_" + sdf.format(dec.getFecCort()) + ".filter.txt");
        if (filtrosBloques.size() == 0) {
            if (dest.exists()) {
                dest.delete();
            }
            return;
        }
        JSONArray jsa = new JSONArray();

        for (String key : filtrosBloques.keySet()) {
            JSONObject jso = new JSONObject();
            jso.put("codfor", key);
            jso.put("values", new JSONArray(filtrosBloques.get(key)));
            jsa.put(jso);
        }
        FileOutputStream fout = new FileOutputStream(dest);
        fout.write(jsa.toString().getBytes());
        fout.close();
    }

    private void loadFilter(File baseLoad) throws JSONException, IOException {
        DatosDiligenciamiento dec = getDe();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        File origen = new File(baseLoad, dec.getCotiin() + "_" + dec.getNit() + "_" + sdf.format(dec.getFecCort()) + ".filter.txt");
        if (!origen.exists()) {
            return;
        }
        InputStream ie = new FileInputStream(origen);
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[2000];
        int tot = 0;
        while ((tot = ie.read(b)) > 0) {
            sb.append(new String(b, 0, tot));
        }
        JSONArray jsa = new JSONArray(sb.toString());
        for (int i = 0; i < jsa.length(); i++) {
            JSONObject jso = jsa.getJSONObject(i);
            String codfor = jso.getString("codfor");
            JSONArray lista = jso.getJSONArray("values");
            ArrayList<String> result = new ArrayList<>();
            for (int j = 0; j < lista.length(); j++) {
                result.add(lista.getString(j));
            }
            filtrosBloques.put(codfor, result);
        }
        ie.close();

    }

    HashMap<String, ArrayList<String>> filtrosBloques = new HashMap<>();
    private ArrayList<UpdateInterfaceListener> updateList = new ArrayList<>();

    @Override
    public void componentResized(ComponentEvent e) {
        if (getPanelContainer().getDividerLocation() > 200) {
            getPanelContainer().setDividerLocation(150);
        }
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
    private JPanel contenedorPanelSplit;
    private JComboBox listFormularios;
    private JTree listaBloques;
    private JMenu mOcultarMostrarColumnas;

    public void updateModels(int indiceFormato, int indiceBloque) {
        contenedorPanelSplit.setVisible(false);
        eventoBloque = false;
        FormularioModel fm = (FormularioModel) getDe().getListFormularios().get(indiceFormato);

        listFormularios.setModel(new DefaultComboBoxModel<>(getDe().getListFormularios().toArray()));

        listaBloques.setModel(new DefaultTreeModel(new UserBloqueTreeModel(fm, filtrosBloques.get(fm.getCodformulario()))));

        listFormularios.setSelectedIndex(indiceFormato);
        actualizarInterfazDependiendoDelFormulario(true);
        updateTableDili(fm, indiceBloque);
        fm.configure(getTablaDiligenciamiento(), getColumnaFija(), indiceBloque, mOcultarMostrarColumnas, this);
        getTablaDiligenciamiento().getModel().addTableModelListener(this);
        eventoBloque = true;
        contenedorPanelSplit.setVisible(true);
    }

    private void ubicarCelda(ObjLog resultado) {
        boolean buscarCelda = true;
        String CodigoFormulario = resultado.getFormulario();
        if (CodigoFormulario == null || CodigoFormulario.length() == 0) {
            JalriTorLogger.mainLogger.info("Formulario es null");
            return;
        }
        //ubico el formato
        FormularioModel formulario = FormularioModel.obtenerFormulario(CodigoFormulario);
        if (formulario == null) {
            JalriTorLogger.mainLogger.info("No encontro el codigo del formulario");
            return;
        }
        int indexFormulario = getDe().getListFormularios().indexOf(formulario);

        //ubico el bloque
        int indiceBloque = 0;
        String b = resultado.getBloque();

        if (b != null && b.length() != 0) {
            try {
                indiceBloque = formulario.getBloqueIndex(Integer.parseInt(b));

            } catch (NumberFormatException ex) {
                JalriTorLogger.mainLogger.error("", ex);

            } catch (Exception ex) {
                JalriTorLogger.mainLogger.error("", ex);
            }
            if (formulario.getListas_bloques().size() <= indiceBloque) {
                indiceBloque = 0;
                buscarCelda = false;

            }
        }
        FormularioModel fm = (FormularioModel) listFormularios.getModel().getElementAt(indexFormulario);
        bloque bl = (bloque) fm.getListas_bloques().get(indiceBloque);
        listFormularios.setSelectedIndex(indexFormulario);
        expandAll(listaBloques);
        getTreeBloqueFromText(listaBloques.getModel(), listaBloques.getModel().getRoot(), bl.getCod_bloque(), 0);
        TreePath path = listaBloques.getPathForRow(globalIndex);
        listaBloques.setSelectionPath(path);

        listaBloques.scrollPathToVisible(path);
        if (!buscarCelda) {
            JalriTorLogger.mainLogger.info("No busca celda");
            return;
        }
        //ubico la celda
        TableModelIntegrado model = formulario.getModels()[indiceBloque];

        Iterator it = model.getMap().keySet().iterator();

        while (it.hasNext()) {
            String keyIt = it.next().toString();

            String v = (String) model.getMap().get(keyIt);
            if (v.length() > 0) {
                model.getMap().remove(keyIt);

                break;
            }
        }
        int fila = -1;
        int columna = -1;
        if (resultado.getFila() == null || resultado.getColumna() == null || resultado.getFila().length() == 0 || resultado.getColumna().length() == 0) {
            return;
        }

        try {
            fila = Integer.parseInt(resultado.getFila());
            columna = 0;
            if (resultado.getColumna() != null) {
                columna = Integer.parseInt(resultado.getColumna());
            }
            if (columna > 0) {
                model.getMap().put(fila + "_" + columna, "E");
            }
            if (columna < 0) {
                columna = 0;
            }
            if (model.getFm().isDinamic(indiceBloque)) {
                if (fila == 9999) {
                    fila = model.getRowCount() - 1;

                } else {
                    fila--;
                }
            } else {

                fila = model.getFm().getFilaIndex(fila, indiceBloque);
            }
            if (columna > 0) {
                columna = model.getFm().getColumnaIndex(columna);
            } else {
                columna = -1;
            }

            Rectangle r = getTablaDiligenciamiento().getCellRect(fila, columna, true);
            getTablaDiligenciamiento().requestFocusInWindow();
            if (columna >= 0) {
                getTablaDiligenciamiento().changeSelection(fila, columna, false, false);
                getTablaDiligenciamiento().requestFocus();
                getTablaDiligenciamiento().editCellAt(fila, columna);
            } else {
                getTablaDiligenciamiento().getSelectionModel().addSelectionInterval(fila, fila);
            }
            scrollDerechaTable.getViewport().scrollRectToVisible(r);
            getTablaDiligenciamiento().updateUI();

        } catch (Exception e) {
            JalriTorLogger.mainLogger.error("", e);
        }

    }
    private JalriTorAboutBox about;
    private ConfiguracionInicial confIni;
    private JFileChooser archivo;
    private FramedeEspera frameEspera;
    private Filters filterList;
    private boolean eventoBloque = true;

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        winPrinter = null;
        salir();
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    private void salir() {
        if (!mainPanel.isVisible()) {
            System.exit(0);
        }
        if (confIni.isAutoSave()) {
            if (!guardarXML()) {
                JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
            }
            int continuar = JOptionPane.showConfirmDialog(NewJFrame.this,
                    "Los cambios fueron guardados\nDesea realmente salir", "Storm User", JOptionPane.OK_CANCEL_OPTION);

            if (continuar == JOptionPane.OK_OPTION) {
                System.exit(0);
            }
        } else {
            int continuar = JOptionPane.showConfirmDialog(NewJFrame.this,
                    "Desea guardar antes de salir", "Storm User", JOptionPane.YES_NO_CANCEL_OPTION);

            if (continuar == JOptionPane.YES_OPTION) {
                if (!guardarXML()) {
                    JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                }
                System.exit(0);

            } else if (continuar == JOptionPane.NO_OPTION) {

                System.exit(0);
            }
        }
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        if (archivo.isVisible()) {
            archivo.transferFocus();
        } else if (getDialogoAbrir().isVisible()) {
            getDialogoAbrir().transferFocus();
        } else if (getParamWinDili().isVisible()) {
            getParamWinDili().transferFocus();
        } else if (about.isVisible()) {
            about.transferFocus();
        } else if (winPrinter != null && winPrinter.isVisible()) {
            winPrinter.transferFocus();
        } else if (frameBusqueda.isVisible()) {
            frameBusqueda.transferFocus();
        }
        for (int i = 0; i < updateList.size(); i++) {
            updateList.get(i).focusLost();
        }
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
    }
    private JPanel mainPanel;
    private JScrollPane scrollDerechaTable;
    private DisplayHTML winPrinter;
    private JPopupMenu pmxml;

    private String getEncabezadoRespuesta(boolean correcto) {
        StringBuffer b = new StringBuffer("************************************************************\n");

        if (!correcto) {
            b.append("PROCESO CON ERRORES\n***********************************************************\n");
        } else {
            b.append("PROCESO CORRECTAMENTE\n***********************************************************\n");
        }

        b.append("Código de entidad: ").append(getDe().getNit()).append("\nNombre de entidad: ").append(getDe().getNomEmpresa())
                .append("\nTipo de ").append(VersionUtilities.getAliasInforme()).append("  : ").append(getDe().getCotiin()).append(" - ").append(getDe().getNominf())
                .append("\nFecha de Corte   : ").append(dateToStr(getDe().getFecCort()));

        return b.toString();
    }

    public String getOutPath() {
        String ruta = ConfiguracionInicial.getRuta();
        ruta += "/JalriTor/";
        return ruta;
    }
    private FrameBusqueda frameBusqueda;
    private ButtonList bl;
    private KeysTableManager key;

    private void actualizarButtonList() throws Exception {
        InputStream in = null;
        try {

            if (pmxml.getComponentCount() == 0) {
                in = this.getClass().getClassLoader().getResourceAsStream("user_files/xsl/" + getDe().getCotiin() + "/menu.xml");
                if (in != null) {
                    ActionListener al = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            validarMenuExtendido(e);
                        }
                    };

                    Element menu = Util.streamToDocument(in).getRootElement();
                    List list = menu.getChildren("item");
                    for (int i = 0; i < list.size(); i++) {
                        Element itemXML = (Element) list.get(i);
                        ItemExt item = new ItemExt();
                        item.configure(itemXML);
                        item.addActionListener(al);
                        pmxml.add(item);
                    }
                    bl.setVisible(true);
                } else {
                    bl.setVisible(false);
                }
            } else {
                bl.setVisible(true);
            }

        } catch (Exception err) {
            JalriTorLogger.mainLogger.error("", err);
        } finally {

            if (in != null) {
                in.close();
            }

        }

    }
    private int globalIndex;

}
