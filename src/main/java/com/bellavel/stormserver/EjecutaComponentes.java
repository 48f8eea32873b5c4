/*
 * Runs a list of Componente objects, in list order, against one shared Contexto. Afterwards it
 * runs the context's finalizer, if one is set, whether or not a component threw.
 */
package com.bellavel.stormserver;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;

/**
 * Ejecuta en orden los componentes y al final el finalizador del contexto.
 */
public class EjecutaComponentes {

	/**
	 * Each element must be a Componente, or the cast in ejecutarComponentes fails.
	 */
	private ArrayList componentes = new ArrayList();

	public EjecutaComponentes() {
	}

	public void setComponentes(ArrayList acomponentes) {
		componentes = acomponentes;
	}

	/**
	 * The int each component returns is ignored. An exception stops the loop and propagates once
	 * the finalizer has run.
	 */
	public void ejecutarComponentes(Contexto contexto) throws Exception {
		try {
			for (Object componente : componentes) {
				((Componente) componente).ejecutarComponente(contexto);
			}
		} finally {
			if (contexto.getFinalizer() != null) {
				contexto.getFinalizer().ejecutarComponente(contexto);
			}
		}
	}
}
