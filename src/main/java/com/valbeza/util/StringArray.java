package com.valbeza.util;

import com.valbeza.ui.UiLayoutUtilities;

import java.awt.List;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Synchronized, growable array of strings. Only indexes 0 to count-1 are live, and the capacity
 * grows in steps of DeltaStrings.
 */
public class StringArray {

	//  Static string array parameters.
	protected final static int DeltaStrings=2000;
	protected String strings[];
	protected int count;

	public StringArray() {
		resetStrings();
	}

	private void resetStrings() {
		strings = new String[DeltaStrings];
		count = 0;
	}

	/**
	 * Gets the item at an index.
	 *
	 * @param i      index of the item
	 * @return       The item, or null if the index is out of range
	 */
	public synchronized String getItem(int i) {
		String s = null;
		if (i >= 0 && i < count) {
			s = strings[i];
		}
		return s;
	}

	public synchronized boolean getBooleanItem(int i) {
		String s = getItem(i);
		// Only the exact text "true" counts as true, so "TRUE" and null give false.
		if (s != null && s.equals(String.valueOf(true))) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the item at an index.
	 *
	 * @param i      index of the item
	 * @param s      new value of the item
	 * @return       true if the index was within the array
	 */
	public synchronized boolean setItem(int i, String s) {
		boolean ok;
		// Checks against capacity rather than count and never grows the array. Writing past count
		// raises count to i+1 and leaves any gap as nulls. Example: with count 2, setItem(5, s)
		// makes count 6.
		if (i >= 0 && i < strings.length) {
			ok = true;
			strings[i] = s;
			if (count <= i) {
				count = i + 1;
			}
		} else {
			ok = false;
		}
		return ok;
	}

	/**
	 * Sets the item at an index to a boolean value.
	 *
	 * @param i      index of the item
	 * @param b      new value of the item
	 * @return       true if the index was within the array
	 */
	public synchronized boolean setItem(int i, boolean b) {
		return setItem(i, String.valueOf(b));
	}

	/**
	 * Adds an item at the end, growing the array if needed.
	 *
	 * @param s      item to add
	 * @return       true if the item was added
	 */
	public synchronized boolean addItem(String s) {
		boolean ok;

		checkArraySpace();

		// checkArraySpace has already made room, so this branch is always taken.
		if (count < strings.length) {
			ok = true;
			strings[count++] = s;
		} else {
			ok = false;
		}

		return ok;
	}

	/**
	 * Adds a boolean item at the end.
	 *
	 * @param b      item to add
	 * @return       true if the item was added
	 */
	public synchronized boolean addItem(boolean b) {
		return addItem(String.valueOf(b));
	}

	/**
	 * Removes the item at an index, shifting later items down.
	 *
	 * @param d      index of the item to remove
	 * @return       true if the index was in range
	 */
	public synchronized boolean deleteItem(int d) {
		int i;
		boolean ok;

		if (d >= 0 && d < count) {
			ok = true;

			// Shifts later items down one place to close the gap, keeping their order.
			for (i = d; i + 1 < count; i++)
				strings[i] = strings[i + 1];
			count--;
		} else {
			ok = false;
		}

		return ok;
	}

	/**
	 * Gets the number of items.
	 *
	 * @return       The count value
	 */
	public synchronized int getCount() {
		return count;
	}

	/**
	 * Displays the string array in an AWT List.
	 *
	 * @param listField   List to display the strings in.
	 */
	public synchronized void showList(List listField) {

		//  First remove all items from the list.
		listField.removeAll();

		//  Now add each of the strings as a list item.
		for (int i = 0; i < count; i++) {
			listField.addItem(strings[i]);
		}
	}

	/**
	 * Displays the string array into a JList
	 *
	 * @param listField   JList to display the strings in.
	 */
	public synchronized void showList(JList listField) {
		UiLayoutUtilities.update(listField, getList());
	}

	/**
	 * Replaces the strings with the items of an AWT List.
	 *
	 * @param listField   List to take the strings from.
	 */
	public synchronized void setItems(List listField) {
		String items[] = listField.getItems();
		setStrings(items);
	}

	public synchronized void setItems(JList listField) {
		ListModel model = listField.getModel();

		int size = model.getSize();
		java.util.List newStrings = new Vector();
		for (int i = 0; i < size; i++) {
			String o = model.getElementAt(i).toString();
			if (o != null) {
				newStrings.add(o);
			}
		}

		setList(newStrings);
	}

	/**
	 * The copy is sized exactly to the input, so the next addItem grows it. A null input empties
	 * the array instead.
	 */
	public synchronized void setStrings(String[] newStrings) {
		if (newStrings != null) {
			count = newStrings.length;
			strings = new String[count];
			for (int i = 0; i < count; i++) {
				strings[i] = newStrings[i];
			}
		}
		else {
			resetStrings();
		}
	}

	public synchronized String[] getStrings() {
		// Returns a new array sized to count, so changing it does not affect this object.
		String[] newStrings = new String[count];
		for (int i = 0; i < count; i++) {
			newStrings[i] = strings[i];
		}
		return newStrings;
	}

	public synchronized void setVector(Vector newStrings) {
		// Replaces the contents instead of appending, and each element is stored as its toString.
		resetStrings();
		for (Enumeration e = newStrings.elements(); e.hasMoreElements(); ) {
			addItem(e.nextElement().toString());
		}
	}

	public synchronized Vector getVector() {
		Vector newStrings = new Vector();
		for (int i = 0; i < count; i++) {
			newStrings.addElement(strings[i]);
		}
		return newStrings;
	}

	public synchronized void setList(java.util.List newStrings) {
		resetStrings();
		for (Iterator e = newStrings.iterator(); e.hasNext(); ) {
			addItem(e.next().toString());
		}
	}

	public synchronized java.util.List getList() {
		java.util.List newStrings = new Vector();
		for (int i = 0; i < count; i++) {
			newStrings.add(strings[i]);
		}
		return newStrings;
	}

	protected void checkArraySpace() {
		//  If we've run out of string space, allocate more.
		if (count >= strings.length) {
			// Grows by a fixed step. Example: a full array of 2000 becomes 4000.
			String newStrings[] = new String[count + DeltaStrings];

			for (int i = 0; i < count; i++) {
				newStrings[i] = strings[i];
			}
			strings = newStrings;
		}
	}

}
