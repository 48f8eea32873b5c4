/*
 * Formula-from-XML loader whose file list comes from the caller via setListaArchivos instead of
 * from the context.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;

public class ComponenteCargarFormulasNuevasDeXMLUser extends ComponenteCargarFormulasNuevasDeXML implements Cloneable{
	private ArrayList<Object> listaArchivos;
	
	public ComponenteCargarFormulasNuevasDeXMLUser(ClassLoader acl){
		super(acl);
	}
	
	/**
	 * Ignores the context and returns null until setListaArchivos has been called.
	 */
	@Override
	public ArrayList<Object> getListArchivos(Contexto contexto){
		return listaArchivos;
	}
		
	public ArrayList<Object> getListaArchivos() {
		return listaArchivos;
	}
	
	public void setListaArchivos(ArrayList<Object> plistaArchivos) {
	listaArchivos = plistaArchivos;
}
	
}
