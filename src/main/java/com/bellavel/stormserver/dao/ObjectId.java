package com.bellavel.stormserver.dao;

import belbebex.parametro;

/**
 * Codigo y nombre de un elemento de lista encontrado en una busqueda: es un
 * parametro de lista (id = cod_param, value = nombre).
 */
public class ObjectId extends parametro {

	public ObjectId() {
	}

	/**
	 * Id and value map onto cod_param and nombre, the fields list checks compare.
	 */
	public void setId(String id) {
		setCod_param(id);
	}

	public void setValue(String value) {
		setNombre(value);
	}
}
