/*
 * Holds the values of one filling session: cut-off date, report name, periodicity, currency,
 * company identifier and name, forms, area, password and a JDBC connection. Each code that has a
 * display name is kept next to it in its own field. The class only stores and returns values
 * through plain getters and setters; it checks nothing and keeps no fields in step with one
 * another.
 */
package com.bellavel.storm.model;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

public class DatosDiligenciamiento {

	private Date fecCort;
	private int cotiin;
	private String nominf;
	private int periodicidad;
	private String nomPeriodicidad;
	private int codMoneda;
	private String nomMoneda;
	private String nit;
	private String nomEmpresa;
	/**
	 * Raw list, so the type of its elements is not checked here.
	 */
	private ArrayList listFormularios;
	private int codArea;
	private String nomArea;
	private String password;
	/**
	 * Stored apart from codArea: changing one leaves the other as it was.
	 */
	private int originalArea;
	/**
	 * Only the reference is kept; this class never opens or closes it.
	 */
	private Connection connection;
	
	public int getCodMoneda() {
		return codMoneda;
	}
	public void setCodMoneda(int codMoneda) {
		this.codMoneda = codMoneda;
	}
	public int getCotiin() {
		return cotiin;
	}
	public void setCotiin(int cotiin) {
		this.cotiin = cotiin;
	}
	public Date getFecCort() {
		return fecCort;
	}
	public void setFecCort(Date fecCort) {
		this.fecCort = fecCort;
	}
	public String getNit() {
		return nit;
	}
	public void setNit(String nit) {
		this.nit = nit;
	}
	public String getNomEmpresa() {
		return nomEmpresa;
	}
	public void setNomEmpresa(String nomEmpresa) {
		this.nomEmpresa = nomEmpresa;
	}
	public String getNominf() {
		return nominf;
	}
	public void setNominf(String nominf) {
		this.nominf = nominf;
	}
	public String getNomMoneda() {
		return nomMoneda;
	}
	public void setNomMoneda(String nomMoneda) {
		this.nomMoneda = nomMoneda;
	}
	public String getNomPeriodicidad() {
		return nomPeriodicidad;
	}
	public void setNomPeriodicidad(String nomPeriodicidad) {
		this.nomPeriodicidad = nomPeriodicidad;
	}
	public int getPeriodicidad() {
		return periodicidad;
	}
	public void setPeriodicidad(int periodicidad) {
		this.periodicidad = periodicidad;
	}
	public ArrayList getListFormularios() {
		return listFormularios;
	}
	/**
	 * Stores the given list itself, so later changes made by the caller show through
	 * getListFormularios.
	 */
	public void setListFormularios(ArrayList listFormatos) {
		this.listFormularios = listFormatos;
	}
	public int getCodArea() {
		return codArea;
	}
	public void setCodArea(int codArea) {
		this.codArea = codArea;
	}
	public String getNomArea() {
		return nomArea;
	}
	public void setNomArea(String nomArea) {
		this.nomArea = nomArea;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	public void setOriginalArea(int codArea) {
		originalArea=codArea;
	}
	public int getOriginalArea() {
		return originalArea;
	}
	public Connection getConnection() {
		return connection;
	}
	
	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
}
