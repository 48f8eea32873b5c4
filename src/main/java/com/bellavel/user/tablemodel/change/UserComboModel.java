/*
 * A combo box and list model over a List supplied by the caller, with the selection kept as an
 * index into that list. The selection can be set from a parametro, which supplies its own index,
 * from any other item, which is looked up in the list, or directly by index. Registered listeners
 * are kept in a list.
 */
package com.bellavel.user.tablemodel.change;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import belbebex.parametro;

public class UserComboModel implements ComboBoxModel,ListModel {
    private List dataSource;
    private int index=-1;
	private ArrayList<ListDataListener> listeners=new ArrayList<ListDataListener>();

    public UserComboModel (List ADataSource) {
        dataSource = ADataSource;
    }

    public Object getSelectedItem() {
    	// An index of -1 means nothing is selected.
    	if (index<0) return null;
    	return dataSource.get(index);
    }

    public void setSelectedItem(Object item) {
        if (item==null){
        	index=-1;
        } else
	        if (item instanceof parametro){
	        	parametro p=(parametro)item;
	        	// The index comes from the parametro itself, not from searching the list, so it
	        	// must match that item's position in dataSource.
	        	index=p.getIndex();
	        } else index=dataSource.indexOf(item);
    }
    
    public void addListDataListener(ListDataListener listener) {
		listeners.add(listener);
	}

	public Object getElementAt(int argIndex) {
		return dataSource.get(argIndex);
	}

	public int getSize() {
		return dataSource.size();
	}

	public void removeListDataListener(ListDataListener listener) {
		listeners.remove(listener);
	}
	
	public void setSelectedIndex(int selected){
		index=selected;
	}

}
