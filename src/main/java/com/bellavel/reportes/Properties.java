/*
 * Fills one shared static map of report properties, first from the reportes resource bundle and
 * then from the rows of STR_GRL_PROPERTIES. getProps returns that live map, so callers see what
 * the latest load put there. printProps logs every entry.
 */
package com.bellavel.reportes;

import com.bellavel.util.BaseUserLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

public class Properties {

	private static HashMap<String, String> props = new HashMap<String, String>();

	
	public static HashMap<String, String> getProps() {
		return props;
	}

	public static void load(Connection conn) {
		
		// The map is cleared so that keys dropped from both sources do not survive a reload.
		props.clear();
		
		// Primero carga las propiedades del archivo reportes.properties
		try {
			// The empty Locale selects the base bundle. A missing bundle is only logged, and the
			// database step still runs.
			ResourceBundle rb = ResourceBundle.getBundle("reportes", new Locale(""));

			Enumeration<String> keys = rb.getKeys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				BaseUserLogger.mainLogger.info(key + " -> " + rb.getString(key));
				props.put(key, rb.getString(key));
			}
		} catch (MissingResourceException mre) {
			BaseUserLogger.mainLogger.info("No se carga reportes.properties");
		}
		
		try {
			Statement st = conn.createStatement();
			// The rows are put after the bundle entries, so a table value replaces a bundle value
			// that has the same nombre key.
			ResultSet rs = st.executeQuery("select * from STR_GRL_PROPERTIES");
			while (rs.next())
				props.put(rs.getString("nombre"), rs.getString("valor"));
			rs.close();
			st.close();
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}

	}
	
	public static void printProps() {
		
		Set<String> keys = props.keySet();
		for(String key: keys) {
			BaseUserLogger.mainLogger.info(key+" : "+props.get(key));
		}
	}
}
