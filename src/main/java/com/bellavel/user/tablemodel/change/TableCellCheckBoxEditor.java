/*
 * Edits a table cell through a single check box. The editor stores the string true or false back
 * into the table it was built with, and tells its registered listeners when editing stops or is
 * cancelled.
 */
package com.bellavel.user.tablemodel.change;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

// Observar que implementa la interface TableCellEditor

public class TableCellCheckBoxEditor implements TableCellEditor{
    
    private ArrayList<CellEditorListener> listeners = new ArrayList<CellEditorListener>();
    private JCheckBox casilla;
    private JTable tabla;
    private int fila,columna;
    private static Color colorSeleccion = Config.getColorSeleccion();
    
    /**
     * Only the check box and the table are kept; the panel argument is not used.
     */
    public TableCellCheckBoxEditor(JCheckBox cb,JPanel p, JTable table){
        
        tabla=table;
        casilla = cb;
        casilla.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
        cb.setOpaque(false);

    }
     public Component getTableCellEditorComponent(JTable table, Object value,
             boolean isSelected, int row, int column) {
         // The row and column are remembered so that stopCellEditing can write the result back to
         // the same cell.
         fila=row;columna=column;
         // Only a case-insensitive true starts the box ticked, whereas TablaRenderer also ticks
         // si, yes and 1.
         casilla.setSelected(value != null && value.toString().equalsIgnoreCase("true"));
         // Editing a cell selects its whole row.
         table.setRowSelectionInterval(row, row);
         // The editor background is the configured selection colour blended half-and-half with the
         // fixed colour, as in TablaRenderer.combine.
         Color col = combine(colorSeleccion,
 				new Color(255, 204, 102), .5);
         casilla.setBackground(col);
         casilla.setOpaque(true);
         casilla.setHorizontalAlignment(JCheckBox.CENTER);
         return casilla;

     }
   // Métodos necesarios para que el editor sea configurable
     public void addCellEditorListener(CellEditorListener l){
     listeners.add(l);
     }

     public void cancelCellEditing(){
         for(int i = 0; i < listeners.size(); i++){
	     ChangeEvent changeEvent = new ChangeEvent(this);
             listeners.get(i).editingCanceled(changeEvent);
         }
     }

     /**
      * The value is returned as the String true or false, not as a Boolean.
      */
     public Object getCellEditorValue(){
         return String.valueOf(casilla.isSelected());
     }

     public boolean isCellEditable(EventObject anEvent){
         return true;
     }

     public void removeCellEditorListener(CellEditorListener l){
         listeners.remove(l);
     }

     /**
      * Returning false asks the table not to change its selection when editing starts.
      */
     public boolean shouldSelectCell(EventObject anEvent){
         return false;
     }

     /**
      * Writes the box state into the stored table and then notifies each listener. Any exception
      * is swallowed, so the method reports success even if the write failed.
      */
     public boolean stopCellEditing(){

           try{
                     tabla.setValueAt(getCellEditorValue(), fila, columna);
         for(int i = 0; i < listeners.size(); i++){
                         ChangeEvent changeEvent = new ChangeEvent(this);
                         listeners.get(i).editingStopped(changeEvent);
         }
           }catch(Exception e){
           }
	return true;
     }
 	public static Color combine(Color c1, Color c2, double alpha) {
		int r = (int)(alpha * c1.getRed() + (1-alpha) * c2.getRed());
		int g = (int)(alpha * c1.getGreen() + (1-alpha) * c2.getGreen());
		int b = (int)(alpha * c1.getBlue() + (1-alpha) * c2.getBlue());
		return new Color(r, g, b);
	}    
}
