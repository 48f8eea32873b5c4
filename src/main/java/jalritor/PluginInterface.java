package jalritor;

import org.jdom.Element;

/**
 * Plugin de la ventana principal, declarado en conf-plugins.xml o en JalriTor/plugins/*.xml.
 */
public interface PluginInterface {

    /** Se llama una vez al cargar el plugin, con la ventana y el elemento XML que lo declara. */
    void init(NewJFrame frame, Element element);
}
