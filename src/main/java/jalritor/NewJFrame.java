/*
 * Builds and runs the main window for filling in reports: a form selector, a tree of blocks, and a
 * fixed row-header table beside the data grid. The constructor builds widgets on a worker thread
 * while it waits on a modal loading dialog, then logs in, checks registration and loads plugins.
 * Actions read the form selected in listFormularios and the bloque selected in listaBloques,
 * rebuild the grid through updateTableDili and configure, then reset button states in
 * actualizarInterfazDependiendoDelFormulario. Long jobs run on their own threads behind
 * frameEspera, and de holds the report, entity, area, period and cut date that every path and
 * context is built from.
 */
package jalritor;

import belbebex.Periodicidad;
import belbebex.bloque;
import belbebex.informe;
import belbebex.parametro;
import com.bellavel.catalogo.ui.Item;
import com.bellavel.catalogo.ui.NodeElement;
import com.bellavel.catalogo.ui.TreeFiltarable;
import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.http.client.WSHTTPSender;
import com.bellavel.storm.common.util.Log;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.stormserver.ConfiguracionServer;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.stormserver.dao.ObjLog;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.DisplayHTML;
import com.bellavel.user.DisplayHTMLManager;
import com.bellavel.user.filtro.DocumentDate;
import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.Headers;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.RenderUp;
import com.bellavel.user.tablemodel.change.RowHeadersModel;
import com.bellavel.user.tablemodel.change.ScrollBarSynchronizer;
import com.bellavel.user.tablemodel.change.TablaRenderer;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.tablemodel.change.ToolTipHelp;
import com.bellavel.user.ui.FrameBusqueda;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.ExcelExport;
import com.bellavel.user.util.Filters;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.LogginEntidad;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.user.util.ManejoArbolArchivos;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.user.util.XmlEventosEtiquetasInformes;
import com.bellavel.user.util.XmlEventosEtiquetasPeriodicidad;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.EmptyTableModel;
import com.bellavel.util.VariablesAplicacion;
import com.bellavel.util.VersionUtilities;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import jalritor.dialogos.CambiarPass;
import jalritor.dialogos.DisplayTable;
import jalritor.dialogos.FiltroColumnas;
import jalritor.dialogos.ParametrosDiligenciamiento;
import jalritor.dialogos.ProxyWin;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.JDOMSource;
import org.jdom.xpath.XPath;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.privemex.util.Util;
import selvovia.Eventos.BloqueosManager;
import treetable.StormTreeTable;
import util.componentes.ButtonList;
import util.componentes.JTableHTML;
import util.componentes.SSLUtil;
import util.images.ImageProcessor;
import util.log.JalriTorLogger;

/**
 * Interfaz grafica de la aplicación
 *
 */
public final class NewJFrame extends JFrame implements ComponentListener,WindowListener,WindowFocusListener,ActualizaInterfaz,TableModelListener {
    
    /**
     * Caches one TreeFiltarable dialog per form code, so the block filter dialog is built only on
     * first use in mit_addActionPerformed and keeps its checkbox state between openings.
     * cerrarDiliActionPerformed clears it after an autosaved close, so the next report builds
     * fresh dialogs from its own blocks.
     */
    HashMap<String,TreeFiltarable> filtrosCatalogo = new HashMap<String, TreeFiltarable>();
    /**
     * Per form code, the block codes (getStrCodigo values) the user chose to keep in the tree; a
     * missing entry means the form is not filtered. saveFilter writes it to a JSON side file and
     * loadFilter reads it back, the Buscar button clears it for a new report, and every
     * UserBloqueTreeModel built for a form receives that form's list.
     */
    HashMap<String,ArrayList<String>> filtrosBloques = new HashMap<String, ArrayList<String>>();
    
    /**
     * Rebuilds the grid for the block selected in the tree. It reads the tree selection directly
     * and never looks at its event argument, which is why the flat-file loader can call
     * valueChanged(null) to redraw the current block after loading.
     */
    ListSelectionListener listaBLSL;
    /**
     * Login helper; pantalla_inicial decides whether the application may go on, and its password
     * is copied into de. mCambiarUsuarioActionPerformed replaces it with a helper bound to a new
     * DatosDiligenciamiento.
     */
    LogginEntidad loggin;
    
    /**
     * Undecorated, always-on-top frame centred on the screen that owns the loading dialog and the
     * login while the main frame is still hidden; the constructor hides it once startup is over.
     */
    private JFrame parentDialog;
    /**
     * Prefix of each startup progress message; the worker thread appends a percentage and the name
     * of the step it is on.
     */
    private String mensajeLoading="Inicializando Storm User ...";
    /**
     * Outcome flag of the XSLT thread in validarMenuExtendido: set to false before the thread
     * starts and set to true only after the transform has written its output.
     */
    private boolean generacionSalida;
    /**
     * Dirty flag. tableChanged sets it for every event of a grid model it listens to,
     * crearNuevoDiligenciamiento sets it for a new report, and a successful save or open clears
     * it. Switching forms with autosave on saves the report only when it is set.
     */
    private boolean existenCambios = false;
    /**
     * Point of the last right click on the grid, used both to find the cell under the pointer and
     * to place the table popup there.
     */
    private  Point puntoClic = new Point(0, 0);
    /**
     * Plugins loaded by registraExtensions. Each one receives updateInterface with the current
     * status at the end of every actualizarInterfazDependiendoDelFormulario call, and focusLost
     * whenever this window gains focus.
     */
    private ArrayList<UpdateInterfaceListener> updateList = new ArrayList<UpdateInterfaceListener>();
    
    /**
     * The grid table placed in the right scroll pane. updateTableDili points tablaDiligenciamiento
     * back at this reference, so it must hold the table that initComponents put on screen, which
     * the constructor ensures by assigning it after initComponents returns.
     */
    private JTable dataTable;
    /**
     * Alternative HTML view of the data; updateTableDili hides it and removes its panel before
     * putting the split grid back into the report panel.
     */
    private JTableHTML dataHTML;
    private JMenu OpcionesDili;
    private JPanel PanelImg;
    private JButton bAbrir;
    private JButton bExportar;
    private JButton bFiltrar;
    private JButton bGuardar;
    private JButton bImportar;
    private JButton bImprimir;
    private JButton bNoFiltrar;
    private JButton bNuevo;
    private JButton basignar;
    private JButton basignarTodo;
    private JButton bcolapsar;
    private JButton bcolapsarnodo;
    private JButton beliminar;
    private JButton bexpandir;
    private JButton bexpandirnodo;
    private JButton bfiltrar;
    private JButton bgenerarStr;
    private JButton binsertar;
    private JButton bloadPlano;
    private JButton bpreview;
    private JButton bremovefiltrar;
    private JPanel btnTree;
    private JButton bvalidar;
    private JButton bvalidarTodo;
    private JMenuItem cerrarDili;
    private JTable columnaFija;
    private JPanel contenedorBotonesImagen;
    private JPanel contenedorPanelSplit;
    private JMenuItem ipCopiarFila;
    private JMenuItem ipDetallesColumna;
    private JMenuItem ipEliminarFila;
    private JMenuItem ipInsertarFila;
    private JMenuItem ipMostrarColumnas;
    private JMenuItem ipOcultarColumna;
    private JMenuItem ipOcultarOtrasColumnas;
    private JMenuItem ipPegar;
    private JMenuItem ipPegarDatosFila;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JMenuBar jMenuBar1;
    private JMenuItem mConfigurarProxy;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel lColumnasOcultas;
    private JLabel lFiltrosActivos;
    private JLabel lNitso;
    private JLabel labelBasicos;
    private JLabel labelConf;
    private JLabel labelFormulario;
    private JLabel labelURL;
    private JComboBox listFormularios;
    private JTree listaBloques;
    private JMenuItem mAbrirInforme;
    private JMenuItem mAcercaDe;
    private JMenu mArchivo;
    private JMenu menuAyuda;
    private JCheckBoxMenuItem mAutoGuardar;
    private JCheckBoxMenuItem mAutoResize;
    private JMenuItem mAutorizacion;
    private JMenuItem mAyuda;
    private JMenuItem mCambiarPass;
    private JMenuItem mCambiarUsuario;
    private JCheckBoxMenuItem mCodigoFila;
    private JMenu mExcel;
    private JMenuItem mExportar;
    private JMenuItem mFiltrar;
    private JMenuItem mGuardarInforme;
    private JMenu mHerramientas;
    private JMenuItem mImportar;
    private JMenuItem mInsertarFilas;
    private JMenuItem mMostrarColumnas;
    private JMenuItem mNuevoInforme;
    private JMenu mOcultarMostrarColumnas;
    private JMenu mOpciones;
    private JMenuItem mQuitarFiltro;
    private JMenuItem mSalir;
    private JCheckBoxMenuItem mShowHelp;
    private JMenuItem mUbicarArchivos;
    private JMenuItem mUbicarStr;
    private JMenuItem mVisualizacion;
    private JPanel mainPanel;
    private JPopupMenu menuTree;
    private JMenuItem mit_add;
    private JMenuItem mit_buscar;
    private JMenuItem mit_clear;
    private JMenuItem mit_clear_all;
    private JCheckBoxMenuItem mpreguntarBorrarFila;
    private JPanel pDesc;
    private JPanel pFormulario;
    private JPanel panelBotones;
    private JSplitPane panelContainer;
    private JPanel panelContenido;
    private JPanel panelDerechoScroll;
    private JPanel panelInfo;
    private JPanel panelIzq;
    private JPopupMenu popupDili;
    private JPopupMenu popupTable;
    private JScrollPane scrollDerechaTable;
    private JScrollPane scrollIzquierdaTable;
    private JSplitPane split;
    private JLabel tArea;
    private JLabel tBloque;
    private JLabel tEntidad;
    private JLabel tFecha;
    private JLabel tFormulario;
    private JLabel tInforme;
    private JLabel tPeriodicidad;
    private JTable tablaDiligenciamiento;
    private JToolBar toolBarBotones;
    private JLabel vArea;
    private JLabel vBloque;
    private JLabel vEntidad;
    private JLabel vFecha;
    private JLabel vFormulario;
    private JLabel vInforme;
    private JLabel vPeriodicidad;
    /**
     * Holds the scroll pane with treeFiles that the constructor adds inside the open-report file
     * chooser, next to the chooser's own file list.
     */
    private javax.swing.JPanel panelArbol = new JPanel();
    /**
     * Replaced in the constructor by a scroll pane around treeFiles sized to the chooser's
     * preferred size.
     */
    private javax.swing.JScrollPane jScrollArbol = new JScrollPane();
    private JalriTorAboutBox about;
    /**
     * User configuration. Its flags (autosave, row codes, help in cells, confirm before deleting a
     * row, look and feel) are mirrored by the Opciones menu, and each menu handler calls saveConf
     * right after a change so the value holds at the next start.
     */
    private ConfiguracionInicial confIni;
    private javax.swing.JDialog dialog; //para abrir archivo
    /**
     * Open-report chooser; the constructor wraps it in a modal dialog with the file tree added,
     * and mAbrirInformeActionPerformed fills treeFiles and sets its folder before each use.
     */
    private javax.swing.JFileChooser archivo;
    /**
     * Second chooser shared by spreadsheet import and by export-folder selection; each caller
     * swaps its file filter, dialog type and selection mode before showing it, because the other
     * caller may have changed them.
     */
    private javax.swing.JFileChooser dialogoAbrir;
    /**
     * Wait dialog owned by this frame. The main thread shows it right after starting a background
     * job, and the job hides it when it ends, on success or failure.
     */
    private FramedeEspera frameEspera;
    /**
     * New-report parameters dialog: report, periodicity and cut date. Its Buscar button checks
     * them and starts crearNuevoDiligenciamiento.
     */
    private ParametrosDiligenciamiento ventanaDiligenciamiento;
    /**
     * Current report data shared by loading, saving, file naming, formula contexts and the labels
     * on screen; mCambiarUsuarioActionPerformed replaces the whole object when the user changes.
     */
    private DatosDiligenciamiento de = new DatosDiligenciamiento();
    /**
     * List window used to show log files and error lists; a double click on a line tries to jump
     * to the cell that the line reports.
     */
    private Filters filterList;
    /**
     * Guard read by listaBLSL: while it is false, block selection changes caused by swapping the
     * tree model do not rebuild the grid.
     */
    private boolean eventoBloque = true;
    /**
     * Tree of saved report files shown inside the open-report chooser, filled by
     * ManejoArbolArchivos before each opening.
     */
    private JTree treeFiles = new JTree();
    private ToolTipHelp helpChange;
    /**
     * Startup loading dialog. The constructor makes it modal, so its own thread waits in
     * setVisible(true) until the worker thread hides it, and the worker hides it on every path.
     */
    private FramedeEspera loading;
    
    /**
     * HTML window used for print previews and XSLT previews; windowClosing sets it to null so
     * windowGainedFocus skips it from then on.
     */
    private DisplayHTML winPrinter;
    
    /**
     * Toolbar button whose popup lists the export items read from the report's menu.xml; it stays
     * hidden while no such menu was found.
     */
    private ButtonList botonExportarXml;
    private JPopupMenu menuExportarXml;
    private FrameBusqueda frameBusqueda;
    /**
     * Header column index of the last right click. It starts at -1 and is read by the hide,
     * hide-others and details actions, which therefore depend on a header click having happened
     * first.
     */
    private int columnaSeleccionadaMenuItem = -1;
    /**
     * Accepts folders and files ending in xls or xlsx; used by the spreadsheet import chooser.
     */
    private javax.swing.filechooser.FileFilter abrirXslFilter;
    /**
     * Accepts only folders; used when the user picks a destination folder for an export.
     */
    private javax.swing.filechooser.FileFilter exportarFilter;
    /**
     * Whether startup and user changes run the per-nit registration check; infoApp turns it off
     * when VersionUtilities.useStatus() is false.
     */
    private boolean validateRegistro = true;
    
    /**
     * Application folder name taken from VersionUtilities; infoApp uses it to choose the base
     * folder under the user's home.
     */
    private String nameApp = "";
    
    /**
     * Key handler on the grid, also used for the copy and paste menu actions. It can stay null if
     * its setup throws, which is why the popup code checks key != null.
     */
    private KeysTableManager key;
    /**
     * Result of getTreeBloqueFromText: the number of bloque nodes visited depth-first up to and
     * including the match. Callers use it as a tree row once every node is expanded.
     */
    private int globalIndex;
    /**
     * Text for the about box URL label; infoApp sets it when the base folder is the development
     * one.
     */
    private String urlApp = "";


    /**
     * Background job that waits half a second and then refreshes the grid UI delegates. A finished
     * Thread cannot be started again, so binsertarActionPerformed builds a new one whenever this
     * one is no longer alive.
     */
    private Thread threadUpdateUI = new Thread("updateUI") {

        public void run() {
            updateUI();
        }
    };
    /**
     * First input of the registration key built by VariablesAplicacion.generatePassword in
     * verificarRegistro.
     */
    private String creators = "vendor.example/";
    private String versionId = "@str_User3.7";
    
    /**
     * Builds the frame in a fixed order: global settings, saved look and feel, a splash owner,
     * then a worker thread that creates every widget and listener while this thread blocks on the
     * modal loading dialog. After the worker hides that dialog, the login, report list, file
     * reorganisation, registration check and plugin loading follow, each needing the widgets the
     * worker built.
     */
    public NewJFrame(org.jdesktop.application.SingleFrameApplication aThis) {
        super();
        com.bellavel.utils.Matriz.setDefaultOrden(true);
        com.bellavel.user.util.LogginEntidad.setUsePass(VersionUtilities.useLogin());
        loading = null;
        // Default locale and time zone govern every Calendar and SimpleDateFormat used here, so
        // cut-date labels, log names and report file names are built in this zone.
        Locale.setDefault(new Locale("es_CO"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        String lookAndFeel = null;
        confIni = new ConfiguracionInicial();
        boolean autoGuardar = true;
        // infoApp prefixes the version to the title and sets the base folder. The title it leaves
        // is captured next and appended again after initComponents has set the window title.
        infoApp();
        String title = getTitle();
        try{
            String OSName = System.getProperty("os.name");
            if (!OSName.equalsIgnoreCase("Windows Vista")){
            }
            DisplayHTMLManager.setUseJDIC(false);
            // Saved look and feel and autosave setting. If reading them fails, lookAndFeel stays
            // null and autosave stays on, which is also the value when the key is absent.
            java.util.Properties custom = confIni.loadProperties();
            lookAndFeel = custom.getProperty("UserUICliente.LookAndFeel");

            autoGuardar = custom.getProperty("UserUICliente.AutoSave","true").equals("true");
        } catch(Exception e){
            JalriTorLogger.mainLogger.error("", e);
        }
        try {
            // A look and feel is applied only when the saved value is a non-empty class name other
            // than the strings null or false; any failure is ignored and the default look stays.
            if (lookAndFeel != null && lookAndFeel.length()>0 && !lookAndFeel.equals("null") && !lookAndFeel.equals("false")){
                UIManager.setLookAndFeel(lookAndFeel);
            }
        } catch (Exception ex) {}
        
        
        // The splash frame exists so the loading dialog and the login have an owner on screen
        // before the main frame is shown.
        parentDialog = new JFrame("Storm User");
        parentDialog.setIconImage(new javax.swing.ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/stormgif.gif")).getImage());
        parentDialog.setUndecorated(true);
        centerComponentScreen(parentDialog);
        parentDialog.setAlwaysOnTop(true);
        
        
        // Shared loading dialog owned by the splash frame; getLoading returns this same object for
        // the rest of the session, also for the authorisations and flat-file jobs.
        loading =  com.bellavel.user.util.FramedeEspera.getInstance("",parentDialog);
        
        loading.setMensaje(mensajeLoading);
        confIni.setLookAndFeel(lookAndFeel);
        confIni.setAutoSave(autoGuardar);
        
        // Widget construction runs on this thread while the constructor's thread sits in the modal
        // loading dialog. The worker must hide that dialog on every path, including the outer
        // catch, or the constructor would never continue.
        new Thread(){
            public void run(){
                try
                {
                    // The about box is built here because the constructor later sets its title
                    // label and mAcercaDeActionPerformed fills its other labels.
                    about = new JalriTorAboutBox(NewJFrame.this);
                    tablaDiligenciamiento = new JTable(new DefaultTableModel(), new DefaultTableColumnModel());
                    tablaDiligenciamiento.setAutoCreateRowSorter(false);
                    
                    NewJFrame.this.initComponents();
                    // Version labels are read now and again after login, so the area configuration
                    // stamp reflects the area the user finally logs into.
                    loadVersionInfo();
                    mAyuda.setVisible(false);
                    // Block nodes are drawn without an icon and with zero bounds on the label;
                    // other nodes keep the default renderer look.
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
                    // Texts use the configured alias for a report, so the same frame serves
                    // installations that call reports by different names.
                    bNuevo.setToolTipText(VersionUtilities.getAliasBNuevo());
                    mNuevoInforme.setText(VersionUtilities.getAliasBNuevo());
                    mGuardarInforme.setText("Guardar " + VersionUtilities.getAliasInforme());
                    bGuardar.setToolTipText("Guardar " + VersionUtilities.getAliasInforme());
                    mAbrirInforme.setText("Abrir " + VersionUtilities.getAliasInforme());
                    bAbrir.setToolTipText("Abrir " + VersionUtilities.getAliasInforme());
                    cerrarDili.setText("Cerrar " + VersionUtilities.getAliasInforme());
                    tInforme.setText(VersionUtilities.getAliasInforme());
                    
                    // Taken after initComponents so the alias points at the table actually placed
                    // in the right scroll pane.
                    dataTable = tablaDiligenciamiento;
                    dataHTML = new JTableHTML();
                    // The XML export button starts hidden; actualizarButtonList shows it when the
                    // report has a menu.xml and hides it when it has none.
                    botonExportarXml = new ButtonList(new javax.swing.ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/xml.gif")));
                    botonExportarXml.setMaximumSize(new Dimension(35,35));
                    botonExportarXml.setMinimumSize(new Dimension(35,35));
                    botonExportarXml.setToolTipText("Exportar XML");
                    botonExportarXml.setVisible(false);
                    menuExportarXml = new JPopupMenu();
                    botonExportarXml.setPopupMenu(menuExportarXml);
                    toolBarBotones.add(botonExportarXml);
                    getLoading().setMensaje(mensajeLoading + "(10%) archivos iniciales");
                    try {
                        getLoading().setMensaje(mensajeLoading + "(30%) ayuda del sistema");
                        
                        archivo = new javax.swing.JFileChooser();
                        dialogoAbrir = new javax.swing.JFileChooser();
                    } catch (Exception t) {
                        JalriTorLogger.mainLogger.error("", t);
                    }
                    // The frame listens to its own resize (divider reset), close (salir) and focus
                    // (child dialog focus and plugin notice) events.
                    addComponentListener(NewJFrame.this);
                    addWindowListener(NewJFrame.this);
                    addWindowFocusListener(NewJFrame.this);
                    // Menu check states are copied from the saved configuration; each of their
                    // handlers writes the new state back and saves it.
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
                        // Three extensions are registered on the key handler, fed with de or the
                        // grid, before the handler is attached to the grid. If any step throws,
                        // the exception is swallowed, leaving key unattached or still null.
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
                            // Only the right button opens the popup. The cell under the pointer is
                            // selected first, so the popup actions, which read the selected row
                            // and column, act on that cell.
                            if (e.getButton()!=MouseEvent.BUTTON3)
                                return;
                            puntoClic = e.getPoint();
                            int row = getTablaDiligenciamiento().rowAtPoint(puntoClic);
                            int column = getTablaDiligenciamiento().columnAtPoint(puntoClic);
                            getTablaDiligenciamiento().changeSelection(row,column,false,true);
                            popupTable.show(getTablaDiligenciamiento(),(int)puntoClic.getX(),(int)puntoClic.getY());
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
                                // Header right click: the clicked column's code and name label the
                                // hide and details items, and its index is kept for those actions.
                                // Headers are indexed by the view column, which matches the header
                                // array while reordering stays off, as fixedColumnScrollPane sets.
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
                
                    // The file tree goes inside the chooser: every child except the last is
                    // removed from the front, then the tree panel is added into the remaining
                    // panel (a failure is only logged), and the chooser is wrapped in a modal
                    // dialog.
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
                    // Open filter: folders, plus names ending in XML, XLS or XLSX in any letter
                    // case; for example a.Xlsx becomes A.XLSX and passes, while a.csv is rejected.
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
                    // With a single known periodicity the periodicity list is disabled, since
                    // there is nothing to choose.
                    ventanaDiligenciamiento = new ParametrosDiligenciamiento(NewJFrame.this);
                    ventanaDiligenciamiento.getNomInf().setText(VersionUtilities.getAliasInforme());
                    if (com.bellavel.storm.model.DatosBasicosCargados.getInstance().getListaPeriodicidades().size()==1){
                        getParamWinDili().getListPeriodicidad().setEnabled(false);
                    }
                    // Choosing a report reloads the periodicities allowed for that report, nit and
                    // area and clears the cut date; an empty report selection empties the
                    // periodicity list instead.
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
                                    ventanaDiligenciamiento.getFechaCorte().setText("");
                                }
                            }
                        }
                    });
                    // A new periodicity clears the cut date, so a date chosen for the previous
                    // period is not checked against the new one.
                    getParamWinDili().getListPeriodicidad().addItemListener(new ItemListener(){
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED){
                                if (ventanaDiligenciamiento.getListPeriodicidad().getSelectedItem()!=null){
                                    ventanaDiligenciamiento.getFechaCorte().setText("");
                                }
                            }
                        }
                    });
                    // The spinner arrows edit the cut-date text field directly: next and previous
                    // come from sugerirFecha one period forward or back, and setValue keeps only
                    // text longer than nine characters, a full yyyy/MM/dd date being ten, clearing
                    // the field otherwise. Change listeners are not kept.
                    ventanaDiligenciamiento.getSpinner().setModel(new SpinnerModel() {
                        @Override
                        public Object getValue() {
                            return ventanaDiligenciamiento.getFechaCorte().getText();
                        }
                        @Override
                        public void setValue(Object value) {
                            if (value!=null && value.toString().length() > 9)
                                ventanaDiligenciamiento.getFechaCorte().setText((String) value);
                            else
                                ventanaDiligenciamiento.getFechaCorte().setText("");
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
                    ventanaDiligenciamiento.getFechaCorte().setEditable(true);
                    ventanaDiligenciamiento.getFechaCorte().setEnabled(true);
                    // DocumentDate controls what can be typed into the cut-date field;
                    // bNuevoActionPerformed later replaces it with a DocumentDate built with
                    // false.
                    ventanaDiligenciamiento.getFechaCorte().setDocument(new com.bellavel.user.filtro.DocumentDate());
                    getLoading().setMensaje(mensajeLoading +  "(80%) Servicios Adicionales" );
                    
                    
                    
                    // Buscar: hides the dialog, clears block filters and lock state, checks the
                    // report and the cut date, then creates the report. Every failed check shows a
                    // message, reopens the dialog and returns without touching the open report.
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
                                // A ten-character yyyy/MM/dd date gets a midnight time so it
                                // parses with the date-time pattern above; anything shorter than
                                // ten characters is rejected right after.
                                if( textCort.length() == 10){
                                    textCort+=" 00:00:00";
                                }
                                
                                if (textCort.length()<10){
                                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"La fecha de corte es obligatoria\nDebe cumplir con el formato AAAA/MM/DD", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    getParamWinDili().setVisible(true);
                                    return;
                                }
                                // The typed date must be the period end that sugerirFecha computes
                                // from it. The test is containment because textCort now carries a
                                // time while the suggestion is date only, and it is enforced only
                                // for periodicity ids above one.
                                String fechaSugerida = sugerirFecha(0, textCort);
                                //es una contenida de la otra...
                                if (!textCort.contains(fechaSugerida) && periodicidad.getId()>1){
                                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this,"La fecha de corte ingresada "+textCort.substring(0,10)+"\nNo corresponde a la periodicidad seleccionada"+ "\nSugerimos :" + fechaSugerida, "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    getParamWinDili().setVisible(true);
                                    return;
                                }
                                // The parsed date is stored before the day, month and year check;
                                // a date failing that check reopens the dialog. A text that does
                                // not parse at all lands in the catch below.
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
                            // true makes the parameters dialog reappear if the user declines to
                            // overwrite an existing report file.
                            crearNuevoDiligenciamiento(true);
                        }
                    });
                    // Double click on a log line in the list window: a map of form code to form
                    // name is built, the line is parsed into an ObjLog, and nothing happens when
                    // it carries no error code.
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
                                javax.swing.JList lista = (javax.swing.JList) e.getSource();
                                String value = (String) lista.getSelectedValue();
                                ObjLog resultado = selvovia.LogExpresionRegular.seachObjLog(value);
                                if (resultado.getCodErr() == null || resultado.getCodErr().length() == 0)
                                    return;
                                String res = resultado.generaDetalles(formularios, com.bellavel.user.util.ResourceLoader.getloader());
                                // A fixed prompt sentence is removed from the details; when
                                // nothing is left after trimming, no dialog is shown.
                                res = res.replaceFirst("Si desea intentar ubicar la celda del problema de click en aceptar", "");
                                res = res.trim();
                if( res.length() == 0 )
                  return;
                                // wrapText breaks the details into lines of about one hundred
                                // characters before they are shown.
                                res = wrapText( res );
                                javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, res ,"Storm User",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                // Navigation runs only when form, block and row are all present
                                // and none of them is the string 0.
                                if (resultado.getFila()!=null && !resultado.getFila().equals("0") && resultado.getBloque()!=null &&
                                !resultado.getBloque().equals("0") && resultado.getFormulario()!=null && !resultado.getFormulario().equals("0"))
                                    ubicarCelda(resultado);
                            }
                    }
                    };
                    filterList.getList().addMouseListener(mouseListener);
                    
                    // The report area stays hidden and the report actions disabled until a report
                    // is loaded.
                    actualizarInterfazDependiendoDelFormulario(false);
                    try
                    {
                        // de starts with fixed codes and a fixed cut date; the parameters dialog
                        // and the authorisations table set report, periodicity and cut date again
                        // before any report is built.
                        getDe().setCodMoneda(1);
                        getDe().setPeriodicidad(12);
                        getDe().setCotiin(1);
                        getDe().setCodArea(1);
                        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat ("yyyy-MM-dd");
                        Date fecCort = df.parse("2007-09-03");
                        getDe().setFecCort(fecCort);
                        getDe().setNit("101");
                        // Form switch. Only the DESELECTED event is handled, so each switch runs
                        // once; JComboBox changes its selected item before firing that event, so
                        // getSelectedItem already returns the new form here.
                        listFormularios.addItemListener(new ItemListener(){
                            @Override
                            public void itemStateChanged(ItemEvent evt) {
                                if (evt.getStateChange() != ItemEvent.DESELECTED)
                                    return;
                                contenedorPanelSplit.setVisible(false);
                                FormularioModel fm = (FormularioModel)listFormularios.getSelectedItem();
                                // eventoBloque is cleared while the tree model is replaced, so
                                // listaBLSL ignores the selection changes this causes.
                                eventoBloque = false;
                                //cambiar modelo de arbol
                                listaBloques.setModel(new DefaultTreeModel(new UserBloqueTreeModel(fm,filtrosBloques.get(fm.getCodformulario()))));
                                eventoBloque = true;
                                updateTableDili(fm,0);
                                fm.configure(getTablaDiligenciamiento()
                        , getColumnaFija(),  0, mOcultarMostrarColumnas ,NewJFrame.this);
                                getTablaDiligenciamiento().getModel().addTableModelListener(NewJFrame.this);
                                // Row 0 is the root, so row 1 is the first block; selecting it
                                // triggers the tree selection listener, which rebuilds the grid
                                // for that block.
                                TreePath path = listaBloques.getPathForRow(1);

                                listaBloques.setSelectionPath(path);
                                actualizarInterfazDependiendoDelFormulario(true);
                                getPanelContainer().setDividerLocation(150);
                                // With autosave on, leaving a form saves the whole report, but
                                // only when something changed since the last save; the flag is
                                // cleared after the attempt either way.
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
                                // The grid scrolls back to its top-left corner for the newly shown
                                // form.
                                JScrollBar horizontalScrollBar = scrollDerechaTable.getHorizontalScrollBar();

                                verticalScrollBar.setValue(verticalScrollBar.getMinimum());
                                horizontalScrollBar.setValue(horizontalScrollBar.getMinimum());
                            }
                        });
                        listaBLSL = new javax.swing.event.ListSelectionListener(){
                            @Override
                            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                                // An open cell edit is stopped first, so its value reaches the old
                                // model before the model is swapped; a missing row or column
                                // selection skips this.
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
                                // Continues only when eventoBloque is true and the selected tree
                                // node is one of the current form's blocks; any other node, such
                                // as the root, returns at once.
                                if (!(eventoBloque && fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent())>=0) )
                                    return;
                                contenedorPanelSplit.setVisible(false);
                                //cambiar modelo de la tabla
                                getTablaDiligenciamiento().setModel(new EmptyTableModel());
                                // The block index is the node's position in getListas_bloques; the
                                // same index picks the model to build and the definition to
                                // configure.
                                updateTableDili(fm,fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent()));
                                fm.configure(getTablaDiligenciamiento()
                        , getColumnaFija(),fm.getListas_bloques().indexOf( listaBloques.getSelectionPath().getLastPathComponent())
                        ,mOcultarMostrarColumnas ,NewJFrame.this);

                                getTablaDiligenciamiento().getModel().addTableModelListener(NewJFrame.this);
                                actualizarInterfazDependiendoDelFormulario(true);
                                contenedorPanelSplit.setVisible(true);
                            }
                        };
                        // The left pane never shows a vertical bar; one synchronizer listens to
                        // both vertical scroll models so the row headers follow the grid.
                        scrollIzquierdaTable.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                        ScrollBarSynchronizer cl = new ScrollBarSynchronizer(scrollIzquierdaTable,scrollDerechaTable,tablaDiligenciamiento);
                        scrollDerechaTable.getVerticalScrollBar().getModel().addChangeListener(cl);
                        scrollIzquierdaTable.getVerticalScrollBar().getModel().addChangeListener(cl);
                        // ToolTipHelp listens to both row and column selection, so help follows
                        // the current cell.
                        helpChange = new com.bellavel.user.tablemodel.change.ToolTipHelp(getTablaDiligenciamiento());
                        getTablaDiligenciamiento().getSelectionModel().addListSelectionListener(helpChange);
                        getTablaDiligenciamiento().getColumnModel().getSelectionModel().addListSelectionListener(helpChange);

                    }catch(Exception e) {
                        JalriTorLogger.mainLogger.error("", e);
                    }

                    // Creating the login helper is the last step; hiding the loading dialog right
                    // after releases the constructor's thread.
                    getLoading().setMensaje(mensajeLoading + "(100%) Carga completa");
                    loggin = new LogginEntidad(getDe(),parentDialog);
                    getLoading().setVisible(false);
                }
                catch(Exception e){
                // On any failure the loading dialog is still hidden, so the constructor does not
                // stay blocked.
                JalriTorLogger.mainLogger.error("", e);
                getLoading().setVisible(false);
                    }
    }
            
            
        }.start();
        
        // setVisible on the modal loading dialog blocks this thread until the worker hides it, so
        // every widget exists when the next line runs.
        parentDialog.setVisible(true);
        loading.setModal(true);
        loading.setVisible(true);
        
        try {
            // A refused login ends the application, and so does any exception in the startup steps
            // below.
            if (!loggin.pantalla_inicial()){
                System.exit(0);
            }
            
            getDe().setPassword(loggin.getPassword());
            XmlEventosEtiquetasInformes eei = new XmlEventosEtiquetasInformes();
            
            // Reports offered by the new-report dialog depend on the logged-in nit and area.
            getParamWinDili().getListInforme().setModel(new DefaultComboBoxModel<>(eei.loadListInformes(getDe().getNit(), 0,""+getDe().getCodArea(),null,"1")));
            // Old report files of this nit lying directly in inf_actuales are offered for moving
            // into the nit and report folders.
            organize();
            loadVersionInfo();
        } catch (Exception ex) {
            JalriTorLogger.mainLogger.error("", ex);
            System.exit(0);
        }
        // Wait dialog for later jobs, owned by this frame instead of the splash.
        frameEspera =  com.bellavel.user.util.FramedeEspera.getInstance("",this);
        parentDialog.setVisible(false);
        
        winPrinter = com.bellavel.user.DisplayHTMLManager.getInstance(this, true);
        lFiltrosActivos.setVisible(false);
        lColumnasOcultas.setVisible(false);
        
        // Registration is checked for the logged-in nit when required; a failed check ends the
        // application.
        if (validateRegistro) {
            if (!verificarRegistro(nameApp,de.getNit()))
                System.exit(0);
        }
        
        
        
        getDe().setPassword(loggin.getPassword());
        frameBusqueda = new FrameBusqueda(this);
        // The final title is the one initComponents set, followed by the version text captured
        // after infoApp.
        setTitle(getTitle() + " - " + title);
        
        // The about box title gets the same text with an offline marker removed.
        about.getAppTitleLabel().setText(about.getAppTitleLabel().getText() + " - " + title.replaceAll("\\-  \\(SIN CONEXI\u00d3N\\)", ""));
        // The demo nit gets a (DEMO) title prefix; validarMenuExtendido also blocks some export
        // items for that nit.
        if (de.getNit().equals("999999999")){
            setTitle("(DEMO) "+getTitle());
        }
        lNitso.setText("  "+de.getNit()+" - " + de.getNomEmpresa());
        // Plugins load last, so each plugin's init sees a fully built frame and can add to its
        // toolbar or menus.
        registraExtensions();
    }
    
    /**
     * Initializes the form.
     */
    private void initComponents() {
        
        // Creates every widget, wires each one to its handler method, builds the group layouts and
        // the menu bar, and packs the frame. The constructor's worker calls it before any other
        // setup, since the code after it reads these fields.
        popupDili = new JPopupMenu();
        ipOcultarColumna = new JMenuItem();
        ipDetallesColumna = new JMenuItem();
        ipMostrarColumnas = new JMenuItem();
        ipOcultarOtrasColumnas = new JMenuItem();
        popupTable = new JPopupMenu();
        ipPegar = new JMenuItem();
        ipCopiarFila = new JMenuItem();
        ipPegarDatosFila = new JMenuItem();
        ipEliminarFila = new JMenuItem();
        ipInsertarFila = new JMenuItem();
        menuTree = new JPopupMenu();
        mit_add = new JMenuItem();
        mit_clear = new JMenuItem();
        mit_clear_all = new JMenuItem();
        mit_buscar = new JMenuItem();
        panelBotones = new JPanel();
        lNitso = new JLabel();
        contenedorBotonesImagen = new JPanel();
        jPanel1 = new JPanel();
        toolBarBotones = new JToolBar();
        bNuevo = new JButton();
        bAbrir = new JButton();
        bGuardar = new JButton();
        bImprimir = new JButton();
        jSeparator1 = new JSeparator();
        bImportar = new JButton();
        bExportar = new JButton();
        jSeparator2 = new JSeparator();
        bFiltrar = new JButton();
        bNoFiltrar = new JButton();
        binsertar = new JButton();
        beliminar = new JButton();
        bloadPlano = new JButton();
        jSeparator3 = new JSeparator();
        basignar = new JButton();
        basignarTodo = new JButton();
        bvalidar = new JButton();
        bvalidarTodo = new JButton();
        bgenerarStr = new JButton();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        labelBasicos = new JLabel();
        labelConf = new JLabel();
        labelURL = new JLabel();
        jPanel2 = new JPanel();
        PanelImg = new JPanel();
        jLabel1 = new JLabel();
        mainPanel = new JPanel();
        contenedorPanelSplit = new JPanel();
        pFormulario = new JPanel();
        labelFormulario = new JLabel();
        listFormularios = new JComboBox();
        split = new JSplitPane();
        panelIzq = new JPanel();
        jPanel4 = new JPanel();
        pDesc = new JPanel();
        vEntidad = new JLabel();
        tInforme = new JLabel();
        vInforme = new JLabel();
        tEntidad = new JLabel();
        tFormulario = new JLabel();
        vFormulario = new JLabel();
        tBloque = new JLabel();
        vBloque = new JLabel();
        tFecha = new JLabel();
        tPeriodicidad = new JLabel();
        vFecha = new JLabel();
        vPeriodicidad = new JLabel();
        tArea = new JLabel();
        vArea = new JLabel();
        btnTree = new JPanel();
        bexpandir = new JButton();
        bcolapsar = new JButton();
        bexpandirnodo = new JButton();
        bcolapsarnodo = new JButton();
        bfiltrar = new JButton();
        bpreview = new JButton();
        bremovefiltrar = new JButton();
        jScrollPane1 = new JScrollPane();
        listaBloques = new JTree();
        panelContenido = new JPanel();
        panelContainer = new JSplitPane();
        scrollIzquierdaTable = new JScrollPane();
        columnaFija = new JTable();
        panelDerechoScroll = new JPanel();
        scrollDerechaTable = new JScrollPane();
        tablaDiligenciamiento = new JTable();
        panelInfo = new JPanel();
        lFiltrosActivos = new JLabel();
        lColumnasOcultas = new JLabel();
        jMenuBar1 = new JMenuBar();
        mArchivo = new JMenu();
        mNuevoInforme = new JMenuItem();
        mAbrirInforme = new JMenuItem();
        mGuardarInforme = new JMenuItem();
        cerrarDili = new JMenuItem();
        mCambiarUsuario = new JMenuItem();
        mSalir = new JMenuItem();
        mHerramientas = new JMenu();
        mExcel = new JMenu();
        mImportar = new JMenuItem();
        mExportar = new JMenuItem();
        mCambiarPass = new JMenuItem();
        mFiltrar = new JMenuItem();
        mQuitarFiltro = new JMenuItem();
        mInsertarFilas = new JMenuItem();
        mOpciones = new JMenu();
        mVisualizacion = new JMenuItem();
        mAutoGuardar = new JCheckBoxMenuItem();
        OpcionesDili = new JMenu();
        mAutoResize = new JCheckBoxMenuItem();
        mCodigoFila = new JCheckBoxMenuItem();
        mShowHelp = new JCheckBoxMenuItem();
        mpreguntarBorrarFila = new JCheckBoxMenuItem();
        mMostrarColumnas = new JMenuItem();
        mOcultarMostrarColumnas = new JMenu();
        mUbicarArchivos = new JMenuItem();
        mUbicarStr = new JMenuItem();
        mAutorizacion = new JMenuItem();
        mConfigurarProxy = new JMenuItem();
        menuAyuda = new JMenu();
        mAyuda = new JMenuItem();
        mAcercaDe = new JMenuItem();
        
        // The text is replaced on each header right click with the clicked column's code and name.
        ipOcultarColumna.setText("Item");
        ipOcultarColumna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipOcultarColumnaActionPerformed(evt);
            }
        });
        popupDili.add(ipOcultarColumna);
        
        ipDetallesColumna.setText("Detalles de columna");
        ipDetallesColumna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipDetallesColumnaActionPerformed(evt);
            }
        });
        popupDili.add(ipDetallesColumna);
        
        ipMostrarColumnas.setText("Mostrar todas las columnas");
        ipMostrarColumnas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipMostrarColumnasActionPerformed(evt);
            }
        });
        popupDili.add(ipMostrarColumnas);
        
        ipOcultarOtrasColumnas.setText("Ocultar las otras columnas");
        ipOcultarOtrasColumnas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipOcultarOtrasColumnasActionPerformed(evt);
            }
        });
        popupDili.add(ipOcultarOtrasColumnas);
        
        // Item states are recomputed just before every showing, from the clipboard state, the
        // selected cell and the block type.
        popupTable.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                popupTablePopupMenuWillBecomeVisible(evt);
            }
        });
        
        ipPegar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/paste.gif")));
        ipPegar.setText("Pegar del portapapeles");
        ipPegar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipPegarActionPerformed(evt);
            }
        });
        popupTable.add(ipPegar);
        
        ipCopiarFila.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/copy.gif")));
        ipCopiarFila.setLabel("Copiar fila seleccionada");
        ipCopiarFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipCopiarFilaActionPerformed(evt);
            }
        });
        popupTable.add(ipCopiarFila);
        
        ipPegarDatosFila.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/pasteRow.gif")));
        ipPegarDatosFila.setText("Pegar datos desde el inicio de fila");
        ipPegarDatosFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipPegarDatosFilaActionPerformed(evt);
            }
        });
        popupTable.add(ipPegarDatosFila);
        
        ipEliminarFila.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/delete.gif")));
        ipEliminarFila.setText("Eliminar fila seleccionada");
        ipEliminarFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipEliminarFilaActionPerformed(evt);
            }
        });
        popupTable.add(ipEliminarFila);
        
        ipInsertarFila.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/insertar.gif")));
        ipInsertarFila.setText("Insertar una fila despues de la actual");
        ipInsertarFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipInsertarFilaActionPerformed(evt);
            }
        });
        popupTable.add(ipInsertarFila);
        
        // Tree popup items are enabled from the form type and the selected block just before each
        // showing.
        menuTree.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                menuTreePopupMenuWillBecomeVisible(evt);
            }
        });
        
        mit_add.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/filtro.gif")));
        mit_add.setText("Agregar o quitar elementos (filtro)");
        mit_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mit_addActionPerformed(evt);
            }
        });
        menuTree.add(mit_add);
        
        mit_clear.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/delete.gif")));
        mit_clear.setText("Borrar datos diligenciados en selección");
        mit_clear.setToolTipText("");
        mit_clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mit_clearActionPerformed(evt);
            }
        });
        menuTree.add(mit_clear);
        
        mit_clear_all.setText("Limpiar datos de todo el formulario");
        mit_clear_all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mit_clear_allActionPerformed(evt);
            }
        });
        menuTree.add(mit_clear_all);
        
        mit_buscar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/buscar.gif")));
        mit_buscar.setText("Buscar Cuenta");
        mit_buscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mit_buscarActionPerformed(evt);
            }
        });
        menuTree.add(mit_buscar);
        
        // Closing does nothing by itself; windowClosing calls salir, which decides whether to save
        // and whether to exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("STORM User");
        setIconImage(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/stormgif.gif")).getImage());
        panelBotones.setLayout(new java.awt.BorderLayout());
        
        lNitso.setBackground(new java.awt.Color(102, 153, 255));
        lNitso.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 12));
        lNitso.setForeground(new java.awt.Color(255, 255, 255));
        lNitso.setHorizontalAlignment(SwingConstants.CENTER);
        lNitso.setText("Empresa de prueba");
        lNitso.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 102, 255)));
        lNitso.setOpaque(true);
        panelBotones.add(lNitso, java.awt.BorderLayout.CENTER);
        
        contenedorBotonesImagen.setLayout(new java.awt.BorderLayout());
        
        toolBarBotones.setFloatable(false);
        toolBarBotones.setRollover(true);
        toolBarBotones.setAutoscrolls(true);
        toolBarBotones.setMaximumSize(new Dimension(493, 50));
        toolBarBotones.setMinimumSize(new Dimension(483, 50));
        toolBarBotones.setPreferredSize(new Dimension(487, 50));
        
        bNuevo.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/new.gif")));
        bNuevo.setToolTipText("Nuevo Informe");
        bNuevo.setMaximumSize(new java.awt.Dimension(35, 35));
        bNuevo.setMinimumSize(new java.awt.Dimension(35, 35));
        bNuevo.setPreferredSize(new Dimension(35, 35));
        bNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNuevoActionPerformed(evt);
            }
        });
        toolBarBotones.add(bNuevo);
        
        bAbrir.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/open.gif")));
        bAbrir.setToolTipText("Abrir Informe");
        bAbrir.setMaximumSize(new Dimension(35, 35));
        bAbrir.setMinimumSize(new Dimension(35, 35));
        bAbrir.setPreferredSize(new Dimension(35, 35));
        bAbrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAbrirActionPerformed(evt);
            }
        });
        toolBarBotones.add(bAbrir);
        
        bGuardar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/save.gif")));
        bGuardar.setToolTipText("Guardar Informe");
        bGuardar.setMaximumSize(new Dimension(35, 35));
        bGuardar.setMinimumSize(new Dimension(35, 35));
        bGuardar.setPreferredSize(new Dimension(35, 35));
        bGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bGuardar);
        
        bImprimir.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/print.gif")));
        bImprimir.setToolTipText("Imprimir Formulario Actual");
        bImprimir.setMaximumSize(new Dimension(35, 35));
        bImprimir.setMinimumSize(new Dimension(35, 35));
        bImprimir.setPreferredSize(new Dimension(35, 35));
        bImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bImprimirActionPerformed(evt);
            }
        });
        toolBarBotones.add(bImprimir);
        
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 35));
        toolBarBotones.add(jSeparator1);
        
        bImportar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/import.gif")));
        bImportar.setToolTipText("Importar Hoja de Cálculo");
        bImportar.setMaximumSize(new Dimension(35, 35));
        bImportar.setMinimumSize(new Dimension(35, 35));
        bImportar.setPreferredSize(new Dimension(35, 35));
        bImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bImportarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bImportar);
        
        bExportar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/export.gif")));
        bExportar.setToolTipText("Exportar Hoja de Cálculo");
        bExportar.setMaximumSize(new Dimension(35, 35));
        bExportar.setMinimumSize(new Dimension(35, 35));
        bExportar.setPreferredSize(new Dimension(35, 35));
        bExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bExportarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bExportar);
        
        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new Dimension(10, 35));
        toolBarBotones.add(jSeparator2);
        
        bFiltrar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/filtrar.gif")));
        bFiltrar.setToolTipText("Filtrar formulario actual");
        bFiltrar.setMaximumSize(new Dimension(35, 35));
        bFiltrar.setMinimumSize(new Dimension(35, 35));
        bFiltrar.setPreferredSize(new Dimension(33, 35));
        bFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bFiltrarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bFiltrar);
        
        bNoFiltrar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/quitarfiltrar.gif")));
        bNoFiltrar.setToolTipText("Quitar filtro");
        bNoFiltrar.setMaximumSize(new Dimension(35, 35));
        bNoFiltrar.setMinimumSize(new Dimension(35, 35));
        bNoFiltrar.setPreferredSize(new Dimension(35, 35));
        bNoFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNoFiltrarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bNoFiltrar);
        
        binsertar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/insertar.gif")));
        binsertar.setToolTipText("Insertar Fila");
        binsertar.setMaximumSize(new Dimension(35, 35));
        binsertar.setMinimumSize(new Dimension(35, 35));
        binsertar.setPreferredSize(new Dimension(35, 35));
        binsertar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                binsertarActionPerformed(evt);
            }
        });
        toolBarBotones.add(binsertar);
        
        beliminar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/elimina.gif")));
        beliminar.setToolTipText("Borrar Fila");
        beliminar.setMaximumSize(new Dimension(35, 35));
        beliminar.setMinimumSize(new Dimension(35, 35));
        beliminar.setPreferredSize(new Dimension(35, 35));
        beliminar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                beliminarActionPerformed(evt);
            }
        });
        toolBarBotones.add(beliminar);
        
        bloadPlano.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/importarPlano.gif")));
        bloadPlano.setToolTipText("Cargar desde plano");
        bloadPlano.setFocusable(false);
        bloadPlano.setHorizontalTextPosition(SwingConstants.CENTER);
        bloadPlano.setMaximumSize(new Dimension(35, 35));
        bloadPlano.setMinimumSize(new Dimension(35, 35));
        bloadPlano.setPreferredSize(new Dimension(35, 35));
        bloadPlano.setVerticalTextPosition(SwingConstants.BOTTOM);
        bloadPlano.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bloadPlanoActionPerformed(evt);
            }
        });
        toolBarBotones.add(bloadPlano);
        
        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new Dimension(10, 35));
        toolBarBotones.add(jSeparator3);
        
        basignar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/asignarActual.gif")));
        basignar.setToolTipText("Asignar al Formulario Actual");
        basignar.setMaximumSize(new Dimension(35, 35));
        basignar.setMinimumSize(new Dimension(35, 35));
        basignar.setPreferredSize(new Dimension(35, 35));
        basignar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                basignarActionPerformed(evt);
            }
        });
        toolBarBotones.add(basignar);
        
        basignarTodo.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/asignarTodo.gif")));
        basignarTodo.setToolTipText("Asignar a Todo");
        basignarTodo.setMaximumSize(new Dimension(35, 35));
        basignarTodo.setMinimumSize(new Dimension(35, 35));
        basignarTodo.setPreferredSize(new Dimension(35, 35));
        basignarTodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                basignarTodoActionPerformed(evt);
            }
        });
        toolBarBotones.add(basignarTodo);
        
        bvalidar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/validarActual.gif")));
        bvalidar.setToolTipText("Validar Formulario Actual");
        bvalidar.setMaximumSize(new Dimension(35, 35));
        bvalidar.setMinimumSize(new Dimension(35, 35));
        bvalidar.setPreferredSize(new Dimension(35, 35));
        bvalidar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bvalidarActionPerformed(evt);
            }
        });
        toolBarBotones.add(bvalidar);
        
        bvalidarTodo.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/validarTodo.gif")));
        bvalidarTodo.setToolTipText("Validar Todo");
        bvalidarTodo.setMaximumSize(new Dimension(35, 35));
        bvalidarTodo.setMinimumSize(new Dimension(35, 35));
        bvalidarTodo.setPreferredSize(new Dimension(35, 35));
        bvalidarTodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bvalidarTodoActionPerformed(evt);
            }
        });
        toolBarBotones.add(bvalidarTodo);
        
        bgenerarStr.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/generar.gif")));
        bgenerarStr.setToolTipText("Generar Archivo STR");
        bgenerarStr.setMaximumSize(new Dimension(35, 35));
        bgenerarStr.setMinimumSize(new Dimension(35, 35));
        bgenerarStr.setPreferredSize(new Dimension(35, 35));
        bgenerarStr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bgenerarStrActionPerformed(evt);
            }
        });
        toolBarBotones.add(bgenerarStr);
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(toolBarBotones, GroupLayout.PREFERRED_SIZE, 644, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
                );
        
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(toolBarBotones, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                );
        
        contenedorBotonesImagen.add(jPanel1, java.awt.BorderLayout.LINE_START);
        
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
        jLabel2.setText("Basicos:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
        jLabel3.setText("Configuraciones:");
        labelBasicos.setText("2006-01-01");
        labelConf.setText("2006-01-01");
        labelURL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 9));
        labelURL.setText("http://www.jalritor-files.example/jalriTor/userFiles/");
        
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(labelConf, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                .add(labelBasicos, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)))
                .add(labelURL, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE)
                );
        
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(labelBasicos))
                .add(5, 5, 5)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(labelConf))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labelURL)
                .add(0, 12, Short.MAX_VALUE))
                );
        
        contenedorBotonesImagen.add(jPanel3, java.awt.BorderLayout.CENTER);
        
        PanelImg.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        PanelImg.setMinimumSize(new java.awt.Dimension(16, 16));
        PanelImg.setLayout(new java.awt.BorderLayout());
        
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalritor/resources/logos/loguito.gif")));
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(12, Short.MAX_VALUE)
                .add(jLabel1))
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(0, 53, Short.MAX_VALUE)
                .add(PanelImg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 53, Short.MAX_VALUE)))
                );
        
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addContainerGap(20, Short.MAX_VALUE))
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(0, 31, Short.MAX_VALUE)
                .add(PanelImg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 31, Short.MAX_VALUE)))
                );
        
        contenedorBotonesImagen.add(jPanel2, java.awt.BorderLayout.LINE_END);
        
        panelBotones.add(contenedorBotonesImagen, java.awt.BorderLayout.PAGE_END);
        
        getContentPane().add(panelBotones, java.awt.BorderLayout.NORTH);
        
        mainPanel.setLayout(new java.awt.BorderLayout());
        
        contenedorPanelSplit.setLayout(new java.awt.BorderLayout());
        
        pFormulario.setMinimumSize(new java.awt.Dimension(100, 30));
        pFormulario.setPreferredSize(new java.awt.Dimension(100, 30));
        // Accessing the application resource bundle
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("jalritor/resources/JalriTorView"); // NOI18N
        labelFormulario.setText(bundle.getString("jalritor.resources.JalriTorView.tituloFormulario")); // NOI18N
        labelFormulario.setName("labelFormulario"); // NOI18N
        
        // Initial items; updateModels and the import thread replace this model with the report's
        // forms.
        listFormularios.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        listFormularios.setAutoscrolls(true);
        listFormularios.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
        listFormularios.setFocusCycleRoot(true);
        listFormularios.setLightWeightPopupEnabled(false);
        listFormularios.setMaximumSize(new java.awt.Dimension(57, 22));
        listFormularios.setName("listFormularios"); // NOI18N
        listFormularios.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                listFormulariosActionPerformed(evt);
            }
        });
        
        GroupLayout pFormularioLayout = new GroupLayout(pFormulario);
        pFormulario.setLayout(pFormularioLayout);
        pFormularioLayout.setHorizontalGroup(
                pFormularioLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pFormularioLayout.createSequentialGroup()
                .addContainerGap()
                .add(labelFormulario)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(listFormularios, 0, 962, Short.MAX_VALUE)
                .addContainerGap())
                );
        pFormularioLayout.setVerticalGroup(
                pFormularioLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pFormularioLayout.createSequentialGroup()
                .add(pFormularioLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(labelFormulario, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .add(listFormularios, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        
        contenedorPanelSplit.add(pFormulario, java.awt.BorderLayout.NORTH);
        
        split.setDividerLocation(280);
        split.setMaximumSize(null);
        split.setName("splitPane"); // NOI18N
        split.setOneTouchExpandable(true);
        
        // updateTitleBloque later changes this titled border's text, colour and font to signal
        // active block filters.
        panelIzq.setBorder(BorderFactory.createTitledBorder(null, "BLOQUES", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        panelIzq.setAutoscrolls(true);
        panelIzq.setMinimumSize(new java.awt.Dimension(0, 0));
        panelIzq.setName("jPanel1"); // NOI18N
        panelIzq.setLayout(new java.awt.BorderLayout());
        
        jPanel4.setAutoscrolls(true);
        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setOpaque(false);
        jPanel4.setVerifyInputWhenFocusTarget(false);
        jPanel4.setLayout(new java.awt.BorderLayout());
        
        pDesc.setAutoscrolls(true);
        pDesc.setName("jPanel3"); // NOI18N
        pDesc.setOpaque(false);
        pDesc.setVerifyInputWhenFocusTarget(false);
        
        vEntidad.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vEntidad.setText("Entidad"); // NOI18N
        vEntidad.setHorizontalTextPosition(SwingConstants.LEFT);
        vEntidad.setName("vEntidad"); // NOI18N
        
        tInforme.setText("Informe:"); // NOI18N
        tInforme.setName("tInforme"); // NOI18N
        
        vInforme.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vInforme.setText("Informe"); // NOI18N
        vInforme.setHorizontalTextPosition(SwingConstants.LEFT);
        vInforme.setName("vInforme"); // NOI18N
        
        tEntidad.setText("Entidad :"); // NOI18N
        tEntidad.setName("tEntidad"); // NOI18N
        
        tFormulario.setText("Formulario :"); // NOI18N
        tFormulario.setName("tFormulario"); // NOI18N
        
        vFormulario.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vFormulario.setText("Formulario"); // NOI18N
        vFormulario.setHorizontalTextPosition(SwingConstants.LEFT);
        vFormulario.setName("vFormulario"); // NOI18N
        
        tBloque.setText("Bloque :"); // NOI18N
        tBloque.setName("tBloque"); // NOI18N
        
        vBloque.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vBloque.setText("Bloque"); // NOI18N
        vBloque.setHorizontalTextPosition(SwingConstants.LEFT);
        vBloque.setName("vBloque"); // NOI18N
        
        tFecha.setText("Fecha :"); // NOI18N
        tFecha.setName("tFecha"); // NOI18N
        
        tPeriodicidad.setText("Periodicidad :"); // NOI18N
        tPeriodicidad.setName("tPeriodicidad"); // NOI18N
        
        vFecha.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vFecha.setText("Fecha"); // NOI18N
        vFecha.setHorizontalTextPosition(SwingConstants.LEFT);
        vFecha.setName("vFecha"); // NOI18N
        
        vPeriodicidad.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vPeriodicidad.setText("Periodicidad"); // NOI18N
        vPeriodicidad.setHorizontalTextPosition(SwingConstants.LEFT);
        vPeriodicidad.setName("vPeriodicidad"); // NOI18N
        
        tArea.setText("Area:"); // NOI18N
        
        vArea.setFont(new java.awt.Font("Tahoma", Font.BOLD, 10));
        vArea.setText("Area"); // NOI18N
        
        GroupLayout pDescLayout = new GroupLayout(pDesc);
        pDesc.setLayout(pDescLayout);
        pDescLayout.setHorizontalGroup(
                pDescLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pDescLayout.createSequentialGroup()
                .addContainerGap()
                .add(pDescLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tPeriodicidad)
                .add(tFecha)
                .add(tBloque)
                .add(tFormulario)
                .add(tInforme)
                .add(tEntidad)
                .add(tArea))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.LEADING)
                .add(vPeriodicidad, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(vFecha, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(vBloque, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(vFormulario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(vInforme, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pDescLayout.createSequentialGroup()
                .add(vEntidad, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
                .add(vArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
        
        pDescLayout.setVerticalGroup(
                pDescLayout.createParallelGroup(GroupLayout.LEADING)
                
                .add(pDescLayout.createSequentialGroup()
                .add(pDescLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(tEntidad)
                .add(vEntidad))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(tInforme)
                .add(vInforme))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.LEADING)
                .add(tFormulario)
                .add(vFormulario))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(tBloque)
                .add(vBloque))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(tFecha)
                .add(vFecha))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pDescLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(tPeriodicidad)
                .add(vPeriodicidad))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pDescLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(tArea)
                .add(vArea))
                .addContainerGap()
                )
                );
        
        jPanel4.add(pDesc, java.awt.BorderLayout.CENTER);
        
        /*
         *Codigo que se usa para expandir y contraer el arbol
         *bloques Arbol
         */
        // Ajustes del boton para expandir el arbol
        bexpandir.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/expand_all.gif")));
        bexpandir.setToolTipText("Expandir todo");
        bexpandir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bexpandirActionPerformed(evt);
            }
        });
        // Eventos del boton para contraer el arbol
        bcolapsar.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/collapse_all.gif")));
        bcolapsar.setToolTipText("Contraer todo");
        bcolapsar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bcolapsarActionPerformed(evt);
            }
        });
        // Eventos para expandir un nodo
        bexpandirnodo.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/expand_node.gif")));
        bexpandirnodo.setToolTipText("Expandir seleccionado");
        bexpandirnodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bexpandirnodoActionPerformed(evt);
            }
        });
        // Eventos del boton para contraer el nodo del arbol
        bcolapsarnodo.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/collapse_node.gif")));
        bcolapsarnodo.setToolTipText("Contraer seleccionado");
        bcolapsarnodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bcolapsarnodoActionPerformed(evt);
            }
        });
        // Eventos del boton filtrar del arbol
        bfiltrar.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/filtro.gif")));
        bfiltrar.setToolTipText("Agregar o quitar elementos (filtros)");
        bfiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bfiltrarActionPerformed(evt);
            }
        });
        // Eventos del boton de vista previa
        bpreview.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/preview.gif")));
        bpreview.setToolTipText("Vista Previa");
        bpreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bpreviewActionPerformed(evt);
            }
        });
        // Evento del boton remover los filtros del arbol
        bremovefiltrar.setIcon(new ImageIcon(getClass().getResource("/com/bellavel/catalogo/ui/icons/nofiltro.gif")));
        bremovefiltrar.setToolTipText("Remover Filtros");
        bremovefiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bremovefiltrarActionPerformed(evt);
            }
        });
        
        GroupLayout btnTreeLayout = new GroupLayout(btnTree);
        btnTree.setLayout(btnTreeLayout);
        btnTreeLayout.setHorizontalGroup(
                btnTreeLayout.createParallelGroup(GroupLayout.LEADING)
                .add(btnTreeLayout.createSequentialGroup()
                .add(bexpandir, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bcolapsar, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bexpandirnodo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bcolapsarnodo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bfiltrar, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bremovefiltrar, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bpreview, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(35, Short.MAX_VALUE))
                );
        
        btnTreeLayout.setVerticalGroup(
                btnTreeLayout.createParallelGroup(GroupLayout.LEADING)
                .add(bexpandir, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bcolapsar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bexpandirnodo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bcolapsarnodo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bfiltrar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bpreview, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .add(bremovefiltrar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                );
        
        jPanel4.add(btnTree, java.awt.BorderLayout.PAGE_START);
        
        panelIzq.add(jPanel4, java.awt.BorderLayout.SOUTH);
        
        // The tree starts with a plain root node until a form switch, updateModels or a filter
        // change installs a UserBloqueTreeModel root.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        listaBloques.setModel(new DefaultTreeModel(treeNode1));
        listaBloques.setToolTipText("");
        listaBloques.setComponentPopupMenu(menuTree);
        listaBloques.setLargeModel(true);
        listaBloques.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                listaBloquesValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(listaBloques);
        
        panelIzq.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        split.setLeftComponent(panelIzq);
        
        panelContenido.setBorder(BorderFactory.createTitledBorder("INFORME"));
        panelContenido.setLayout(new java.awt.BorderLayout());
        
        // Inner split: fixed row headers on the left, grid on the right. A resize weight of 1.0
        // gives extra width to the grid, and several handlers put the divider back at 150.
        panelContainer.setDividerLocation(180);
        panelContainer.setDividerSize(2);
        panelContainer.setResizeWeight(1.0);
        panelContainer.setAutoscrolls(true);
        panelContainer.setDoubleBuffered(true);
        panelContainer.setMaximumSize(new java.awt.Dimension(300, 300));
        panelContainer.setMinimumSize(new java.awt.Dimension(150, 30));
        panelContainer.setPreferredSize(new java.awt.Dimension(150, 277));
        // Both scroll panes always show a horizontal bar, which keeps their viewports the same
        // height so header rows and grid rows line up.
        scrollIzquierdaTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollIzquierdaTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollIzquierdaTable.setMaximumSize(null);
        scrollIzquierdaTable.setMinimumSize(null);
        scrollIzquierdaTable.setPreferredSize(new java.awt.Dimension(180, 424));
        
        columnaFija.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { "a"}, {"b"}, {"c"}, {null} }, new String[] { "Title 1" }) );
        columnaFija.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        columnaFija.setMaximumSize(null);
        columnaFija.setMinimumSize(new Dimension(150, 0));
        columnaFija.setOpaque(false);
        columnaFija.setPreferredSize(null);
        columnaFija.setRequestFocusEnabled(false);
        scrollIzquierdaTable.setViewportView(columnaFija);
        
        panelContainer.setLeftComponent(scrollIzquierdaTable);
        
        panelDerechoScroll.setLayout(new java.awt.BorderLayout());
        
        scrollDerechaTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollDerechaTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollDerechaTable.setAutoscrolls(true);
        scrollDerechaTable.setFocusable(false);
        scrollDerechaTable.setPreferredSize(new java.awt.Dimension(200, 400));
        
        tablaDiligenciamiento.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
        ));
        // Columns keep their own widths and the pane scrolls sideways instead of squeezing them
        // into the view.
        tablaDiligenciamiento.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tablaDiligenciamiento.setMaximumSize(new java.awt.Dimension(800, 600));
        tablaDiligenciamiento.setMinimumSize(new java.awt.Dimension(300, 400));
        tablaDiligenciamiento.setPreferredSize(null);
        scrollDerechaTable.setViewportView(tablaDiligenciamiento);
        
        panelDerechoScroll.add(scrollDerechaTable, java.awt.BorderLayout.CENTER);
        
        panelContainer.setRightComponent(panelDerechoScroll);
        
        panelContenido.add(panelContainer, java.awt.BorderLayout.CENTER);
        
        panelInfo.setMinimumSize(new java.awt.Dimension(100, 20));
        panelInfo.setPreferredSize(new java.awt.Dimension(100, 20));
        
        lFiltrosActivos.setFont(new java.awt.Font("Microsoft Sans Serif", Font.BOLD, 11));
        lFiltrosActivos.setForeground(new Color(255, 0, 0));
        lFiltrosActivos.setText("Fitros Activos");
        
        lColumnasOcultas.setFont(new java.awt.Font("Microsoft Sans Serif", Font.BOLD, 11));
        lColumnasOcultas.setForeground(new Color(255, 0, 0));
        lColumnasOcultas.setText("Columnas Ocultas");
        
        GroupLayout panelInfoLayout = new GroupLayout(panelInfo);
        panelInfo.setLayout(panelInfoLayout);
        panelInfoLayout.setHorizontalGroup(
                panelInfoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelInfoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lFiltrosActivos)
                .add(15, 15, 15)
                .add(lColumnasOcultas, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(529, Short.MAX_VALUE))
                );
        
        panelInfoLayout.setVerticalGroup(
                panelInfoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(panelInfoLayout.createSequentialGroup()
                
                .add(panelInfoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(lFiltrosActivos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lColumnasOcultas)
                )
                .addContainerGap()
                )
                );
        
        panelContenido.add(panelInfo, java.awt.BorderLayout.NORTH);
        
        split.setRightComponent(panelContenido);
        
        contenedorPanelSplit.add(split, java.awt.BorderLayout.CENTER);
        
        mainPanel.add(contenedorPanelSplit, java.awt.BorderLayout.CENTER);
        
        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
        
        mArchivo.setText("Archivo");
        mArchivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mArchivoActionPerformed(evt);
            }
        });
        
        mNuevoInforme.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
        mNuevoInforme.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/new.gif")));
        mNuevoInforme.setText("Nuevo Informe");
        mNuevoInforme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mNuevoInformeActionPerformed(evt);
            }
        });
        mArchivo.add(mNuevoInforme);
        
        mAbrirInforme.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
        mAbrirInforme.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/open.gif")));
        mAbrirInforme.setText("Abrir Informe");
        mAbrirInforme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAbrirInformeActionPerformed(evt);
            }
        });
        mArchivo.add(mAbrirInforme);
        
        mGuardarInforme.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.ALT_MASK));
        mGuardarInforme.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/save.gif")));
        mGuardarInforme.setText("Guardar Informe");
        mGuardarInforme.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mGuardarInformeActionPerformed(evt);
            }
        });
        mArchivo.add(mGuardarInforme);
        
        cerrarDili.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/cerrarInforme.gif")));
        cerrarDili.setText("Cerrar Informe");
        cerrarDili.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cerrarDiliActionPerformed(evt);
            }
        });
        mArchivo.add(cerrarDili);
        
        mCambiarUsuario.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/cambiarUsuario.gif")));
        mCambiarUsuario.setText("Cambiar usuario actual");
        mCambiarUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mCambiarUsuarioActionPerformed(evt);
            }
        });
        mArchivo.add(mCambiarUsuario);
        
        mSalir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));
        mSalir.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/salir.gif")));
        mSalir.setText("Salir");
        mSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSalirActionPerformed(evt);
            }
        });
        mArchivo.add(mSalir);
        
        jMenuBar1.add(mArchivo);
        
        mHerramientas.setText("Herramientas");
        
        mExcel.setText("Hoja de Cálculo");
        
        mImportar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
        mImportar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/import.gif")));
        mImportar.setText("Importar Hoja de Cálculo");
        mImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mImportarActionPerformed(evt);
            }
        });
        mExcel.add(mImportar);
        
        mExportar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
        mExportar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/export.gif")));
        mExportar.setText("Exportar Hoja de Cálculo");
        mExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mExportarActionPerformed(evt);
            }
        });
        mExcel.add(mExportar);
        
        mHerramientas.add(mExcel);
        
        mCambiarPass.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/cambiar-password.png")));
        mCambiarPass.setText("Cambiar contraseña");
        mCambiarPass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mCambiarPassActionPerformed(evt);
            }
        });
        mHerramientas.add(mCambiarPass);
        
        mFiltrar.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/filtrar.gif")));
        mFiltrar.setText("Filtrar formulario actual");
        mFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mFiltrarActionPerformed(evt);
            }
        });
        mHerramientas.add(mFiltrar);
        
        mQuitarFiltro.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/quitarfiltrar.gif")));
        mQuitarFiltro.setText("Quitar filtro");
        mQuitarFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mQuitarFiltroActionPerformed(evt);
            }
        });
        mHerramientas.add(mQuitarFiltro);
        
        mInsertarFilas.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/insertar.gif")));
        mInsertarFilas.setText("Insertar filas ...");
        mInsertarFilas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mInsertarFilasActionPerformed(evt);
            }
        });
        mHerramientas.add(mInsertarFilas);
        
        jMenuBar1.add(mHerramientas);
        
        mOpciones.setText("Opciones");
        
        mVisualizacion.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK));
        mVisualizacion.setText("Visualización");
        mVisualizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mVisualizacionActionPerformed(evt);
            }
        });
        mOpciones.add(mVisualizacion);
        
        // This checked state is overwritten in the constructor by the saved autosave setting.
        mAutoGuardar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        mAutoGuardar.setSelected(true);
        mAutoGuardar.setText("Autoguardar");
        mAutoGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAutoGuardarActionPerformed(evt);
            }
        });
        mOpciones.add(mAutoGuardar);
        
        OpcionesDili.setText("Diligenciamiento");
        
        mAutoResize.setText("Auto redimensionar fila en formularios fijos");
        mAutoResize.setActionCommand("Auto redimensionar (Altura) fila en los bloques fijos");
        mAutoResize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAutoResizeActionPerformed(evt);
            }
        });
        OpcionesDili.add(mAutoResize);
        
        mCodigoFila.setText("Ver código de filas");
        mCodigoFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mCodigoFilaActionPerformed(evt);
            }
        });
        OpcionesDili.add(mCodigoFila);
        
        mShowHelp.setText("Ver ayuda en celdas");
        mShowHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mShowHelpActionPerformed(evt);
            }
        });
        OpcionesDili.add(mShowHelp);
        
        mpreguntarBorrarFila.setText("Preguntar antes de eliminar fila");
        mpreguntarBorrarFila.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mpreguntarBorrarFilaActionPerformed(evt);
            }
        });
        OpcionesDili.add(mpreguntarBorrarFila);
        
        mOpciones.add(OpcionesDili);
        
        mMostrarColumnas.setText("Mostrar todas las columnas");
        mMostrarColumnas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mMostrarColumnasActionPerformed(evt);
            }
        });
        mOpciones.add(mMostrarColumnas);
        
        mOcultarMostrarColumnas.setText("(Mostrar/Ocultar) Columnas");
        mOcultarMostrarColumnas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOcultarMostrarColumnasActionPerformed(evt);
            }
        });
        
        mOpciones.add(mOcultarMostrarColumnas);
        
        mUbicarArchivos.setText("Ubicar Archivos...");
        mUbicarArchivos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUbicarArchivosActionPerformed(evt);
            }
        });
        mOpciones.add(mUbicarArchivos);
        
        mUbicarStr.setText("Ubicar  directorio STR");
        mUbicarStr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mUbicarStrActionPerformed(evt);
            }
        });
        mOpciones.add(mUbicarStr);
        
        mAutorizacion.setText("Ver autorizaciones ...");
        mAutorizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAutorizacionActionPerformed(evt);
            }
        });
        mOpciones.add(mAutorizacion);
        
        mConfigurarProxy.setText("Configurar Proxy ...");
        mConfigurarProxy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mConfigurarProxyActionPerformed(evt);
            }
        });
        mOpciones.add(mConfigurarProxy);
        
        jMenuBar1.add(mOpciones);
        
        menuAyuda.setText("Ayuda");
        
        mAyuda.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/ayuda.gif")));
        mAyuda.setText("Ayuda");
        mAyuda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAyudaActionPerformed(evt);
            }
        });
        menuAyuda.add(mAyuda);
        
        mAcercaDe.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        mAcercaDe.setText("Acerca de...");
        mAcercaDe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAcercaDeActionPerformed(evt);
            }
        });
        menuAyuda.add(mAcercaDe);
        
        jMenuBar1.add(menuAyuda);
        
        setJMenuBar(jMenuBar1);
        
        pack();
    }

    /**
     * Expands the whole tree of blocks.
     */
    private void bexpandirActionPerformed(java.awt.event.ActionEvent evt) {
        expandAll(listaBloques);
    }

    /**
     * Collapses the whole tree of blocks.
     */
    private void bcolapsarActionPerformed(java.awt.event.ActionEvent evt) {
        collapseAll(listaBloques);
    }

    /**
     * Method to be used to expand the JTree from the selected node
     *
     */
    private void bexpandirnodoActionPerformed(java.awt.event.ActionEvent evt) {
        // The anchor path is the most recent selection; with nothing selected there is nothing to
        // expand.
        if (listaBloques.getAnchorSelectionPath() == null) {
            return;
        }
        // setTreeState expands the anchor node and every descendant below it.
        setTreeState(listaBloques, listaBloques.getAnchorSelectionPath(), true);
    }

    /**
     * Method to be used to collapse the JTree from the selected node
     *
     */
    private void bcolapsarnodoActionPerformed(java.awt.event.ActionEvent evt) {
        if (listaBloques.getAnchorSelectionPath() == null) {
            return;
        }
        setTreeState(listaBloques, listaBloques.getAnchorSelectionPath(), false);
    }

    /**
     * Action of the button bfiltrar
     *
     */
    private void bfiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        mit_addActionPerformed(evt);
    }

    /**
     * Method that displays a preview of the tree of blocks of the current form
     *
     */
    private void bpreviewActionPerformed(java.awt.event.ActionEvent evt) {
        // The preview casts the tree root to UserBloqueTreeModel, so a report must already be
        // loaded; the dialog is centred before it is shown.
        JDialog dialog = StormTreeTable.showDemo((UserBloqueTreeModel) listaBloques.getModel().getRoot(), (FormularioModel) listFormularios.getSelectedItem(), this);
        centerComponentScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * Method associated with the bremovefiltrar button to turn
     * off the filter of the branch shown at the data form
     *
     */
    private void bremovefiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        // Drops the current form's saved filter, resets its displayed block, rebuilds an
        // unfiltered tree, refreshes the title and buttons, and selects the first block.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        filtrosBloques.remove(fm.getCodformulario());
        fm.setBloqueDisplay(null);
        listaBloques.setModel(new DefaultTreeModel(new UserBloqueTreeModel(fm, null)));
        actualizarInterfazDependiendoDelFormulario(true);
        TreePath path = listaBloques.getPathForRow(1);
        listaBloques.setSelectionPath(path);
    }

    /**
     * Clears the rows of the block shown in the table
     *
     */
    private void mit_clearActionPerformed(java.awt.event.ActionEvent evt) {
        // Empties the model on screen and lets ajustarFilas rebuild its rows, then reruns the lock
        // events for the form and the selected block, passing an empty block code when nothing is
        // selected.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        bloque b = listaBloques.getSelectionPath() != null ? (bloque) listaBloques.getSelectionPath().getLastPathComponent() : null;
        TableModelIntegrado tmi = (TableModelIntegrado) tablaDiligenciamiento.getModel();
        tmi.getDatos().clear();
        tmi.ajustarFilas();
        tablaDiligenciamiento.setModel(tmi);
        tablaDiligenciamiento.updateUI();
        BloqueosManager.ejecutarTodosLosEventos(com.bellavel.user.tablemodel.change.FormularioModel.getReg4recibi(), fm.getCodformulario(), b != null ? "" + b.getCod_bloque() : "");
    }

    /**
     * Method to delete the rows of all the blocks of the current
     * Form
     *
     */
    private void mit_clear_allActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears every registered block model of the current form. Models live in the shared
        // registry under the key form code, underscore, block code, and blocks never loaded have
        // no entry and are skipped.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        bloque b = listaBloques.getSelectionPath() != null && (listaBloques.getSelectionPath().getLastPathComponent() instanceof bloque) ? (bloque) listaBloques.getSelectionPath().getLastPathComponent() : null;
        ArrayList<bloque> bloques = fm.getListas_bloques();
        for (int i = 0; i < bloques.size(); i++) {
            bloque bl = bloques.get(i);
            TableModelIntegrado tmi = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());
            if (tmi != null) {
                tmi.getDatos().clear();
                // Blocks other than the selected one lose their registry entry and their slot in
                // getModels, so they are rebuilt empty when next needed; the selected block keeps
                // its model so it can stay on screen.
                if (b == null || b.getCod_bloque() != bl.getCod_bloque()) {
                    FormularioModel.getReg4recibi().remove(fm.getCodformulario() + "_" + bl.getCod_bloque());
                    fm.getModels()[i] = null;
                } else {
                    // The selected block is rebuilt by ajustarFilas, shown again, and its lock
                    // events are rerun on the empty data.
                    tmi.ajustarFilas();
                    tablaDiligenciamiento.setModel(tmi);
                    tablaDiligenciamiento.updateUI();
                    BloqueosManager.ejecutarTodosLosEventos(com.bellavel.user.tablemodel.change.FormularioModel.getReg4recibi(), fm.getCodformulario(), "" + bl.getCod_bloque());
                }

            }
        }

    }

    /**
     * Method in charge of locating the account entered by the user
     * in the tree of blocks
     *
     */
    private void mit_buscarActionPerformed(java.awt.event.ActionEvent evt) {
        // Account search: a cancelled prompt stops here, and the account must match a block's
        // getStrCodigo exactly; no match does nothing.
        String cuenta = JOptionPane.showInputDialog(this, "Ingrese el Codigo de la cuenta a ubicar:");
        if (cuenta == null) {
            return;
        }
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        DefaultTreeModel m = (DefaultTreeModel) listaBloques.getModel();
        bloque b = null;
        for (bloque b1 : fm.getListas_bloques()) {
            if (b1.getStrCodigo().equals(cuenta)) {
                b = b1;
                break;
            }
        }
        if (b != null) {
            // getTreeBloqueFromText sets globalIndex to the match's depth-first position among
            // bloque nodes. After expandAll every node is a visible row with the root at row 0, so
            // that position is its row: with root children A (holding A1) and B, A1 is visited
            // second and sits on row 2.
            getTreeBloqueFromText(m, m.getRoot(), b.getCod_bloque(), 0);
            expandAll(listaBloques);
            int pos = 0;
            // Sums child positions up the parent chain; the total is only written to the log.
            for (Object o = b; o != null && ((TreeNode) o).getParent() != null; o = ((TreeNode) o).getParent()) {
                int index = m.getIndexOfChild(((TreeNode) o).getParent(), o) + 1;
                JalriTorLogger.mainLogger.info(o + " -> " + index);
                pos += index;
            }

            JalriTorLogger.mainLogger.info("Seleccion : " + pos + " - " + globalIndex);

            TreePath treePath = listaBloques.getPathForRow(globalIndex);
            listaBloques.setSelectionPath(treePath);
            listaBloques.scrollPathToVisible(treePath);

        }
    }

    /**
     * Method to paste the copied row data into the selected row
     *
     */
    private void ipPegarDatosFilaActionPerformed(java.awt.event.ActionEvent evt) {
        try {

            // An open editor is cancelled so its value does not overwrite the pasted data;
            // pasteAction(0) pastes starting at the first column of the selected row, as the menu
            // text says.
            if (getTablaDiligenciamiento().getCellEditor() != null) {
                getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
            }
            key.pasteAction(0);
        } catch (Exception ex) {
            JalriTorLogger.mainLogger.error("", ex);
        }

    }

    /**
     * Method to insert a row at the selected position and to update the
     * row references
     *
     */
    private void ipInsertarFilaActionPerformed(java.awt.event.ActionEvent evt) {

        // Inserts a row at the selected position; any open editor is cancelled first, and nothing
        // happens without a selected row.
        if (getTablaDiligenciamiento().getCellEditor() != null) {
            getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
        }
        TableModelIntegrado tmi = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        int row = getTablaDiligenciamiento().getSelectedRow();
        if (row < 0) {
            return;
        }
        tmi.insertRow(row);
        // References from the report's forms to this block are collected, then shifted with a step
        // of +10 from the new row's real code; deletion calls the same method with -10.
        ArrayList<String> ref = tmi.getFm().buscarReferencias(Integer.parseInt(tmi.getFm().getCodformulario()), tmi.getFm().getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), getDe().getListFormularios());
        com.bellavel.user.tablemodel.change.FormularioModel.actualizarReferenciaFilas(tmi.getRealFila(row), ref, 10);
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);

    }

    /**
     * Method to delete the selected row, unless other records reference it
     *
     */
    private void ipEliminarFilaActionPerformed(java.awt.event.ActionEvent evt) {
        if (getTablaDiligenciamiento().getCellEditor() != null) {
            getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
        }
        TableModelIntegrado tmi = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        int row = getTablaDiligenciamiento().getSelectedRow();
        if (row < 0) {
            return;
        }
        int fila = row;
        int codFila = tmi.getRealFila(fila);
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        // Deletion is refused when any reference points at the row's code: the matches are written
        // to a temporary file, shown in the list window under deletion titles, and the file is
        // deleted.
        ArrayList<String> ref = fm.buscarReferencias(Integer.parseInt(fm.getCodformulario()), fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), getDe().getListFormularios());
        if (ref.size() > 0) {
            File file = null;
            try {
                // If the temporary file cannot be created, file stays null; the reference search
                // still runs, but nothing is shown before returning.
                file = File.createTempFile("outp", "tmp");
            } catch (IOException ex) {
                JalriTorLogger.mainLogger.error("", ex);
            }
            if (com.bellavel.user.tablemodel.change.FormularioModel.buscarReferenciaFilas(file, codFila, ref) > 0) {
                if (file != null) {
                    filterList.loadFile(file.getPath());
                    filterList.displayFrame("DETALLES DE LOS REGISTROS ASOCIADOS A LA FILA SELECCIONADA", "ELIMINACIÓN DE FILAS", "LISTA DE FILAS ASOCIADAS");
                    file.delete();
                }
                return;
            }
        }

        // The confirmation names the row's real code, not its position on screen.
        if (confIni.isPreguntarEliminarFila()) {
            int continuar = JOptionPane.showConfirmDialog(this, "Desea borrar la fila " + codFila + " seleccionada?", "Storm User", JOptionPane.YES_NO_OPTION);
            if (continuar != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // After the row is removed, references are updated with -10 from the real code of the row
        // that now occupies that position.
        tmi.deleteRow(row);
        com.bellavel.user.tablemodel.change.FormularioModel.actualizarReferenciaFilas(tmi.getRealFila(row), ref, -10);
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
    }

    /**
     * Method to copy the selected row
     *
     */
    private void ipCopiarFilaActionPerformed(java.awt.event.ActionEvent evt) {
        // The open editor is cancelled so the copy reads the stored values of the row.
        if (getTablaDiligenciamiento().getCellEditor() != null) {
            getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
        }
        key.copiarFila();
    }

    /**
     * Method to implement confirmation action before executing a delete line
     * action
     *
     */
    private void mpreguntarBorrarFilaActionPerformed(java.awt.event.ActionEvent evt) {
        confIni.setPreguntarEliminarFila(mpreguntarBorrarFila.getState());
        confIni.saveConf();
    }

    /**
     * Method to implement a content paste cell action
     *
     */
    private void ipPegarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (getTablaDiligenciamiento().getCellEditor() != null) {
                getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
            }
            key.pasteAction();
        } catch (Exception ex) {
            JalriTorLogger.mainLogger.error("", ex);
        }
    }

    /**
     * Enables the items of the table popup menu according to the copy and
     * paste state, the selected cell and the filter of the block.
     *
     */
    private void popupTablePopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        // Paste items need clipboard data the key handler can paste, copy needs a copyable
        // selection, and single-cell paste is also refused when the selected cell is not editable.
        if (key != null && key.isPasteable()) {
            ipPegar.setEnabled(true);
            ipPegarDatosFila.setEnabled(true);
        } else {
            ipPegar.setEnabled(false);
            ipPegarDatosFila.setEnabled(false);
        }
        if (key != null && key.isCopyable()) {
            ipCopiarFila.setEnabled(true);
        } else {
            ipCopiarFila.setEnabled(false);
        }
        int row = getTablaDiligenciamiento().getSelectedRow();
        int column = getTablaDiligenciamiento().getSelectedColumn();
        if (row > -1 && column > -1 && !tablaDiligenciamiento.isCellEditable(row, column)) {
            ipPegar.setEnabled(false);
        }

        // Insert and delete need a selected cell in a dynamic block with no active filter, and
        // never act on the total row FILA999999.
        if (row < 0 || column < 0) {
            ipEliminarFila.setEnabled(false);
            ipInsertarFila.setEnabled(false);
        } else {
            TableModelIntegrado tmi = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
            int fila = tmi.getRealFila(row);
            if (tmi.getFm().isDinamic(tmi.getFm().getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent())) && tmi.getFilter() == null) {
                if (fila == TableModelIntegrado.FILA999999) {
                    ipEliminarFila.setEnabled(false);
                    ipInsertarFila.setEnabled(false);
                } else {
                    ipInsertarFila.setEnabled(true);
                    // Deletion must leave at least one data row: with a total row the model needs
                    // three or more rows, without one two or more. Two data rows plus the total
                    // row allow deleting; one data row plus the total row does not.
                    if (tmi.isRow999999() && tmi.getRowCount() < 3) {
                        ipEliminarFila.setEnabled(false);
                    } else if (!tmi.isRow999999() && tmi.getRowCount() < 2) {
                        ipEliminarFila.setEnabled(false);
                    } else {
                        ipEliminarFila.setEnabled(true);
                    }
                }
            } else {
                ipEliminarFila.setEnabled(false);
                ipInsertarFila.setEnabled(false);
            }

        }
    }

    private void mInsertarFilasActionPerformed(java.awt.event.ActionEvent evt) {
        // Asks how many rows to append to the selected block. Cancel stops; the value must parse
        // as an integer from 1 to 1000, so 0 or 1001 gets a range error and text gets a number
        // error.
        String resultado = JOptionPane.showInputDialog(this, "Cantidad de filas a insertar", "Storm User", JOptionPane.QUESTION_MESSAGE);
        if (resultado == null) {
            return;
        }
        int cantidad = 0;
        try {
            cantidad = Integer.parseInt(resultado);
            if (cantidad < 1 || cantidad > 1000) {
                JOptionPane.showMessageDialog(this, "La cantidad de filas a insertar debe  estar en el rango[1,1000]", "Storm User", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "La cantidad de filas a insertar debe ser un número", "Storm User", JOptionPane.ERROR_MESSAGE);
            return;
        }
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        for (int i = 0; i < cantidad; i++) {
            // Rows are appended to the block model at the selected node's list index, then every
            // lock event runs once and the tables and buttons refresh.
            fm.getModels()[fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent())].insertRow();
        }
        BloqueosManager.ejecutarTodosLosEventos(com.bellavel.user.tablemodel.change.FormularioModel.getReg4recibi());
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);

    }

    /**
     * Method to hide all columns but the selected one
     *
     */
    private void ipOcultarOtrasColumnasActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides every header column except the one last right-clicked, marking each hidden one in
        // the form model.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        TableModelIntegrado model = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        for (int i = 0; i < model.getHeaders().length; i++) {
            if (i != columnaSeleccionadaMenuItem) {
                fm.setColumnaVisible(i, false);
                String nombre = model.getHeaders()[i].getCodCol() + " " + model.getHeaders()[i].getNombre();
                for (int j = 0; j < mOcultarMostrarColumnas.getItemCount(); j++) {

                    // The matching check item in the columns menu is found by its code-and-name
                    // text and unticked; the loop stops at the first match.
                    if (nombre.equals(mOcultarMostrarColumnas.getItem(j).getText())) {
                        mOcultarMostrarColumnas.getItem(j).setSelected(false);
                        break;
                    }

                }
                String columnName = model.getHeaders()[i].getCodCol() + " " + model.getHeaders()[i].getNombre();
                TableColumn col = getTablaDiligenciamiento().getColumn(columnName);
                // Setting minimum, maximum, preferred and current width to zero hides the column
                // while keeping it in the column model, so column indices stay aligned; getColumn
                // finds it by the same code-and-name identifier.
                col.setMinWidth(0);
                col.setMaxWidth(0);
                col.setPreferredWidth(0);
                col.setWidth(0);
            }
        }
        getTablaDiligenciamiento().repaint();
        // actualizar refreshes the labels and buttons, including the hidden-columns notice and the
        // show-all items.
        actualizar();

    }

    /**
     * Action of the "No Filtrar" button
     *
     */
    private void bNoFiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        mQuitarFiltroActionPerformed(evt);
    }

    /**
     * Action of the "Filtrar" button
     *
     */
    private void bFiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        mFiltrarActionPerformed(evt);
    }

    /**
     * Action of the "Mostrar Columnas" popup item
     *
     */
    private void ipMostrarColumnasActionPerformed(java.awt.event.ActionEvent evt) {
        mMostrarColumnasActionPerformed(evt);
    }

    /**
     * Method to turn off the filtered behaviour of a Form.
     *
     */
    private void mQuitarFiltroActionPerformed(java.awt.event.ActionEvent evt) {
        // Turns the filter off but keeps the formula: setFilter gets the stored formula with a
        // null result list, so mFiltrarActionPerformed can refill its dialog from that formula's
        // saved criteria.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        FormulaCargada fc = fm.getFormulaFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()));
        fm.setFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), fc, null);
        getTablaDiligenciamiento().getTableHeader().updateUI();
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
    }

    /**
     * Method to filter a JTable content
     *
     */
    private void mFiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        // Offers the filterable columns as code-and-name strings; when the form has none, a notice
        // is shown and nothing changes.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        Headers[] h = fm.getHeaders();
        FiltroColumnas filtroc = new FiltroColumnas(this);
        Vector v = filtroc.getColumnas();
        v.clear();
        for (int i = 0; i < h.length; i++) {
            if (h[i].isFiltrable()) {
                v.add(h[i].getCodCol() + " " + h[i].getNombre());
            }
        }
        if (v.size() == 0) {
            JOptionPane.showMessageDialog(this, "El Formulario actual no tiene columnas filtrables", "Storm User", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        centerComponentScreen(filtroc);
        // Criteria of the last filter of this block, stored under the key Vector in its formula,
        // prefill the dialog.
        FormulaCargada fc = fm.getFormulaFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()));
        if (fc != null) {
            filtroc.setDataVector((Vector) fc.getMapVars().get("Vector"));
        }
        ArrayList respuesta = null;
        // Dialog loop: cancel clears the filter and returns; accept with criteria builds and runs
        // a formula and stops when rows match, else shows a no-results notice and opens the dialog
        // again; accept without criteria also reopens it.
        do {
            filtroc.setRespuesta(false);
            filtroc.setVisible(true);
            if (!filtroc.isRespuesta()) {
                respuesta = null;
                getTablaDiligenciamiento().getTableHeader().updateUI();
                updateTables();
                actualizarInterfazDependiendoDelFormulario(true);
                fm.setFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), null, respuesta);
                return;
            }
            if (filtroc.getData().size() != 0) {
                // The formula run writes the log file, which is deleted right after.
                fc = generateFormula(filtroc.getData());
                JalriTorLogger.mainLogger.info("Formula " + fc.getFormula());
                respuesta = ejecutarFormula(fc);
                File file = new File(getFilenameLog());
                file.delete();

                if (respuesta.size() != 0) {
                    break;
                } else {
                    JOptionPane.showMessageDialog(this, "No se encontraron resultados para la busqueda", "Storm User", JOptionPane.PLAIN_MESSAGE);
                }
            }
        } while (filtroc.isRespuesta());
        // The formula and its matching rows become the block's filter; inserting is disabled while
        // the filter is on.
        fm.setFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), fc, respuesta);
        getTablaDiligenciamiento().getTableHeader().updateUI();
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
        binsertar.setEnabled(false);

    }

    private void ipDetallesColumnaActionPerformed(java.awt.event.ActionEvent evt) {
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        // Shows code, name and description of the right-clicked column; a null description is
        // shown as empty.
        Headers detalle = fm.getHeaders()[columnaSeleccionadaMenuItem];
        StringBuffer buf = new StringBuffer("Codigo : ").append(detalle.getCodCol()).append("\nNombre : ").append(detalle.getNombre()).append("\nDescripcion : ").append(detalle.getDescripcion() == null ? "" : detalle.getDescripcion());
        JOptionPane.showMessageDialog(this, buf, "Storm User", JOptionPane.PLAIN_MESSAGE);
    }

    private void mOcultarMostrarColumnasActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void ipOcultarColumnaActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides the right-clicked column. Its check item is taken by the same index, which relies
        // on the columns menu holding one item per header in header order.
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        TableModelIntegrado model = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        fm.setColumnaVisible(columnaSeleccionadaMenuItem, false);
        mOcultarMostrarColumnas.getItem(columnaSeleccionadaMenuItem).setSelected(false);
        String columnName = model.getHeaders()[columnaSeleccionadaMenuItem].getCodCol() + " " + model.getHeaders()[columnaSeleccionadaMenuItem].getNombre();
        TableColumn col = getTablaDiligenciamiento().getColumn(columnName);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setPreferredWidth(0);
        col.setWidth(0);
        getTablaDiligenciamiento().repaint();
        actualizar();
    }

    private void mMostrarColumnasActionPerformed(java.awt.event.ActionEvent evt) {
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        // mostrarTodo restores every column of the selected block, then each check item in the
        // columns menu is ticked and the labels refresh.
        fm.mostrarTodo(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), getTablaDiligenciamiento());
        int t = mOcultarMostrarColumnas.getItemCount();
        for (int i = 0; i < t; i++) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) mOcultarMostrarColumnas.getItem(i);
            item.setSelected(true);
        }

        actualizar();
    }

    private void mAyudaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cerrarDiliActionPerformed(java.awt.event.ActionEvent evt) {
        // Closing restores the original area when one was recorded, and the resource loader
        // follows it, so the next report uses that area.
        if (getDe().getOriginalArea() > 0) {
            getDe().setCodArea(getDe().getOriginalArea());
            ResourceLoader.setCurrentArea(getDe().getCodArea());
        }
        // With autosave, a failed save keeps the report open with an error; after a good save the
        // filter dialogs are dropped and the report area is hidden.
        if (confIni.isAutoSave()) {
            if (!guardarXML()) {
                JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                JOptionPane.showMessageDialog(this, "Error, no se pudo guardar el informe", "Storm User", JOptionPane.ERROR_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(this, "Los cambios fueron guardados");
            filtrosCatalogo.clear();
            filtrosCatalogo.clear();
            actualizarInterfazDependiendoDelFormulario(false);
        } else {
            // Without autosave the user chooses: yes saves and closes, a failed save keeps it
            // open; no closes and loses changes; cancel or dismissing the dialog keeps the report
            // open.
            int continuar = JOptionPane.showConfirmDialog(
                    this,
                    "Desea guardar antes cerrar el diligenciamiento",
                    "Storm User",
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (continuar == JOptionPane.YES_OPTION) {
                if (!guardarXML()) {
                    JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                    JOptionPane.showMessageDialog(this, "Error, no se pudo guardar el informe", "Storm User", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                actualizarInterfazDependiendoDelFormulario(false);
            } else if (continuar == JOptionPane.NO_OPTION) {
                // SI NO SE QUIERE GUARDAR SE PIERDEN LOS CAMBIOS Y SE CIERRA LA VISTA DE DILIGENCIAMIENTO
                actualizarInterfazDependiendoDelFormulario(false);
            }
        }
    }

    private void mSalirActionPerformed(java.awt.event.ActionEvent evt) {
        salir();
    }

    private void mShowHelpActionPerformed(java.awt.event.ActionEvent evt) {
        // Saved at once so the choice holds at the next start.
        confIni.setMostrarAyudaEnCelda(mShowHelp.getState());
        confIni.saveConf();
    }

    private void mCodigoFilaActionPerformed(java.awt.event.ActionEvent evt) {
        // Showing row codes changes the row-header model's columns. Setting an empty model and
        // then the old one makes the table build its columns again, after which the header
        // renderer and widths are applied anew.
        confIni.setMostrarCodFila(mCodigoFila.getState());
        confIni.saveConf();
        RowHeadersModel rm = (RowHeadersModel) getColumnaFija().getModel();
        getColumnaFija().setModel(new com.bellavel.util.EmptyTableModel());
        getColumnaFija().setModel(rm);
        com.bellavel.user.tablemodel.CabRender rendererCab = new com.bellavel.user.tablemodel.CabRender(getTablaDiligenciamiento());
        TableColumn colMod = getColumnaFija().getColumn(getColumnaFija().getColumnName(0));
        colMod.setCellRenderer(rendererCab);
        // With two columns, the first is pinned at 50 pixels and both get the header renderer;
        // with one, only that column gets it.
        if (getColumnaFija().getColumnCount() == 2) {
            colMod.setWidth(50);
            colMod.setPreferredWidth(50);
            colMod.setMaxWidth(50);

            colMod = getColumnaFija().getColumn(getColumnaFija().getColumnName(1));
            colMod.setCellRenderer(rendererCab);

        }
        if (getColumnaFija().getTableHeader() != null) {
            getColumnaFija().getTableHeader().setReorderingAllowed(false);
        }
        getColumnaFija().updateUI();
    }

    /**
     * STR generation. The name is the report XML name with its last three characters replaced, so
     * name.xml becomes name.str; an existing file needs confirmation before going on.
     */
    private void bgenerarStrActionPerformed(java.awt.event.ActionEvent evt) {
        //Generar archivo .str a partir del informe actual
        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
        String arcXML = mnArchivo.lfx_formato_nombre(false);
        String archStr = VariablesAplicacion.getBase() + File.separator + "JalriTor" + File.separator + "inf_enviados" + File.separator + arcXML.substring(0, arcXML.length() - 3) + "str";
        File f = new File(archStr);
        if (f.exists()) {
            int opcion = JOptionPane.showConfirmDialog(
                    this,
                    new BaseUserException(31, null, new Object[]{"inf_enviados/" + f.getName()}).getMessage(),
                    "Storm User",
                    JOptionPane.YES_NO_OPTION
            );
            if (opcion != JOptionPane.YES_OPTION) {
                return;
            }
        }
        //Proceso que se visualizar cuando se tenga que efectuar la validacion de todo el informe
        new Thread() {
            @Override
            public void run() {
                try {
                    //Se ejecuta la validacion de todo el informe
                    boolean correcto = asignacionesValidaciones(false, false);

                    // Validation results are repainted and the tables refreshed before the outcome
                    // is checked.
                    NewJFrame.this.mainPanel.repaint();
                    NewJFrame.this.updateTables();

                    //Si el proceso no paso, no se genera el archivo str
                    if (!correcto) {
                        // Failed validation: the log is loaded into the list window under a header
                        // for this report, deleted, and shown after an error; no file is
                        // generated.
                        File f = new File(getFilenameLog());
                        filterList.loadFile(getFilenameLog(), getEncabezadoRespuesta(correcto));
                        f.delete();
                        frameEspera.setVisible(false);
                        JOptionPane.showMessageDialog(
                                NewJFrame.this,
                                "No paso el proceso de validación\nefectue las correcciones necesarias e intentelo nuevamente",
                                "Storm User",
                                JOptionPane.ERROR_MESSAGE
                        );
                        filterList.displayFrame("VALIDACIÓN DE TODO EL INFORME", "Filtro", "Detalles");
                        return;
                    }
                    //No existe el directorio de informes enviados, este se crea
                    File fInfAct = new File(getOutPath() + "inf_enviados/");
                    // The sent-reports folder is created if missing and the full report is written
                    // there as XML; when no form was written, error 30 is shown and generation
                    // stops.
                    if (!fInfAct.exists()) {
                        fInfAct.mkdir();
                    }
                    //Se genera el xml para todo el informe
                    frameEspera.setMensaje("Guardando antes de generar");
                    mnArchivo.generaArchivoXML("inf_enviados/");

                    //Verificando que si se genero el archivo
                    if (mnArchivo.getFtosEnviados().size() == 0) {
                        frameEspera.setVisible(false);
                        JOptionPane.showMessageDialog(
                                NewJFrame.this,
                                new BaseUserException(30, null, new Object[0]).getMessage(),
                                "Storm User",
                                JOptionPane.ERROR_MESSAGE
                        );
                        return;
                    }

                    //Se genera el correspondiente resumen del informe
                    frameEspera.setVisible(false);
                    // A summary of the written report is shown in a scrollable text area; only OK
                    // goes on to compression.
                    JTextArea jta = new JTextArea(mnArchivo.generaResumen());
                    JScrollPane jsp = new JScrollPane(jta);

                    Font f = new Font("Dialog", Font.BOLD, 12);
                    jsp.setFont(f);
                    jta.setFont(f);

                    jsp.setPreferredSize(new Dimension(450, 200));

                    int respuesta = JOptionPane.showConfirmDialog(NewJFrame.this, jsp, "Storm User", JOptionPane.OK_CANCEL_OPTION);
                    //si el usuario no acepta no se generara el str

                    if (respuesta != JOptionPane.OK_OPTION) {
                        return;
                    }
                    // The wait dialog is shown from a short thread of its own, so this thread goes
                    // on to compress without waiting on that call.
                    new Thread() {
                        @Override
                        public void run() {
                            frameEspera.setMensaje("Generando archivo STR");
                            frameEspera.setVisible(true);
                        }
                    }.start();

                    //comprime el xml a un str
                    mnArchivo.comprimir("inf_enviados/", mnArchivo.lfx_formato_nombre(false));
                    frameEspera.setVisible(false);
                    JOptionPane.showMessageDialog(
                            NewJFrame.this,
                            "se generó el archivo inf_enviados/" + mnArchivo.lfx_formato_nombre(false).replaceAll("\\.xml", ".str"),
                            "Storm User",
                            JOptionPane.INFORMATION_MESSAGE
                    );
                } catch (Exception e) {
                    JalriTorLogger.mainLogger.error("", e);
                }
                frameEspera.setVisible(false);
            }
        }.start();
        // The caller shows the wait dialog after starting the worker; the worker hides it on every
        // exit, and again on its final line.
        frameEspera.setMensaje("Ejecutando validaciones necesarias");
        frameEspera.setVisible(true);

    }

    private void mExportarActionPerformed(java.awt.event.ActionEvent evt) {
        // Spreadsheet export: creates inf_actuales and inf_excel under the output root, names the
        // file with lfx_formato_nombre(true), collapses doubled slashes, and asks before replacing
        // an existing file.
        File fInfAct = new File(getOutPath() + "inf_actuales/");
        if (!fInfAct.exists()) {
            fInfAct.mkdir();
        }

        fInfAct = new File(getOutPath() + "inf_excel/");
        if (!fInfAct.exists()) {
            fInfAct.mkdir();
        }

        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
        final String ruta = (getOutPath() + "inf_excel/" + mnArchivo.lfx_formato_nombre(true)).replaceAll("//", "/");
        final File f2 = new File(ruta);
        if (f2.exists()) {
            int opcion = JOptionPane.showConfirmDialog(
                    this,
                    "El archivo inf_excel/" + f2.getName() + " \nya existe desea reemplazarlo?",
                    "Storm User",
                    JOptionPane.YES_NO_OPTION
            );
            if (opcion != JOptionPane.YES_OPTION) {
                return;
            }
        }

        //Hilo encargado de realizar la exportacion del informe
        new Thread() {

            @Override
            public void run() {
                try {
                    try {
                        // Opening and closing an output stream checks that the file can be
                        // written, leaving it empty; a failure becomes error 27, shown to the user
                        // by the catch below.
                        FileOutputStream rw = new FileOutputStream(f2);
                        rw.close();
                    } catch (Exception e) {
                        throw new BaseUserException(27, null, new Object[0]);
                    }

                    //proceso que se encarga de efectuar la exportacion
                    ExcelExport.exportExcel(getDe(), f2, frameEspera, 0, true, null, false);

                    frameEspera.setVisible(false);
                    JOptionPane.showMessageDialog(
                            NewJFrame.this,
                            "Se guarda en el archivo inf_excel/" + mnArchivo.lfx_formato_nombre(true),
                            "Storm User",
                            JOptionPane.PLAIN_MESSAGE
                    );
                    // After the export the file is opened through Downloader.openURL with its
                    // path.
                    com.bellavel.gdoc.common.util.Downloader.openURL(ruta);
                } catch (Exception e) {
                    frameEspera.setVisible(false);
                    JOptionPane.showMessageDialog(
                            NewJFrame.this,
                            e.getMessage(),
                            "Storm User",
                            JOptionPane.ERROR_MESSAGE
                    );
                    JalriTorLogger.mainLogger.error("", e);
                }
            }
        }.start();
        frameEspera.setMensaje("Generando informe en XLSX");
        frameEspera.setVisible(true);

    }

    private void mImportarActionPerformed(java.awt.event.ActionEvent evt) {
        // Spreadsheet import: the chooser starts in inf_excel, allows files and folders, and lists
        // only xls and xlsx.
        File file1 = new File(getOutPath() + "inf_excel/");
        file1.mkdirs();
        getDialogoAbrir().setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        getDialogoAbrir().setDialogType(JFileChooser.OPEN_DIALOG);
        getDialogoAbrir().setCurrentDirectory(file1);//aqui se asigna el directorio inicial al cual se dirigira el explorador de Windows
        getDialogoAbrir().removeChoosableFileFilter(exportarFilter);
        getDialogoAbrir().setFileFilter(abrirXslFilter);

        int respuesta = getDialogoAbrir().showOpenDialog(this);

        if (respuesta == JFileChooser.APPROVE_OPTION) {

            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = getDialogoAbrir().getSelectedFile();//El explorador devuelve el objeto, con el es posible realizar varias operaciones
                        if (file != null && file.exists()) {
                            boolean status = true;
                            try {
                                // Load messages are written to log/out.txt under the output root,
                                // and shown afterwards if any were counted.
                                File logFile = new File(getOutPath() + "log/");
                                logFile.mkdirs();
                                logFile = new File(getOutPath() + "log/out.txt");

                                FileOutputStream fout = new FileOutputStream(logFile);
                                status = FormularioModel.loadInfoFromHojaExcel(file, getDe(), fout);
                                fout.close();
                            } catch (Exception ex) {
                                JalriTorLogger.mainLogger.error("", ex);
                            }
                            // No forms after the load means the import failed, and the report area
                            // is hidden.
                            if (getDe().getListFormularios().size() == 0) {
                                frameEspera.setVisible(false);
                                JOptionPane.showMessageDialog(mainPanel, "NO SE CARGO EL INFORME DESDE LA HOJA DE CÁLCULO");
                                mainPanel.setVisible(false);
                            } else {
                                // Lock events run on the imported data before the first form and
                                // its first block are displayed.
                                BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
                                FormularioModel fm = (FormularioModel) NewJFrame.this.getDe().getListFormularios().get(0);
                                listFormularios.setModel(new javax.swing.DefaultComboBoxModel<Object>(NewJFrame.this.getDe().getListFormularios().toArray()));
                                listaBloques.setModel(new javax.swing.tree.DefaultTreeModel(
                                        new UserBloqueTreeModel(fm, filtrosBloques.get(fm.getCodformulario()))));

                                listFormularios.setSelectedIndex(0);
                                contenedorPanelSplit.setVisible(false);

                                actualizarInterfazDependiendoDelFormulario(true);

                                updateTableDili(fm, 0);
                                fm.configure(getTablaDiligenciamiento(), getColumnaFija(), 0, mOcultarMostrarColumnas, NewJFrame.this);
                                getTablaDiligenciamiento().getModel().addTableModelListener(NewJFrame.this);
                                fixedColumnScrollPane(getTablaDiligenciamiento(), getColumnaFija());

                                actualizarInterfazDependiendoDelFormulario(true);
                                //Se ajusta la barra que divide el panel de bloques con la vista grilla
                                getPanelContainer().setDividerLocation(150);
                                contenedorPanelSplit.setVisible(true);

                                // The divider goes to 150 three times: right away, after a
                                // half-second pause, and again on the event thread, because laying
                                // out the newly shown panel can move it.
                                try {
                                    Thread.sleep(500);
                                } catch (Exception ex) {
                                }
                                //se vuelve a ajustar la barra
                                getPanelContainer().setDividerLocation(150);
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPanelContainer().setDividerLocation(150);
                                    }
                                });
                                mainPanel.setVisible(true);

                                //  desbloquea
                                frameEspera.setVisible(false);

                                // Load messages are shown only when some were counted, and the
                                // counter is reset afterwards; the catch below does the same on
                                // failure.
                                if (FormularioModel.getNumMensajes() > 0) {
                                    filterList.loadFile(getOutPath() + "log/out.txt");
                                    filterList.displayFrame("DETALLES DE LA CARGA DESDE HOJA DE CÁLCULO", "Filtro", "Detalles");
                                    FormularioModel.setNumMensajes(0);
                                }

                            }
                        }
                    } catch (Exception t) {
                        frameEspera.setVisible(false);
                        if (FormularioModel.getNumMensajes() > 0) {
                            filterList.loadFile(getOutPath() + "log/out.txt");
                            filterList.displayFrame("DETALLES DE LA CARGA DESDE HOJA DE CÁLCULO", "Filtro", "Detalles");
                            FormularioModel.setNumMensajes(0);
                        }
                    }
                }
            }.start();//se lanza el hilo que contiene la interfaz
            frameEspera.setMensaje("Cargando Informe desde hoja de calculo");
            frameEspera.setVisible(true);
        }
    }

    private void bExportarActionPerformed(java.awt.event.ActionEvent evt) {
        mExportarActionPerformed(evt);
    }

    private void bImportarActionPerformed(java.awt.event.ActionEvent evt) {
        mImportarActionPerformed(evt);
    }

    private void bAbrirActionPerformed(java.awt.event.ActionEvent evt) {
        mAbrirInformeActionPerformed(evt);
    }

    /**
     * Se encarga de realizar el proceso necesarios para cargar un informe
     *
     * @param evt
     */
    private void mAbrirInformeActionPerformed(java.awt.event.ActionEvent evt) {
        // Opening a report first empties the form list and the shared model registry, so no data
        // from the previous report remains.
        if (getDe().getListFormularios() != null) {
            getDe().getListFormularios().clear();
        }
        if (FormularioModel.getReg4recibi() != null) {
            FormularioModel.getReg4recibi().clear();
        }
        // Fills treeFiles with the saved report files before the chooser is shown.
        ManejoArbolArchivos manejoArbol = new ManejoArbolArchivos(getDe());
        manejoArbol.genera_arbol_archivos(treeFiles, archivo);

        //Directorio inicial del dialogo para cargar un informe
        archivo.setCurrentDirectory(new File(getOutPath() + "inf_actuales/"));
    
        archivo.setDialogType(JFileChooser.OPEN_DIALOG);
        centerComponentScreen(dialog);

        // showOpenDialog blocks until a file is chosen or the dialog closes; only an approved,
        // existing file starts the load.
        int respuesta = archivo.showOpenDialog(mExcel);
        if (respuesta == javax.swing.JFileChooser.APPROVE_OPTION) {
            File file = archivo.getSelectedFile();//El explorador devuelve el objeto, con el es posible realizar varias operaciones
            if (file != null && file.exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Assignment highlighting is off while data is written, on while the
                            // lock events run, and on again at the end.
                            FormularioModel.setResaltarAsignaciones(false);
                            ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());

                            // cargaXML receives the folder (the full path with the file name
                            // removed), the file name and the nit.
                            mnArchivo.cargaXML(
                                    archivo.getSelectedFile().getPath().replace(archivo.getSelectedFile().getName(), ""),
                                    archivo.getSelectedFile().getName(),
                                    getDe().getNit()
                            );

                            // CARGA LA ESTRUCTURA DE LA PANTALLA AQUI SE CREAN LOS MODELOS
                            frameEspera.setMensaje("Cargando estructura del Informe");
                            // loadDili builds the form models and loads the saved block filters
                            // without running events; the file's values are written afterwards, so
                            // the events run later on loaded data.
                            loadDili(getDe(), false, false);
                            getPanelContainer().setDividerLocation(150);

                            // CARGA LOS DATOS DEL ARCHIVO 
                            mnArchivo.setFormatos(getDe().getListFormularios());
                            frameEspera.setMensaje("Escribiendo datos del Informe");
                            mnArchivo.escribirDatos(frameEspera);
                            frameEspera.setMensaje("Ejecutando eventos...");

                            // With at least one form, the first form and block are shown, the
                            // grids are linked, and every lock event runs with highlighting on.
                            if (de.getListFormularios().size() > 0) {
                                updateModels(0, 0);
                                fixedColumnScrollPane(getTablaDiligenciamiento(), getColumnaFija());
                                boolean resaltarAnterior = FormularioModel.isResaltarAsignaciones();
                                FormularioModel.setResaltarAsignaciones(true);
                                BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
                                FormularioModel.setResaltarAsignaciones(resaltarAnterior);
                            }

                            // Zero forms means no configuration matched the file's parameters, and
                            // the load ends with a message.
                            if (getDe().getListFormularios().size() == 0) {
                                frameEspera.setVisible(false);
                                JOptionPane.showMessageDialog(mainPanel, "No existe configuración para los datos ingresados");
                                return;
                            }
                            //Se ajusta la barra que divide el panel de bloques con la vista grilla
                            getPanelContainer().setDividerLocation(150);
                            updateTables();
                        } catch (Exception e) {
                            JalriTorLogger.mainLogger.error("", e);
                            frameEspera.setVisible(false);
                            actualizarInterfazDependiendoDelFormulario(false);
                            JOptionPane.showMessageDialog(mainPanel, "" + e.getMessage());
                            return;
                        }
                        // desbloquea
                        frameEspera.setVisible(false);

                        FormularioModel.setResaltarAsignaciones(true);

                        //Se ajusta la barra que divide el panel de bloques con la vista grilla
                        getPanelContainer().setDividerLocation(150);

                        //Se selecciono el primer registro del listado en el panel izquierdo
                        TreePath path = listaBloques.getPathForRow(1);
                        // Row 1 is the first block under the root; selecting it rebuilds the grid
                        // for that block.
                        listaBloques.setSelectionPath(path);
                        actualizarInterfazDependiendoDelFormulario(true);

                        repaint();
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                        getPanelContainer().setDividerLocation(150);

                    }
                }.start();//se lanza el hilo que contiene la interfaz
                frameEspera.setMensaje("Cargando Informe");
                frameEspera.setVisible(true);
                // A freshly opened report starts unchanged, so a form switch does not autosave it
                // at once.
                setExistenCambios(false);
            }
        }
    }

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        mGuardarInformeActionPerformed(evt);
    }

    private void mGuardarInformeActionPerformed(java.awt.event.ActionEvent evt) {
        // Saves to inf_actuales/<nit>/<report>/<name>. An existing file is confirmed only when
        // autosave is off; otherwise the user is just told where the report goes.
        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
        String parentName = "inf_actuales" + java.io.File.separator + this.getBaseInf() + java.io.File.separator;
        File f = new File(this.getOutPath() + parentName + mnArchivo.lfx_formato_nombre(false));
        int opcion;
        if (f.exists() && !confIni.isAutoSave()) {
            opcion = javax.swing.JOptionPane.showConfirmDialog(NewJFrame.this, "El archivo " + parentName + f.getName() + " \nya existe desea reemplazarlo?", "Storm User", javax.swing.JOptionPane.YES_NO_OPTION);
            if (opcion != javax.swing.JOptionPane.YES_OPTION) {
                return;
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Se guarda en el archivo " + parentName + f.getName(), "Storm User", javax.swing.JOptionPane.PLAIN_MESSAGE);
        }
        new Thread() {
            public void run() {
                try {
                    // The save runs on its own thread; success clears the dirty flag, failure or
                    // an exception shows an error.
                    if (guardarXML()) {
                        setExistenCambios(false);
                        frameEspera.setVisible(false);
                    } else {
                        frameEspera.setVisible(false);
                        javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Error, no se pudo guardar el informe", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    frameEspera.setVisible(false);
                    javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Error, no se pudo guardar el informe consulte al administrador.", "Storm User", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        }.start();
        frameEspera.setMensaje("Guardando Informe");
        // The wait dialog is shown only when isCorrecto reports false.
        if (!mnArchivo.isCorrecto()) {
            frameEspera.setVisible(true);
        }


    }

    private void mArchivoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void mAutoGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        confIni.setAutoSave(mAutoGuardar.isSelected());
        confIni.saveConf();
    }

    private void bNuevoActionPerformed(java.awt.event.ActionEvent evt) {

        // Resets the new-report dialog: no report or periodicity selected, an empty periodicity
        // list, a new DocumentDate and an empty date, then shows it centred.
        centerComponentScreen(getParamWinDili());
        getParamWinDili().getListInforme().setSelectedIndex(-1);
        getParamWinDili().getListPeriodicidad().setSelectedIndex(-1);
        getParamWinDili().getListPeriodicidad().setModel(new javax.swing.DefaultComboBoxModel());

        ventanaDiligenciamiento.getFechaCorte().setDocument(new DocumentDate(false));
        getParamWinDili().getFechaCorte().setText("");
        getParamWinDili().setTitle("PARAMETROS PARA DILIGENCIAR");
        getParamWinDili().setVisible(true);
        getPanelContainer().setLastDividerLocation(150);

    }

    private void mAcercaDeActionPerformed(java.awt.event.ActionEvent evt) {
        // Fills the about box from version.properties, basicos.txt and the area file; an exception
        // stops filling the remaining labels silently, but the box still opens.
        try {
            about.urlLabel.setText(urlApp);
            InputStream in = this.getClass().getClassLoader().getResourceAsStream("version.properties");
            Properties prop = new Properties();

            if (in != null) {
                prop.load(in);
                about.appVersionLabel.setText(prop.getProperty("version", "3.7.1") + " " + prop.getProperty("build"));
                about.appDateTimeLabel.setText(prop.getProperty("date", "2007-11-26"));
                in.close();
            }
            in = ResourceLoader.getResourceAsStream("/user_files/basicos.txt");
            prop.clear();
            prop.load(in);
            about.basicosLabel.setText(prop.getProperty("Date", "2007-12-01") + " " + prop.getProperty("Time", "00:00:00"));
            prop.clear();
            in.close();

            in = ResourceLoader.getResourceAsStream("/user_files/" + getDe().getCodArea() + ".txt");
            prop.load(in);
            this.about.configuracionesLabel.setText(prop.getProperty("Date", "2007-12-01") + " " + prop.getProperty("Time", "00:00:00"));
            in.close();

            about.urlLabel.setText(VersionUtilities.getUrlUserFiles());
        } catch (Exception e) {
        }
        about.imageParamLabel.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/jalritor/resources/logos/botones/stormgif.gif")));

        centerComponentScreen(this.about);
        about.setModal(true);
        about.setVisible(true);

    }

    private void mNuevoInformeActionPerformed(java.awt.event.ActionEvent evt) {
        bNuevoActionPerformed(evt);
    }

    private void binsertarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Appends a row to the model on screen, reruns events for the form and the selected
            // block, refreshes, and starts a UI refresh thread when none is running.
            TableModelIntegrado tmi = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
            tmi.insertRow();
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), ((FormularioModel) listFormularios.getSelectedItem()).getCodformulario(), "" + ((bloque) listaBloques.getSelectionPath().getLastPathComponent()).getCod_bloque());
            updateTables();
            actualizarInterfazDependiendoDelFormulario(true);
            if (!threadUpdateUI.isAlive()) {
                threadUpdateUI = new Thread("updateUI") {

                    public void run() {
                        updateUI();
                    }
                };
                threadUpdateUI.start();
            }
            util.log.JalriTorLogger.mainLogger.info("despues " + getTablaDiligenciamiento().getColumn(getTablaDiligenciamiento().getColumnName(0)).getCellRenderer());
            util.log.JalriTorLogger.mainLogger.info("columna :  " + getTablaDiligenciamiento().getColumnName(0));

        } catch (Exception ex) {
            util.log.JalriTorLogger.mainLogger.error("", ex);
        }

    }

    private void beliminarActionPerformed(java.awt.event.ActionEvent evt) {
        int continuar;
        // Removes the last row of the selected block, after a confirmation when that option is on.
        if (confIni.isPreguntarEliminarFila()) {
            continuar = javax.swing.JOptionPane.showConfirmDialog(this, "Desea borrar la ultima fila?", "Storm User", javax.swing.JOptionPane.YES_NO_OPTION);
            if (continuar != javax.swing.JOptionPane.YES_OPTION) {
                return;
            }
        }
        FormularioModel fm = ((FormularioModel) listFormularios.getSelectedItem());
        fm.getModels()[fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent())].deleteRow();
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
    }

    private void basignarActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs assignments for the current form only (filter true) on a worker; success deletes
        // the log quietly, failure shows it in the list window with a header.
        new Thread() {
            public void run() {
                boolean correcto = asignacionesValidaciones(true, true);
                mainPanel.repaint();
                updateTables();
                File f = new File(getFilenameLog());
                if (correcto) {
                    frameEspera.setVisible(false);
                    f.delete();
                } else {
                    filterList.loadFile(getFilenameLog(), getEncabezadoRespuesta(correcto));
                    f.delete();
                    frameEspera.setVisible(false);
                    filterList.displayFrame("ASIGNACIÓN DE CELDAS FORMULARIO ACTUAL", "Filtro", "Detalles");
                }

            }
        }.start();
        frameEspera.setMensaje("Ejecutando asignaciones");
        frameEspera.setVisible(true);
    }

    private void basignarTodoActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread() {
            public void run() {
                // Same as basignarActionPerformed, but the assignments cover every form (filter
                // false).
                boolean correcto = asignacionesValidaciones(false, true);
                mainPanel.repaint();
                updateTables();
                File f = new File(getFilenameLog());
                if (correcto) {
                    frameEspera.setVisible(false);
                    f.delete();
                } else {
                    filterList.loadFile(getFilenameLog(), getEncabezadoRespuesta(correcto));
                    f.delete();
                    frameEspera.setVisible(false);
                    filterList.displayFrame("ASIGNACIÓN DE CELDAS EN TODOS LOS FORMULARIOS", "Filtro", "Detalles");
                }
            }
        }.start();
        frameEspera.setMensaje("Ejecutando asignaciones");
        frameEspera.setVisible(true);
    }

    private void bvalidarActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread() {
            public void run() {
                // Validation of the current form on a worker; the log is always shown, whether or
                // not errors were found.
                boolean correcto = asignacionesValidaciones(true, false);
                updateTables();
                mainPanel.repaint();
                File f = new File(getFilenameLog());
                filterList.loadFile(getFilenameLog(), getEncabezadoRespuesta(correcto));
                f.delete();
                updateTables();
                frameEspera.setVisible(false);
                filterList.displayFrame("VALIDACIÓN DEL FORMULARIO ACTUAL", "Filtro", "Detalles");
            }
        }.start();
        frameEspera.setMensaje("Ejecutando validaciones");
        frameEspera.setVisible(true);
    }

    private void bvalidarTodoActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread() {
            public void run() {

                // Validation of every form; the log is always shown in the list window.
                boolean correcto = asignacionesValidaciones(false, false);
                updateTables();
                File f = new File(getFilenameLog());
                filterList.loadFile(getFilenameLog(), getEncabezadoRespuesta(correcto));
                f.delete();
                frameEspera.setVisible(false);
                filterList.displayFrame("VALIDACIÓN DE TODOS LOS FORMULARIOS", "Filtro", "Detalles");
                mainPanel.repaint();
            }
        }.start();
        frameEspera.setMensaje("Ejecutando validaciones");
        frameEspera.setVisible(true);
    }

    private void mVisualizacionActionPerformed(java.awt.event.ActionEvent evt) {
        String selectedLook;
        // Look-and-feel choice: the current value is the saved one or else the active one, and
        // display names map to class names in install order.
        String current = confIni.getLookAndFeel();
        if (current == null) {
            current = javax.swing.UIManager.getLookAndFeel().getClass().getName();
        }
        String currentName = null;
        java.util.LinkedHashMap map = new java.util.LinkedHashMap();
        javax.swing.UIManager.LookAndFeelInfo[] look = javax.swing.UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < look.length; i++) {
            map.put(look[i].getName(), look[i].getClassName());
            if (current.equals(look[i].getClassName())) {
                currentName = look[i].getName();
            }
        }

        Object[] array = map.keySet().toArray();
        String text = "Elige un tema de visualización";
        // A pending change is mentioned; a new choice is saved for the next start, while choosing
        // the current one changes nothing.
        if (confIni.isChangeLookAndFeel()) {
            text += "\nHay cambios pendientes, serán visibles al reiniciar la aplicación";
        }
        selectedLook = (String) javax.swing.JOptionPane.showInputDialog(this, text,
                "Seleccionar tema",
                javax.swing.JOptionPane.PLAIN_MESSAGE, null,
                array, // Array of choices
                currentName);
        try {
            if (selectedLook == null) {
                return;
            }
            String tmpLook = (String) map.get(selectedLook);
            if (tmpLook.equals(current)) {
            } else {
                confIni.setLookAndFeel(tmpLook);
                confIni.setChangeLookAndFeel(true);
                javax.swing.JOptionPane.showMessageDialog(this, "Los cambios serán visibles al reiniciar la aplicación");
                confIni.saveConf();
            }
        } catch (Exception e1) {
            util.log.JalriTorLogger.mainLogger.error("", e1);
        }


    }

    private void bImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        vistaPreviaFormatos();
    }

    private void mCambiarUsuarioActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Login into a new DatosDiligenciamiento; a refused login or any exception ends the
            // application.
            DatosDiligenciamiento de2 = new DatosDiligenciamiento();
            de2.setCodMoneda(1);
            loggin = new LogginEntidad(de2, this.parentDialog);
            if (!loggin.pantalla_inicial()) {
                System.exit(0);
            }
            XmlEventosEtiquetasInformes eei = new XmlEventosEtiquetasInformes();
            getParamWinDili().getListInforme().setModel(new javax.swing.DefaultComboBoxModel(eei.loadListInformes(de2.getNit(), 0, "" + de2.getCodArea(), null, "1")));
            // Same nit: the user may have changed area, which is reported before de is replaced.
            // Another nit must pass registration first when it is required.
            if (de2.getNit().equals(getDe().getNit())) {
                if (de2.getCodArea() != de.getCodArea()) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Se cambio de " + VersionUtilities.getAliasArea() + " al usuario actual : " + de2.getNomEmpresa() + " " + de2.getNomArea());
                }
                de = de2;
                lNitso.setText("  " + de.getNit() + " - " + de.getNomEmpresa());
            } else {
                if (this.validateRegistro && !verificarRegistro(this.nameApp, de2.getNit())) {
                    System.exit(0);
                }

                de = de2;
                javax.swing.JOptionPane.showMessageDialog(this, "El usuario actual es: " + de2.getNomEmpresa());
                lNitso.setText("  " + de.getNit() + " - " + de.getNomEmpresa());
            }
        } catch (Exception ex) {
            util.log.JalriTorLogger.mainLogger.error("", ex);
            System.exit(0);
        }
    }

    private void mAutoResizeActionPerformed(ActionEvent evt) {
        // Saves the auto-resize option and refreshes the tables so the row heights follow.
        Config.setAutoResize(mAutoResize.getState());
        this.confIni.saveConf();
        updateTables();

    }

    private void mUbicarArchivosActionPerformed(ActionEvent evt) {
        // Opens the folder of a chosen report for the current nit, creating it first.
        informe selectedInf = (informe) JOptionPane.showInputDialog(this, "Mostrar archivos del informe", "JalriTor", JOptionPane.PLAIN_MESSAGE, null, DatosBasicosCargados.getInstance().getListaInformesP().toArray(), null);
        if (selectedInf != null) {
            try {
                java.lang.Runtime r = java.lang.Runtime.getRuntime();
                Process p = null;
                // Report code padded to two digits and nit to nine, as in getBaseInf: code 5 and
                // nit 101 give 05 and 000000101.
                String inf = Util.rellenoToLeft("" + selectedInf.getCodigo(), '0', 2);
                String ent = Util.rellenoToLeft(getDe().getNit(), '0', 9);
                String ruta = this.getOutPath() + "inf_actuales" + File.separator + ent + File.separator + inf + File.separator;
                // In the replacement string the leading backslash escapes the separator, so each
                // slash becomes one literal separator character.
                ruta = ruta.replaceAll("//", "\\" + File.separator);
                ruta = ruta.replaceAll("/", "\\" + File.separator);
                File f = new File(ruta);
                f.mkdirs();
                // Only Windows opens the folder in explorer.exe; other systems just show the path.
                if (SO().toLowerCase().contains("window")) {
                    p = r.exec("explorer.exe " + ruta);
                } else {
                    JOptionPane.showMessageDialog(this, ruta, "Storm User", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                util.log.JalriTorLogger.mainLogger.error("", e);
            }
        }
    }

    private void mAutorizacionActionPerformed(java.awt.event.ActionEvent evt) {
        // Authorisations: a worker posts the nit as JSON and shows the returned list in a table.
        try {
            new Thread() {
                public void run() {

                    String urlservice = VersionUtilities.getUrlServices() + "/receiver/autorizados";
                    try {
                        System.out.println("Hilo  3987");

                        org.json.JSONObject objEnviar = new org.json.JSONObject();
                        objEnviar.put("nit", getDe().getNit());
                        util.log.JalriTorLogger.mainLogger.info("url :" + urlservice);
                        org.json.JSONObject respuesta = enviarJson(urlservice, objEnviar);
                        final String[] columnNames = new String[]{VersionUtilities.getAliasInforme().toUpperCase(), "PERIODICIDAD", "FECHA DE CORTE", "FECHA LIMITE DE ENVIO", "CODIGO DE PERIODICIDAD", "CODIGO INFORME"};

                        // Each element holds report name, period name, cut date, end date, period
                        // code and report code. When enviarJson failed, message holds error text,
                        // so getJSONArray throws and the catch shows the connection error.
                        org.json.JSONArray result = respuesta.getJSONArray("message");
                        String[][] data = new String[result.length()][6];

                        for (int i = 0; i < result.length(); i++) {
                            final String[] row = new String[6];
                            final org.json.JSONObject obj = result.getJSONObject(i);
                            row[0] = obj.getString("nominf");
                            row[1] = obj.getString("nomper");
                            row[2] = obj.getString("fecbal");
                            row[3] = obj.getString("fecfin");
                            row[4] = obj.getString("codper");
                            row[5] = obj.getString("cotiin");
                            data[i] = row;

                        }
                        DefaultTableModel modelA = new DefaultTableModel(data, columnNames) {
                            public boolean isCellEditable(int row, int column) {
                                return false;
                            }
                        };

                        getLoading().setVisible(false);

                        DisplayTable td = new DisplayTable(NewJFrame.this, modelA);
                        // columns 4 and 5 hold the codes and are kept hidden
                        td.getTabla().getColumnModel().getColumn(4).setWidth(0);
                        td.getTabla().getColumnModel().getColumn(4).setMinWidth(0);
                        td.getTabla().getColumnModel().getColumn(4).setMaxWidth(0);

                        td.getTabla().getColumnModel().getColumn(5).setMinWidth(0);
                        td.getTabla().getColumnModel().getColumn(5).setMaxWidth(0);
                        td.getTabla().getColumnModel().getColumn(5).setWidth(0);

                        td.getTabla().getTableHeader().setReorderingAllowed(false);

                        td.setBounds(0, 0, 600, 200);
                        centerComponentScreen(td);
                        // A double click on a row starts a new report from its report code, period
                        // code and yyyy-MM-dd cut date; a date that does not parse leaves the
                        // previous one.
                        td.getTabla().addMouseListener(new java.awt.event.MouseListener() {
                            public void mouseClicked(MouseEvent e) {
                                if (e.getClickCount() == 2) {
                                    javax.swing.JTable t = (javax.swing.JTable) e.getSource();
                                    int row = t.getSelectedRow();
                                    if (row >= 0) {
                                        String fecbal = (String) t.getValueAt(row, 2);
                                        String cotiin = (String) t.getValueAt(row, 5);
                                        String codper = (String) t.getValueAt(row, 4);
                                        getDe().setCotiin(Integer.parseInt(cotiin));
                                        getDe().setPeriodicidad(Integer.parseInt(codper));
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            getDe().setFecCort(df.parse(fecbal));
                                        } catch (Exception e1) {
                                        }
                                        // false keeps the parameters dialog hidden if the user
                                        // declines overwriting.
                                        crearNuevoDiligenciamiento(false);
                                        td.setVisible(false);
                                    }
                                }

                            }

                            public void mousePressed(MouseEvent e) {
                            }

                            public void mouseReleased(MouseEvent e) {
                            }

                            public void mouseEntered(MouseEvent e) {
                            }

                            public void mouseExited(MouseEvent e) {
                            }
                        });
                        td.setVisible(true);
                    } catch (Exception ex) {
                        util.log.JalriTorLogger.mainLogger.error("", ex);
                        getLoading().setVisible(false);
                        JOptionPane.showMessageDialog(NewJFrame.this, "No se pudo conectar con el servidor, para obtener las autorizaciones", "Storm User", JOptionPane.INFORMATION_MESSAGE);
                    }

                }
            }.start();
            // The loading dialog is shown after the worker starts, and the worker hides it on both
            // paths.
            getLoading().setMensaje("Conectando al servidor ...");
            getLoading().setVisible(true);
        } catch (Exception ex) {
            util.log.JalriTorLogger.mainLogger.error("", ex);
        }


    }

    private void bloadPlanoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Flat-file load into the current form: the chooser starts in the working folder and
            // lists only a file named <form code>.txt.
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
                    // The filter compares the lower-cased name; the check after the chooser
                    // compares the exact name.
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
                // Hierarchical forms may be cleared before loading; cancel aborts the load.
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
                            // For hierarchical forms, blocks are indexed by account code, which is
                            // the first field of each line.
                            final HashMap<String, bloque> mapcatalogo = new HashMap<String, bloque>();
                            final FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
                            FormularioModel.getReg4recibi();
                            if (fm.isJerarquico()) {
                                ArrayList<bloque> lb = fm.getListas_bloques();
                                for (bloque bl : lb) {
                                    mapcatalogo.put(bl.getStrCodigo(), bl);
                                }
                            }


                            // Progress counts each line as its length plus two line-break
                            // characters: fifty lines of 98 characters in a 5000-byte file reach
                            // 100 percent. The message updates every twentieth line.
                            long realSize = jfc.getSelectedFile().length();
                            long loadSize = 0;
                            contenedorPanelSplit.setVisible(false);
                            InputStream in = new FileInputStream(jfc.getSelectedFile());
                            // The file is read as ISO-8859-1.
                            java.io.BufferedReader lector = new java.io.BufferedReader(new java.io.InputStreamReader(in, "ISO8859-1"));
                            int indexBL = 0;

                            TableModelIntegrado tmit = ((TableModelIntegrado) getTablaDiligenciamiento().getModel());
                            bloque bl = fm.getListas_bloques().get(indexBL);
                            // The first block's model is emptied; events are off for dynamic
                            // blocks during the load, and dynamic blocks restart with two rows
                            // when they have a total row that is not isNotRow10, else with one.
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

                            String campos[];
                            int indRow = 0;
                            int fileRow = 0;
                            String line = null;
                            final ArrayList mensajes = new ArrayList();
                            int total = 0;
                            long start = System.currentTimeMillis();
                            while ((line = lector.readLine()) != null) {
                                loadSize += (line.length() + 2);
                                fileRow++;
                                if ((fileRow % 20) == 0) {
                                    getLoading().setMensaje("Linea " + fileRow + " del archivo %" + ((int) (((double) loadSize / (double) realSize) * 100)));
                                }

                                // Flat forms: a blank line moves to the next block, prepared like
                                // the first; once past the last block, reading stops.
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
                                    final ArrayList<String> valores = new ArrayList<String>();
                                    // Fields are split on the pipe character; hierarchical lines
                                    // drop the first field from the values, so 1105|10|20 gives
                                    // account 1105 and values 10 and 20.
                                    campos = line.split("\\|");
                                    for (int i = fm.isJerarquico() ? 1 : 0;
                                            i < campos.length; i++) {
                                        valores.add(campos[i]);
                                    }

                                    if (fm.isJerarquico()) {

                                        // Unknown accounts and accounts with children are reported
                                        // in mensajes and their lines skipped.
                                        bl = mapcatalogo.get(campos[0]);
                                        if (bl == null) {
                                            mensajes.add("linea: " + fileRow + " La cuenta " + campos[0] + " no fue encontrada");
                                            continue;
                                        }
                                        if (bl.getChildCount() > 0) {
                                            mensajes.add("linea: " + fileRow + " La cuenta " + campos[0] + " no es diligenciable");
                                            continue;
                                        }

                                        tmit = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());


                                        // A block with no registered model gets a new empty one,
                                        // registered under form code, underscore, block code and
                                        // in getModels, and its events run.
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
                                        // Writing goes after the block's last row, except when the
                                        // model has exactly two rows and row 0 is empty in every
                                        // column, in which case row 0 is filled.
                                        indRow = tmit.getRowCount() - 1;
                                        if (tmit.getRowCount() == 2) {
                                            int tot = 0;
                                            int tam = tmit.getColumnCount();
                                            for (int i = 0; i < tam; i++) {
                                                Object dato = tmit.getValueAt(0, i);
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
                                    // Dynamic blocks get a new row before each line after the
                                    // first.
                                    if (indRow > 0 && fm.isDinamic(indexBL)) {
                                        tmit.insertRow();
                                    }
                                    JalriTorLogger.mainLogger.info("read:" + valores);
                                    if (tmit != null) {
                                        // insertPasteRows2 writes the values into row indRow and
                                        // adds any problems to mensajes with the file line number.
                                        key.insertPasteRows2(0, tmit, 0, tmit.getColumnCount(), indRow, valores, fileRow, mensajes);
                                        total++;
                                        indRow++;
                                    }
                                }
                            }
                            System.out.println("Se envia a ejecutar eventos ");
                            // Events run for the last block used; the file is closed, then errors
                            // or a summary are shown, the time in whole seconds, so 2500 ms shows
                            // as 2.
                            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi(), fm.getCodformulario(), bl.getCod_bloque() + "");
                            long end = System.currentTimeMillis();
                            lector.close();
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
                        // Whatever happened, events are re-enabled, lock state cleared, and the
                        // grid rebuilt through listaBLSL and refreshed, then events run again for
                        // the selected block.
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

    private void mConfigurarProxyActionPerformed(java.awt.event.ActionEvent evt) {
        ProxyWin panel = new ProxyWin(this);
        centerComponentScreen(panel);
        panel.setVisible(true);
    }

    private void mCambiarPassActionPerformed(java.awt.event.ActionEvent evt) {


        CambiarPass cp = new CambiarPass(this);
        // CambiarPass receives the nit as a long, so parsing requires a numeric nit.
        cp.setNit(Long.parseLong(de.getNit()));
        centerComponentScreen(cp);
        cp.setVisible(true);
    }

    private void listFormulariosActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void listaBloquesValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        // Tree selection: an empty selection is ignored; a node outside the form's block list,
        // such as the root, uses block 0.
        if (listaBloques.getLastSelectedPathComponent() == null) {
            return;
        }
        contenedorPanelSplit.setVisible(false);
        // The empty model detaches the old block model before the new one is configured.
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
        // Focus returns to the tree so keyboard browsing of blocks continues.
        listaBloques.requestFocus();
    }

    private void mUbicarStrActionPerformed(java.awt.event.ActionEvent evt) {
        // Sent-files folder; quoteReplacement makes the separator literal in replaceAll, and the
        // array form of exec passes the path as one argument even with spaces.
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
        // Add-filter and search are for hierarchical forms only; clear needs a dynamic block and,
        // in hierarchical forms, a leaf. Any exception, such as a root selection that is not a
        // bloque, leaves the clear item as it was.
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
        // The filter dialog is built once per form and cached in filtrosCatalogo.
        if (tf == null) {
            tf = new TreeFiltarable(this);
            filtrosCatalogo.put(fm.getCodformulario(), tf);
            NodeElement root = new NodeElement(null);
            Item itemRaiz = new Item();
            itemRaiz.setId("0");
            itemRaiz.setText("root");
            root.setItem(itemRaiz);
            HashMap<String, NodeElement> nodosPorCodigo = new HashMap<String, NodeElement>();
            ArrayList<String> filtro = filtrosBloques.get(fm.getCodformulario());
            for (Object b : fm.getListas_bloques()) {
                bloque bl = (bloque) b;
                NodeElement ne = null;
                // Blocks whose getStrcouncaref is 0 hang from the root; others go under the node
                // stored for that code. Nodes are stored by cod_bloque, so a parent must come
                // before its children in the list, or the child is not attached.
                if (bl.getStrcouncaref() == 0) {
                    ne = new NodeElement(root);
                } else {
                    ne = new NodeElement(nodosPorCodigo.get(bl.getStrcouncaref() + ""));
                }
                Item item = new Item();
                item.setId(bl.getStrCodigo() + "");
                item.setText(bl.getNom_bloque());
                item.setEditable(true);
                // Items start checked when the form has no filter or the block's code is in it.
                item.setSelected(filtro == null || filtro.indexOf(bl.getStrCodigo()) >= 0);
                ne.setItem(item);
                nodosPorCodigo.put(bl.getCod_bloque() + "", ne);

                if (bl.getStrcouncaref() == 0) {
                    root.getChilds().add(ne);
                } else if (nodosPorCodigo.containsKey(bl.getStrcouncaref() + "")) {
                    nodosPorCodigo.get(bl.getStrcouncaref() + "").getChilds().add(ne);
                }


            }
            tf.setDataModel(root);
        }
        centerComponentScreen(tf);
        tf.setVisible(true);
        // OK replaces the form's filter with the checked codes, rebuilds the tree, and selects its
        // first block.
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
        // The block panel title turns red and bold with a filters note when the stored filter
        // keeps fewer codes than the form has blocks: 3 of 10 counts as filtered, 10 of 10 does
        // not.
        javax.swing.border.TitledBorder tb = (javax.swing.border.TitledBorder) panelIzq.getBorder();
        ArrayList<String> lb = filtrosBloques.get(fm.getCodformulario());
        boolean filter = lb != null && lb.size() < fm.getListas_bloques().size();
        java.awt.Font font = tb.getTitleFont();
        if (font == null) {
            font = new java.awt.Font("Microsoft Sans Serif", Font.BOLD, 11);
        }
        tb.setTitleColor(filter ? java.awt.Color.red : java.awt.Color.black);

        tb.setTitleFont(new java.awt.Font(font.getName(), filter ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 11));
        tb.setTitle(filter ? "BLOQUES (filtros activos)" : "BLOQUES");
        panelIzq.updateUI();
    }

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Starts the frame on the event thread; the constructor then blocks there on the modal
        // loading dialog while its worker builds the widgets.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new NewJFrame(null).setVisible(true);
            }
        });
    }

	/**
	 * Permite establecer si estan disponibles los componentes o no
	 * 
	 * @param status
	 *            Estado true o false
	 */
	public void actualizarInterfazDependiendoDelFormulario(boolean status) {
		// Sets visibility and enablement of every action for an open report (true) or none
		// (false), fills the report labels, and notifies plugins.
		mainPanel.setVisible(status);
		cerrarDili.setEnabled(status);
		tArea.setText(VersionUtilities.getAliasArea());
		if (listFormularios.getSelectedItem() instanceof FormularioModel) {
			updateTitleBloque((FormularioModel) listFormularios
					.getSelectedItem());
		}
		vArea.setText(de.getNomArea());

		// Closed: opening actions on, report actions off, and the export menu cleared so the next
		// report rebuilds it.
		if (!mainPanel.isVisible()) {
			bNuevo.setEnabled(true);
			mAutorizacion.setEnabled(true);
			bAbrir.setEnabled(true);
			bImportar.setEnabled(true);
			mAbrirInforme.setEnabled(true);
			mNuevoInforme.setEnabled(true);
			mImportar.setEnabled(true);
			mCambiarUsuario.setEnabled(true);

			bGuardar.setEnabled(false);
			bImprimir.setEnabled(false);
			bExportar.setEnabled(false);
			bloadPlano.setEnabled(false);
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
			basignar.setEnabled(false);
			basignarTodo.setEnabled(false);
			bvalidar.setEnabled(false);
			bvalidarTodo.setEnabled(false);
			bgenerarStr.setEnabled(false);
			mGuardarInforme.setEnabled(false);
			mExportar.setEnabled(false);
			botonExportarXml.setVisible(false);
			mOcultarMostrarColumnas.setEnabled(false);
			mMostrarColumnas.setEnabled(false);
			mFiltrar.setEnabled(false);
			bFiltrar.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
			mCambiarUsuario.setEnabled(true);
			menuExportarXml.removeAll();
			for (int i = 0; i < updateList.size(); i++)
				updateList.get(i).updateInterface(status);
			return;
		}
		try {
			// Export menu errors are logged and do not stop the update.
			actualizarButtonList();
		} catch (Exception ex) {
			JalriTorLogger.mainLogger.error("",ex);
		}
		// Open: opening actions off and report actions on by default; the checks below narrow
		// them.
		bNuevo.setEnabled(!status);
		mAutorizacion.setEnabled(!status);
		bAbrir.setEnabled(!status);
		bImportar.setEnabled(!status);
		mAbrirInforme.setEnabled(!status);
		mCambiarUsuario.setEnabled(!status);
		mNuevoInforme.setEnabled(!status);
		mImportar.setEnabled(!status);
		mOcultarMostrarColumnas.setEnabled(true);
		mCambiarUsuario.setEnabled(!status);
		bGuardar.setEnabled(true);
		bImprimir.setEnabled(true);
		bExportar.setEnabled(true);
		bloadPlano.setEnabled(true);
		binsertar.setEnabled(true);
		mInsertarFilas.setEnabled(true);
		beliminar.setEnabled(true);
		basignar.setEnabled(true);
		basignarTodo.setEnabled(true);
		bvalidar.setEnabled(true);
		bvalidarTodo.setEnabled(true);
		bgenerarStr.setEnabled(true);
		mGuardarInforme.setEnabled(true);
		mExportar.setEnabled(true);
		mFiltrar.setEnabled(true);
		bFiltrar.setEnabled(true);
		mQuitarFiltro.setEnabled(true);

		FormularioModel fm = (FormularioModel) listFormularios
				.getSelectedItem();
		// Spreadsheet export is off for hierarchical forms, and the tree buttons show only for
		// them.
		if (fm.isJerarquico()) {
			bExportar.setEnabled(false);
			mExportar.setEnabled(false);
		}
		btnTree.setVisible(fm.isJerarquico());
		TableModelIntegrado model;
		// The block on screen is the selected node's list index, 0 when not found; no selection
		// means no model.
		if (listaBloques.getSelectionPath() != null
				&& listaBloques.getSelectionPath().getLastPathComponent() != null) {
			int indexBL = fm.getListas_bloques().indexOf(
					listaBloques.getSelectionPath().getLastPathComponent());
			if (indexBL < 0)
				indexBL = 0;
			model = fm.getModels()[indexBL];
		} else {
			model = null;
		}
		vFormulario.setText(fm.toString());
		vBloque
				.setText(listaBloques.getSelectionPath() == null ? "--"
						: listaBloques.getSelectionPath()
								.getLastPathComponent().toString());
		vInforme.setText(getDe().getNominf());
		vEntidad.setText("[" + getDe().getNit() + "] "
				+ getDe().getNomEmpresa());
		vPeriodicidad.setText(getDe().getNomPeriodicidad());
		vFecha.setText(dateToStr(getDe().getFecCort()));
		TitledBorder tb = (TitledBorder) panelContenido.getBorder();
		tb.setTitle(getDe().getNominf());
		// Row and filter actions need a model and a dynamic block.
		if (model == null
				|| !fm
						.isDinamic(fm.getListas_bloques().indexOf(
								listaBloques.getSelectionPath()
										.getLastPathComponent()))) {
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
			mFiltrar.setEnabled(false);
			bFiltrar.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
		} else {
			bloque selectedNode = (bloque) listaBloques
					.getLastSelectedPathComponent();
			// Rows can be inserted only in a leaf block.
			binsertar.setEnabled(selectedNode.getChildCount() > 0 ? false
					: true);
			mInsertarFilas.setEnabled(selectedNode.getChildCount() > 0 ? false
					: true);
			// Deletion keeps at least one data row: it is off with two rows including the total
			// row, or one row without it.
			if (model != null
					&& model
							.isRow999999()
					&& model.getRowCount() == 2
					|| (model != null && !model
							.isRow999999()
							&& model.getRowCount() == 1))
				beliminar.setEnabled(false);
			else
				beliminar.setEnabled(true);
			if (model != null && model.isNotRow10()) {
				binsertar.setEnabled(false);
				mInsertarFilas.setEnabled(false);
				beliminar.setEnabled(false);
			}
		}

		// A locked form, or a locked block with key form code, underscore, one-based block
		// position (the second block of form 12 gives 12_2), turns row actions off; the empty
		// branch changes nothing.
		if (BloqueosManager.existFormato(String
				.valueOf(((FormularioModel) listFormularios.getSelectedItem())
						.getCodformulario()))) {
			binsertar.setEnabled(false);
			mInsertarFilas.setEnabled(false);
			beliminar.setEnabled(false);
		} else {
			if (model == null
					|| !BloqueosManager.existBloque(fm.getCodformulario() + "_"
							+ (fm.getListas_bloques().indexOf(
									listaBloques.getSelectionPath()
											.getLastPathComponent()) + 1)))
				;
			else {
				binsertar.setEnabled(false);
				mInsertarFilas.setEnabled(false);
				beliminar.setEnabled(false);
			}
		}

		// A filtered block shows the filters notice, allows removing the filter, and forbids
		// deleting.
		if (model != null
				&& fm.isBloqueFiltrado(fm.getListas_bloques().indexOf(
						listaBloques.getSelectionPath()
								.getLastPathComponent()))) {
			beliminar.setEnabled(false);
			lFiltrosActivos.setVisible(true);
			mQuitarFiltro.setEnabled(true);
			bNoFiltrar.setEnabled(true);
		} else {
			lFiltrosActivos.setVisible(false);
			mQuitarFiltro.setEnabled(false);
			bNoFiltrar.setEnabled(false);
		}

		// Show-all items and the hidden-columns notice are active only when columns are hidden.
		if (fm.isColumnsHidden()) {
			mMostrarColumnas.setEnabled(true);
			lColumnasOcultas.setVisible(true);
			ipMostrarColumnas.setEnabled(true);
		} else {
			mMostrarColumnas.setEnabled(false);
			lColumnasOcultas.setVisible(false);
			ipMostrarColumnas.setEnabled(false);
		}

		for (int i = 0; i < updateList.size(); i++)
			updateList.get(i).updateInterface(status);
	}

	/**
	 * Genera una vista previa del formulario actual
	 */
	public void vistaPreviaFormatos() {
		// Print preview of the current form: warns about hidden columns and filters, builds an XML
		// of layout and data, renders column header images once, and transforms it to HTML.
		FormularioModel fm = (FormularioModel) listFormularios
				.getSelectedItem();

		String msg = "";

		if (fm.isColumnsHidden()) {
			msg = "Existen columnas ocultas, que no se mostrarán en la impresión";
		}
		if (fm.isExistBloqueFiltrado()) {
			String avisoFiltros = "Existen filtros para los bloques de este formulario, no se mostrarán todos los datos";
			if (msg.length() > 0)
				msg += "\n";
			msg += avisoFiltros;
		}
		if (msg.length() > 0)
			JOptionPane.showMessageDialog(this, msg, "Storm User",
					JOptionPane.INFORMATION_MESSAGE);

		int codFormulario = Integer.parseInt(fm.getCodformulario());
		try {
			// Images and out.html go under the configured root plus JalriTor.
			String ruta = ConfiguracionInicial.getRuta();
			ruta += "/JalriTor";
			Properties prop = new Properties();
			InputStream in = this.getClass().getClassLoader()
					.getResourceAsStream("user_files/basicos.txt");
			if (in != null)
				prop.load(in);
			// Name stamp from the Date and Time in basicos.txt, colons removed from the time; it
			// names the image files.
			String name = prop.getProperty("Date", "2007-12-01") + "_"
					+ prop.getProperty("Time", "00:00:00").replaceAll(":", "");
			prop.clear();
			if (in != null)
				in.close();
			String nomInf = getDe().getNominf();
			String nomPer = getDe().getNomPeriodicidad();
			Date fecCort = getDe().getFecCort();
			String nomEntidad = getDe().getNomEmpresa();
			String codEntidad = getDe().getNit() + "";

			// Form layout XML read from user_files/formatos/<form code>.xml.
			InputStream fi = ResourceLoader
					.getResourceAsStream("/user_files/formatos/"
							+ codFormulario
							+ ".xml");
			Document doc = Util.streamToDocument(fi);
			fi.close();
			Element datos = new Element("datos");
			Element root = new Element("root");
			root.setAttribute("columnas", "6");
			root.setAttribute("nomInf", nomInf + "");
			root.setAttribute("nomPer", nomPer + "");
			root.setAttribute("fecCort", dateToStr(fecCort));
			root.setAttribute("nomEntidad", nomEntidad + "");
			root.setAttribute("codEntidad", codEntidad);
			root.setAttribute("aliasNomInf", VersionUtilities.getAliasInforme());
			// prefijo gives the stylesheet a file URL leading to this form's header images.
			root.setAttribute("prefijo", "file:///"
					+ new File(ruta + "/imgs").toString() + "/"
					+ codFormulario + "_" + name);
			root.addContent(datos);
			// The layout root is detached by setting a new root, because JDOM lets an element have
			// only one parent, and is then added under the new root.
			Element old = doc.getRootElement();
			doc.setRootElement(new Element("clear"));
			root.addContent(old);
			Document docRoot = new Document(root);
			XPath search = XPath.newInstance("root/formato/bloques/bloque");
			XPath searchCol = XPath
					.newInstance("root/formato/columnas/columna[@vis='S']");
			// Columns marked visible in the layout are set to S or N from getVisibles by position.
			List lc = searchCol.selectNodes(docRoot);
			for (int i = 0; i < lc.size(); i++) {
				Element columna = (Element) lc.get(i);
				columna.setAttribute("vis", fm.getVisibles()[i] ? "S" : "N");
			}
			List resultado = search.selectNodes(docRoot);
			for (int i = 0; i < resultado.size(); i++) {
				Element bloque = (Element) resultado.get(i);
				// Each block of the layout with a registered model contributes its rows; blocks
				// without a model are skipped.
				TableModelIntegrado md = (TableModelIntegrado) FormularioModel
						.getReg4recibi().get(
								codFormulario + "_"
										+ bloque.getAttributeValue("codunca"));
				if (md == null)
					continue;
				Element bl = new Element("bloque");
				bl.setAttribute("codunca", bloque.getAttributeValue("codunca"));
				datos.addContent(bl);
				int countRows = md.getRowCount();
				JTextField acomode = new JTextField();
				for (int indexRow = 0; indexRow < countRows; indexRow++) {
					int filaI = md.getRealFila(indexRow);
					Iterator cols = md.getColums(filaI);
					Element fila = new Element("row");
					fila.setAttribute("codfila", filaI + "");
					bl.addContent(fila);
					while (cols != null && cols.hasNext()) {
						String value = "";
						int columnaJ = Integer.parseInt(cols.next().toString());
						Object dato = md.getCell(filaI, columnaJ);
						int index_bloque = md.getBloque();
						int id_fila = filaI;
						// Dynamic blocks look up cell definitions in row 10, their template row,
						// for every row except the total row.
						if (filaI != TableModelIntegrado.FILA999999) {
							if (md.getFm().isDinamic(
									index_bloque)) {
								id_fila = 10;
							}
						}
						ValidaCeldaVO celda = (ValidaCeldaVO) md.getFm()
								.getDefinicion()[index_bloque].getCell(id_fila,
								columnaJ);
						// Cells without a definition, or whose formatted value is null, are left
						// out.
						if (celda == null) {
							continue;
						}
						value = TablaRenderer.valueFormat(dato, celda, acomode);
						if (value == null) {
							continue;
						}
						Element columna = new Element("column");
						columna.setAttribute("codcolumna", columnaJ + "");
						columna.setAttribute("value", value);
						fila.addContent(columna);
					}
				}
			}
			File f1 = new File(ruta + "/imgs");
			f1.mkdirs();
			f1 = new File(ruta + "/imgs/" + codFormulario + "_" + name);
			// Header images are created only when the stamp file does not exist yet, one PNG per
			// column with its code and name.
			if (!f1.exists()) {
				f1.createNewFile();
				search = XPath.newInstance("root/formato/columnas/columna");
				resultado = search.selectNodes(docRoot);
				Font font = new Font(null, Font.PLAIN, 10);
				for (int i = 0; i < resultado.size(); i++) {
					Element e = (Element) resultado.get(i);
					String fileName = codFormulario + "_" + name + "_"
							+ e.getAttributeValue("codcolumna");
					String text = e.getAttributeValue("codcolumna") + " "
							+ e.getAttributeValue("nombre");
					ImageProcessor imageProcessor = new ImageProcessor(ruta
							+ "/imgs/" + codFormulario + "_" + name, fileName);
					imageProcessor
							.text2Image(text, font, 2, 122, "png",
									ruta + "/imgs", false,
									new Color(0x999999),
									Color.BLACK);
				}
			}
			// The previous HTML is deleted and xsl/informePrint.xsl writes a new one, which the
			// HTML window then shows.
			File file = new File(ruta + "/out.html");
			file.delete();
			try {
				InputStream entradaXsl = this.getClass().getClassLoader()
						.getResourceAsStream("xsl/informePrint.xsl");
				InputStreamReader reader = new InputStreamReader(entradaXsl,
						"ISO-8859-1");
				TransformerFactory tf = TransformerFactory.newInstance();
				StreamResult sr = new StreamResult(file);
				Transformer xslt = tf.newTransformer(new StreamSource(reader));
				xslt.transform(new JDOMSource(root), sr);
				entradaXsl.close();
			} catch (Exception e) {
				JalriTorLogger.mainLogger.error("",e);
			}
			winPrinter = DisplayHTMLManager.getInstance(this, true);
			winPrinter.setAnchoxAlto(800, 900);
			winPrinter.setTitle("IMPRESI\u00d3N DE FORMULARIO : " + old.getAttributeValue("nombre"));
			winPrinter.setEncoding("ISO-8859-1");
			winPrinter.setFile(file);
			winPrinter.setVisible(true);
		} catch (Exception err) {
			JalriTorLogger.mainLogger.error("",err);
			JOptionPane.showMessageDialog(null,
					"Error Al intentar imprimir");
		}

	}

	/**
	 * Fija dos tablas de columnas para scrollear independientemente
	 * 
	 * @param main
	 *            Tabla general sin las columnas fijas
	 * @param fixed
	 *            Tabla con columnas fijas
	 */
	public void fixedColumnScrollPane(final JTable main,
			final JTable fixed) {
		// Links the row-header table to the grid: both single selection, the header table sharing
		// the grid's selection model, so a row highlights in both.
		fixed.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
		main.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
		fixed.setSelectionModel(main.getSelectionModel());
		main.getColumnModel().addColumnModelListener(
				new TableColumnModelListener() {
					public void columnAdded(TableColumnModelEvent e) {
					}

					public void columnMarginChanged(ChangeEvent e) {
					}

					public void columnMoved(TableColumnModelEvent e) {
					}

					public void columnRemoved(TableColumnModelEvent e) {
					}

					// Column selection changes repaint the window and copy the grid's column
					// widths into the form's width array.
					public void columnSelectionChanged(ListSelectionEvent e) {
						if (main != null) {
							SwingUtilities.getWindowAncestor(main).repaint();
							try {
								FormularioModel fm = (FormularioModel) listFormularios
										.getSelectedItem();
								for (int i = 0; i < main.getColumnCount(); i++) {
									TableColumn colMod = main
											.getColumn(main.getColumnName(i));
									fm
											.getWidths()[i] = colMod.getWidth();
								}
							} catch (Exception expe) {
							}
						}
					}
				});
		main.getTableHeader().setDefaultRenderer(new RenderUp());
		fixed.getTableHeader().setDefaultRenderer(new RenderUp(false));
		// Reordering off keeps view column indices equal to model indices, which header clicks and
		// hide actions rely on; edits end when focus leaves.
		fixed.getTableHeader().setReorderingAllowed(false);
		main.getTableHeader().setReorderingAllowed(false);
		fixed.getTableHeader().setResizingAllowed(true);
		fixed.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		main.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public String getFilenameLog() {
		// Log path root/JalriTor/log/respuestas/<report 2 digits>_<nit 9 digits>_<yyyyMMdd>.log;
		// report 3 and nit 101, cut on day 5 of month 4 of year Y, give 03_000000101_Y0405.log.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(getDe().getFecCort().getTime());
		String ruta = ConfiguracionInicial.getRuta();
		ruta += "/JalriTor/";
		String nomArchivo = ruta + "log/respuestas/"
				+ Util.rellenoToLeft("" + getDe().getCotiin(),
						'0', 2)
				+ "_"
				+ Util.rellenoToLeft("" + getDe().getNit(),
						'0', 9)
				+ "_"
				+ cal.get(Calendar.YEAR)
				+ Util
						.rellenoToLeft("" + (cal.get(Calendar.MONTH) + 1), '0',
								2)
				+ Util.rellenoToLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0',
						2) + ".log";
		return nomArchivo;
	}

    public String getFilenameDili() {
        // Path relative to the output root: inf_actuales/<base>/<report>_<nit>_<yyyyMMdd>, plus
        // HHmmss when the cut time is not midnight, then .xml; crearNuevoDiligenciamiento uses it
        // to find an existing report.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        DatosDiligenciamiento de = getDe();
        cal.setTimeInMillis(de.getFecCort().getTime());
        String nomArchivo = "inf_actuales/" + getBaseInf() + "/" + Util.rellenoToLeft("" + de.getCotiin(), '0', 2) + "_" + Util.rellenoToLeft("" + de.getNit(), '0', 9) + "_" + cal.get(Calendar.YEAR) + Util.rellenoToLeft("" + (cal.get(Calendar.MONTH) + 1), '0', 2) + Util.rellenoToLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0', 2);
        if (cal.get(Calendar.HOUR_OF_DAY) != 0 || cal.get(Calendar.MINUTE) != 0 || cal.get(Calendar.SECOND) != 0) {
            nomArchivo += Util.rellenoToLeft("" + cal.get(Calendar.HOUR_OF_DAY), '0', 2) + Util.rellenoToLeft("" + cal.get(Calendar.MINUTE), '0', 2) + Util.rellenoToLeft("" + cal.get(Calendar.SECOND), '0', 2);
        }
        nomArchivo += ".xml";

        return nomArchivo;
    }

    public void loadDili(DatosDiligenciamiento de, boolean ejecutarEventos, boolean cargarOcultos) throws Exception {
        // The three-argument form treats the report as an existing one, so saved filters are
        // loaded.
        loadDili(de, ejecutarEventos, cargarOcultos, false);
    }

    public void loadDili(DatosDiligenciamiento de, boolean ejecutarEventos, boolean cargarOcultos, boolean isNew) throws Exception {

        // Builds the form models for de, then, for an existing report, loads the saved block
        // filters from its folder.
        FormularioModel.cargarFormulariosADiligenciar(de, cargarOcultos, null, null, frameEspera);

        frameEspera.setMensaje("Cargar eventos ...");

        if (!isNew) {
            File fInfAct = new File(getOutPath() + "inf_actuales/");
            String baseInf = getBaseInf();

            File baseLoad = new File(fInfAct, baseInf);
            loadFilter(baseLoad);

        }

        // BloqueosManager receives the report data before any event runs.
        BloqueosManager.setDe(de);

        if (ejecutarEventos) {
            JalriTorLogger.mainLogger.info("Ejecutando eventos...");
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            JalriTorLogger.mainLogger.info("Eventos ejecutados...");
        }
        // The first form and block are displayed only when events ran and forms exist.
        if (ejecutarEventos && de.getListFormularios().size() > 0) {
            JalriTorLogger.mainLogger.info("Actualizando modelos...");
            updateModels(0, 0);
            fixedColumnScrollPane(getTablaDiligenciamiento(), getColumnaFija());
            JalriTorLogger.mainLogger.info("modelos actualizados");
        }

    }

    public void centerComponentScreen(Component fr) {
        // A component taller than the screen is cut to screen height less 10 before centring; a
        // wider one gets a negative x.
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
        // Runs assignments or validations over the whole report or, with filtro, only the current
        // form; returns false when the context records errors. The list window is hidden and the
        // old log deleted first, so the log comes only from this run.
        SwingUtilities.getWindowAncestor(filterList.getList()).setVisible(false);
        File file = new File(getFilenameLog());
        file.delete();

        // The server configuration is created and its total rows set before EjecutaFormulas is
        // built.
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
        // cotifo is fixed at 3.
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

        // Results are written back into the tables.
        FormularioModel.updateTables(contexto);

        return correcto;

    }

    public String dateToStr(Date date) {
        // yyyy/MM/dd, plus HH:mm:ss when the time is not midnight: day 5 of month 4 of year Y
        // gives Y/04/05.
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

        // Saves filters, then the full report as XML under inf_actuales/<nit>/<report>/; any
        // exception is logged and false returned.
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
        // Filter file <report>_<nit>_<yyyyMMdd>.filter.txt, numbers unpadded. No filters deletes
        // an old file; otherwise a JSON array such as [{codfor:12,values:[1,2]}].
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
        // Reads the filter file in 2000-byte chunks, parses it, and puts each form's list into
        // filtrosBloques; a missing file changes nothing.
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

    @Override
    public void componentResized(ComponentEvent e) {
        // A divider dragged past 200 goes back to 150.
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

    public void updateModels(int indiceFormato, int indiceBloque) {
        // Shows form indiceFormato and block indiceBloque: hides the report area, rebuilds the
        // form list and tree with the saved filter, selects the form, and configures the grid.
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
        // Jumps to the form, block and cell named by an ObjLog.
        boolean buscarCelda = true;
        String codigoFormulario = resultado.getFormulario();
        if (codigoFormulario == null || codigoFormulario.length() == 0) {
            JalriTorLogger.mainLogger.info("Formulario es null");
            return;
        }
        //ubico el formato
        FormularioModel formulario = FormularioModel.obtenerFormulario(codigoFormulario);
        if (formulario == null) {
            JalriTorLogger.mainLogger.info("No encontro el codigo del formulario");
            return;
        }
        int indexFormulario = getDe().getListFormularios().indexOf(formulario);

        //ubico el bloque
        int indiceBloque = 0;
        String b = resultado.getBloque();

        // A block code that does not parse leaves block 0; an index past the block list also gives
        // block 0 and no cell search.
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
        bloque bl = fm.getListas_bloques().get(indiceBloque);
        listFormularios.setSelectedIndex(indexFormulario);
        expandAll(listaBloques);
        // globalIndex is the node's tree row once the tree is expanded.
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

        // Removes one non-empty entry from the model's map, the first found in iteration.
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
            // A positive column is marked E in the map under row_column.
            if (columna > 0) {
                model.getMap().put(fila + "_" + columna, "E");
            }
            if (columna < 0) {
                columna = 0;
            }
            // Dynamic blocks: row 9999 means the last row, others are one-based; fixed blocks map
            // the row code through getFilaIndex.
            if (model.getFm().isDinamic(indiceBloque)) {
                if (fila == 9999) {
                    fila = model.getRowCount() - 1;

                } else {
                    fila--;
                }
            } else {

                fila = model.getFm().getFilaIndex(fila, indiceBloque);
            }
            // Positive columns map through getColumnaIndex; otherwise -1 selects the whole row.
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

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The print window reference is dropped so windowGainedFocus skips it.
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
        // No report open: exit at once.
        if (!mainPanel.isVisible()) {
            System.exit(0);
        }
        // Autosave: save, report the outcome, and exit on OK.
        if (confIni.isAutoSave()) {
            boolean guardado = guardarXML();
            if (!guardado) {
                JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
            }
            int continuar = JOptionPane.showConfirmDialog(NewJFrame.this,
                    (guardado ? "Los cambios fueron guardados" : "No se pudieron guardar los cambios") + "\nDesea realmente salir", "Storm User", JOptionPane.OK_CANCEL_OPTION);

            if (continuar == JOptionPane.OK_OPTION) {
                System.exit(0);
            }
        } else {
            int continuar = JOptionPane.showConfirmDialog(NewJFrame.this,
                    "Desea guardar antes de salir", "Storm User", JOptionPane.YES_NO_CANCEL_OPTION);

            // Without autosave: yes saves (a failed save stays), no exits, cancel stays.
            if (continuar == JOptionPane.YES_OPTION) {
                if (!guardarXML()) {
                    JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                    JOptionPane.showMessageDialog(NewJFrame.this, "Error, no se pudo guardar el informe", "Storm User", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                System.exit(0);

            } else if (continuar == JOptionPane.NO_OPTION) {

                System.exit(0);
            }
        }
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // Passes focus onward from the first visible child among choosers, parameters, about,
        // print and search windows; plugins then get focusLost.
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

    private String getEncabezadoRespuesta(boolean correcto) {
        // Log header with the outcome, entity, report and cut date.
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
        // Output root; callers add subfolders, and some collapse doubled slashes.
        String ruta = ConfiguracionInicial.getRuta();
        ruta += "/JalriTor/";
        return ruta;
    }

    private void actualizarButtonList() throws Exception {
        InputStream in = null;
        try {

            // The export menu is built once per report from user_files/xsl/<report>/menu.xml;
            // every item shares one listener.
            if (menuExportarXml.getComponentCount() == 0) {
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
                        menuExportarXml.add(item);
                    }
                    botonExportarXml.setVisible(true);
                } else {
                    botonExportarXml.setVisible(false);
                }
            } else {
                botonExportarXml.setVisible(true);
            }

        } catch (Exception err) {
            JalriTorLogger.mainLogger.error("", err);
        } finally {

            if (in != null) {
                in.close();
            }

        }

    }

    private FormulaCargada generateFormula(Vector filter) {
        // Turns filter dialog rows into formula text for the selected block. Each row holds
        // conjunction, column name, operator and value (text or a parametro's code). The text is
        // SI ( conditions ) ENTONCES CORRECTO SINO INCORRECTO FIN_SI between INICIO_FORMULA and
        // FIN_FORMULA.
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
            // Between conditions, O closes the group, adds || and opens a new one; other
            // conjunctions add &&. A, B joined by Y and C joined by O give ( A && B ) || ( C ).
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
            // The column is found by its code-and-name identifier and becomes variable COL plus
            // its code, such as COL5.
            int index = getTablaDiligenciamiento().getColumn(nomColumna).getModelIndex();
            String nomvar = "COL" + headers[index].getCodCol();
            // contiene becomes CONTIENE_TEXTO(COLx,'v') == VERDADERO; == with an empty value
            // becomes ISNULL(COLx) == VERDADERO; otherwise the row 10 cell definition decides.
            if (operacion.equals("contiene")) {
                buf.append("CONTIENE_TEXTO(").append(nomvar).append(",'").append(value).append("') == VERDADERO ");
            } else if ((value == null || value.equals("")) && operacion.equals("==")) {                
                buf.append("ISNULL(").append(nomvar).append(") == VERDADERO ");
            } else {
                ValidaCeldaVO celda = fm.getCelda(10, index, fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), true);
                // Columns without a cell definition are logged and skipped, together with their
                // variable.
                if (celda == null) {
                    JalriTorLogger.mainLogger.error("La celda es null");
                    continue;
                }
                String signo = celda.getStrSigno();
                // Signs starting with A or C compare text through COMPARATEXTONS whatever the
                // operator; others give COLx op value, and values of F signs are quoted with
                // slashes turned to dashes, so a/b becomes 'a-b'.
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
            // Each variable maps to a FuncionGenerica named VR, whose single parameter object gets
            // the block, form and column codes, row 10 and fixed values.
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
        // The raw rows are kept under Vector so the dialog can be refilled.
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
        // Deletes the old log, runs the filter formula on the current form with a context whose
        // report code is 0, and returns ejecutarFiltro's list, used as the matching rows.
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
        // XML of every filtered row: filtros holds a reg with fila, formulario and bloque per row
        // in each block's filter, across all forms in the selector.
        Element root = new Element("filtros");
        Document doc = new Document(root);
        for (int i = 0; i < listFormularios.getModel().getSize(); i++) {
            FormularioModel fm = (FormularioModel) listFormularios.getItemAt(i);
            for (int j = 0; j < fm.getListas_bloques().size(); j++) {
                bloque bl = fm.getListas_bloques().get(j);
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
        // Writes an element to standard output; IO errors are logged.
        XMLOutputter xmlout = new XMLOutputter();
        try {
            xmlout.output(root, System.out);
        } catch (IOException ex) {
            JalriTorLogger.mainLogger.error("", ex);
        }
    }

    private void updateTableDili(FormularioModel fm, int indiceBloque) {
        try {
            // Puts the split grid back in the report panel: an HTML view in use stops editing and
            // is hidden, its panel is removed, and tablaDiligenciamiento points at the grid again.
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
        // Revalidates both tables and fires row-insert events over each model's full range, so
        // both views recompute rows.
        getColumnaFija().revalidate();
        getTablaDiligenciamiento().revalidate();
        ((AbstractTableModel) getColumnaFija().getModel()).fireTableRowsInserted(0, getColumnaFija().getModel().getRowCount() - 1);
        ((AbstractTableModel) tablaDiligenciamiento.getModel()).fireTableRowsInserted(0, tablaDiligenciamiento.getModel().getRowCount() - 1);
    }

    private void validarMenuExtendido(ActionEvent e) {
        // Runs one export item from menu.xml: some need a successful full validation first, and
        // some are blocked for the demo nit.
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
        // Items without an output name write out.xml into a folder the user picks; cancelling
        // stops. Others write under the output root.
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
        String parserXSL = itemSel.getParserXSL();
        try {
            // The stylesheet comes from user_files/xsl/<report>/; when absent, error 28 goes to
            // the outer catch, which hides the wait dialog.
            String baseUrl = "user_files/xsl/" + getDe().getCotiin() + "/";
            String ruta = baseUrl + parserXSL;
            JalriTorLogger.mainLogger.info("Parser : " + ruta);
            InputStream in = this.getClass().getClassLoader().getResourceAsStream(ruta);
            if (in == null) {
                throw new BaseUserException(28, null, new Object[]{ruta});
            }
            Random aleatorio = new Random();
            // The output name puts temp and a random int before outFile, such as temp123out.xml; a
            // leftover file of that name is deleted.
            File fileOut = new File(f.getAbsolutePath() + "/temp" + aleatorio.nextInt() + outFile);
            fileOut.delete();
            generacionSalida = false;
            new Thread() {

                public void run() {
                    try {
                        
                        System.out.println("Hilo  6301");
                        TransformerFactory tf = TransformerFactory.newInstance();
                        // Imports: an href with .. is logged and null returned; hrefs outside a
                        // fixed absolute prefix load from the report's xsl folder; under it,
                        // str_filtros.xml comes from the active filters and other names from
                        // user_files.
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
                        // The stylesheet receives the cut date and company name as parameters.
                        Transformer xslt = tf.newTransformer(new StreamSource(in));
                        xslt.setParameter("fecCort", dateToStr(getDe().getFecCort()));
                        xslt.setParameter("nomSoc", getDe().getNomEmpresa() + "");
                        // The report is saved first, and the saved XML file is the transform
                        // input.
                        if (!guardarXML()) {
                            JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
                            generacionSalida = false;
                            frameEspera.setVisible(false);
                            return;
                        }
                        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
                        String uri = getOutPath() + "inf_actuales/" + getBaseInf() + "/" + mnArchivo.lfx_formato_nombre(false);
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
            // Preview items unpack optional resources beside the output file and open the output
            // in the HTML window.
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
            // The stored nit_<nit> value must equal generatePassword of creators, the nit and a
            // fixed suffix. A differing value shows a message and falls to the prompt; cancel
            // returns false, a matching key is stored and saved so later starts pass, any other
            // key or exception returns false.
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
        // Version and build from version.properties, or an empty string when that resource is
        // missing.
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
        // Prefixes the version to the title and picks the base folder: default means the home
        // folder, empty means a development folder under home, any other name a folder with that
        // name under home. It also loads basic data, turns registration off when useStatus is
        // false, and sets precision.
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
        // Any event from a grid model this frame listens to marks the report changed; updateTables
        // fires such events, so refreshes also set the flag.
        setExistenCambios(true);
    }

    public boolean isExistenCambios() {
        return existenCambios;
    }

    public void setExistenCambios(boolean existenCambios) {
        this.existenCambios = existenCambios;
    }

    private void registraExtensions() {

        try {
            // First source: conf-plugins.xml from the jar, else from the files URL with
            // five-second timeouts. Each plugin class is built by reflection and given this frame
            // and its element; init runs before the UpdateInterfaceListener cast, so a class
            // lacking it is initialised but not added.
            InputStream ie = this.getClass().getResourceAsStream(
                    "/jalritor/resources/conf-plugins.xml");
            if (ie != null) {
                JalriTorLogger.mainLogger.info("Read Plugin from jar");
            }
            if (ie == null) {
                String urlPlugins = VersionUtilities.getUrlUserFiles()
                        + "conf-plugins.xml";
                JalriTorLogger.mainLogger.info("Read Plugin form URL " + urlPlugins);
                URL url = new URL(urlPlugins);
                URLConnection conn = url.openConnection();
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
            // A FileNotFoundException, such as a missing remote configuration, is not logged.
            if (!(err instanceof FileNotFoundException)) {
                JalriTorLogger.mainLogger.error("", err);
            }
        }

        try {
            // Second source: each xml descriptor in the plugins folder gives a class, an optional
            // url and optional jar urls, all added to one ClasspathLoader before loading; a
            // failing descriptor is logged and the rest go on.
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
                            org.jdom.Element element = doc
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

                            Object o = loader.getObject(className);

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
        return ventanaDiligenciamiento;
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
        // The space where a break happens becomes the newline: a 150-character line with spaces at
        // 60 and 120 breaks at 120. Both carriage return and newline become a newline and reset
        // the count, so a CRLF pair gives two.
        short LINE_LENGTH = 100;
        StringBuffer newStr = new StringBuffer();
        int total = 0;
        for (int i = 0; i < passedStr.length(); i++) {
            total++;
            if (passedStr.charAt(i) != '\n' && passedStr.charAt(i) != '\r') {
                if (total >= LINE_LENGTH && passedStr.charAt(i) == ' ') {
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
        // Picks XML files lying directly in inf_actuales whose characters 3 to 11 equal the
        // nine-digit nit; after one confirmation each moves to <nit>/<first two characters>, so
        // 05_000000101_x.xml goes to 000000101/05. Names under 12 characters are skipped.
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
        // Nine-digit nit, separator, two-digit report: nit 101 and report 5 give 000000101/05.
        String inf = Util.rellenoToLeft("" + getDe().getCotiin(), '0', 2);
        String ent = Util.rellenoToLeft(getDe().getNit(), '0', 9);
        return new StringBuffer(ent).append(File.separator).append(inf).toString();
    }

    public static String SO() {
        return System.getProperty("os.name");
    }

    public void sugerirFecha(boolean nueva, int direccion) {
        // Fills the cut-date field with a period end computed from today, moved by direccion.
        String ret = sugerirFecha(direccion, null);
        getParamWinDili().getFechaCorte().setText(ret);
    }

    // Sugiere la fecha de corte segun la periodicidad seleccionada,
    // desplazandose un periodo en la direccion indicada
    public String sugerirFecha(int direccion, String currentSelection) {
        // Id 3 and month 5: 5 % 3 = 2, target 5 + 3 - 2 = 6; MONTH is zero-based, so 6 is the
        // seventh month and day 0 rolls back to the end of month 6. Month 6 gives the same. Month
        // 12 rolls into the next year and back to its end. An unparseable selection means today;
        // no periodicity returns empty text.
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
            // When the result already equals the selection, it moves id × direccion months: the
            // end of month 6 with id 3 and +1 becomes the end of month 9.
            if (direccion != 0 && retorno.equals(currentSelection)) {
                mes_actual = cal.get(Calendar.MONTH) + 1;
                mes_actual += per.getId() * direccion;
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, mes_actual);
                cal.set(Calendar.DAY_OF_MONTH, 0);
                retorno = df.format(cal.getTime());
            }
        } else {
            // Periodicity id 0 moves by days instead.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + direccion);
            retorno = df.format(cal.getTime());
        }
        return retorno;
    }

    public static JSONObject enviarJson(String url, JSONObject objEnviar) throws Exception {
        try {
            // Uses standard SSL validation, sends the JSON, and parses the reply; any failure
            // returns status false with the error text under message, instead of throwing.
            SSLUtil.usarValidacionSSLEstandar();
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
        // Starts a new report for the parameters in de. An existing file needs confirmation;
        // declining sets the parameters dialog to visible and returns true. Otherwise a worker
        // loads the forms with events as new, reopening the dialog when none load, selects the
        // first block, and the report is marked changed.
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
        // Expanding in increasing row order reaches every node, since each expansion adds its
        // children right after it and getRowCount is read on every pass; the selection stays, or
        // row 1 is selected.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        TreePath path = tree.getSelectionPath() == null ? listaBloques.getPathForRow(1) : tree.getSelectionPath();
        listaBloques.setSelectionPath(path);
    }

    // Colapsa todo el arbol dejando visibles solo los bloques del primer nivel
    public void collapseAll(JTree tree) {
        // Collapses from the last row upward so earlier rows keep their indices, then expands the
        // root row and each top-level block path and selects row 1.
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
        // Handles every child first, then expands or collapses the node itself, so the whole
        // subtree gets one state.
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

    // Busca recursivamente en el modelo del JTree el bloque cuyo codigo es codunca
    private bloque getTreeBloqueFromText(javax.swing.tree.TreeModel model,
            Object object, int codunca, int level) {

        // Depth-first; level 0 resets globalIndex, each bloque node visited adds one and other
        // nodes add nothing. With root children A (holding A1) and B, finding A1 leaves 2. Returns
        // null, with globalIndex counting every block, when nothing matches.
        if (level == 0) {
            globalIndex = 0;
        }

        if (object instanceof bloque) {
            globalIndex++;
            bloque b = (bloque) object;

            if (b.getCod_bloque() == codunca) {
                return b;
            }
        }

        for (int i = 0; i < model.getChildCount(object); i++) {
            bloque b = getTreeBloqueFromText(model, model.getChild(object, i),
                    codunca, level + 1);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private void loadVersionInfo() {
        // Shows the basic data stamp, the area file's stamp when the area code is positive, and
        // the files URL; only IOException is caught.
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
        // Waits half a second, then refreshes the grid's look-and-feel delegates; runs on
        // threadUpdateUI.
        try {
            Thread.sleep(500);
            javax.swing.SwingUtilities.updateComponentTreeUI(tablaDiligenciamiento);
        } catch (Exception e) {
            System.err.println(e);
        }
    }
}
