/*
 * Reads an XML document and a plain-text outline of numbered entries, then rebuilds the document's
 * "bloques" section. That section ends up holding one copy of its first "bloque" for each outline
 * line. Each line yields a dotted id and a name, and its line number serves as its reference. Each
 * clone gets the entry's name, its own line number and the line number of its parent entry. The
 * whole document is then printed, pretty-formatted, to standard output.
 */
package com.bellavel.catalogo.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import util.log.JalriTorLogger;

public class ImportXML {

    public static void main(String[] args) {

        SAXBuilder saxBuilder;

        try {
            saxBuilder = new SAXBuilder();
            // no resolver entidades ni DTD externos
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element element = saxBuilder.build(new File("C:\\Users\\usuario\\Documents\\1003.xml")).getRootElement();
            // JDOM's getChild returns null when the element is missing, so a document without
            // bloques/bloque fails here; the outer catch logs the exception.
            Element bl = element.getChild("bloques").getChild("bloque");

            // eliminar el hijo original 
            element.getChild("bloques").removeContent(bl);

            String path = "C:\\Users\\usuario\\Desktop\\b.txt";
            // This element is never printed. It only serves as the default parent, so entries
            // whose id has no known prefix get its idn of "0" as strcouncaref.
            Element root = new Element("root")
                    .setAttribute("id", "0")
                    .setAttribute("name", "root")
                    .setAttribute("idn", "0");
            HashMap<String, Element> catalog = new HashMap<String, Element>();

            try (FileInputStream fi = new FileInputStream(path)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fi, "utf-8"));
                String line;
                String text;
                int linenum = 0;
                while ((line = reader.readLine()) != null) {
                    // Every physical line is counted, including blank and skipped ones, so idn and
                    // codunca match positions in the text file.
                    linenum++;
                    line = line.trim();
                    StringBuilder sb = new StringBuilder();
                    int length, idx = 0;
                    if (line.length() == 0) {
                        JalriTorLogger.mainLogger.info("line b " + linenum);
                        continue;
                    }
                    // One leading non-digit character is dropped, so "-1.2 Name" gives id "1.2". A
                    // line such as "ab" loses only the "a" and is then skipped for having no id.
                    if (!Character.isDigit(line.charAt(0))) {
                        line = line.substring(1);
                    }
                    while (idx < line.length() && (Character.isDigit(line.charAt(idx)) || line.charAt(idx) == '.')) {
                        sb.append(line.charAt(idx++));
                    }

                    if (sb.length() == 0) {
                        JalriTorLogger.mainLogger.info("line c " + linenum + " -> " + line);
                        continue;
                    }

                    String id = sb.toString();
                    text = line.substring(sb.length()).trim();

                    Element node = new Element("item")
                            .setAttribute("id", id)
                            .setAttribute("name", text)
                            .setAttribute("idn", "" + linenum);
                    catalog.put(id, node);
                    // Prefixes are tried from longest to shortest by characters, not by dotted
                    // segments. For "1.2.3" the loop tests "1.2." and then "1.2". For "12" it
                    // tests "1", so "12" gets parent "1" if "1" was read before. A parent is found
                    // only if its line came earlier in the file.
                    length = id.length() - 1;
                    Element parent = root;
                    for (; length > 0; length--) {
                        if (catalog.containsKey(id.substring(0, length))) {
                            parent = catalog.get(id.substring(0, length));
                            node.setAttribute("parent", id.substring(0, length));
                            break;
                        }
                    }

                    // modificar el hijo clonado
                    Element blclone = (Element) bl.clone();
                    blclone.setAttribute("nombre", node.getAttributeValue("name"));
                    blclone.setAttribute("codunca", "" + linenum);
                    blclone.setAttribute("strcouncaref", parent.getAttributeValue("idn"));
                    element.getChild("bloques").addContent(blclone);

                }

                XMLOutputter xo = new XMLOutputter(org.jdom.output.Format.getPrettyFormat());
                xo.output(element, System.out);
            } catch (Exception ex) {
                Logger.getLogger(LoadCatalog.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (Exception ex) {
            Logger.getLogger(ImportXML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
