package jalritor;
import com.bellavel.user.util.ActualizaInterfaz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class NewJFrame extends JFrame implements ComponentListener, WindowListener, WindowFocusListener,ActualizaInterfaz,TableModelListener {
        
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
    private JMenuItem jMenuItem1;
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
    private JMenu mAtyuda;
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
     * Initializes the form.
     */
    private void initComponents() {
        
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
        jMenuItem1 = new JMenuItem();
        mAtyuda = new JMenu();
        mAyuda = new JMenuItem();
        mAcercaDe = new JMenuItem();
        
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
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("STORM User");
        setIconImage(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/stormgif.gif")).getImage());
        panelBotones.setLayout(new java.awt.BorderLayout());
        
        lNitso.setBackground(new java.awt.Color(102, 153, 255));
        lNitso.setFont(new java.awt.Font("Tahoma", 0, 12));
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
        
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setText("Basicos:");
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel3.setText("Configuraciones:");
        labelBasicos.setText("2006-01-01");
        labelConf.setText("2006-01-01");
        labelURL.setFont(new java.awt.Font("Tahoma", 0, 9));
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
        
        PanelImg.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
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
        
        listFormularios.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        listFormularios.setAutoscrolls(true);
        listFormularios.setDebugGraphicsOptions(-1);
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
                .add(listFormularios, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(-1, Short.MAX_VALUE))
                );
        
        contenedorPanelSplit.add(pFormulario, java.awt.BorderLayout.NORTH);
        
        split.setDividerLocation(280);
        split.setMaximumSize(null);
        split.setName("splitPane"); // NOI18N
        split.setOneTouchExpandable(true);
        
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
        
        vEntidad.setFont(new java.awt.Font("Tahoma", 1, 10));
        vEntidad.setText("Entidad"); // NOI18N
        vEntidad.setHorizontalTextPosition(SwingConstants.LEFT);
        vEntidad.setName("vEntidad"); // NOI18N
        
        tInforme.setText("Informe:"); // NOI18N
        tInforme.setName("tInforme"); // NOI18N
        
        vInforme.setFont(new java.awt.Font("Tahoma", 1, 10));
        vInforme.setText("Informe"); // NOI18N
        vInforme.setHorizontalTextPosition(SwingConstants.LEFT);
        vInforme.setName("vInforme"); // NOI18N
        
        tEntidad.setText("Entidad :"); // NOI18N
        tEntidad.setName("tEntidad"); // NOI18N
        
        tFormulario.setText("Formulario :"); // NOI18N
        tFormulario.setName("tFormulario"); // NOI18N
        
        vFormulario.setFont(new java.awt.Font("Tahoma", 1, 10));
        vFormulario.setText("Formulario"); // NOI18N
        vFormulario.setHorizontalTextPosition(SwingConstants.LEFT);
        vFormulario.setName("vFormulario"); // NOI18N
        
        tBloque.setText("Bloque :"); // NOI18N
        tBloque.setName("tBloque"); // NOI18N
        
        vBloque.setFont(new java.awt.Font("Tahoma", 1, 10));
        vBloque.setText("Bloque"); // NOI18N
        vBloque.setHorizontalTextPosition(SwingConstants.LEFT);
        vBloque.setName("vBloque"); // NOI18N
        
        tFecha.setText("Fecha :"); // NOI18N
        tFecha.setName("tFecha"); // NOI18N
        
        tPeriodicidad.setText("Periodicidad :"); // NOI18N
        tPeriodicidad.setName("tPeriodicidad"); // NOI18N
        
        vFecha.setFont(new java.awt.Font("Tahoma", 1, 10));
        vFecha.setText("Fecha"); // NOI18N
        vFecha.setHorizontalTextPosition(SwingConstants.LEFT);
        vFecha.setName("vFecha"); // NOI18N
        
        vPeriodicidad.setFont(new java.awt.Font("Tahoma", 1, 10));
        vPeriodicidad.setText("Periodicidad"); // NOI18N
        vPeriodicidad.setHorizontalTextPosition(SwingConstants.LEFT);
        vPeriodicidad.setName("vPeriodicidad"); // NOI18N
        
        tArea.setText("Area:"); // NOI18N
        
        vArea.setFont(new java.awt.Font("Tahoma", 1, 10));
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
        
        panelContainer.setDividerLocation(180);
        panelContainer.setDividerSize(2);
        panelContainer.setResizeWeight(1.0);
        panelContainer.setAutoscrolls(true);
        panelContainer.setDoubleBuffered(true);
        panelContainer.setMaximumSize(new java.awt.Dimension(300, 300));
        panelContainer.setMinimumSize(new java.awt.Dimension(150, 30));
        panelContainer.setPreferredSize(new java.awt.Dimension(150, 277));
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
        
        lFiltrosActivos.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
        lFiltrosActivos.setForeground(new Color(255, 0, 0));
        lFiltrosActivos.setText("Fitros Activos");
        
        lColumnasOcultas.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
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
        
        jMenuItem1.setText("Configurar Proxy ...");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mOpciones.add(jMenuItem1);
        
        jMenuBar1.add(mOpciones);
        
        mAtyuda.setText("Ayuda");
        
        mAyuda.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/ayuda.gif")));
        mAyuda.setText("Ayuda");
        mAyuda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAyudaActionPerformed(evt);
            }
        });
        mAtyuda.add(mAyuda);
        
        mAcercaDe.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        mAcercaDe.setText("Acerca de...");
        mAcercaDe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mAcercaDeActionPerformed(evt);
            }
        });
        mAtyuda.add(mAcercaDe);
        
        jMenuBar1.add(mAtyuda);
        
        setJMenuBar(jMenuBar1);
        
        pack();
    }
    
}
