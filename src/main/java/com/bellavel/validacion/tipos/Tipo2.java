package com.bellavel.validacion.tipos;

import telreza.str_registro_2;

/**
 * Registro tipo 2 (encabezado de cada formulario) del motor: el mismo
 * registro de telreza.
 */
public class Tipo2 extends str_registro_2 {

	/**
	 * Has no fields or behaviour of its own; everything comes from str_registro_2.
	 */
	public Tipo2() {
	}
}
