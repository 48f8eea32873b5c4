package com.bellavel.user.tablemodel.change;

import java.awt.Color;

/**
 * Opciones de la grilla de diligenciamiento para todo el programa; ConfiguracionInicial
 * las guarda y las carga.
 */
public class Config {

	/**
	 * Static, so each setter changes the option for every grid in the program, not for one table.
	 */
	private static boolean mostrarCodFila = true;
	private static boolean mostrarAyudaEnCelda = true;
	private static boolean autoResize = true;
	/**
	 * Constant with no setter; every grid gets this same Color instance.
	 */
	private static final Color colorSeleccion = new Color(204, 255, 255);

	public static boolean isMostrarCodFila() {
		return mostrarCodFila;
	}

	public static void setMostrarCodFila(boolean b) {
		mostrarCodFila = b;
	}

	public static boolean isMostrarAyudaEnCelda() {
		return mostrarAyudaEnCelda;
	}

	public static void setMostrarAyudaEnCelda(boolean b) {
		mostrarAyudaEnCelda = b;
	}

	public static boolean isAutoResize() {
		return autoResize;
	}

	public static void setAutoResize(boolean b) {
		autoResize = b;
	}

	/** Color de la celda o fila seleccionada. */
	public static Color getColorSeleccion() {
		return colorSeleccion;
	}
}
