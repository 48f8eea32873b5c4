package com.bellavel.util;

/**
 * Valores de la edicion del programa (nombres, direcciones, limites). Cada uno se puede
 * cambiar con la propiedad del sistema storm.&lt;nombre&gt; (por ejemplo
 * -Dstorm.urlUserFiles=http://127.0.0.1:8080/userFiles/); sin ella se usa el valor por defecto.
 */
public final class VersionUtilities {

	private VersionUtilities() {
	}

	private static String valor(String nombre, String defecto) {
		// The property is read on every call, so a value set at runtime is seen by the next call.
		return System.getProperty("storm." + nombre, defecto);
	}

	/** Nombre con el que se muestra un informe. */
	public static String getAliasInforme() {
		return valor("aliasInforme", "Informe");
	}

	public static String getAliasArea() {
		return valor("aliasArea", "Area:");
	}

	public static String getAliasBNuevo() {
		return valor("aliasBNuevo", "Nuevo Informe");
	}

	/** Mensaje cuando ningun formulario aplica al informe que se quiere abrir. */
	public static String getAliasMsgNoAbre() {
		return valor("aliasMsgNoAbre",
				"No hay formularios que apliquen al informe, la periodicidad y la fecha de corte seleccionados");
	}

	/** Longitud maxima de una celda de texto sin maxcar. */
	public static int getMaxLengthTextCell() {
		// A non-numeric property throws NumberFormatException on every call.
		return Integer.parseInt(valor("maxLengthTextCell", "3500"));
	}

	/** Version minima de los archivos guardados; los anteriores numeran las filas de diez en diez. */
	public static double getMinVersion() {
		// A non-numeric property throws NumberFormatException here too; saved versions are
		// compared as doubles.
		return Double.parseDouble(valor("minVersion", "2.0"));
	}

	/**
	 * Carpeta de datos bajo user.home: "default" es user.home mismo y "" es la carpeta de
	 * pruebas de desarrollo.
	 */
	public static String getNameAppFolder() {
		return valor("nameAppFolder", "default");
	}

	/** Decimales con los que se redondean y muestran los numeros. */
	public static int getPresicion() {
		// The same parsing rule applies: the property must be an integer.
		return Integer.parseInt(valor("presicion", "2"));
	}

	/** Direccion de los servicios (sin / final). */
	public static String getUrlServices() {
		return valor("urlServices", "http://localhost/storm");
	}

	/** Direccion de donde se descargan los archivos de usuario (con / final). */
	public static String getUrlUserFiles() {
		return valor("urlUserFiles", "http://localhost/storm/userFiles/");
	}

	/** Si se pide contrasena al ingresar. */
	public static boolean useLogin() {
		// parseBoolean turns login off for any value other than "true" in any case.
		return Boolean.parseBoolean(valor("useLogin", "true"));
	}

	/** El registro de cada NIT siempre se verifica. */
	public static boolean useStatus() {
		// This ignores storm.useStatus; no property changes it.
		return true;
	}
}
