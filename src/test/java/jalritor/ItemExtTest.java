package jalritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/** Las opciones de "Exportar XML" que arma actualizarButtonList desde user_files/xsl/<informe>/menu.xml. */
public class ItemExtTest {

    private static final String GUARDADO = "<java><reg secuencia=\"1\" tip_reg=\"1\" cod_entidad=\"900123456\" />"
            + "<reg tip_reg=\"4\" num_formato=\"100\" num_columna=\"1\" num_renglon=\"10\" texto_rep=\"Item uno\" />"
            + "<reg secuencia=\"9\" tip_reg=\"9\" /></java>";

    @Test
    public void cadaItemDelMenuEsUnaTransformacionDelInformeGuardado() throws Exception {
        ClassLoader cl = getClass().getClassLoader();
        List<?> items = new SAXBuilder().build(cl.getResourceAsStream("user_files/xsl/1/menu.xml")).getRootElement().getChildren("item");
        ItemExt exportar = new ItemExt();
        exportar.configure((Element) items.get(0));
        ItemExt vista = new ItemExt();
        vista.configure((Element) items.get(1));

        assertEquals("Exportar valores", exportar.getText());
        assertEquals("valores.xml", exportar.getOutFile());
        assertTrue(exportar.isValidate());
        assertFalse(exportar.isEnabled_demo() || exportar.isPreview() || exportar.isDeleteOnExit());
        assertEquals("Generando Exportar valores ...", exportar.getMessageWaiting());
        // sin outFile la ventana pide el directorio; sin resources no descomprime nada
        assertNull(vista.getOutFile());
        assertNull(vista.getResources());
        assertTrue(vista.isEnabled_demo() && vista.isPreview() && vista.isDeleteOnExit());
        assertFalse(vista.isValidate());

        Transformer xslt = TransformerFactory.newInstance().newTransformer(
                new StreamSource(cl.getResourceAsStream("user_files/xsl/1/" + exportar.getParserXSL())));
        xslt.setParameter("fecCort", "2024/12/31");
        xslt.setParameter("nomSoc", "ENTIDAD DE PRUEBA S.A.");
        StringWriter salida = new StringWriter();
        xslt.transform(new StreamSource(new StringReader(GUARDADO)), new StreamResult(salida));
        assertTrue(salida.toString(), salida.toString().contains(
                "<valores fecCort=\"2024/12/31\" nomSoc=\"ENTIDAD DE PRUEBA S.A.\"><valor renglon=\"10\" columna=\"1\">Item uno</valor></valores>"));
    }
}
