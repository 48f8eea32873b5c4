/*
 * Contract for a sparse matrix addressed by int row and column indexes. It covers reading, setting
 * and adding cells, listing row and column keys unordered or ordered, direct access to the row and
 * column maps, removing or adding rows, clearing, printing as HTML and writing to a stream.
 */
package com.bellavel.utils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public interface MatrizDispersa
{
	public abstract MatrizDispersa getBase();
	
	public abstract Object getCell(int i, int j);

	public abstract boolean setCell(int i, int j, Object obj);

	public abstract boolean addCell(int i, int j, Object obj) throws Exception;

	public abstract int getCountRows();

	public abstract ArrayList getOrderRowsKeys();

	public abstract ArrayList getOrderColumnsKeys(int i);

	public abstract Iterator getRowsKeys();

	public abstract Iterator getColums(int i);

	public abstract Map getColumsMap(int i);

	public abstract Map getRowsMap();
			
	public abstract void removeRow(int i);
	
	public abstract void printMatrizHtml();

	public abstract void write(OutputStream out) throws Exception;

	public abstract Iterator getColumnsKeys(int i);

	public abstract void clear();

	public abstract void addRow(int i);
}
