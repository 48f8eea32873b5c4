package com.valbeza.util;

import java.awt.List;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sorts strings into ascending String.compareTo order, which is case-sensitive. The methods are
 * static synchronized, so all calls share the Sort class lock and run one at a time.
 */
public class Sort {
	public synchronized static void strings(String[] strings) {
		sort(strings, strings.length);
	}

	public synchronized static void strings(String[] strings, int count) {
		sort(strings, count);
	}

	public synchronized static void vector(Vector v) {
		String[] strings;
		int i;
		// Only the first element's type is checked. An empty Vector, or one that does not start
		// with a String, is left unchanged, and every element is copied through toString.
		if (v.size() > 0 && v.elementAt(0) instanceof String) {
			strings = new String[ v.size() ];
			Enumeration e = v.elements();
			i = 0;
			while (e.hasMoreElements()) {
				strings[i++] = e.nextElement().toString();
			}

			//  Sort the array using a simple selection sort.
			strings(strings);

			//  Clear out existing strings before adding the sorted array.
			v.removeAllElements();

			for (i = 0; i < strings.length; i++) {
				v.addElement(strings[i]);
			}
		}
	}

	public synchronized static void list(java.awt.List l) {
		String[] strings = new String[l.countItems()];
		int i;
		for (i = 0; i < l.countItems(); i++) {
			strings[i] = l.getItem(i);
		}

		//  Sort the array using a simple selection sort.
		sort(strings, strings.length);

		//  Clear out existing strings before adding the sorted array.
		l.clear();
		for (i = 0; i < strings.length; i++) {
			l.addItem(strings[i]);
		}
	}

	public synchronized static void list(java.util.List l) {
		String[] strings = new String[l.size()];
		int i;
		for (i = 0; i < l.size(); i++) {
			strings[i] = (String)l.get(i);
		}

		//  Sort the array using a simple selection sort.
		sort(strings, strings.length);

		//  Clear out existing strings before adding the sorted array.
		l.clear();
		for (i = 0; i < strings.length; i++) {
			l.add(strings[i]);
		}
	}

	/**
	 * Selection sort over the first count entries. Entries from count onward are not touched.
	 */
	static synchronized void sort(String[] strings, int count) {
		String s;
		int k;
		for (int i = 0; i < count-1; i++) {
			k = i;
			for (int j = i+1; j < count; j++) {
				if (strings[j].compareTo(strings[k]) < 0) {
					k = j;
				}
			}
			// Swaps only when a smaller entry was found later in the range.
			if (k > i) {
				s = strings[i];
				strings[i] = strings[k];
				strings[k] = s;
			}
		}
	}
}
