package jalritor;

import com.bellavel.catalogo.ui.Item;
import com.bellavel.catalogo.ui.NodeElement;
import com.bellavel.catalogo.ui.TreeFiltarable;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.tablemodel.change.ToolTipHelp;
import com.bellavel.user.ui.FrameBusqueda;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.Filters;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.util.EmptyTableModel;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import selvovia.Eventos.BloqueosManager;
import belbebex.bloque;

import jalritor.dialogos.CambiarPass;
import jalritor.dialogos.ParametrosDiligenciamiento;
import jalritor.dialogos.ProxyWin;

import util.log.JalriTorLogger;

public final class NewJFrame extends javax.swing.JFrame implements ComponentListener,
        WindowListener, WindowFocusListener, ActualizaInterfaz,
        TableModelListener {

    HashMap<String, TreeFiltarable> filtrosCatalogo = new HashMap<String, TreeFiltarable>();
    HashMap<String, ArrayList<String>> filtrosBloques = new HashMap<String, ArrayList<String>>();
    ListSelectionListener listaBLSL;
    private ArrayList<UpdateInterfaceListener> updateList = new ArrayList<UpdateInterfaceListener>();

    private javax.swing.JPanel contenedorPanelSplit;
    private javax.swing.JComboBox listFormularios;
    private javax.swing.JTree listaBloques;
    private javax.swing.JMenu mOcultarMostrarColumnas;
    private javax.swing.JMenuItem mit_add;
    private javax.swing.JMenuItem mit_buscar;
    private javax.swing.JMenuItem mit_clear;
    private javax.swing.JPanel panelIzq;
    private javax.swing.JSplitPane split;
    private javax.swing.JTable tablaDiligenciamiento;

    private void bloadPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            File file = new File(".");
            file.mkdirs();
            final javax.swing.JFileChooser jfc = new javax.swing.JFileChooser(file);
            jfc.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
            jfc.setDialogType(javax.swing.JFileChooser.OPEN_DIALOG);
            TableModelIntegrado tmit = ((TableModelIntegrado) getTablaDiligenciamiento().getModel());
            final String filename = tmit.getFm().getCodformulario() + ".txt";
            jfc.setFileFilter(new javax.swing.filechooser.FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    return f.getName().toLowerCase().equals(filename);
                }

                @Override
                public String getDescription() {
                    return "Cargar plano de Formulario : " + filename;
                }
            });
            jfc.showOpenDialog(this);
            if (jfc.getSelectedFile() != null) {
                if (!jfc.getSelectedFile().getName().equals(filename)) {
                    JOptionPane.showMessageDialog(this,
                            "El archivo debe tener un nombre especifico: "
                            + filename,
                            "Storm User", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                final FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
                if (fm.isJerarquico()) {
                    int resp = JOptionPane.showConfirmDialog(this, "Borrar todos los datos del formulario antes de cargar el archivo plano?", "Storm User", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (resp == JOptionPane.YES_OPTION) {
                        mit_clear_allActionPerformed(null);
                    } else if (resp == JOptionPane.CANCEL_OPTION) {
                        return;
                    }

                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("Hilo 4165");
                            final HashMap<String, bloque> mapcatalogo = new HashMap<String, bloque>();
                            final FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
                            FormularioModel.getReg4recibi();
                            if (fm.isJerarquico()) {
                                ArrayList<bloque> lb = fm.getListas_bloques();
                                for (bloque bl : lb) {
                                    mapcatalogo.put(bl.getStrCodigo(), bl);
                                }
                            }


                            long realSize = jfc.getSelectedFile().length();
                            long loadSize = 0;
                            contenedorPanelSplit.setVisible(false);
                            InputStream in = new FileInputStream(jfc.getSelectedFile());
                            java.io.BufferedReader dip = new java.io.BufferedReader(new java.io.InputStreamReader(in));
                            int indexBL = 0;

                            TableModelIntegrado tmit = ((TableModelIntegrado) getTablaDiligenciamiento().getModel());
                            bloque bl = fm.getListas_bloques().get(indexBL);
                            tmit = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());
                            if (tmit != null) {
                                tmit.getDatos().clear();
                                BloqueosManager.setEjecutarEventos(!fm.isDinamic(indexBL));

                                if (fm.isDinamic(indexBL)) {
                                    if (tmit.isRow999999() && !tmit.isNotRow10()) {
                                        tmit.setNum_filas(2);
                                    } else {
                                        tmit.setNum_filas(1);
                                    }
                                }
                                tmit.ajustarFilas();
                            }

                            String tmp[];
                            int indRow = 0;
                            int fileRow = 0;
                            String line = null;
                            final ArrayList mensajes = new ArrayList();
                            int total = 0;
                            long start = System.currentTimeMillis();
                            while ((line = dip.readLine()) != null) {
                                loadSize += (line.length() + 2);
                                fileRow++;
                                if ((fileRow % 20) == 0) {
                                    getLoading().setMensaje("Linea " + fileRow + " del archivo %" + ((int) (((double) loadSize / (double) realSize) * 100)));
                                }

                                if (line.trim().length() == 0 && !fm.isJerarquico()) {
                                    indexBL++;
                                    if (indexBL >= fm.getListas_bloques().size()) {
                                        break;
                                    }
                                    bl = fm.getListas_bloques().get(indexBL);
                                    tmit = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());
                                    if (tmit != null) {
                                        tmit.getDatos().clear();
                                        BloqueosManager.setEjecutarEventos(!fm.isDinamic(indexBL));
                                        if (fm.isDinamic(indexBL)) {
                                            if (tmit.isRow999999() && !tmit.isNotRow10()) {
                                                tmit.setNum_filas(2);
                                            } else {
                                                tmit.setNum_filas(1);
                                            }
                                        }
                                    }
                                    indRow = 0;
                                    continue;
                                } else {
                                    final ArrayList<String> updateList = new ArrayList<String>();
                                    tmp = line.split("\\|");
                                    for (int i = fm.isJerarquico() ? 1 : 0;
                                            i < tmp.length; i++) {
                                        updateList.add(tmp[i]);
                                    }

                                    if (fm.isJerarquico()) {

                                        bl = mapcatalogo.get(tmp[0]);
                                        if (bl == null) {
                                            mensajes.add("linea: " + fileRow + " La cuenta " + tmp[0] + " no fue encontrada");
                                            continue;
                                        }
                                        if (bl.getChildCount() > 0) {
                                            mensajes.add("linea: " + fileRow + " La cuenta " + tmp[0] + " no es diligenciable");
                                            continue;
                                        }

                                        tmit = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());


                                        if (tmit == null) {
                                            MatrizDispersa datos = new Matriz();
                                            int bloque = fm.getBloqueIndex(bl.getCod_bloque());
                                            TableModelIntegrado model = new TableModelIntegrado(fm.getHeaders().length, fm.getLista_nombres_filas()[bloque].size(), fm.getHeaders(),
                                                    datos, fm.getDefinicion()[bloque], fm, bloque);

                                            FormularioModel.getReg4recibi().put(fm.getCodformulario() + "_" + bl.getCod_bloque(), model);
                                            fm.getModels()[bloque] = model;
                                            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), fm.getCodformulario(), bl.getCod_bloque() + "");
                                            tmit = model;
                                        }
                                        indexBL = fm.getListas_bloques().indexOf(bl);
                                        BloqueosManager.setEjecutarEventos(true);
                                        indRow = tmit.getRowCount() - 1;
                                        if (tmit.getRowCount() == 2) {
                                            int tot = 0;
                                            int tam = tmit.getColumnCount();
                                            for (int i = 0; i < tam; i++) {
                                                Object dato = tmit.getValueAt(0, 1);
                                                if (dato != null && dato.toString().length() > 0) {
                                                    tot++;
                                                    break;
                                                }
                                            }
                                            if (tot == 0) {
                                                indRow = 0;
                                            }
                                        }
                                    }
                                    if (indRow > 0 && fm.isDinamic(indexBL)) {
                                        tmit.insertRow();
                                    }
                                    JalriTorLogger.mainLogger.info("read:" + updateList);
                                    if (tmit != null) {
                                        key.insertPasteRows2(0, tmit, 0, tmit.getColumnCount(), indRow, updateList, fileRow, mensajes);
                                        total++;
                                        indRow++;
                                    }
                                }
                            }
                            System.out.println("Se envia a ejecutar eventos ");
                            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), fm.getCodformulario(), bl.getCod_bloque() + "");
                            long end = System.currentTimeMillis();
                            dip.close();
                            in.close();
                            getLoading().setVisible(false);
                            if (mensajes.size() > 0) {
                                filterList.loadList(mensajes);
                                filterList.displayFrame("DETALLES DE LA CARGA", "ERRORES ENCONTRADOS", "ERRORES ENCONTRADOS EN LA CARGA DEL PLANO");
                            } else {
                                javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Filas cargadas: " + total + "\nFilas de archivo: " + fileRow + "\nErrores encontrados: " + (mensajes.size()) + "\nTiempo carga: " + ((end - start) / 1000) + " seg", "Storm User", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } catch (Exception e) {
                            JalriTorLogger.mainLogger.error("", e);
                        }
                        BloqueosManager.setEjecutarEventos(true);
                        getTablaDiligenciamiento().updateUI();
                        BloqueosManager.clear();
                        getLoading().setVisible(false);
                        listaBLSL.valueChanged(null);
                        ((javax.swing.table.AbstractTableModel) getTablaDiligenciamiento().getModel()).fireTableChanged(new javax.swing.event.TableModelEvent(getTablaDiligenciamiento().getModel(),
                                0, getTablaDiligenciamiento().getModel().getRowCount()));
                        updateTables();
                        JalriTorLogger.mainLogger.info("Filas cargadas : " + getTablaDiligenciamiento().getModel().getRowCount());

                        BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), ((FormularioModel) listFormularios.getSelectedItem()).getCodformulario(), ((bloque) listaBloques.getSelectionPath().getLastPathComponent()).getCod_bloque() + "");
                        contenedorPanelSplit.setVisible(true);
                        tablaDiligenciamiento.updateUI();
                    }
                }.start();
                getLoading().setMensaje("Cargando  archivo: " + filename);
                getLoading().setVisible(true);
            }
        } catch (Exception e) {
            JalriTorLogger.mainLogger.error("error ", e);
            getLoading().setVisible(false);

        }
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        ProxyWin panel = new ProxyWin(this);
        centerComponentScreen(panel);
        panel.setVisible(true);
    }

    private void mCambiarPassActionPerformed(java.awt.event.ActionEvent evt) {


        CambiarPass cp = new CambiarPass(this);
        cp.setNit(Long.parseLong(de.getNit()));
        centerComponentScreen(cp);
        cp.setVisible(true);
    }

    private void listFormulariosActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void listaBloquesValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        if (listaBloques.getLastSelectedPathComponent() == null) {
            return;
        }
        contenedorPanelSplit.setVisible(false);
        getTablaDiligenciamiento().setModel(new EmptyTableModel());
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        int indexBL = fm.getListas_bloques().indexOf(listaBloques.getLastSelectedPathComponent());
        if (indexBL < 0) {
            indexBL = 0;
        }
        updateTableDili(fm, indexBL);
        fm.configure(getTablaDiligenciamiento(), getColumnaFija(), indexBL, mOcultarMostrarColumnas, this);
        getTablaDiligenciamiento().getModel().addTableModelListener(this);
        actualizarInterfazDependiendoDelFormulario(true);
        contenedorPanelSplit.setVisible(true);
        listaBloques.requestFocus();
    }

    private void mUbicarStrActionPerformed(java.awt.event.ActionEvent evt) {
        String ruta = getOutPath() + "inf_enviados";
        ruta = ruta.replaceAll("//", java.util.regex.Matcher.quoteReplacement(File.separator));
        ruta = ruta.replaceAll("/", java.util.regex.Matcher.quoteReplacement(File.separator));
        File f = new File(ruta);
        f.mkdirs();
        if (SO().toLowerCase().contains("window")) {
            try {
                Runtime.getRuntime().exec(new String[]{"explorer.exe", ruta});
            } catch (IOException ex) {
                JalriTorLogger.mainLogger.error("", ex);
            }
        } else {
            JOptionPane.showMessageDialog(this, ruta, "Storm User",
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }

    }

   

    private void menuTreePopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        boolean enabled = false;
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        enabled = fm.isJerarquico();
        mit_add.setEnabled(enabled);
        mit_buscar.setEnabled(enabled);
        bloque b = listaBloques.getSelectionPath() != null ? ((bloque) listaBloques.getSelectionPath().getLastPathComponent()) : null;
        try {
            if (b == null) {
                mit_clear.setEnabled(false);
            } else {
                mit_clear.setEnabled(fm.isDinamic(fm.getBloqueIndex(b.getCod_bloque())) && (!enabled || b.isLeaf()));
            }
        } catch (Exception e) {
        }
    }

    private void mit_addActionPerformed(java.awt.event.ActionEvent evt) {
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        TreeFiltarable tf = filtrosCatalogo.get(fm.getCodformulario());
        if (tf == null) {
            tf = new TreeFiltarable(this);
            filtrosCatalogo.put(fm.getCodformulario(), tf);
            NodeElement root = new NodeElement(null);
            Item item2 = new Item();
            item2.setId("0");
            item2.setText("root");
            root.setItem(item2);
            HashMap<String, NodeElement> conf = new HashMap<String, NodeElement>();
            ArrayList<String> filtro = filtrosBloques.get(fm.getCodformulario());
            for (Object b : fm.getListas_bloques()) {
                bloque bl = (bloque) b;
                NodeElement ne = null;
                if (bl.getStrcouncaref() == 0) {
                    ne = new NodeElement(root);
                } else {
                    ne = new NodeElement(conf.get(bl.getStrcouncaref() + ""));
                }
                Item item = new Item();
                item.setId(bl.getStrCodigo() + "");
                item.setText(bl.getNom_bloque());
                item.setEditable(true);
                item.setSelected(filtro == null || filtro.indexOf(bl.getStrCodigo()) > 0);
                ne.setItem(item);
                conf.put(bl.getCod_bloque() + "", ne);

                if (bl.getStrcouncaref() == 0) {
                    root.getChilds().add(ne);
                } else if (conf.containsKey(bl.getStrcouncaref() + "")) {
                    conf.get(bl.getStrcouncaref() + "").getChilds().add(ne);
                }


            }
            tf.setDataModel(root);
        }
        centerComponentScreen(tf);
        tf.setVisible(true);
        if (tf.isOk()) {
            ArrayList<String> sels = tf.getSelecteds();
            fm.setBloqueDisplay(null);
            listaBloques.setModel(new javax.swing.tree.DefaultTreeModel(new UserBloqueTreeModel(fm, sels)));
            filtrosBloques.put(fm.getCodformulario(), sels);
            listaBloques.updateUI();
            javax.swing.tree.TreePath path = listaBloques.getPathForRow(1);
            listaBloques.setSelectionPath(path);
        }


    }

    private void updateTitleBloque(FormularioModel fm) {
        javax.swing.border.TitledBorder tb = (javax.swing.border.TitledBorder) panelIzq.getBorder();
        ArrayList<String> lb = filtrosBloques.get(fm.getCodformulario());
        boolean filter = lb != null && lb.size() < fm.getListas_bloques().size();
        java.awt.Font font = tb.getTitleFont();
        if (font == null) {
            font = new java.awt.Font("Microsoft Sans Serif", 1, 11);
        }
        tb.setTitleColor(filter ? java.awt.Color.red : java.awt.Color.black);

        tb.setTitleFont(new java.awt.Font(font.getName(), filter ? java.awt.Font.BOLD : 0, 11));
        tb.setTitle(filter ? "BLOQUES (filtros activos)" : "BLOQUES");
        panelIzq.updateUI();
    }

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new NewJFrame(null).setVisible(true);
            }
        });
    }
    private JPanel panelArbol = new JPanel();
    private JScrollPane jScrollArbol = new JScrollPane();
    private JalriTorAboutBox about;
    private ConfiguracionInicial confIni;
    private javax.swing.JDialog dialog;
    private javax.swing.JFileChooser archivo;
    private javax.swing.JFileChooser dialogoAbrir;
    private FramedeEspera frameEspera;
    private ParametrosDiligenciamiento paramWinDili;
    private DatosDiligenciamiento de = new DatosDiligenciamiento();
    private String urlApp = "";
    private Filters filterList;
    private boolean eventoBloque = true;
    private JTree treeFiles = new JTree();
    private ToolTipHelp helpChange;
    private FramedeEspera loading;
    private DisplayHTML winPrinter;
    private util.componentes.ButtonList bl;
    private javax.swing.JPopupMenu pmxml;
    private FrameBusqueda frameBusqueda;
    private int columnaSeleccionadaMenuItem = -1;
    private javax.swing.filechooser.FileFilter abrirXslFilter;
    private javax.swing.filechooser.FileFilter exportarFilter;
    private boolean validateRegistro = true;
    private String nameApp = "";
    private String creators = "vendor.example/";
    private String versionId = "@str_User3.7";
    private KeysTableManager key;
    private int globalIndex;
}
