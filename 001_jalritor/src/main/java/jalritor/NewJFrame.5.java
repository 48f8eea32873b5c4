package jalritor;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.RowHeadersModel;
import com.bellavel.user.util.ExcelExport;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.user.util.ManejoArbolArchivos;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.VariablesAplicacion;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import selvovia.Eventos.BloqueosManager;
import util.log.JalriTorLogger;

/**
 * Interfaz grafica de la aplicación
 *
 */
public final class NewJFrame extends javax.swing.JFrame implements java.awt.event.ComponentListener, java.awt.event.WindowListener, WindowFocusListener, com.bellavel.user.util.ActualizaInterfaz, TableModelListener {

    HashMap<String, com.bellavel.catalogo.ui.TreeFiltarable> filtrosCatalogo = new HashMap<String, com.bellavel.catalogo.ui.TreeFiltarable>();

    HashMap<String, ArrayList<String>> filtrosBloques = new HashMap<String, ArrayList<String>>();

    private javax.swing.JPanel contenedorPanelSplit;
    private javax.swing.JComboBox listFormularios;

    private javax.swing.JTree listaBloques;

    private javax.swing.JCheckBoxMenuItem mCodigoFila;
    private javax.swing.JMenu mExcel;
    private javax.swing.JMenu mOcultarMostrarColumnas;
    private javax.swing.JCheckBoxMenuItem mShowHelp;
    private javax.swing.JPanel mainPanel;

    private com.bellavel.user.ConfiguracionInicial confIni;
    private javax.swing.JDialog dialog;
    private javax.swing.JFileChooser archivo;
    private com.bellavel.user.util.FramedeEspera frameEspera;

    private com.bellavel.storm.model.DatosDiligenciamiento de = new com.bellavel.storm.model.DatosDiligenciamiento();
    private com.bellavel.user.util.Filters filterList;
    private javax.swing.JTree treeFiles = new javax.swing.JTree();

    private javax.swing.filechooser.FileFilter abrirXslFilter;
    private javax.swing.filechooser.FileFilter exportarFilter;

    private void cerrarDiliActionPerformed(java.awt.event.ActionEvent evt) {
        if (getDe().getOriginalArea() > 0) {
            getDe().setCodArea(getDe().getOriginalArea());
            ResourceLoader.setCurrentArea(getDe().getCodArea());
        }
        if (confIni.isAutoSave()) {
            if (!guardarXML()) {
                JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
            }
            JOptionPane.showMessageDialog(this, "Los cambios fueron guardados");
            filtrosCatalogo.clear();
            filtrosCatalogo.clear();
            actualizarInterfazDependiendoDelFormulario(false);
        } else {
            int continuar = JOptionPane.showConfirmDialog(
                    this,
                    "Desea guardar antes cerrar el diligenciamiento",
                    "Storm User",
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (continuar == JOptionPane.YES_OPTION) {
                if (!guardarXML()) {
                    JalriTorLogger.mainLogger.error("NO SE GUARDO EL XML");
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
        confIni.setMostrarAyudaEnCelda(mShowHelp.getState());
        confIni.saveConf();
    }

    private void mCodigoFilaActionPerformed(java.awt.event.ActionEvent evt) {
        confIni.setMostrarCodFila(mCodigoFila.getState());
        confIni.saveConf();
        RowHeadersModel rm = (RowHeadersModel) getColumnaFija().getModel();
        getColumnaFija().setModel(new com.bellavel.util.EmptyTableModel());
        getColumnaFija().setModel(rm);
        com.bellavel.user.tablemodel.CabRender genderRendererCab = new com.bellavel.user.tablemodel.CabRender(getTablaDiligenciamiento());
        TableColumn colMod = getColumnaFija().getColumn(getColumnaFija().getColumnName(0));
        colMod.setCellRenderer(genderRendererCab);
        if (getColumnaFija().getColumnCount() == 2) {
            colMod.setWidth(50);
            colMod.setPreferredWidth(50);
            colMod.setMaxWidth(50);

            colMod = getColumnaFija().getColumn(getColumnaFija().getColumnName(1));
            colMod.setCellRenderer(genderRendererCab);

        }
        if (getColumnaFija().getTableHeader() != null) {
            getColumnaFija().getTableHeader().setReorderingAllowed(false);
        }
        getColumnaFija().updateUI();
    }

    private void bgenerarStrActionPerformed(java.awt.event.ActionEvent evt) {
        //Generar archivo .str a partir del informe actual
        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
        String arcXML = mnArchivo.lfx_formato_nombre(false);
        String archStr = VariablesAplicacion.getBase() + File.separator + "JalriTor" + File.separator + "inf_enviados" + File.separator + arcXML.substring(0, arcXML.length() - 3) + "str";
        File f = new File(archStr);
        if (f.exists()) {
            int tmp = JOptionPane.showConfirmDialog(
                    this,
                    new BaseUserException(31, null, new Object[]{"inf_enviados/" + f.getName()}).getMessage(),
                    "Storm User",
                    JOptionPane.YES_NO_OPTION
            );
            if (tmp != JOptionPane.YES_OPTION) {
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

                    NewJFrame.this.mainPanel.repaint();
                    NewJFrame.this.updateTables();

                    //Si el proceso no paso, no se genera el archivo str
                    if (!correcto) {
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
        frameEspera.setMensaje("Ejecutando validaciones necesarias");
        frameEspera.setVisible(true);

    }

    private void mExportarActionPerformed(java.awt.event.ActionEvent evt) {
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
            int tmp = JOptionPane.showConfirmDialog(
                    this,
                    "El archivo inf_excel/" + f2.getName() + " \nya existe desea reemplazarlo?",
                    "Storm User",
                    JOptionPane.YES_NO_OPTION
            );
            if (tmp != JOptionPane.YES_OPTION) {
                return;
            }
        }

        //Hilo encargado de realizar la exportacion del informe
        new Thread() {

            @Override
            public void run() {
                try {
                    try {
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
                    com.bellavel.user.util.Launch.openURL(ruta);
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
                                File logFile = new File(getOutPath() + "log/");
                                logFile.mkdirs();
                                logFile = new File(getOutPath() + "log/out.txt");

                                FileOutputStream fout = new FileOutputStream(logFile);
                                status = FormularioModel.loadInfoFromHojaExcel(file, getDe(), fout);
                                fout.close();
                            } catch (Exception ex) {
                                JalriTorLogger.mainLogger.error("", ex);
                            }
                            if (getDe().getListFormularios().size() == 0) {
                                frameEspera.setVisible(false);
                                JOptionPane.showMessageDialog(mainPanel, "NO SE CARGO EL INFORME DESDE LA HOJA DE CÁLCULO");
                                mainPanel.setVisible(false);
                            } else {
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
        if (getDe().getListFormularios() != null) {
            getDe().getListFormularios().clear();
        }
        if (FormularioModel.getReg4recibi() != null) {
            FormularioModel.getReg4recibi().clear();
        }
        ManejoArbolArchivos manejoArbol = new ManejoArbolArchivos(getDe());
        manejoArbol.genera_arbol_archivos(treeFiles, archivo);

        //Directorio inicial del dialogo para cargar un informe
        archivo.setCurrentDirectory(new File(getOutPath() + "inf_actuales/"));
    
        archivo.setDialogType(JFileChooser.OPEN_DIALOG);
        centerComponentScreen(dialog);

        int respuesta = archivo.showOpenDialog(mExcel);
        if (respuesta == javax.swing.JFileChooser.APPROVE_OPTION) {
            File file = archivo.getSelectedFile();//El explorador devuelve el objeto, con el es posible realizar varias operaciones
            if (file != null && file.exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            FormularioModel.setResaltarAsignaciones(false);
                            ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());

                            mnArchivo.cargaXML(
                                    archivo.getSelectedFile().getPath().replace(archivo.getSelectedFile().getName(), ""),
                                    archivo.getSelectedFile().getName(),
                                    getDe().getNit()
                            );

                            // CARGA LA ESTRUCTURA DE LA PANTALLA AQUI SE CREAN LOS MODELOS
                            frameEspera.setMensaje("Cargando estructura del Informe");
                            loadDili(getDe(), false, false);
                            getPanelContainer().setDividerLocation(150);

                            // CARGA LOS DATOS DEL ARCHIVO 
                            mnArchivo.setFormatos(getDe().getListFormularios());
                            frameEspera.setMensaje("Escribiendo datos del Informe");
                            mnArchivo.escribirDatos(frameEspera);
                            frameEspera.setMensaje("Ejecutando eventos...");

                            if (de.getListFormularios().size() > 0) {
                                updateModels(0, 0);
                                fixedColumnScrollPane(getTablaDiligenciamiento(), getColumnaFija());
                                boolean tmp = FormularioModel.isResaltarAsignaciones();
                                FormularioModel.setResaltarAsignaciones(true);
                                BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
                                FormularioModel.setResaltarAsignaciones(tmp);
                            }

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
                setExistenCambios(false);
            }
        }
    }

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        mGuardarInformeActionPerformed(evt);
    }

}
