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
    private JCheckBox cbi;
    private JTable tablei;
    private int r,c;
    private static Color colorSeleccion = new Color(204, 255, 255);
    
    public TableCellCheckBoxEditor(JCheckBox cb,JPanel p, JTable table){
        
        tablei=table;
        cbi = cb;
        cbi.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
        Color col = combine(colorSeleccion,
				new Color(255, 204, 102), .5);
        cb.setOpaque(false);

    }
     public Component getTableCellEditorComponent(JTable table, Object value,
             boolean isSelected, int row, int column) {
         r=row;c=column;
         cbi.setSelected(value != null && value.toString().equalsIgnoreCase("true"));
         table.setRowSelectionInterval(row, row);
         Color col = combine(colorSeleccion,
 				new Color(255, 204, 102), .5);
         cbi.setBackground(col);
         cbi.setOpaque(true);
         cbi.setHorizontalAlignment(JCheckBox.CENTER);
         return cbi;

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

     public Object getCellEditorValue(){
         return String.valueOf(cbi.isSelected());
     }

     public boolean isCellEditable(EventObject anEvent){
         return true;
     }

     public void removeCellEditorListener(CellEditorListener l){
         listeners.remove(l);
     }

     public boolean shouldSelectCell(EventObject anEvent){
         return false;
     }

     public boolean stopCellEditing(){

           try{
                     tablei.setValueAt(getCellEditorValue(), r, c);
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
		Color mixed = new Color(r, g, b);
		return mixed;
	}    
}
