package com.bellavel.utils;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * Mutable holder; every field starts null until its setter runs, so getters may return null.
 */
public class DefinicionExcel {
	private String sheetName=null;
	private HashMap keyInfo=null;
	private HashMap aplicaFormatos=null;
	private Contexto contexto=null;
	/**
	 * @return the sheetName
	 */
	public String getSheetName() {
		return sheetName;
	}
	/**
	 * @param sheetName the sheetName to set
	 */
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	/**
	 * @return the keyInfo
	 */
	public HashMap getKeyInfo() {
		return keyInfo;
	}
	/**
	 * @param keyInfo the keyInfo to set
	 */
	public void setKeyInfo(HashMap keyInfo) {
		// Keeps the caller's map itself, not a copy, so later changes to that map show through
		// getKeyInfo.
		this.keyInfo = keyInfo;
	}
	/**
	 * @return the aplicaFormatos
	 */
	public HashMap getAplicaFormatos() {
		return aplicaFormatos;
	}
	/**
	 * @param aplicaFormatos the aplicaFormatos to set
	 */
	public void setAplicaFormatos(HashMap aplicaFormatos) {
		this.aplicaFormatos = aplicaFormatos;
	}
	/**
	 * @return the contexto
	 */
	public Contexto getContexto() {
		return contexto;
	}
	/**
	 * @param contexto the contexto to set
	 */
	public void setContexto(Contexto contexto) {
		this.contexto = contexto;
	}
}
