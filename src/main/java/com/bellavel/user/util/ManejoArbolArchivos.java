/*
 * Builds a file tree under the output path rooted at "Informes" with two branches. "Actuales"
 * lists the .xml files in each report's folder under inf_actuales/<nit padded to 9>.
 * "Diligenciados" groups the .str files in inf_enviados by report and then by the cut-off date
 * taken from each file name. The report list comes from DatosBasicosCargados, and its order sets
 * the order of the nodes. The static ruta is set while the tree is built and is read by the
 * selection listener. That listener puts the chosen .xml file into the JFileChooser.
 */
package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.util.BaseUserLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Date;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.privemex.util.Util;

import belbebex.informe;

public class ManejoArbolArchivos {
    private DatosDiligenciamiento datosDilig;
    /**
     * Static, so the selection listener is attached only to the first tree passed to
     * adicionarEvento in the whole JVM.
     */
    private static boolean eventManage = false;
    /**
     * Overwritten on each tree build; the listener always uses the most recent value.
     */
    private static String ruta;
    
    public ManejoArbolArchivos(DatosDiligenciamiento argDatoDilig) {
        datosDilig = argDatoDilig;
    } // Final del constructor
    public JTree genera_arbol_archivos(JTree arbol,final JFileChooser argArchivo){
        // removeAll removes child components only; the nodes shown are replaced by the new model
        // set below.
        arbol.removeAll();
        DefaultMutableTreeNode categoria = null;
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Informes");
        // The nit is left-padded with zeros to 9 digits, so "12345" becomes "000012345".
        String nitso = Util.rellenoToLeft(datosDilig.getNit(),'0',9);
        ruta ="inf_actuales"+File.separator+nitso;
        categoria = genera_rama(ruta,"Actuales");
        top.add(categoria);
        categoria = genera_rama("inf_enviados/","Diligenciados");
        top.add(categoria);
        top.add(categoria);
        DefaultTreeModel model = new DefaultTreeModel(top);
        arbol.setModel(model);
        adicionarEvento(arbol,argArchivo);
        return arbol;
    }
    private DefaultMutableTreeNode genera_rama(String arg_nom_path,String arg_nom_top){
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(arg_nom_top);
        File fich = new File(ManejarArchivos.getOutPath()+arg_nom_path);
        String extencio_buscada ="xml";
        // Sent reports are .str files; every other branch looks for .xml.
        if (arg_nom_path.contains("inf_enviados")){
			extencio_buscada="str";
        }
        final String extencion_archivo = extencio_buscada;
        Vector xml_informs = DatosBasicosCargados.getInstance().getListaInformesP(); 
        // One vector per report, index-aligned with xml_informs, to collect the sent files that
        // belong to that report.
        Vector[] lv_informes = new Vector[xml_informs.size()];
        
        FilenameFilter ff = new FilenameFilter(){
            @Override
            public boolean accept(File dir,String name){
                // mostrar solo archivos con la extension buscada
                if (name.length()<5){
                    return false;
                }
                String ext = name.substring((name.length()-3),name.length());
                if (ext.equalsIgnoreCase(extencion_archivo)){
                	
                    return true;
                }else{
                    return false;
                }
            }
        };
        if (!extencio_buscada.equals("str")){
            for (int i=0;i<xml_informs.size();i++){
                informe inf = (informe) xml_informs.get(i);
                // Report folders are named by the report code padded to two digits, so code 7 is
                // looked up in folder "07".
                String inftxt = Util.rellenoToLeft(""+inf.getCodigo(),'0',2);
                File f = new File(fich, inftxt);
                String[] listaInf=f.list(ff);
                // list returns null for a missing folder. Reports with no matching files get no
                // node at all.
                if (listaInf!=null && listaInf.length!=0){
                    DefaultMutableTreeNode informeN = new DefaultMutableTreeNode(inf.getNombre());
                    top.add(informeN);
                    for (int j=0;j<listaInf.length;j++){
                        DefaultMutableTreeNode dn= new DefaultMutableTreeNode(listaInf[j]);
                        informeN.add(dn);
                    }
                }

            }
        }else{
            for (int i=0;i<lv_informes.length;i++ ){
                lv_informes[i]=new Vector();
            }
            String[] arch_actuales = fich.list(new FilenameFilter(){
                @Override
                public boolean accept(File dir,String name){
                    // mostrar solo archivos con la extension buscada
                    if (name.length()<5){
                        return false;
                    }
                    String ext = name.substring((name.length()-3),name.length());
                    if (ext.equalsIgnoreCase(extencion_archivo)){

                        return true;
                    }else{
                        return false;
                    }
                    
                }
            });  
            // A missing inf_enviados folder leaves "Diligenciados" without children.
            if (arch_actuales == null) {
                return top;
            }
            int[] tip_inf = new int[arch_actuales.length];
            Date[] fec_cor = new Date[arch_actuales.length];
            for (int i=0;i<arch_actuales.length;i++){
                if (arch_actuales[i]==null) continue;
                try{
                    // Names are expected as <report type>_<nit>_<yyyyMMdd...>. The nit part is
                    // compared as a number, so leading zeros do not matter. Files of another nit,
                    // or whose name does not parse, get type -1 and join no report.
                    String[] tmp = arch_actuales[i].split("_");
                    String ls_tip_inf=tmp[0];
                    String ls_codigo =tmp[1];
                    String ls_fecha_c=tmp[2].substring(0,8);
                    if (Long.parseLong(ls_codigo)==Long.parseLong(datosDilig.getNit())){
                        tip_inf[i]=Integer.parseInt(ls_tip_inf);
                    }else{
                        tip_inf[i] = -1;
                    }
                    fec_cor[i]=hallar_fecha(ls_fecha_c);
                } catch(Exception e){
					BaseUserLogger.mainLogger.error("ERROR CARGANDO EL ARCHIVO[" + arch_actuales[i] + "] VERIFICAR FORMATO DEL NOMBRE DEL ARCHIVO");
					tip_inf[i] = -1;
                }
            }
            // Agrupacion de los archivos segun el codigo de cada informe
            for (int i=0;i<xml_informs.size();i++){
                int li_cod_inf = ((informe)xml_informs.elementAt(i)).getCodigo();
                for (int j=0;j<tip_inf.length;j++){
                    if (tip_inf[j]==li_cod_inf){
                        lv_informes[i].addElement(String.valueOf(j));
                    }
                }
            }
            for (int i=0;i<lv_informes.length;i++){
                if (lv_informes[i].size()>0){
                    DefaultMutableTreeNode categoria = null;
                    categoria = new DefaultMutableTreeNode(((informe)xml_informs.elementAt(i)).getNombre());
                    top.add(categoria);
                    for (int j=0;j<lv_informes[i].size();j++){
                        int li_ind = Integer.parseInt(lv_informes[i].elementAt(j).toString());
                        DefaultMutableTreeNode el_inf=null;
                        // Files of the same report are grouped under one child per cut-off date.
                        // An existing date node, found by its text, is reused; otherwise a new one
                        // is added, giving report, then date, then file.
                        Enumeration listcat = categoria.children();
                        
                        while (listcat.hasMoreElements()){
                            DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)listcat.nextElement();
                            if (nodo.getUserObject().toString().equals(fec_cor[li_ind].toString())){
                                el_inf=nodo;
                                break;
                            }
                        }
                        if (el_inf==null) {
                            el_inf = new DefaultMutableTreeNode(fec_cor[li_ind].toString());
                            categoria.add(el_inf);
                        }
                        DefaultMutableTreeNode hoja = new DefaultMutableTreeNode(arch_actuales[li_ind]);
                        el_inf.add(hoja);
                    }
                    
                }//if
            }//for
        }//else
        
        return top;        
    }
    /**
     * Reads "yyyyMMdd" by position: the first four digits are the year, the next two the month,
     * and the rest the day. One is subtracted from the month because Calendar months start at 0,
     * so "03" becomes 2. clear() makes the time midnight local.
     */
    public Date hallar_fecha(String arg_fec){
        int ano = Integer.parseInt(arg_fec.substring(0,4));
        int mes = Integer.parseInt(arg_fec.substring(4,6))-1;
        int dia = Integer.parseInt(arg_fec.substring(6));
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(ano, mes,dia);
        Date ld_fecha = new Date(cal.getTimeInMillis());
        return ld_fecha;
    }    
    public void adicionarEvento(final JTree arbol, final JFileChooser argArchivo){
        // Only the first call registers the listener. The selection settings at the end are still
        // applied on every call.
        if (!eventManage){
            eventManage = true;
            arbol.addTreeSelectionListener(new TreeSelectionListener()
            {
                @Override
                public void valueChanged(TreeSelectionEvent e)
                {
                    TreePath selPath = arbol.getSelectionPath();
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)arbol.getLastSelectedPathComponent();
                    if (selPath == null) return; 
                    // A depth-4 path is root, branch, report, file, which matches only the
                    // "Actuales" leaves. Sent files sit one level deeper, under a date node.
                    if (selPath.getPath().length == 4){
                        String ls_nombre_archivo = node.toString();
                        if (ls_nombre_archivo.indexOf("_") < 0) return;
                        // The folder is taken from the file name up to the first underscore. The
                        // file is found only when that prefix equals its two-digit report folder,
                        // as in "07_x.xml" inside "07".
                        String inf = ls_nombre_archivo.substring(0,ls_nombre_archivo.indexOf("_"));
                        if (ls_nombre_archivo.endsWith("str")) return;
                        File f = new File(ManejarArchivos.getOutPath()+ruta+"/"+inf+"/"+ls_nombre_archivo);
                        if (!f.isFile())
                        return;
                        // The chooser's directory is set first, then the file is selected inside
                        // it. Nothing changes if the path is not an existing file.
                        argArchivo.setCurrentDirectory(
								new File(ManejarArchivos.getOutPath()+ruta+File.separator+inf+File.separator));
                        argArchivo.setSelectedFile(f);
                    }
                }//valueChanged
            });//TreeSelectionListener
        }//if eventManage
        arbol.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // A single click is enough to expand or collapse a node.
        arbol.setToggleClickCount(1);
    }

}
