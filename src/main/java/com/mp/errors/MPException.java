package com.mp.errors;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/**
 * Esta es una base que sebe ser ampliada por las clases que representan excepcions de aplicacipmes.
 * ESta base define una plantilla para codificar las aplicaciones los modulos, un consecutivo y el mensaje de error.
 * Se sugiere que el consecutivo sea consecutivo por modulo para esto se usa una familia de archivos de properties,
 * cada archivo es una aplicacion y cada uno es de los modulos.
 * 
 */
public class MPException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final String appication;
	private final String module;
	private final int number;
	private final Object[] params;
	
	/**
	 * Cosntructor que carga el mensaje con el locale "es"
	 * 
	 * @param appication acronimo de la aplicacion a la que pertenece el error
	 * @param module si hay algun modulo se especfica
	 * @param number un consecutivo para indicar el error
	 * @param params los parámetros del mensaje
	 */
	public MPException(String appication,String module,int number,Object... params){
		this(appication,module,number,null,params);
	}
	
	/**
	 * Cosntructor que carga el mensaje con el locale "es"
	 * 
	 * @param appication acronimo de la aplicacion a la que pertenece el error
	 * @param module si hay algun modulo se especfica
	 * @param number un consecutivo para indicar el error
	 * @param cause la causa
	 * @param params los parámetros del mensaje
	 */
	public MPException(String appication,String module,int number, Exception cause,Object... params){
		// The message must be static and computed here, because super has to run before any field
		// is set.
		super(loadMessage(appication,module,number,params),cause);
		this.appication=appication;
		this.module=module;
		this.number=number;
		this.params=params;
	}
	
	/**
	 * Builds the bundle "errors/<app>[_<module>]_errores" in locale "es". A missing bundle or key
	 * throws MissingResourceException while the exception is being built, and a null appication
	 * throws NullPointerException.
	 */
	private static String loadMessage(String appication, String module, int number, Object[] params) {
		String fileName="errors/" + appication.toLowerCase();
		String errorCode=appication.toUpperCase();
		if (module!=null){
			fileName+="_"+module.toLowerCase();
			errorCode+="-"+module.toUpperCase();
		}
		fileName+="_errores";
		ResourceBundle rs = ResourceBundle.getBundle(fileName,new Locale("es"));
		// The key is the number left-padded to four digits: app "mp", module "ws", number 7 gives
		// key "0007" and code "MP-WS-0007". Numbers above 9999 keep all their digits.
		String consecutive= StringUtils.leftPad(String.valueOf(number),4,'0');
		errorCode+="-"+consecutive;
		String msg=rs.getString(consecutive);
		return errorCode + ": " + MessageFormat.format(msg, params);
	}

	public String getAppication() {
		return appication;
	}

	public String getModule() {
		return module;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public Object[] getParams() {
		return params;
	}
}
