/*
 * Holds two lists, columnas and status, each created empty by the constructor; the setters replace
 * the stored reference, so callers then share the list they pass in.
 */
package com.bellavel.user.tablemodel.change;

import java.util.ArrayList;

public   class TablePopup {
   
    ArrayList columnas = null;
    ArrayList status;
    public TablePopup(){
        columnas = new ArrayList();
        status = new ArrayList();
    }

   public void initHiddenManage(TableModelIntegrado md) {
   }

    public ArrayList getColumnas() {
        return columnas;
    }

    public void setColumnas(ArrayList columnas) {
        this.columnas = columnas;
    }

    public ArrayList getStatus() {
        return status;
    }

    public void setStatus(ArrayList status) {
        this.status = status;
    }
   
}
