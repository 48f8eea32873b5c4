/*
 * Serializable bean describing one table column: its name and description, its column code, and
 * its obl, filtrable and visible flags. CustomCellEditor uses the column code when it builds
 * formula keys.
 */
package com.bellavel.user.tablemodel.change;

import java.io.Serializable;

public class Headers implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String nombre;
	private String descripcion;
	private int codCol;
	private boolean obl;
	private boolean filtrable;
	private boolean visible;
	
	public String getDescripcion()
	{
		return descripcion;
	}
	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}

	public String getNombre()
	{
		return nombre;
	}
	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}
	public int getCodCol()
	{
		return codCol;
	}
	/**
	 * The parameter named position is stored as the column code that getCodCol returns.
	 */
	public void setCodCol(int position)
	{
		this.codCol = position;
	}
	public boolean isObl()
	{
		return obl;
	}
	public void setObl(boolean obl)
	{
		this.obl = obl;
	}
	public boolean isFiltrable()
	{
		return filtrable;
	}
	public void setFiltrable(boolean filtrable)
	{
		this.filtrable = filtrable;
	}
	
	public void setVisible(boolean b){
		this.visible=b;
	}
	public boolean isVisible(){
		return visible;
	}
}
