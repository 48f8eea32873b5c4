package jalritor;

import javax.swing.JMenuItem;

import org.jdom.Element;

/**
 * Opcion del boton "Exportar XML": una transformacion XSL del informe guardado, leida de un
 * elemento item de user_files/xsl/&lt;informe&gt;/menu.xml. Atributos del elemento:
 * text (rotulo), parserXSL (hoja XSL, relativa a la carpeta del menu), outFile (archivo de
 * salida en JalriTor/; si falta se pregunta el directorio), messageWaiting (mensaje de espera),
 * resources (zip que se descomprime junto a la salida), y las marcas true/false validate
 * (exige validacion exitosa), enabled_demo (no disponible para el NIT de demostracion),
 * preview (muestra la salida) y deleteOnExit (borra la salida al terminar).
 */
public class ItemExt extends JMenuItem {

    private String parserXSL;
    private String outFile;
    private String messageWaiting;
    private String resources;
    private boolean validate;
    private boolean enabled_demo;
    private boolean preview;
    private boolean deleteOnExit;

    /**
     * Reads one menu item element. A missing flag attribute counts as false; only the text "true",
     * in any letter case, counts as true.
     */
    public void configure(Element item) {
        setText(item.getAttributeValue("text"));
        parserXSL = item.getAttributeValue("parserXSL");
        // Stays null when the attribute is absent. The export action then asks for a destination
        // directory and names the file out.xml.
        outFile = item.getAttributeValue("outFile");
        // The default wait message is built from the label, so setText has to run before this
        // line.
        messageWaiting = item.getAttributeValue("messageWaiting", "Generando " + getText() + " ...");
        resources = item.getAttributeValue("resources");
        validate = "true".equalsIgnoreCase(item.getAttributeValue("validate"));
        enabled_demo = "true".equalsIgnoreCase(item.getAttributeValue("enabled_demo"));
        preview = "true".equalsIgnoreCase(item.getAttributeValue("preview"));
        deleteOnExit = "true".equalsIgnoreCase(item.getAttributeValue("deleteOnExit"));
    }

    public String getParserXSL() {
        return parserXSL;
    }

    public String getOutFile() {
        return outFile;
    }

    public String getMessageWaiting() {
        return messageWaiting;
    }

    public String getResources() {
        return resources;
    }

    public boolean isValidate() {
        return validate;
    }

    public boolean isEnabled_demo() {
        return enabled_demo;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isDeleteOnExit() {
        return deleteOnExit;
    }
}
