package com.mp.utils.properties;

import java.util.ResourceBundle;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Origen de datos configurado en LoginBD.properties (claves driver, url, user, password).
 */
public class ContextPropertyUtils {

	private static BasicDataSource dataSource;

	/**
	 * @throws java.util.MissingResourceException si no hay LoginBD.properties
	 */
	public static synchronized DataSource getDataSource() {
		// Built once on the first call and shared afterwards. Because the method is synchronized,
		// concurrent first calls still create a single pool. Later edits to the properties file
		// are not read.
		if (dataSource == null) {
			ResourceBundle rb = ResourceBundle.getBundle("LoginBD");
			BasicDataSource ds = new BasicDataSource();
			ds.setDriverClassName(rb.getString("driver"));
			ds.setUrl(rb.getString("url"));
			ds.setUsername(rb.getString("user"));
			ds.setPassword(rb.getString("password"));
			dataSource = ds;
		}
		return dataSource;
	}
}
