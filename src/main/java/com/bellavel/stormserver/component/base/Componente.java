package com.bellavel.stormserver.component.base;

/**
 * Paso de la cadena de validacion/asignacion que ejecuta EjecutaComponentes.
 */
public interface Componente {

	/**
	 * EjecutaComponentes ignores the returned value.
	 */
	public int ejecutarComponente(Contexto contexto) throws Exception;

	public String getDescripcionComponente();

	public String getNombreComponente();
}
