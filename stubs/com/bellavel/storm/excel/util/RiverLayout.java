/*
 * STAND-IN: reemplazo pequeno de RiverLayout (se.datadosen.component.RiverLayout), un
 * administrador de disposicion externo que ningun repositorio publica. Solo cubre lo que usa
 * el proyecto: los componentes se ponen de izquierda a derecha, como un rio, con 5 pixeles de
 * separacion, y pasan a la siguiente linea cuando no caben.
 */
package com.bellavel.storm.excel.util;

import java.awt.FlowLayout;

public class RiverLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public RiverLayout() {
		super(FlowLayout.LEFT, 5, 5);
	}
}
