package com.bellavel.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orden numerico de las llaves (Integer) de filas y columnas de la Matriz.
 * Es Serializable porque la Matriz lo guarda en un campo no transient.
 */
public class ComparatorInt implements Comparator, Serializable
{
	private static final long serialVersionUID = 1L;

	public int compare(Object o1, Object o2)
	{
		// A non-Integer key throws ClassCastException and a null key throws NullPointerException.
		return ((Integer) o1).compareTo((Integer) o2);
	}
}
