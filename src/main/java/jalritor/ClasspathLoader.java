package jalritor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Cargador de clases de los plugins: busca en el directorio de plugins y en las URL (jars) que
 * declara cada plugin.
 */
public class ClasspathLoader extends URLClassLoader {

    /**
     * The plugin directory is the only starting search root. The parent is this class's own
     * loader, so classes it can already see are found there first, before any plugin jar.
     */
    public ClasspathLoader(String dir) throws MalformedURLException, ClassNotFoundException {
        super(new URL[] { new File(dir).toURI().toURL() }, ClasspathLoader.class.getClassLoader());
    }

    /**
     * Makes the inherited protected addURL public, so jars that a plugin declares can be added
     * after construction.
     */
    public void addURL(URL url) {
        super.addURL(url);
    }

    public void addURLS(URL[] urls) {
        for (URL url : urls) {
            addURL(url);
        }
    }

    /** Crea una instancia de la clase indicada con su constructor sin argumentos. */
    public Object getObject(String className) throws Exception {
        return loadClass(className).newInstance();
    }
}
