package com.mp.utils.db;

import java.sql.Connection;

import org.apache.commons.dbutils.QueryRunner;

/**
 * Ejecutor de sentencias SQL con parametros (QueryRunner de Commons DbUtils). Cada sentencia
 * recibe la conexion en que se ejecuta, como update(Connection, String, Object...).
 */
public class DBRunner extends QueryRunner {

	/**
	 * @param connection conexion de trabajo del llamador; las sentencias la reciben de nuevo
	 */
	public DBRunner(Connection connection) {
		// The connection argument is not stored. Every statement must be given its connection, for
		// example update(connection, sql, params).
		super();
	}
}
