package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.stormlang.STORMLang;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodo del arbol de una formula: tiene un nombre, una lista de parametros y
 * sabe dar su valor para la fila en curso.
 */
public abstract class Funcion {

	private String nombreFuncion;
	/**
	 * Entries are either nested Funcion nodes, resolved recursively, or literal values used as
	 * they are.
	 */
	private ArrayList listaParams = new ArrayList();

	public Funcion(String nombreFuncion) {
		this.nombreFuncion = nombreFuncion;
	}

	public String getNombreFuncion() {
		return nombreFuncion;
	}

	/**
	 * Returns the live list, so changes to it affect this node.
	 */
	public List getListaParams() {
		return listaParams;
	}

	public void setListaParams(ArrayList listaParams) {
		this.listaParams = listaParams;
	}

	/**
	 * Resuelve el nodo con los repositorios del lenguaje
	 * @return valor del nodo (Double, String, Boolean, Date o null)
	 */
	public abstract Object solucionar(STORMLang lenguaje) throws STORMParserException;
}
