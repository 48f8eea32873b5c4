/*
 * Shows a help popup just below a table cell each time the table's selection changes. valueChanged
 * hides any earlier popup and checks the Config switch. It then reads the selected cell's
 * ValidaCeldaVO from the TableModelIntegrado and builds an HTML text from the cell's description
 * or, when that is empty, from a phrase chosen by the first character of its sign string. Notes
 * for required and non-editable cells are added after that. One JLabel inside one JPopupMenu is
 * reused for every cell, and any exception along the way only hides the popup.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ToolTipHelp implements ListSelectionListener {

    private JPopupMenu menu = new JPopupMenu();
    private JLabel label = new JLabel();
    private JTable table;

    public ToolTipHelp(JTable t) {
        table = t;
        // Neither the label nor the popup can take keyboard focus, so showing the help leaves
        // focus with the table.
        label.setFocusable(false);
        menu.setFocusable(false);
        label.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            // Moving the pointer onto the help text hides it, so the popup does not stay over the
            // table.
            public void mouseEntered(MouseEvent e) {
                menu.setVisible(false);
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });
    }

    public void valueChanged(ListSelectionEvent e) {
        // The earlier popup is closed before any check, so it also goes away when help is off or
        // the new cell gets no help.
        if (menu.isVisible()) {
            menu.setVisible(false);
        }
        if (!Config.isMostrarAyudaEnCelda()) {
            return;
        }
        try {
            // With no selection these are -1, and indexing getHeaders() with -1 throws; the catch
            // below then just hides the popup.
            int rowIndex = table.getSelectedRow();
            int colIndex = table.getSelectedColumn();
            if (!(table.getModel() instanceof TableModelIntegrado)) return;
            TableModelIntegrado model = (TableModelIntegrado) table.getModel();
            // Blocked cells get no help; the popup stays hidden.
            if (model.isCellBlocked(rowIndex, model.getFm().getHeaders()[colIndex].getCodCol(), true)) return;
            ValidaCeldaVO celda = model.getFm().getCelda(rowIndex, colIndex, model.getBloque());
            if (celda == null) return;
            String texto = "<html><body>";

            if (celda.getDescripcion() != null && celda.getDescripcion().length() > 0) {
                texto += celda.getDescripcion();
            } else {
                // The first character of the sign picks the text, for example "+12" and "-3" both
                // give the numeric phrase. An empty sign string throws here and is caught below.
                switch (celda.getStrSigno().charAt(0)) {
                    case '+':
                    case '-':
                        texto += "Valor númerico";
                        break;

                    case 'A':
                        texto += "Valor texto no númerico";
                        break;

                    case 'B':
                        texto += "Busqueda en listados";
                        break;

                    case 'C':
                        texto += "Valor texto";
                        // Only 'C' cells with strcarper above zero also show the description of
                        // the cell's expression.
                        if (celda.getStrcarper() > 0) {
                            ExpresionesVO exp = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
                            texto += "\n" + exp.getStrdescripcion();
                        }
                        break;

                    case 'E':
                        texto += "Valor texto descriptivo<br/>" + celda.getText();
                        break;

                    case 'F':
                        texto += "Valor fechas formato AAAA/MM/DD";
                        break;

                    case 'L':
                        texto += "Relación con otro formulario";
                        break;

                    case 'P':
                        texto += "Valor de listado";
                        break;

                    case 'T':
                        texto += "Valor total";
                        break;

                    case 'V':
                        texto += "Valor de verdad";
                        break;

                    default:
                        texto += "FORMATO DE CELDA NO RECONOCIDO";
                        break;
                }
            }
            // These notes are added whether the text came from the description or from the sign.
            if (celda.isStrColObl()) {
                texto += "<br>Campo requerido";
            }
            if (!celda.isEditable()) {
                texto += "<br>Campo no editable";
            }
            texto += "</body></html>";
            // Clearing before adding keeps the label as the popup's single child across calls.
            menu.removeAll();
            menu.add(label);
            menu.setBackground(Config.getColorSeleccion());
            menu.setBorderPainted(true);
            label.setText(texto);
            // The popup is anchored at the cell's left edge, one cell height down, so it opens
            // just under the cell.
            Rectangle rect = table.getCellRect(rowIndex, colIndex, true);
            menu.show(table, rect.x, rect.y + rect.height);
        } catch (Exception err) {
            menu.setVisible(false);
            return;
        }
    }
}
