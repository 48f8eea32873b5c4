package jalritor;
import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.Headers;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.Filters;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import selvovia.Eventos.BloqueosManager;
import belbebex.bloque;
import jalritor.dialogos.FiltroColumnas;

import treetable.StormTreeTable;

import util.componentes.ButtonList;
import util.log.JalriTorLogger;

public final class NewJFrame extends JFrame implements ComponentListener, WindowListener, WindowFocusListener, ActualizaInterfaz, TableModelListener {

    HashMap<String, ArrayList<String>> filtrosBloques = new HashMap<String, ArrayList<String>>();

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
        if (listaBloques.getAnchorSelectionPath() == null) {
            return;
        }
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
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        bloque b = listaBloques.getSelectionPath() != null && (listaBloques.getSelectionPath().getLastPathComponent() instanceof bloque) ? (bloque) listaBloques.getSelectionPath().getLastPathComponent() : null;
        ArrayList<bloque> bloques = fm.getListas_bloques();
        for (int i = 0; i < bloques.size(); i++) {
            bloque bl = bloques.get(i);
            TableModelIntegrado tmi = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + bl.getCod_bloque());
            if (tmi != null) {
                tmi.getDatos().clear();
                if (b == null || b.getCod_bloque() != bl.getCod_bloque()) {
                    FormularioModel.getReg4recibi().remove(fm.getCodformulario() + "_" + bl.getCod_bloque());
                    fm.getModels()[i] = null;
                } else {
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
            getTreeBloqueFromText(m, m.getRoot(), b.getCod_bloque(), 0);
            expandAll(listaBloques);
            int pos = 0;
            for (Object o = b; o != null && ((TreeNode) o).getParent() != null; o = ((TreeNode) o).getParent()) {
                int index = m.getIndexOfChild(((TreeNode) o).getParent(), o) + 1;
                JalriTorLogger.mainLogger.info((TreeNode) o + " -> " + index);
                pos += index;
            }

            JalriTorLogger.mainLogger.info("Seleccion : " + pos + " - " + globalIndex);

            TreePath treePath = listaBloques.getPathForRow(globalIndex);
            listaBloques.setSelectionPath(treePath);
            listaBloques.scrollPathToVisible(treePath);

        }
    }
    private int globalIndex;

    /**
     * Method to paste the copied row data into the selected row
     *
     */
    private void ipPegarDatosFilaActionPerformed(java.awt.event.ActionEvent evt) {
        try {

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

        if (getTablaDiligenciamiento().getCellEditor() != null) {
            getTablaDiligenciamiento().getCellEditor().cancelCellEditing();
        }
        TableModelIntegrado tmi = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        int row = getTablaDiligenciamiento().getSelectedRow();
        if (row < 0) {
            return;
        }
        tmi.insertRow(row);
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
        ArrayList<String> ref = fm.buscarReferencias(Integer.parseInt(fm.getCodformulario()), fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), getDe().getListFormularios());
        if (ref.size() > 0) {
            File file = null;
            try {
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

        if (confIni.isPreguntarEliminarFila()) {
            int continuar = JOptionPane.showConfirmDialog(this, "Desea borrar la fila " + codFila + " seleccionada?", "Storm User", JOptionPane.YES_NO_OPTION);
            if (continuar != JOptionPane.YES_OPTION) {
                return;
            }
        }

        tmi.deleteRow(row);
        com.bellavel.user.tablemodel.change.FormularioModel.actualizarReferenciaFilas(tmi.getRealFila(row), ref, -10);
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
    }
    private ConfiguracionInicial confIni;

    /**
     * Method to copy the selected row
     *
     */
    private void ipCopiarFilaActionPerformed(java.awt.event.ActionEvent evt) {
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
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        TableModelIntegrado model = (TableModelIntegrado) getTablaDiligenciamiento().getModel();
        for (int i = 0; i < model.getHeaders().length; i++) {
            if (i != columnaSeleccionadaMenuItem) {
                fm.setColumnaVisible(i, false);
                String nombre = model.getHeaders()[i].getCodCol() + " " + model.getHeaders()[i].getNombre();
                for (int j = 0; j < mOcultarMostrarColumnas.getItemCount(); j++) {

                    if (nombre.equals(mOcultarMostrarColumnas.getItem(j).getText())) {
                        mOcultarMostrarColumnas.getItem(j).setSelected(false);
                        break;
                    }

                }
                String columnName = model.getHeaders()[i].getCodCol() + " " + model.getHeaders()[i].getNombre();
                TableColumn col = getTablaDiligenciamiento().getColumn(columnName);
                col.setMinWidth(0);
                col.setMaxWidth(0);
                col.setPreferredWidth(0);
                col.setWidth(0);
            }
        }
        getTablaDiligenciamiento().repaint();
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
        FormulaCargada fc = fm.getFormulaFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()));
        if (fc != null) {
            filtroc.setDataVector((Vector) fc.getMapVars().get("Vector"));
        }
        ArrayList respuesta = null;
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
        fm.setFilter(fm.getListas_bloques().indexOf(listaBloques.getSelectionPath().getLastPathComponent()), fc, respuesta);
        getTablaDiligenciamiento().getTableHeader().updateUI();
        updateTables();
        actualizarInterfazDependiendoDelFormulario(true);
        binsertar.setEnabled(false);

    }

    private void ipDetallesColumnaActionPerformed(java.awt.event.ActionEvent evt) {
        FormularioModel fm = (FormularioModel) listFormularios.getSelectedItem();
        Headers detalle = fm.getHeaders()[columnaSeleccionadaMenuItem];
        StringBuffer buf = new StringBuffer("Codigo : ").append(detalle.getCodCol()).append("\nNombre : ").append(detalle.getNombre()).append("\nDescripcion : ").append(detalle.getDescripcion() == null ? "" : detalle.getDescripcion());
        JOptionPane.showMessageDialog(this, buf, "Storm User", JOptionPane.PLAIN_MESSAGE);
    }

    private void mOcultarMostrarColumnasActionPerformed(java.awt.event.ActionEvent evt) {
    }
    private int columnaSeleccionadaMenuItem = -1;

    private void ipOcultarColumnaActionPerformed(java.awt.event.ActionEvent evt) {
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
    private KeysTableManager key;
    private Filters filterList;
    private JComboBox listFormularios;
    private JMenuItem ipEliminarFila;
    private JMenuItem ipCopiarFila;
    private JMenuItem ipPegar;
    private JMenuItem ipPegarDatosFila;
    private JMenuItem ipInsertarFila;
    private JMenu mOcultarMostrarColumnas;
    private JCheckBoxMenuItem mpreguntarBorrarFila;
    private JButton binsertar;
    private ButtonList bl;
    private JTable tablaDiligenciamiento;
    private JTree listaBloques;
}
