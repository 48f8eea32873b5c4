/*
 * Builds spreadsheet and CSV exports of forms for one DatosDiligenciamiento. The generar variants
 * take records from a Vector or from an XML file whose name carries the NIT. They load the forms,
 * run all BloqueosManager events, write the data, rerun the events with assignment highlighting
 * on, and export Excel. The other two variants instead pass each form through
 * GeneraHTML.generaConsolidado in CSV mode to standard output before exporting. All of them use
 * the static FormularioModel highlighting flag and its reg4recibi events.
 */
package com.bellavel.user;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.util.ExcelExport;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.util.BaseUserLogger;
import com.mp.utils.db.report.DBGroupsAggregateHandler;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;

import selvovia.Eventos.BloqueosManager;

public class GeneraExcel
{
  public static void main(String[] args)
  {
    // Arguments are the input file, the area code and the output file; codFor is 0 and no
    // connection is passed.
    generar(new File(args[0]), Integer.parseInt(args[1]), new File(args[2]), 0, null);
  }

  public static void generar(Vector data, ArrayList formularios, int area, File out, int codFor, Connection conn, DatosDiligenciamiento de)
  {
    try
    {
      ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
      mnArchivo.setRegistros(data);
      BaseUserLogger.mainLogger.info("data::: " + (data == null ? 0 : data.size()));
      // Forms are loaded before the events run, because the events come from
      // FormularioModel.getReg4recibi() after this call.
      FormularioModel.cargarFormulariosADiligenciar(de, true, conn, formularios, null);

      BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());

      mnArchivo.setFormatos(de.getListFormularios());
      mnArchivo.escribirDatos(null);
      // The second event pass runs with highlighting forced on. The previous value is restored
      // right after, and the statement after the try sets it to true again, even after a failure.
      boolean resaltarAnterior = FormularioModel.isResaltarAsignaciones();
      FormularioModel.setResaltarAsignaciones(true);
      BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
      FormularioModel.setResaltarAsignaciones(resaltarAnterior);
      ExcelExport.exportExcel(de, out, null, codFor);
    } catch (Throwable e) {
      BaseUserLogger.mainLogger.error("", e);
      BaseUserLogger.mainLogger.error(e.getMessage() + " :Area : " + area);
    }
    FormularioModel.setResaltarAsignaciones(true);
  }

  public static void generarXLSData(ArrayList formularios, int area, File out, int codFor, Connection conn, DatosDiligenciamiento de)
  {
    try
    {
      FormularioModel.cargarFormulariosADiligenciar(de, true, conn, formularios, null);
      // Highlighting is switched off and is still off when this method returns.
      FormularioModel.setResaltarAsignaciones(false);
      ArrayList lf = de.getListFormularios();
      for (int i = 0; i < lf.size(); i++) {
        FormularioModel fm = (FormularioModel)lf.get(i);
        // Form codes and the NIT must be numeric; a parse failure stops the whole export and is
        // logged with the area.
        int codFormulario = Integer.parseInt(fm.getCodformulario());
        Date fecCort = de.getFecCort();
        long nitso = Long.parseLong(de.getNit());
        int codFiltro = 0;
        boolean headers = false;
        boolean agrupar = false;
        String formula = null;
        int cotiin = de.getCotiin();
        boolean isCSV = true;
        boolean cargarListas = true;
        String condiciones = null;

        DBGroupsAggregateHandler handle = null;
        JSONArray columnas = null;
        // Consolidates each form through its model fm, as CSV to standard output, with no headers,
        // grouping, formula, filter or conditions.
        GeneraHTML.generaConsolidado(conn, codFormulario, fecCort, System.out, headers, agrupar, formula, null, 
          cotiin, nitso, codFiltro, isCSV, 0, cargarListas, condiciones, handle, columnas, fm);
      }

      ExcelExport.exportExcel(de, out, null, codFor, false, null, false);
    } catch (Throwable e) {
      BaseUserLogger.mainLogger.error("", e);
      BaseUserLogger.mainLogger.error(e.getMessage() + " :Area : " + area);
    }
  }
  public static void generarCSVData(int area, File out, int codFor, Connection conn, DatosDiligenciamiento de) {
    try {
      ArrayList formularios = new ArrayList();
      // The form code becomes the only requested form, and codFor is then set to 0, so exportCSV
      // receives 0.
      formularios.add("" + codFor);
      codFor = 0;
      FormularioModel.cargarFormulariosADiligenciar(de, true, conn, formularios, null);
      FormularioModel.setResaltarAsignaciones(false);
      ArrayList lf = de.getListFormularios();
      for (int i = 0; i < lf.size(); i++) {
        FormularioModel fm = (FormularioModel)lf.get(i);
        int codFormulario = Integer.parseInt(fm.getCodformulario());
        Date fecCort = de.getFecCort();
        long nitso = Long.parseLong(de.getNit());
        int codFiltro = 0;
        boolean headers = false;
        boolean agrupar = false;
        String formula = null;
        int cotiin = de.getCotiin();
        boolean isCSV = true;
        boolean cargarListas = true;
        String condiciones = null;

        DBGroupsAggregateHandler handle = null;
        JSONArray columnas = null;
        GeneraHTML.generaConsolidado(conn, codFormulario, fecCort, System.out, headers, agrupar, formula, null, 
          cotiin, nitso, codFiltro, isCSV, 0, cargarListas, condiciones, handle, columnas, fm);
      }

      ExcelExport.exportCSV(de, out, null, codFor, false, null, false);
    } catch (Throwable e) {
      BaseUserLogger.mainLogger.error("", e);
      BaseUserLogger.mainLogger.error(e.getMessage() + " :Area : " + area);
    }
  }

  public static void generar(File input, int area, File out, int codFor, Connection conn) {
    try {
      String filename = input.getAbsolutePath();

      FormularioModel.setResaltarAsignaciones(false);
      String name = filename;
      // Uses the last backslash, or failing that the last slash, as the folder boundary. For
      // /data/in/F_900123_A.xml this gives name F_900123_A.xml, nitso 900123 and filename
      // /data/in/. A name without an underscore throws and is logged.
      int index = name.lastIndexOf("\\");
      if (index < 0)
        index = name.lastIndexOf("/");
      String nitso = "0";
      if (index > -1) {
        name = name.substring(index + 1);
        nitso = name.split("_")[1];
        filename = filename.substring(0, index + 1);
      }
      else {
        BaseUserLogger.mainLogger.info("pailas ..");
      }

      DatosDiligenciamiento de = new DatosDiligenciamiento();
      // Parsing and reprinting drops leading zeros, so 00900123 is stored as 900123; a non-numeric
      // NIT throws here.
      de.setNit("" + Long.parseLong(nitso));
      de.setCodArea(area);
      // The area comes from the caller and the currency is fixed to 1.
      de.setCodMoneda(1);
      ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
      mnArchivo.cargaXML(filename, name, nitso);

      FormularioModel.cargarFormulariosADiligenciar(de, true, conn);

      BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());

      mnArchivo.setFormatos(de.getListFormularios());
      mnArchivo.escribirDatos(null);
      boolean resaltarAnterior = FormularioModel.isResaltarAsignaciones();
      FormularioModel.setResaltarAsignaciones(true);
      BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
      FormularioModel.setResaltarAsignaciones(resaltarAnterior);
      ExcelExport.exportExcel(de, out, null, codFor);
    } catch (Exception e) {
      BaseUserLogger.mainLogger.error("", e);
    }
    FormularioModel.setResaltarAsignaciones(true);
  }
}
