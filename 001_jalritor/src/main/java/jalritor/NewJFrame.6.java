package jalritor;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.filtro.DocumentDate;
import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.Filters;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.LogginEntidad;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.user.util.XmlEventosEtiquetasInformes;
import com.bellavel.util.VersionUtilities;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import org.privemex.util.Util;

import selvovia.Eventos.BloqueosManager;
import belbebex.bloque;
import belbebex.informe;
import jalritor.dialogos.DisplayTable;
import jalritor.dialogos.ParametrosDiligenciamiento;

public final class NewJFrame extends javax.swing.JFrame implements java.awt.event.ComponentListener, java.awt.event.WindowListener, java.awt.event.WindowFocusListener, ActualizaInterfaz, javax.swing.event.TableModelListener {

    LogginEntidad loggin;
    private JFrame parentDialog;
    private java.awt.Point p = new java.awt.Point(0, 0);
    private JLabel lNitso;
    private javax.swing.JComboBox listFormularios;
    private javax.swing.JTree listaBloques;
    private javax.swing.JCheckBoxMenuItem mAutoGuardar;
    private javax.swing.JCheckBoxMenuItem mAutoResize;
    private  JPanel mainPanel;
    private JalriTorAboutBox about;
    private ConfiguracionInicial confIni;
    private FramedeEspera frameEspera;
    private ParametrosDiligenciamiento paramWinDili;
    private DatosDiligenciamiento de = new DatosDiligenciamiento();
    private String urlApp = "";
    private Filters filterList;
    private boolean validateRegistro=true;
    private String nameApp="";


    private Thread threadUpdateUI = new Thread("updateUI") {

        public void run() {
            updateUI();
        }
    };

    private void mGuardarInformeActionPerformed(java.awt.event.ActionEvent evt) {
        ManejarArchivos mnArchivo = new ManejarArchivos(getDe().getListFormularios(), getDe());
        String parentName = "inf_actuales" + java.io.File.separator + this.getBaseInf() + java.io.File.separator;
        File f = new File(this.getOutPath() + parentName + mnArchivo.lfx_formato_nombre(false));
        int tmp;
        if (f.exists() && !confIni.isAutoSave()) {
            tmp = javax.swing.JOptionPane.showConfirmDialog(NewJFrame.this, "El archivo " + parentName + f.getName() + " \nya existe desea reemplazarlo?", "Storm User", javax.swing.JOptionPane.YES_NO_OPTION);
            if (tmp != javax.swing.JOptionPane.YES_OPTION) {
                return;
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(NewJFrame.this, "Se guarda en el archivo " + parentName + f.getName(), "Storm User", javax.swing.JOptionPane.PLAIN_MESSAGE);
        }
        new Thread() {
            public void run() {
                try {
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

        centerComponentScreen(getParamWinDili());
        getParamWinDili().getListInforme().setSelectedIndex(-1);
        getParamWinDili().getListPeriodicidad().setSelectedIndex(-1);
        getParamWinDili().getListPeriodicidad().setModel(new javax.swing.DefaultComboBoxModel());

        Calendar rightNow = Calendar.getInstance();

        paramWinDili.getFechaCorte().setDocument(new DocumentDate(false));
        getParamWinDili().getFechaCorte().setText("");
        getParamWinDili().setTitle("PARAMETROS PARA DILIGENCIAR");
        getParamWinDili().setVisible(true);
        getPanelContainer().setLastDividerLocation(150);

    }

    private void mAcercaDeActionPerformed(java.awt.event.ActionEvent evt) {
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
        String current = confIni.getLookAndFeel();
        if (current == null) {
            current = "";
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
            DatosDiligenciamiento de2 = new DatosDiligenciamiento();
            de2.setCodMoneda(1);
            loggin = new LogginEntidad(de2, this.parentDialog);
            if (!loggin.pantalla_inicial()) {
                System.exit(0);
            }
            XmlEventosEtiquetasInformes eei = new XmlEventosEtiquetasInformes();
            getParamWinDili().getListInforme().setModel(new javax.swing.DefaultComboBoxModel(eei.loadListInformes(de2.getNit(), 0, "" + de2.getCodArea(), null, "1")));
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
        Config.setAutoResize(mAutoResize.getState());
        this.confIni.saveConf();
        updateTables();

    }

    private void mUbicarArchivosActionPerformed(ActionEvent evt) {
        informe selectedInf = (informe) JOptionPane.showInputDialog(this, "Mostrar archivos del informe", "JalriTor", JOptionPane.PLAIN_MESSAGE, null, DatosBasicosCargados.getInstance().getListaInformesP().toArray(), null);
        if (selectedInf != null) {
            try {
                java.lang.Runtime r = java.lang.Runtime.getRuntime();
                Process p = null;
                String inf = Util.rellenoToLeft("" + selectedInf.getCodigo(), '0', 2);
                String ent = Util.rellenoToLeft(getDe().getNit(), '0', 9);
                String ruta = this.getOutPath() + "inf_actuales" + File.separator + ent + File.separator + inf + File.separator;
                ruta = ruta.replaceAll("//", "\\" + File.separator);
                ruta = ruta.replaceAll("/", "\\" + File.separator);
                File f = new File(ruta);
                f.mkdirs();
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
            getLoading().setMensaje("Conectando al servidor ...");
            getLoading().setVisible(true);
        } catch (Exception ex) {
            util.log.JalriTorLogger.mainLogger.error("", ex);
        }


    }
}
