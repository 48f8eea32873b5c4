package jalritor;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.dao.ObjLog;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.DisplayHTMLManager;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.ToolTipHelp;
import com.bellavel.user.ui.FrameBusqueda;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.Filters;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.LogginEntidad;
import com.bellavel.user.util.XmlEventosEtiquetasInformes;
import com.bellavel.user.util.XmlEventosEtiquetasPeriodicidad;
import com.bellavel.util.EmptyTableModel;
import com.bellavel.util.VersionUtilities;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import belbebex.Periodicidad;
import belbebex.informe;
import jalritor.dialogos.ParametrosDiligenciamiento;

import util.componentes.ButtonList;
import util.componentes.JTableHTML;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements ComponentListener, WindowListener, WindowFocusListener, ActualizaInterfaz, javax.swing.event.TableModelListener {
    HashMap<String,ArrayList<String>> filtrosBloques = new HashMap<String, ArrayList<String>>();
    javax.swing.event.ListSelectionListener listaBLSL;
    LogginEntidad loggin;
    private JFrame parentDialog;
    private String mensajeLoading = "Inicializando Storm User ...";
    private Point p = new Point(0,0);
    private JTable dataTable;
    private JTableHTML dataHTML;
    private javax.swing.JButton bAbrir;
    private javax.swing.JButton bGuardar;
    private javax.swing.JButton bNuevo;
    private javax.swing.JMenuItem cerrarDili;
    private javax.swing.JPanel contenedorPanelSplit;
    private javax.swing.JMenuItem ipDetallesColumna;
    private javax.swing.JMenuItem ipOcultarColumna;
    private javax.swing.JLabel lColumnasOcultas;
    private javax.swing.JLabel lFiltrosActivos;
    private javax.swing.JLabel lNitso;
    private javax.swing.JComboBox listFormularios;
    private javax.swing.JTree listaBloques;
    private javax.swing.JMenuItem mAbrirInforme;
    private javax.swing.JCheckBoxMenuItem mAutoGuardar;
    private javax.swing.JCheckBoxMenuItem mAutoResize;
    private javax.swing.JMenuItem mAyuda;
    private javax.swing.JMenuItem mCambiarPass;
    private javax.swing.JCheckBoxMenuItem mCodigoFila;
    private javax.swing.JMenuItem mGuardarInforme;
    private javax.swing.JMenuItem mNuevoInforme;
    private javax.swing.JMenu mOcultarMostrarColumnas;
    private javax.swing.JCheckBoxMenuItem mShowHelp;
    private javax.swing.JCheckBoxMenuItem mpreguntarBorrarFila;
    private javax.swing.JPopupMenu popupDili;
    private javax.swing.JPopupMenu popupTable;
    private javax.swing.JScrollPane scrollDerechaTable;
    private javax.swing.JScrollPane scrollIzquierdaTable;
    private javax.swing.JLabel tInforme;
    private JTable tablaDiligenciamiento;
    private javax.swing.JToolBar toolBarBotones;
    private javax.swing.JPanel panelArbol = new JPanel();
    private javax.swing.JScrollPane jScrollArbol = new JScrollPane();
    private JalriTorAboutBox about;
    private ConfiguracionInicial confIni;
    private javax.swing.JDialog dialog; //para abrir archivo
    private javax.swing.JFileChooser archivo;
    private javax.swing.JFileChooser dialogoAbrir;
    private FramedeEspera frameEspera;
    private ParametrosDiligenciamiento paramWinDili;
    private DatosDiligenciamiento de = new DatosDiligenciamiento();
    private Filters filterList;
    private boolean eventoBloque = true;
    private JTree treeFiles = new JTree();
    private ToolTipHelp helpChange;
    private FramedeEspera loading;
    
    private DisplayHTML winPrinter;
    
    private ButtonList bl;
    private JPopupMenu pmxml;
    private FrameBusqueda frameBusqueda;
    private int columnaSeleccionadaMenuItem = -1;
    private javax.swing.filechooser.FileFilter abrirXslFilter;
    private javax.swing.filechooser.FileFilter exportarFilter;
    private boolean validateRegistro = true;
    
    private String nameApp = "";
    
    private KeysTableManager key;
    
    public NewJFrame(org.jdesktop.application.SingleFrameApplication aThis) {
        super();
        com.bellavel.utils.Matriz.setDefaultOrden(true);
        com.bellavel.user.util.LogginEntidad.setUsePass(VersionUtilities.useLogin());
        loading = null;
        Locale.setDefault(new Locale("es_CO"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        String lookAndFeel = null;
        confIni = new ConfiguracionInicial();
        boolean autoGuardar = true;
        infoApp();
        String title = getTitle();
        try{
            String OSName = System.getProperty("os.name");
            if (!OSName.equalsIgnoreCase("Windows Vista")){
            }
            DisplayHTMLManager.setUseJDIC(false);
            java.util.Properties custom = confIni.loadProperties();
            lookAndFeel = custom.getProperty("UserUICliente.LookAndFeel");

            autoGuardar = custom.getProperty("UserUICliente.AutoSave","true").equals("true");
        } catch(Exception e){
            JalriTorLogger.mainLogger.error("", e);
        }
        try {
            if (lookAndFeel != null && lookAndFeel.length()>0 && !lookAndFeel.equals("null") && !lookAndFeel.equals("false")){
                UIManager.setLookAndFeel(lookAndFeel);
            }
        } catch (Exception ex) {}
        
        
        parentDialog = new JFrame("Storm User");
        parentDialog.setIconImage(new javax.swing.ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/stormgif.gif")).getImage());
        parentDialog.setUndecorated(true);
        centerComponentScreen(parentDialog);
        parentDialog.setAlwaysOnTop(true);
        
        
        loading =  com.bellavel.user.util.FramedeEspera.getInstance("",parentDialog);
        
        loading.setMensaje(mensajeLoading);
        confIni.setLookAndFeel(lookAndFeel);
        confIni.setAutoSave(autoGuardar);
        
        new Thread(){
            public void run(){
                try
                {
                    about = new JalriTorAboutBox(NewJFrame.this);
                    tablaDiligenciamiento = new JTable(new DefaultTableModel(), new DefaultTableColumnModel());
                    tablaDiligenciamiento.setAutoCreateRowSorter(false);
                    
                    NewJFrame.this.initComponents();
                    loadVersionInfo();
                    mAyuda.setVisible(false);
                    listaBloques.setCellRenderer(new DefaultTreeCellRenderer(){
                        @Override
                        public java.awt.Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                            // los nodos de bloque se muestran sin icono
                            javax.swing.JLabel label = (javax.swing.JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                            if (value instanceof UserBloqueTreeModel){
                                label.setBounds(0, 0,0,0);
                                label.setIcon(null);
                        }
                            return label;
                        }
                    });
                    bNuevo.setToolTipText(VersionUtilities.getAliasBNuevo());
                    mNuevoInforme.setText(VersionUtilities.getAliasBNuevo());
                    mGuardarInforme.setText("Guardar " + VersionUtilities.getAliasInforme());
                    bGuardar.setToolTipText("Guardar " + VersionUtilities.getAliasInforme());
                    mAbrirInforme.setText("Abrir " + VersionUtilities.getAliasInforme());
                    bAbrir.setToolTipText("Abrir " + VersionUtilities.getAliasInforme());
                    cerrarDili.setText("Cerrar " + VersionUtilities.getAliasInforme());
                    tInforme.setText(VersionUtilities.getAliasInforme());
                    
                    dataTable = tablaDiligenciamiento;
                    dataHTML = new JTableHTML();
                    bl = new ButtonList(new javax.swing.ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/xml.gif")));
                    bl.setMaximumSize(new Dimension(35,35));
                    bl.setMinimumSize(new Dimension(35,35));
                    bl.setToolTipText("Exportar XML");
                    bl.setVisible(false);
                    pmxml = new JPopupMenu();
                    bl.setPopupMenu(pmxml);
                    toolBarBotones.add(bl);
                    getLoading().setMensaje(mensajeLoading + "(10%) archivos iniciales");
                    try {
                        getLoading().setMensaje(mensajeLoading + "(30%) ayuda del sistema");
                        
                        archivo = new javax.swing.JFileChooser();
                        dialogoAbrir = new javax.swing.JFileChooser();
                    } catch (Exception t) {
                        JalriTorLogger.mainLogger.error("", t);
                    }
                    addComponentListener(NewJFrame.this);
                    addWindowListener(NewJFrame.this);
                    addWindowFocusListener(NewJFrame.this);
                    mAutoGuardar.setState(confIni.isAutoSave());
                    mCodigoFila.setState(confIni.isMostrarCodFila());
                    mAutoResize.setState(com.bellavel.user.tablemodel.change.Config.isAutoResize());
                    mShowHelp.setState(confIni.isMostrarAyudaEnCelda());
                    mCambiarPass.setEnabled(VersionUtilities.useLogin());
                    mpreguntarBorrarFila.setState(confIni.isPreguntarEliminarFila());
                    try {
                        getTablaDiligenciamiento().addFocusListener(new FocusListener(){
                            @Override
                            public void focusGained(FocusEvent e) {
                            }
                            @Override
                            public void focusLost(FocusEvent e) {
                            }
                        });
                        key = new KeysTableManager(getTablaDiligenciamiento());
                        com.bellavel.user.util.AsignacionesCelda ac = new com.bellavel.user.util.AsignacionesCelda(getDe());
                        com.bellavel.user.util.KeyExtCtrlD ctrlD = new com.bellavel.user.util.KeyExtCtrlD(getTablaDiligenciamiento());
                        com.bellavel.user.util.EventKeyExecuteFormulas ef = new com.bellavel.user.util.EventKeyExecuteFormulas(getDe());
                        
                        key.registrarExt(ef);
                        key.registrarExt(ac);
                        key.registrarExt(ctrlD);
                        
                        getTablaDiligenciamiento().addKeyListener(key);
                    } catch (Exception ex) {
                    }
                    getTablaDiligenciamiento().addMouseListener(new MouseListener(){
                        @Override
                        public void mouseClicked(MouseEvent e) {
                        }
                        
                        @Override
                        public void mouseReleased(MouseEvent e) {
                        }
                        
                        @Override
                        public void mousePressed(MouseEvent e) {
                            if (e.getButton()!=MouseEvent.BUTTON3)
                                return;
                            p = e.getPoint();
                            int row = getTablaDiligenciamiento().rowAtPoint(p);
                            int column = getTablaDiligenciamiento().columnAtPoint(p);
                            getTablaDiligenciamiento().changeSelection(row,column,false,true);
                            popupTable.show(getTablaDiligenciamiento(),(int)p.getX(),(int)p.getY());
                        }
                        
                        @Override
                        public void mouseEntered(MouseEvent e) {
                        }
                        
                        @Override
                        public void mouseExited(MouseEvent e) {
                        }
                    });
                    getLoading().setMensaje(mensajeLoading + "(50%) manejadores de eventos");
                    if (getTablaDiligenciamiento().getTableHeader() != null)
                        getTablaDiligenciamiento().getTableHeader().addMouseListener(new java.awt.event.MouseAdapter(){
                            public void mousePressed(java.awt.event.MouseEvent e){
                                FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
                                int boton = e.getButton();
                                if (boton != MouseEvent.BUTTON3) return;
                                javax.swing.table.JTableHeader header = (javax.swing.table.JTableHeader) e.getSource();
                                int column = header.columnAtPoint(new Point(e.getX(), e.getY()));
                                fm.getHeaders()[column].getNombre();
                                ipOcultarColumna.setText("Ocultar Columna ("+fm.getHeaders()[column].getCodCol()+" "+fm.getHeaders()[column].getNombre()+")");
                                ipDetallesColumna.setText("Detalles de la columna ("+fm.getHeaders()[column].getCodCol()+" "+fm.getHeaders()[column].getNombre()+")" );
                                columnaSeleccionadaMenuItem = column;
                                popupDili.show(getTablaDiligenciamiento().getTableHeader(),e.getX(),e.getY());
                        }
                    });
                
                    jScrollArbol = new JScrollPane(treeFiles);
                    jScrollArbol.setPreferredSize(archivo.getPreferredSize());
                    panelArbol.add(jScrollArbol);
                    while (archivo.getComponents().length>1)
                        archivo.remove(archivo.getComponent(0));
                    try
                    {
                        ((JPanel)archivo.getComponent(0)).add(panelArbol);
                    }
                    catch(Exception e)
                    {
                        JalriTorLogger.mainLogger.error("", e);
                    };
                    dialog = new javax.swing.JDialog(NewJFrame.this);
                    dialog.setModal(true);
                    dialog.getContentPane().add(archivo);
                    dialog.pack();
                    archivo.setFileFilter(new javax.swing.filechooser.FileFilter(){
                        @Override
                        public boolean accept(File f) {
                            if (f.isDirectory())
                                return true;
                            String name = f.getName().toUpperCase();
                            if (!(name.endsWith("XML") || name.endsWith("XLS") || name.endsWith("XLSX")))
                                return false;
                            return true;
                        }
                        
                        @Override
                        public String getDescription() {
                            return "Archivos diligenciados en XML o Excel(xls, xlsx)";
                        }
                    });
                    abrirXslFilter = new javax.swing.filechooser.FileFilter(){
                        @Override
                        public boolean accept(File f) {
                            if (f.isDirectory())
                                return true;
                            String name = f.getName().toUpperCase();
                            if (!(  name.endsWith("XLS") || name.endsWith("XLSX")))
                                return false;
                            return true;
                        }
                        
                        @Override
                        public String getDescription() {
                            return "Hojas de calculo(xls,xlsx)";
                        }
                    };
                    exportarFilter = new javax.swing.filechooser.FileFilter(){
                        @Override
                        public boolean accept(File f) {
                            if (f.isDirectory())
                                return true;
                            return false;
                            
                        }
                        
                        @Override
                        public String getDescription() {
                            return "Seleccionar directorio destino";
                        }
                    };
                    getLoading().setMensaje(mensajeLoading + "(70%) filtros y ventanas");
                    paramWinDili = new ParametrosDiligenciamiento(NewJFrame.this);
                    paramWinDili.getNomInf().setText(VersionUtilities.getAliasInforme());
                    if (com.bellavel.storm.model.DatosBasicosCargados.getInstance().getListaPeriodicidades().size()==1){
                        getParamWinDili().getListPeriodicidad().setEnabled(false);
                    }
                    getParamWinDili().getListInforme().addItemListener(new ItemListener(){
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED){
                                if (getParamWinDili().getListInforme().getSelectedItem()==null){
                                    getParamWinDili().getListPeriodicidad().setModel(new DefaultComboBoxModel<>());
                                }else{
                                    XmlEventosEtiquetasPeriodicidad eep = new XmlEventosEtiquetasPeriodicidad();
                                    getParamWinDili().getListPeriodicidad().setModel(
                                            new DefaultComboBoxModel<>(
                                                eep.loadListPeriodicidades(getDe().getNit(), ((informe)getParamWinDili().getListInforme().getSelectedItem()).getCodigo(), ""+getDe().getCodArea(), null, "1")
                                            )
                                        );
                                    paramWinDili.getFechaCorte().setText("");
                                }
                            }
                        }
                    });
                    getParamWinDili().getListPeriodicidad().addItemListener(new ItemListener(){
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED){
                                if (paramWinDili.getListPeriodicidad().getSelectedItem()!=null){
                                    paramWinDili.getFechaCorte().setText("");
                                }
                            }
                        }
                    });
                    paramWinDili.getSpinner().setModel(new SpinnerModel() {
                        @Override
                        public Object getValue() {
                            return paramWinDili.getFechaCorte().getText();
                        }
                        @Override
                        public void setValue(Object value) {
                            if (value!=null && value.toString().length() > 9)
                                paramWinDili.getFechaCorte().setText((String) value);
                            else
                                paramWinDili.getFechaCorte().setText("");
                        }
                        @Override
                        public Object getNextValue() {
                            return sugerirFecha(1, (String)getValue());
                        }
                        @Override
                        public Object getPreviousValue() {
                            return sugerirFecha(-1, (String)getValue());
                        }
                        @Override
                        public void addChangeListener(ChangeListener l) {
                        }
                        @Override
                        public void removeChangeListener(ChangeListener l) {
                        }
                    });
                    paramWinDili.getFechaCorte().setEditable(true);
                    paramWinDili.getFechaCorte().setEnabled(true);
                    paramWinDili.getFechaCorte().setDocument(new com.bellavel.user.filtro.DocumentDate());
                    getLoading().setMensaje(mensajeLoading +  "(80%) Servicios Adicionales" );
                    
                    
                    
                    getParamWinDili().getButtonBuscar().addActionListener(new ActionListener(){
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            getParamWinDili().setVisible(false);
                            filtrosBloques.clear();
                            actualizarInterfazDependiendoDelFormulario(false);
                            selvovia.Eventos.BloqueosManager.clear();
                            informe inf = (informe)getParamWinDili().getListInforme().getSelectedItem();
                            Periodicidad periodicidad = (Periodicidad)getParamWinDili().getListPeriodicidad().getSelectedItem();
                            String textCort = getParamWinDili().getFechaCorte().getText();
                            if (inf==null){
                                javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Debe seleccionar "+VersionUtilities.getAliasInforme() ,"Storm User",javax.swing.JOptionPane.ERROR_MESSAGE);
                                getParamWinDili().setVisible(true);
                                return;
                            }
                            getDe().setCotiin(inf.getCodigo());
                            getDe().setNominf(inf.getNombre());
                            getDe().setPeriodicidad(periodicidad.getId());
                            getDe().setNomPeriodicidad(periodicidad.getNombre());
                            
                            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
                            Date d;
                            try {
                                if( textCort.length() == 10){
                                    textCort+=" 00:00:00";
                                }
                                
                                if (textCort.length()<10){
                                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"La fecha de corte es obligatoria\nDebe cumplir con el formato AAAA/MM/DD", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    getParamWinDili().setVisible(true);
                                    return;
                                }
                                String fc = sugerirFecha(0, textCort);
                                //es una contenida de la otra...
                                if (!textCort.contains(fc) && periodicidad.getId()>1){
                                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"La fecha de corte ingresada "+textCort.substring(0,10)+"\nNo corresponde a la periodicidad seleccionada"+ "\nSugerimos :" + fc, "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    getParamWinDili().setVisible(true);
                                    return;
                                }
                                d = df.parse(textCort);
                                
                                getDe().setFecCort(d);
                                if(!com.bellavel.validacion.ValidarTipos.valida_dia_mes_ano(textCort.substring(0, 10))) {
                                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"La fecha de corte ingesada no es v\u00e1lida. \n Escriba una fecha de corte en el formato AAAA/MM/DD", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    getParamWinDili().setVisible(true);
                                    return;
                                }
                            } catch (ParseException ex) {
                                javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"Escriba una fecha de corte en el formato AAAA/MM/DD", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                getParamWinDili().setVisible(true);
                                return;
                            }
                            crearNuevoDiligenciamiento(true);
                        }
                    });
                    filterList = new Filters();
                    java.awt.event.MouseListener mouseListener = new java.awt.event.MouseAdapter() {
                        @Override
                        public void mouseClicked(java.awt.event.MouseEvent e) {
                            if (e.getClickCount() == 2) {
                                HashMap formularios = new HashMap();
                                for(int i=0; i< listFormularios.getModel().getSize(); i++){
                                    FormularioModel fm = (FormularioModel)listFormularios.getModel().getElementAt(i);
                                    formularios.put(fm.getCodformulario(), fm.toString());
                                }
                                javax.swing.JList tmp = (javax.swing.JList) e.getSource();
                                String value = (String) tmp.getSelectedValue();
                                ObjLog resultado = selvovia.LogExpresionRegular.seachObjLog(value);
                                if (resultado.getCodErr() == null || resultado.getCodErr().length() == 0)
                                    return;
                                String res = resultado.generaDetalles(formularios, com.bellavel.user.util.ResourceLoader.getloader());
                                res = res.replaceFirst("Si desea intentar ubicar la celda del problema de click en aceptar", "");
                                res = res.trim();
                if( res.length() == 0 )
                  return;
                                res = wrapText( res );
                                javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, res ,"Storm User",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                if (resultado.getFila()!=null && !resultado.getFila().equals("0") && resultado.getBloque()!=null &&
                                !resultado.getBloque().equals("0") && resultado.getFormulario()!=null && !resultado.getFormulario().equals("0"))
                                    ubicarCelda(resultado);
                            }
                    }
                    };
                    filterList.getList().addMouseListener(mouseListener);
                    
                    actualizarInterfazDependiendoDelFormulario(false);
                    try
                    {
                        getDe().setCodMoneda(1);
                        getDe().setPeriodicidad(12);
                        getDe().setCotiin(1);
                        getDe().setCodArea(1);
                        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat ("yyyy-MM-dd");
                        Date fecCort = df.parse("2007-09-03");
                        getDe().setFecCort(fecCort);
                        getDe().setNit("101");
                        listFormularios.addItemListener(new ItemListener(){
                            @Override
                            public void itemStateChanged(ItemEvent evt) {
                                if (evt.getStateChange() != ItemEvent.DESELECTED)
                                    return;
                                contenedorPanelSplit.setVisible(false);
                                FormularioModel fm = (FormularioModel)listFormularios.getSelectedItem();
                                eventoBloque = false;
                                //cambiar modelo de arbol
                                listaBloques.setModel(new DefaultTreeModel(new UserBloqueTreeModel(fm,filtrosBloques.get(fm.getCodformulario()))));
                                eventoBloque = true;
                                updateTableDili(fm,0);
                                fm.configure(getTablaDiligenciamiento()
                        , getColumnaFija(),  0, mOcultarMostrarColumnas ,NewJFrame.this);
                                getTablaDiligenciamiento().getModel().addTableModelListener(NewJFrame.this);
                                TreePath path = listaBloques.getPathForRow(1);

                                listaBloques.setSelectionPath(path);
                                actualizarInterfazDependiendoDelFormulario(true);
                                getPanelContainer().setDividerLocation(150);
                                if (confIni.isAutoSave()){
                                    if (isExistenCambios()){
                                        if (guardarXML())
                                            JalriTorLogger.mainLogger.info("AutoGuardado Activo: se guardo por cambiar de formulario seleccionado");
                                        else
                                            JalriTorLogger.mainLogger.info("AutoGuardado Activo: NO SE PUDO GUARDAR AUTOMATICAMENTE");
                                    setExistenCambios(false);
                                    }else{
                                        JalriTorLogger.mainLogger.info("No se detectaron cambios para guardado automatico");
                                    }
                                }
                                contenedorPanelSplit.setVisible(true);
                                // llevar el desplazamiento de la tabla al inicio

                                JScrollBar verticalScrollBar = scrollDerechaTable.getVerticalScrollBar();
                                JScrollBar horizontalScrollBar = scrollDerechaTable.getHorizontalScrollBar();

                                verticalScrollBar.setValue(verticalScrollBar.getMinimum());
                                horizontalScrollBar.setValue(horizontalScrollBar.getMinimum());
                            }
                        });
                        listaBLSL = new javax.swing.event.ListSelectionListener(){
                            @Override
                            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                                if (getTablaDiligenciamiento().isEditing()){
                                    //terminar la edicion...
                                    int row = getTablaDiligenciamiento().getSelectedRow();
                                    int column = getTablaDiligenciamiento().getSelectedColumn();
                                    if ( row >= 0 && column >= 0 ) {
                                        TableCellEditor ce = getTablaDiligenciamiento().getCellEditor(row, column);
                                        if (ce!=null)
                                            ce.stopCellEditing();
                                    }
                                }
                                FormularioModel fm = (FormularioModel)listFormularios.getSelectedItem();
                                if (!(eventoBloque && fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent())>=0) )
                                    return;
                                contenedorPanelSplit.setVisible(false);
                                //cambiar modelo de la tabla
                                getTablaDiligenciamiento().setModel(new EmptyTableModel());
                                updateTableDili(fm,fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent()));
                                fm.configure(getTablaDiligenciamiento()
                        , getColumnaFija(),fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent())
                        ,mOcultarMostrarColumnas ,NewJFrame.this);

                                getTablaDiligenciamiento().getModel().addTableModelListener(NewJFrame.this);
                                actualizarInterfazDependiendoDelFormulario(true);
                                contenedorPanelSplit.setVisible(true);
                            }
                        };
                        scrollIzquierdaTable.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                        ScrollBarSynchronizer cl = new ScrollBarSynchronizer(scrollIzquierdaTable,scrollDerechaTable,tablaDiligenciamiento);
                        scrollDerechaTable.getVerticalScrollBar().getModel().addChangeListener(cl);
                        scrollIzquierdaTable.getVerticalScrollBar().getModel().addChangeListener(cl);
                        helpChange = new com.bellavel.user.tablemodel.change.ToolTipHelp(getTablaDiligenciamiento());
                        getTablaDiligenciamiento().getSelectionModel().addListSelectionListener(helpChange);
                        getTablaDiligenciamiento().getColumnModel().getSelectionModel().addListSelectionListener(helpChange);

                    }catch(Exception e) {
                        JalriTorLogger.mainLogger.error("", e);
                    }

                    getLoading().setMensaje(mensajeLoading + "(100%) Carga completa");
                    loggin = new LogginEntidad(getDe(),parentDialog);
                    getLoading().setVisible(false);
                }
                catch(Exception e){
                JalriTorLogger.mainLogger.error("", e);
                    }
    }
            
            
        }.start();
        
        parentDialog.setVisible(true);
        loading.setModal(true);
        loading.setVisible(true);
        
        try {
            if (!loggin.pantalla_inicial()){
                System.exit(0);
            }
            
            getDe().setPassword(loggin.getPassword());
            XmlEventosEtiquetasInformes eei = new XmlEventosEtiquetasInformes();
            
            getParamWinDili().getListInforme().setModel(new DefaultComboBoxModel<>(eei.loadListInformes(getDe().getNit(), 0,""+getDe().getCodArea(),null,"1")));
            organize();
            loadVersionInfo();
        } catch (Exception ex) {
            JalriTorLogger.mainLogger.error("", ex);
            System.exit(0);
        }
        frameEspera =  com.bellavel.user.util.FramedeEspera.getInstance("",this);
        parentDialog.setVisible(false);
        
        winPrinter = com.bellavel.user.DisplayHTMLManager.getInstance(this, true);
        lFiltrosActivos.setVisible(false);
        lColumnasOcultas.setVisible(false);
        
        if (validateRegistro) {
            if (!verificarRegistro(nameApp,de.getNit()))
                System.exit(0);
        }
        
        
        
        getDe().setPassword(loggin.getPassword());
        frameBusqueda = new FrameBusqueda(this);
        setTitle(getTitle() + " - " + title);
        
        about.getAppTitleLabel().setText(about.getAppTitleLabel().getText() + " - " + title.replaceAll("\\-  \\(SIN CONEXI\u00d3N\\)", ""));
        if (de.getNit().equals("999999999")){
            setTitle("(DEMO) "+getTitle());
        }
        lNitso.setText("  "+de.getNit()+" - " + de.getNomEmpresa());
        registraExtensions();
    }
    
    
}
