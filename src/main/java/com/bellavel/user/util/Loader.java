/*
 * Holds a replaceable ClassLoader. It starts as an empty URLClassLoader with a null parent, so by
 * default it only delegates to the bootstrap loader.
 */
package com.bellavel.user.util;

import java.net.URL;
import java.net.URLClassLoader;

public class Loader {
    private ClassLoader cLoader = new URLClassLoader(new URL[0], null);

	public ClassLoader getcLoader() {
		return cLoader;
	}

	public void setcLoader(ClassLoader cLoader) {
		this.cLoader = cLoader;
	}
    
   
}
