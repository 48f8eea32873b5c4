/*
 * Searches an XML listing for "param" elements whose id or value attribute matches a pattern and
 * returns the hits as ObjectId items. Each public buscar builds a fresh instance and sets which
 * attribute names hold the id and the value. The private buscar then registers that instance for
 * the "param" tag on an XmlEventosEtiquetas parser, and etiquetaManager runs for each tag.
 * buscarCodigo stops at the first hit by throwing OKException out of the parse. Read and parse
 * errors are logged, and whatever was found up to that point is returned.
 */
package com.bellavel.user.ui;

import com.bellavel.stormserver.dao.ObjectId;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.Coincidencia;
import com.bellavel.util.EventoEtiqueta;
import com.bellavel.util.XmlEventosEtiquetas;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public  class BuscarCoincidenciasEnXMLListadoCodigo implements
        EventoEtiqueta {
  private boolean stopOnFind=false;
    private ArrayList results = new ArrayList();

    private Coincidencia filtro;

    /**
     * Default attribute names, used unless a buscar variant overrides them.
     */
    private String idXML = "codparam";

   private   String valorXML = "nombre";

    private BuscarCoincidenciasEnXMLListadoCodigo() {
    }

    public void etiquetaManager(Attributes attributes) {
        String dato = attributes.getValue(valorXML);
        String id = attributes.getValue(idXML);
        boolean encontro = false;
        // The value attribute is tested only when present; the id is tested when there is no value
        // or the value did not match.
        if (dato != null)
            encontro = filtro.buscarCoincidencia(dato);
        if (!encontro) {
            encontro = filtro.buscarCoincidencia(id);
        }
        if (encontro) {
            ObjectId resultado = new ObjectId();
            resultado.setId(attributes.getValue(idXML));
            resultado.setValue(attributes.getValue(valorXML));
            this.results.add(resultado);
            // Throwing unwinds the parser, so no later tags are read; the hit is already stored in
            // results.
            if (stopOnFind) throw new OKException();
        }

    }

    public static ArrayList buscar(InputStream entrada, String condicion,String aidXML,String avalorXML){
            BuscarCoincidenciasEnXMLListadoCodigo bs = new BuscarCoincidenciasEnXMLListadoCodigo();  
            bs.idXML=aidXML;
            bs.valorXML=avalorXML;
            return buscar(entrada, condicion, bs);
    }
    public static ArrayList buscar(InputStream entrada, String condicion) {
        BuscarCoincidenciasEnXMLListadoCodigo bs = new BuscarCoincidenciasEnXMLListadoCodigo();
        return buscar(entrada, condicion, bs);
    }
    public static ArrayList buscarCodigo(InputStream entrada, String condicion) {
        BuscarCoincidenciasEnXMLListadoCodigo bs = new BuscarCoincidenciasEnXMLListadoCodigo();
        bs.idXML="codparam";
        // "-" is not a valid XML attribute name, so getValue yields null and only the codparam id
        // is matched; the results then carry a null value.
        bs.valorXML="-";
       bs.stopOnFind=true; 
       return buscar(entrada, condicion, bs);
    }
    private static ArrayList buscar(InputStream entrada, String condicion,
            BuscarCoincidenciasEnXMLListadoCodigo bs) {
        XmlEventosEtiquetas eve = new XmlEventosEtiquetas(
        		ResourceLoader.getloader());
        // A new filter is built on every call, so each search uses only its own condition.
        bs.filtro = new Coincidencia(condicion, false);
        eve.registrarEtiqueta("param", bs);

        try {
            eve.parse(entrada);
        }  catch (OKException e) {

        } catch (SAXException e) {
        	BaseUserLogger.mainLogger .error("", e);
        } catch (IOException e) {
        	BaseUserLogger.mainLogger .error("", e);
        } 
        // The list may be empty but is never null; on an early stop it holds one item.
        return bs.results;
    }	
}
