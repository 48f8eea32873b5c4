/*
 * Parses the same numbered text outline into a JDOM tree and prints it, pretty-formatted, to
 * standard output. Each line becomes an "item" element carrying its id and name. The item nests
 * under the earlier-read item whose id is its longest character prefix, or under a synthetic root
 * when none matches.
 */
package com.bellavel.catalogo.ui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import util.log.JalriTorLogger;

public class LoadCatalog {
    public static void main(String[] args) {
        String path = "C:\\Users\\usuario\\Desktop\\b.txt"; 
        Element root = new Element("root")
               .setAttribute("id", "0")
               .setAttribute("name", "root");
        HashMap<String, Element> catalog = new HashMap<String, Element>();
        
        try (FileInputStream fi = new FileInputStream(path)) { 
        BufferedReader reader = new BufferedReader(new InputStreamReader(fi, "utf-8"));
        String line;
        String text;
        int linenum=0;
        while (  (line=reader.readLine())!=null ) { 
               linenum++; 
               line = line.trim();
               StringBuilder sb=new StringBuilder();
               int length,idx=0;
               if ( line.length()==0 ) 
               { 
                 JalriTorLogger.mainLogger.info("line b "+linenum);
                 continue;
               };
               if ( !Character.isDigit(line.charAt(0)) ) line = line.substring(1);
               while ( idx<line.length() && (Character.isDigit(line.charAt(idx)) || line.charAt(idx)=='.') )
               {
                  sb.append(line.charAt(idx++));
               }
               
               if ( sb.length()==0 ) {    JalriTorLogger.mainLogger.info("line c "+linenum+" -> "+line );
                          continue; };
              
              String id = sb.toString();
              text = line.substring(sb.length()).trim();
              
              Element node = new Element("item")
                   .setAttribute("id", id)
                   .setAttribute("name", text) 
                   ;
              // A repeated id replaces the map entry, but both elements stay in the tree, and
              // later children nest under the second one.
              catalog.put(id, node);
              length = id.length()-1;
              Element parent = root;
              // For id "3.10" the loop tests "3.1" before "3.", so the item nests under "3.1" if
              // that id was read earlier. When no prefix is known, the item goes under root with
              // no parent attribute.
              for (;length>0;length--)
              {
                     if ( catalog.containsKey(id.substring(0,length)) )
                     {
                         parent = catalog.get(id.substring(0,length));
                         node.setAttribute("parent",id.substring(0,length)); 
                         break;
                     }
              }
               // Each node is attached as soon as it is read, so a parent must come before its
               // children in the file; later lines never move earlier nodes.
               parent.addContent(node);
               
        }
   
     XMLOutputter xo = new XMLOutputter(org.jdom.output.Format.getPrettyFormat());
       xo.output(root, System.out);
        } catch (Exception ex) {
            Logger.getLogger(LoadCatalog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
