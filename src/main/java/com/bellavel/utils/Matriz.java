/*
 * Sparse two-dimensional store that keeps a map from row Integer to a column map from column
 * Integer to value, and only creates a row map when a cell or row is added. Each instance picks
 * hash or tree maps once, at construction. Tree maps already yield keys in order; with hash maps
 * the ordered-key methods copy the keys and sort them with cp. Null or empty-string values are
 * never stored, and printMatrizHtml renders the matrix from the ordered key lists.
 */
package com.bellavel.utils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Matriz implements Serializable, MatrizDispersa
{
	private static final long serialVersionUID = 1L;
	private Map filas = null;

	private ComparatorInt cp = null;

	private boolean orden = false;
	
	/**
	 * Read only by the no-arg constructor, so a change affects only matrices created afterwards.
	 */
	private static boolean defaultOrden=false;
	public static synchronized void setDefaultOrden(boolean defaultOrden) {
		Matriz.defaultOrden = defaultOrden;
	}
	public Matriz(){
		this(defaultOrden);
	}
	public Matriz(boolean porden)
	{
		if (!porden){
			filas = new HashMap();
		} else {
			filas = new TreeMap();
		}
		cp = new ComparatorInt();
		orden=porden;
	}

	/**
	 * A missing row and a missing column both give null, the same result as a cell never set.
	 */
	public Object getCell(int i, int j)
	{
		Map cols = (Map) this.filas.get(new Integer(i));
		if (cols == null) {
			return null;
		}
		return cols.get(new Integer(j));
	}

	/**
	 * Clearing a cell in an absent row returns early without creating the row, but clearing the
	 * last cell of an existing row leaves an empty row behind. Any value whose toString is empty
	 * counts as clearing, so setCell(2, 5, "") removes column 5 of row 2.
	 */
	public boolean setCell(int i, int j, Object obj)
	{
		Map cols = (Map) this.filas.get(new Integer(i));
		if (cols == null) {
			if (obj == null)
				return true;
			cols = getNewMap();
			this.filas.put(new Integer(i), cols);
		}
		if ((obj == null) || (obj.toString().length() == 0)){
			cols.remove(new Integer(j));
		} else {
			cols.put(new Integer(j), obj);
		}
		return true;
	}

	private Map getNewMap(){
		if (orden) {
			return new TreeMap();
		} else {
			return new HashMap();	
		}
	}
	/**
	 * Only a stored value blocks the write, and empty values are never stored, so a cell that was
	 * cleared can be added again.
	 */
	public boolean addCell(int i, int j, Object obj) throws Exception
	{
		Object objCell = getCell(i, j);
		if (objCell != null){
			throw new Exception("El dato ya existe en la matrix");
		}
		return setCell(i, j, obj);
	}

	/**
	 * Empty rows left by clearing cells or created by addRow are counted too.
	 */
	public int getCountRows()
	{
		return this.filas.size();
	}

	public ArrayList getOrderRowsKeys()
	{
		Iterator iter = this.filas.keySet().iterator();
		ArrayList list = new ArrayList();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		// Tree maps iterate in key order already, so only hash maps need sorting.
		if (!orden)
			Collections.sort(list, this.cp);
		return list;
	}

	public ArrayList getOrderColumnsKeys(int i)
	{
		ArrayList list = new ArrayList();
		Map map = getColumsMap(i);
		if (map == null) {
			return list;
		}
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		if (!orden)
			Collections.sort(list, this.cp);
		return list;
	}
	public Iterator getColumnsKeys(int i) {
		ArrayList list = new ArrayList();
		Map map = getColumsMap(i);
		if (map == null) {
			return list.iterator();
		}
		// The tree case returns an iterator over the live key set; the hash case returns one over
		// a sorted copy.
		if (orden) {
			return map.keySet().iterator();
		} else {
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				list.add(iter.next());
			}
			Collections.sort(list, this.cp);
			return list.iterator();
		}
	}
	public Iterator getRowsKeys()
	{
		return this.filas.keySet().iterator();
	}

	/**
	 * Returns null for a missing row, whereas getColumnsKeys returns an empty iterator.
	 */
	public Iterator getColums(int i)
	{
		Map cols = (Map) this.filas.get(new Integer(i));
		if (cols == null) {
			return null;
		}
		return cols.keySet().iterator();
	}

	public Map getColumsMap(int i)
	{
		return (Map) this.filas.get(new Integer(i));
	}

	public void printMatrizHtml()
	{
		this.printMatrizHtml(System.out);
	}

	public void printMatrizHtml(PrintStream out)
	{
		out.println("<html><body><table border='1'>");
		ArrayList tmp = getOrderRowsKeys();
		for (int i = 0; i < tmp.size(); i++) {
			Integer key = (Integer) tmp.get(i);
			out.println("<tr><td>" + key.toString() + "</td>");
			ArrayList l = getOrderColumnsKeys(key.intValue());
			int j = 0;
			for (int h = 0; h < l.size(); h++) {
				Integer J = (Integer) l.get(h);
				// j is the next column to print, and blank cells fill the gaps: with columns 0 and
				// 3, it prints 0, then blanks for 1 and 2, then 3, leaving j at 4.
				for (; j < J.intValue(); j++) {
					out.println("<td>&nbsp;</td>");
				}
				out.println("<td>" + J.toString() + ":" + getCell(key.intValue(), J.intValue()) + "</td>");
				j++;
			}
			out.println("</tr>");
		}
		out.println("</table></body></html>");
	}

	public void write(OutputStream out) throws Exception {

	}
	/**
	 * Returns the internal row map itself, so changes made through it change this matrix.
	 */
	public Map getRowsMap() {
		return this.filas;
	}
	public void removeRow(int i) {
		this.filas.remove(new Integer(i));
	}
	/**
	 * Leaves an existing row and its cells untouched.
	 */
	public void addRow(int i) {
		Map cols = (Map) this.filas.get(new Integer(i));
		if (cols == null) {
			cols = getNewMap();
			this.filas.put(new Integer(i), cols);
		}
	}
	public void clear() {
		this.filas.clear();
	}
	public MatrizDispersa getBase() {
		return this;
	}
}
