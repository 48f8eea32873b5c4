package com.valbeza.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringConversions {

    static public String fromStrings(String[] elements) {
        StringArrayString sas = new StringArrayString();
        sas.setStrings(elements);
        return sas.toString();
    }

    static public String[] toStrings(String s) {
        StringArrayString sas = new StringArrayString();
	sas.fromString(s);
        return sas.getStrings();
    }

    static public String fromList(List elements) {
        StringArrayString sas = new StringArrayString();
        sas.setList(elements);
        return sas.toString();
    }

    static public String fromVector(Vector elements) {
        StringArrayString sas = new StringArrayString();
        sas.setVector(elements);
        return sas.toString();
    }

    static public Vector toVector(String s) {
        StringArrayString sas = new StringArrayString();
	sas.fromString(s);
        // clone gives the caller a new Vector sharing the same elements, so adding or removing
        // entries does not touch the one held by sas.
        return (Vector) sas.getVector().clone();
    }

    static public List toList(String s) {
        StringArrayString sas = new StringArrayString();
	sas.fromString(s);
        return (Vector) sas.getVector().clone();
    }

    static public String fromPropertyList(PropertyList list) {
	return list.toString();
    }

    static public PropertyList toPropertyList(String s) {
	PropertyList list = new PropertyList();
	list.fromString(s);
	return list;
    }

    static public String fromHashtable(Hashtable table) {
	PropertyList list = new PropertyList();
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            Object attribute = keys.nextElement();
	    // Only String keys with String or Vector values are written; any other key or value is
	    // dropped without notice.
	    if (attribute instanceof String) {
                Object value = null;
		Object possibleValue = table.get(attribute);
		if (possibleValue instanceof String) {
		    value = possibleValue;
		}
		else if (possibleValue instanceof Vector) {
		    // Vectors are nested as their serialized string, which toHashtable turns back into a
		    // Vector when it is non-empty.
		    value = fromVector((Vector) possibleValue);
		}
		if (value != null) {
		    list.setProperty((String) attribute, (String) value);
		}
	    }
	}
	return list.toString();
    }
    
    /**
     * Convert a PropertyList serialized string to a Hashtable.
     * The Hashtable will contain PropertyLists, Vectors, or
     * Strings for each element, depending on the type of object
     * represented by each element. 
     * If the element string just looks like a vector, it will be converted to a vector.
     * If the element string looks like a PropertyList OR the object was a PropertyList, the
     * Hashtable element will be a PropertyList. Otherwise it is just a String.
     */
    static public Hashtable toHashtable(String s) {

	// Get the properties
	PropertyList list = new PropertyList();
	list.fromString(s);

	// Now find out if any of them were vectors or property lists
	// and if so map them into the hashtable 
	Hashtable table = new Hashtable();
        Enumeration keys = list.propertyNames();
        while (keys.hasMoreElements()) {
            String attribute = (String) keys.nextElement();
	    String value = list.getProperty(attribute);
	    if (value != null) {
		PropertyList p = new PropertyList();
		// If it was created from a PropertyList, it is easy to load.
		if (p.fromString(value)) {
		    table.put(attribute, p);
		}
		else {
		    Vector v = toVector(value);
		    // guess if it really was a vector or just a string by counting elements
		    if (v != null && v.size() > 0) {
			table.put(attribute, v);
		    }
		    else {
			table.put(attribute, value);
		    }
		}
	    }
	}
	return table;
    }

    static public String fromString(String s) {
	return s;
    }

    static public String toString(String s) {
	return s;
    }

    static public String fromCharArray(char[] ca) {
	return new String(ca);
    }

    static public char[] toCharArray(String s) {
	return s.toCharArray();
    }

    static public String[] splitString(String wholeString, String separator) {

	// grow the result by one element per token
	String[] stringArray = new String[0];
	// Every character of separator is a delimiter and empty tokens are skipped, so "a,,b" with ","
	// gives {"a", "b"} and an empty string gives a zero-length array.
	StringTokenizer st =
	    new StringTokenizer(wholeString, separator);
	while (st.hasMoreTokens()) {
	    String element = st.nextToken();
	    // Each token copies the whole array again, so the copying grows with the square of the
	    // token count.
	    String[] newArray = new String[stringArray.length + 1];
	    System.arraycopy(stringArray, 0, newArray, 0, stringArray.length);
	    newArray[stringArray.length] = element;
	    stringArray = newArray;
	}
	return stringArray;
    }

}
