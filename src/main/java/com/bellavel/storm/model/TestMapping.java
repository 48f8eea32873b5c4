/*
 * Builds SQL SELECT statements from a block's column mapping and loads their results into
 * per-block sparse matrices, either for one entity's latest transmission or for many entities at
 * once. loadDataMapping turns a Mapping into one query per physical table. It picks code columns
 * or list-name columns from the sign of each column's definition cell, and it can append WHERE
 * conditions from a JSON description that comparador and conector check. loadData and
 * loadDataConsolidado read each block's mapping XML from STR_GRL_MAPREL, call loadDataMapping, and
 * bind placeholders in the order that method emitted them. They then copy non-null result columns
 * into cells keyed by row code and column code, and they log failures instead of throwing.
 */
package com.bellavel.storm.model;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.mapping.ColMapping;
import com.bellavel.storm.mapping.Mapping;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.privemex.util.Util;

import belbebex.bloque;

/**
 * Holds only static methods and one constant list, so calls share no instance state.
 */
public class TestMapping
{
  /**
   * Comparison operators accepted in JSON conditions; comparador writes only these strings into
   * the generated WHERE clause.
   */
  private static final List<String> COMPARADORES = Arrays.asList("=", "<>",
      "!=", "<", ">", "<=", ">=", "LIKE", "NOT LIKE");

  /**
   * Normalizes by trimming, collapsing inner whitespace to one space and upper-casing, so " not
   * like " becomes "NOT LIKE"; anything outside COMPARADORES, including the text "null" from a
   * null input, throws IllegalArgumentException.
   */
  private static String comparador(Object oper)
  {
    String op = String.valueOf(oper).trim().replaceAll("\\s+", " ").toUpperCase();
    if (!COMPARADORES.contains(op))
      throw new IllegalArgumentException("Comparador no valido: " + oper);
    return op;
  }

  /**
   * Accepts only AND or OR, in any case and with surrounding spaces; null becomes an empty string
   * and is rejected like any other value.
   */
  private static String conector(String oper)
  {
    String op = oper == null ? "" : oper.trim().toUpperCase();
    if (!op.equals("AND") && !op.equals("OR"))
      throw new IllegalArgumentException("Operador no valido: " + oper);
    return op;
  }

  /**
   * Returns one SELECT per table that keeps at least one column, with every selected column
   * aliased "C<codCol>" so callers read it by column code. Non-consolidated queries expect cotiin,
   * cutoff date, nit and block code in that order. Consolidated ones expect block code, then the
   * date only if fecCort is non-null and the nit only if nitso is positive. Exceptions inside the
   * try are logged and the queries built before them are returned, so a bad condition can yield a
   * shorter list.
   */
  public static ArrayList<String> loadDataMapping(FormularioModel form,
      String strcounca, Mapping mapping, ArrayList<Integer> filtro,
      boolean cargarListados, int codArea, JSONObject json, Date fecCort,
      long nitso, boolean consolidado) throws  NumberFormatException, Exception
  {
    BaseUserLogger.mainLogger.info("filtro columnas: " + filtro);
    ArrayList<String> result = new ArrayList<String>();
    // strcounca must parse as an integer; this and the definition lookup run outside the try, so
    // their failures reach the caller.
    int blIndex = form.getBloqueIndex(Integer.parseInt(strcounca));
    MatrizDispersa definicion = form.getDefinicion()[blIndex];
    try
    {
      HashMap<Integer, ColMapping> colMapping = mapping.getColMap();

      // Groups mapped columns by table, falling back to the mapping's own table when a column
      // names none. The entry is created before the filter test, so a table whose columns are all
      // filtered out maps to an empty list and is skipped below.
      Map<String, ArrayList<ColMapping>> tables = new HashMap<String, ArrayList<ColMapping>>();
      Set<Entry<Integer, ColMapping>> entrySet = colMapping.entrySet();
      for (Iterator<Entry<Integer, ColMapping>> it = entrySet.iterator(); it
          .hasNext();)
      {
        Entry<Integer, ColMapping> entry = it.next();
        String tabla = entry.getValue().getTabla();
        if (tabla == null)
          tabla = mapping.getTabla();
        ArrayList<ColMapping> colsTable;
        if (tables.containsKey(tabla))
          colsTable = tables.get(tabla);
        else
        {
          colsTable = new ArrayList<ColMapping>();
          tables.put(tabla, colsTable);
        }
        // A non-empty filtro keeps only the listed column codes; an empty one keeps every column.
        if (filtro.size() > 0 && !filtro.contains(Integer.parseInt(entry.getValue().getCodCol())))
          continue;
        colsTable.add(entry.getValue());
      }

      ValidaCeldaVO celda;
      Set<String> tableSet = tables.keySet();
      for (Iterator<String> iterator = tableSet.iterator(); iterator.hasNext();)
      {
        StringBuilder sb;
        StringBuilder extra_table = new StringBuilder();
        StringBuilder extra_where = new StringBuilder();
        String tableName = iterator.next();
        ArrayList<ColMapping> cols = tables.get(tableName);
        if (cols.size() == 0)
          continue;

        // These three are always selected: loaders read STRCODREN as the matrix row and, in
        // consolidated mode, STRCOUNCA to pick the block matrix.
        sb = new StringBuilder("SELECT TBALIAS.SECUENCIA ,TBALIAS.STRCOUNCA ,TBALIAS.STRCODREN ");

        // Consolidated results cover several entities, so the nit is selected to key the result
        // per entity.
        if (consolidado)
          sb.append(", TXS.STRNITSO ");
        for (Iterator<ColMapping> iterator2 = cols.iterator(); iterator2
            .hasNext();)
        {
          ColMapping column = iterator2.next();
          // The sign comes from the block definition cell at row 10 and the column code; a null
          // cell throws at getStrSigno and ends query building through the catch below.
          celda = (ValidaCeldaVO)definicion.getCell(10,Integer.parseInt(column.getCodCol()));
          sb.append(", ");
          // For signs starting with B or P the value lives in STRCODPAR_<tblCol>. Without
          // cargarListados that code is selected; with it, the STRNOMPAR name is selected through
          // a LEFT JOIN matching both code and STRCODLIS_<tblCol>, so rows with no list entry
          // still appear with a null name.
          if (celda.getStrSigno().startsWith("B")||celda.getStrSigno().startsWith("P"))
          {
        	  if (!cargarListados)
        	  {
                  sb.append("TBALIAS.STRCODPAR_");
                  sb.append(column.getTblCol());
                  sb.append(" AS ");
                  sb.append("\"C").append(column.getCodCol()).append("\" ");
        	  }
        	  else
        	  {
                  sb.append("LP_");
                  sb.append(column.getCodCol());
                  sb.append(".STRNOMPAR");
                  sb.append(" AS ");
                  sb.append("\"C").append(column.getCodCol()).append("\"");
                  // Each list column gets its own alias LP_<codCol>, so several list columns can
                  // join the same parameter table.
                  extra_table.append("LEFT JOIN STR_TRA_LISTPARAM LP_")
                      .append(column.getCodCol())
                      .append(" ON LP_")
                      .append(column.getCodCol())
                      .append(".STRCODPAR=TBALIAS.STRCODPAR_")
                      .append(column.getTblCol())
                      .append(" AND LP_")
                      .append(column.getCodCol())
                      .append(".STRCODLIS=TBALIAS.STRCODLIS_")
                      .append(column.getTblCol())
                      .append(" ");
        	  }
          }
          else
          {
            sb.append("TBALIAS.");
            sb.append(column.getTblCol());
            sb.append(" AS ");
            sb.append("\"C").append(column.getCodCol()).append("\"");
          }
        }

        sb.append(" FROM ");
        sb.append(mapping.getEsquema());
        sb.append(".");
        sb.append(tableName);
        // TXS links each data row to its transmission record by sequence; the nit, cutoff date and
        // result code filters below all apply to it.
        sb.append(" TBALIAS JOIN STR_CTL_CODIGO_TXS TXS ON TXS.STRSECUENCIA=TBALIAS.SECUENCIA ");
        // With a positive codArea, only entities related to that area in STR_GRL_ENTIDADES_CONTRA
        // are returned; the area is appended directly as an int.
        if (codArea > 0)
          sb.append("JOIN STR_GRL_ENTIDADES_CONTRA EC ON EC.STRNITSO=TXS.STRNITSO AND EC.STRCODARE=").append(
              codArea).append(" ");
        // List joins must follow the FROM and JOINs and precede WHERE, hence appended here.
        sb.append(extra_table.toString());

        if (!consolidado)
        {
          // latest transmission of the entity for the given cutoff date
          sb.append(" WHERE TXS.STRSECUENCIA = (SELECT MAX(TXS1.STRSECUENCIA) FROM STR_CTL_CODIGO_TXS TXS1 WHERE TXS1.STRCOTIIN= ? AND TXS1.STRFECBAL=? AND TXS1.STRNITSO=? AND TXS1.STRCODRES IN (1,5,6)) ");
          // Bound fourth, after the subquery's three placeholders. The subquery keeps only
          // transmissions whose STRCODRES is 1, 5 or 6, and loadData binds cotiin, date, nit and
          // block code in exactly this order.
          sb.append("AND TBALIAS.STRCOUNCA=?");
        }
        else
        {
          // Block code is always the first placeholder; date and nit are added only when given,
          // and the caller must skip binding them under the same tests.
          sb.append(" WHERE TBALIAS.STRCOUNCA=?");
          if (fecCort != null)
            sb.append(" AND TXS.STRFECBAL=? ");
          if (nitso > 0)
            sb.append(" AND TXS.STRNITSO=? ");

        }

        // Each entry of json.columnas has codcol, parallel arrays valores and comparador, and an
        // operador joining the values. Different columns are joined with AND, and a column with
        // several values is parenthesized. For example, codcol 5 on text column X with valores
        // ["a","b"], comparador ["=","LIKE"] and operador "or" yields roughly AND ( ( TBALIAS.X =
        // 'a' OR TBALIAS.X LIKE 'b') ).
        if (json != null)
        {
          JSONArray jarray = json.getJSONArray("columnas");
          extra_where.append(" AND (");
          for (int i = 0, numCond = jarray.length(); i < numCond; i++)
          {
            JSONObject column = jarray.getJSONObject(i);
            int codCol = column.getInt("codcol");
            ColMapping colm = null;
            for (Iterator<ColMapping> iterator2 = cols.iterator(); iterator2
                .hasNext();)
            {
              ColMapping cm = iterator2.next();
              if (cm.getCodCol().equals(String.valueOf(codCol)))
              {
                colm = cm;
                break;
              }
            }
            // A condition's column must be among this table's selected columns; otherwise
            // BaseUserException ends query building through the catch below.
            if (colm == null)
              throw new BaseUserException(4, null, codCol);

            JSONArray values = column.getJSONArray("valores");
            JSONArray opers = column.getJSONArray("comparador");
            celda = (ValidaCeldaVO) definicion.getCell(10, codCol);
            String comilla = "'";
            // Signs starting with +, -, T, P, L or B are compared as unquoted numbers; every other
            // sign gets single-quoted literals.
            if (celda.getStrSigno().startsWith("+") || celda.getStrSigno().startsWith("-") 
                || celda.getStrSigno().startsWith("T") || celda.getStrSigno().startsWith("P") 
                || celda.getStrSigno().startsWith("L") || celda.getStrSigno().startsWith("B"))
              comilla = "";
            String nomcol;
            // List-coded columns are filtered on their stored code, not on the joined name.
            if (celda.getStrSigno().startsWith("B") || celda.getStrSigno().startsWith("P")){
              nomcol = "TBALIAS.STRCODPAR_" + colm.getTblCol();
            }
            else{
              nomcol = "TBALIAS." + colm.getTblCol();
            }
            BaseUserLogger.mainLogger
                .info("Columna: " + nomcol + " -> " + celda.getStrSigno());
            if (i > 0){
              extra_where.append(" AND ");
            }
            // comparador is read at each value's index, so it needs at least as many entries as
            // valores; operador is read only from the second value on.
            for (int k = 0; k < values.length(); k++)
            {
              if (k == 0 && values.length() > 1){
                extra_where.append(" (");
              }
              Object value = values.get(k);
              if (k > 0){
                extra_where.append(" ").append(conector(column.getString("operador")))
                    .append(" ");
              }
              extra_where.append(" ").append(nomcol).append(" ");
              extra_where.append(comparador(opers.get(k))).append(" ").append(comilla);
              // A blank value in an unquoted column becomes -1 so the literal stays numeric; in a
              // quoted column it stays ''.
              if (value == null || value.toString().trim().length() == 0)
              {
                if (comilla.length() == 0)
                  value = Integer.valueOf(-1);  
              }
              // quotes inside a quoted literal are doubled
              Object literal = value;
              // Unquoted values are reparsed through BigDecimal, so " 42 " becomes 42, and
              // non-numeric text throws NumberFormatException, ending query building via the
              // catch; JSONObject.NULL skips the parse.
              if (comilla.length() > 0 && value != null)
                literal = value.toString().replace("'", "''");
              else if (value != null && !JSONObject.NULL.equals(value))
                literal = new BigDecimal(value.toString().trim()).toString();
              extra_where.append(literal).append(comilla);
              if (values.length() > 1 && k == values.length() - 1)
                extra_where.append(") ");
            }
          }
          extra_where.append(" )");
        }

        if (extra_where.length() > 0)
          sb.append(extra_where.toString());
        // Query order follows HashMap iteration over table names, so it is not defined.
        result.add(sb.toString());
      }
    }
    catch (Exception e)
    {
      BaseUserLogger.mainLogger.error("", e);
    }
    BaseUserLogger.mainLogger.info("Result: " + result);
    return result;
  }


  /**
   * Fills datos, indexed by the form's block index, with one entity's latest transmission for
   * diligenciamiento's entity type, cutoff date and nit. The returned map's keys are the codes of
   * blocks whose mapping produced at least one query, all with null values. columns collects every
   * column code that received a value. Errors are logged and the partial map is returned.
   */
  public static HashMap<Integer,String> loadData(DatosDiligenciamiento diligenciamiento, java.sql.Connection conn, 
      FormularioModel fm, MatrizDispersa[] datos, 
      PrintStream out, TreeMap columns, Integer indRec, 
      int codFiltro, String motor, boolean hiddeZeros)
  {
    HashMap<Integer,String> map=new HashMap<Integer,String>();
    
    PreparedStatement ps = null;
    try
    {
      ArrayList<Integer> filtro = new ArrayList<Integer>();
      // A positive codFiltro restricts loading to the column codes listed for it in
      // STR_REL_FILTRO_COLUMNA.
      if (codFiltro > 0)
      {
        ps = conn.prepareStatement("SELECT FC.STRCODCOL FROM STR_REL_FILTRO_COLUMNA FC WHERE FC.STRCODFILTRO=?");
        ps.setInt(1, codFiltro);
        ResultSet rs = ps.executeQuery();
        while (rs.next())
          filtro.add(rs.getInt(1));
        rs.close();
        ps.close();
      }
      ArrayList bloques = fm.getListas_bloques();
      Mapping mapping;
      String strxml;
      String query = "SELECT STRXML FROM STR_GRL_MAPREL WHERE STRCODFOR=? AND STRCOUNCA=?";
      // One statement is reused for every block, rebinding form and block codes each time.
      PreparedStatement psXml = conn.prepareStatement(query);

      for (int i = 0; i < bloques.size(); i++)
      {
        bloque bl = (bloque) bloques.get(i);
        psXml.setInt(1, Integer.parseInt(fm.getCodformulario()));
        psXml.setInt(2, bl.getCod_bloque());
        ResultSet rsXml = psXml.executeQuery();
        // Blocks without a stored mapping are logged and skipped, leaving their entry in datos
        // untouched.
        if (!rsXml.next())
        {
          BaseUserLogger.mainLogger
              .info("No se pudo cargar mapping del bloque: "
                  + bl.getCod_bloque());
          continue;
        }
        strxml = rsXml.getString(1);
        rsXml.close();
        mapping = Mapping.construirMapping(strxml);

        // Asks for list names instead of codes, with no area join, no conditions and the
        // non-consolidated WHERE.
        ArrayList<String> querys = loadDataMapping(fm,
        		String.valueOf(bl.getCod_bloque()), mapping, filtro, true, 0, null, null, 0, false);

        for (int j = 0; j < querys.size(); j++)
        {
          int indexParam = 1;
          ps = conn.prepareStatement(querys.get(j));
          // Binding order must match that WHERE: cotiin, cutoff date as timestamp, nit parsed from
          // text, block code.
          ps.setInt(indexParam++, diligenciamiento.getCotiin());
          ps.setTimestamp(indexParam++, new Timestamp(diligenciamiento.getFecCort().getTime()));
          ps.setLong(indexParam++, Long.parseLong(diligenciamiento.getNit()));
          ps.setInt(indexParam++, bl.getCod_bloque());
          ResultSet rs = ps.executeQuery();

          int codbloque = bl.getCod_bloque();
          MatrizDispersa md = null;
          int tot = 0;
          // A missing parameter or a value of zero disables the periodic output below; a
          // non-integer value throws and ends loading through the outer catch.
          String cant = Util.getParameter("enviar_espacio_cada_x_registro");
          int cantidad = cant == null ? 0 : Integer.parseInt(cant);
          md = datos[fm.getBloqueIndex(codbloque)];
          // A missing block matrix is created and stored back into the caller's array, so the
          // caller sees it.
          if (md == null)
          {
            md = new Matriz(true);
            datos[fm.getBloqueIndex(codbloque)] = md;
          }
          
          if (!map.containsKey(codbloque))
            map.put(codbloque, null);
          try
          {
            HashMap<Integer, ColMapping> columnas = mapping.getColMap();
            while (rs.next())
            {
              int row = rs.getInt("strcodren");
              Set<Entry<Integer, ColMapping>> entrySet = columnas.entrySet();
              for (Iterator<Entry<Integer, ColMapping>> it = entrySet.iterator(); it
                  .hasNext();)
              {
                Entry<Integer, ColMapping> entry = it.next();
                ColMapping columna = entry.getValue();
                // solo las columnas que trae la consulta: las del filtro y de su tabla
                if (filtro.size() > 0 && !filtro.contains(Integer.parseInt(columna.getCodCol()))
                    || !querys.get(j).contains("." + (columna.getTabla() == null ? mapping.getTabla() : columna.getTabla()) + " TBALIAS "))
                  continue;
                String strtexrep =  rs.getString("C"
                    + columna.getCodCol());
                if (strtexrep == null)
                  continue; 
                strtexrep=strtexrep.trim();
                
                if (hiddeZeros)
                {
                  // Only the exact texts 0, 0.0 and 0.00 count as zero; 0.000 or -0 are still
                  // stored.
                  if (strtexrep.equals("0") || strtexrep.equals("0.0") || strtexrep.equals("0.00"))
                    continue;
                }

                int column = Integer.parseInt( columna.getCodCol());

                // columns serves as a set of seen column codes; its values stay null.
                if (!columns.containsKey(column))
                {
                  columns.put(column, null);
                }

                // Cells are keyed by the STRCODREN row code and the numeric column code.
                md.setCell(row, column, strtexrep);
              }
              tot++;
              // keeps the output stream alive every "cantidad" rows
              if (cantidad > 0 && tot % cantidad == 0)
              {
                // tot counts rows; with cantidad 500, a space is printed and flushed after rows
                // 500, 1000 and so on.
                out.print(" ");
                out.flush();
              }
            }
          }
          catch (SQLException err1)
          {
            // A failure while reading rows is logged at info level, and loading goes on by closing
            // this statement and running the next query.
            BaseUserLogger.mainLogger.info("next: " + err1.getMessage());
          }
          
          rs.close();
          ps.close();
        }

      }
      psXml.close();
    }
    catch (Exception e)
    {
      BaseUserLogger.mainLogger.error("", e);
      
    }
    return map;
  }
  
  /**
   * Loads every matching entity's data and returns it keyed by nit in ascending order. Each value
   * map holds "matriz", an array with one Matriz per block in form block order, plus "strcodare"
   * when area is positive. A null fecCort or non-positive strnitso drops that filter. condiciones,
   * if given, is parsed as the JSON condition object for loadDataMapping. Errors are logged and
   * the entities loaded so far are returned.
   */
  public static TreeMap<Long,Map<String,Object>> loadDataConsolidado(java.sql.Connection conn,
      FormularioModel fm, 
      java.util.Date fecCort, 
      PrintStream out,
      String formula,
      int cotiin, long strnitso, int codFiltro, int area, boolean cargarListas, 
      String condiciones, String motor, boolean hiddeZeros, JSONArray columnasSeleccionadas)
  {
    try
    {
      TreeMap<Long,Map<String,Object>> result = new TreeMap<Long,Map<String,Object>>();
      try
      {

        ArrayList<Integer> filtro = new ArrayList<Integer>();
        if (codFiltro > 0)
        {
          PreparedStatement ps = conn.prepareStatement("SELECT FC.STRCODCOL FROM STR_REL_FILTRO_COLUMNA FC WHERE FC.STRCODFILTRO=?");
          ps.setInt(1, codFiltro);
          ResultSet rs = ps.executeQuery();
          while (rs.next())
            filtro.add(rs.getInt(1));
          rs.close();
          ps.close();
        }
        else if (columnasSeleccionadas != null) {
          for (int index = 0; index < columnasSeleccionadas.length(); index++)
          {
            String col = columnasSeleccionadas.getString(index);
            if (col.startsWith("COL"))
              filtro.add(Integer.parseInt(col.substring(3)));
          }
        }
        
        ArrayList bloques = fm.getListas_bloques();

        Mapping mapping;
        String strxml;
        String queryXML = "SELECT STRXML FROM STR_GRL_MAPREL WHERE STRCODFOR=? AND STRCOUNCA=?";
        PreparedStatement psXml = conn.prepareStatement(queryXML);
        PreparedStatement ps;
        Matriz[] currentInf;
        MatrizDispersa md;
        int codbloque, parameterIndex;
        for (int ibl = 0; ibl < bloques.size(); ibl++)
        {
          bloque bl = (bloque) bloques.get(ibl);
          psXml.setInt(1, Integer.parseInt(fm.getCodformulario()));
          psXml.setInt(2, bl.getCod_bloque());
          ResultSet rsXml = psXml.executeQuery();
          if (!rsXml.next())
          {
            BaseUserLogger.mainLogger.info("No se pudo cargar mapping del bloque: " + bl.getCod_bloque());
            continue;
          }
          strxml = rsXml.getString(1);
          rsXml.close();
          mapping = Mapping.construirMapping(strxml);
          // Always requests list names, consolidated form and no area join; area only labels each
          // entity's map below.
          ArrayList<String> mQuerys = loadDataMapping(fm,
				  String.valueOf(bl.getCod_bloque()),
				  mapping,
				  filtro, true, 0, condiciones == null ? null: new JSONObject(condiciones), fecCort, strnitso, true);
          for (Iterator<String> it = mQuerys.iterator(); it.hasNext();)
          {
            String query = it.next();
            ps = conn.prepareStatement(query);
            parameterIndex = 1;
            // Binding mirrors the consolidated WHERE: block code, then date and nit under the same
            // null and positive tests used when it was built.
            ps.setInt(parameterIndex++, bl.getCod_bloque());
            if (fecCort != null)
              ps.setDate(parameterIndex++, new java.sql.Date(fecCort.getTime()));
            if (strnitso > 0)
              ps.setLong(parameterIndex++, strnitso);
            ResultSet rs = ps.executeQuery();
            // nitActual and codbloque cache the last entity and block so the result map and block
            // matrix are looked up only when they change; -1 forces a lookup on the first stored
            // cell.
            long nitActual = -1;
            currentInf = null;
            codbloque = -1;
            md = null;
            int row, column, tot = 0;
            BaseUserLogger.mainLogger.info("SE ejecuto el query");
            String cant = Util.getParameter("enviar_espacio_cada_x_registro");
            int cantidad = cant == null ? 0 : Integer.parseInt(cant);
            if (md == null)
              md = new Matriz(true);
            HashMap<Integer, ColMapping> columnas = mapping.getColMap();
            int strcounca, i;
            Map mapD;
            ColMapping columna;
            
            while (rs.next())
            {
              long nit = rs.getLong("STRNITSO");
              row = rs.getInt("strcodren");
              Set<Entry<Integer, ColMapping>> entrySet = columnas.entrySet();
              for (Iterator<Entry<Integer, ColMapping>> mapiterator = entrySet
                  .iterator(); mapiterator.hasNext();)
              {
                Entry<Integer, ColMapping> entry = mapiterator.next();
                columna = entry.getValue();
                if (filtro.size() > 0 && !filtro.contains(Integer.parseInt(columna.getCodCol()))
                    || !query.contains("." + (columna.getTabla() == null ? mapping.getTabla() : columna.getTabla()) + " TBALIAS "))
                  continue;
                String strtexrep = rs.getString("C"
                    + columna.getCodCol());
                if (strtexrep == null)
                  continue;
                strtexrep = strtexrep.trim();
                if (hiddeZeros)
                {
                  if (strtexrep.equals("0") || strtexrep.equals("0.0")
                      || strtexrep.equals("0.00"))
                  {
                    continue;
                  }
                }
                column = Integer.parseInt(columna.getCodCol());
                // Rows need not be grouped by nit; returning to an earlier nit finds its existing
                // entry in result instead of creating a new one.
                if (nitActual != nit)
                {
                  mapD = result.get(nit);
                  currentInf = mapD != null ? (Matriz[]) mapD.get("matriz")
                      : null;
                  if (currentInf == null)
                  {
                    currentInf=new Matriz[fm.getListas_bloques().size()];
                    for (i = 0; i < currentInf.length; i++)
                    {
                      if (formula == null)
                        currentInf[i] = new Matriz(true);
                      else
                        // with a formula, cells are returned wrapped as Tipo4
                        currentInf[i] = new Matriz(true)   
                        {
                          // Prints as MD:<nit> to tell entities apart.
                          @Override
                          public String toString() {
                            return new StringBuffer("MD:").append(nit)
                                .toString();
                          }
                      
                          // Each read wraps the stored string in a new Tipo4 with the form code,
                          // row number 1 and column j. Its sign comes from the form's definition
                          // cell at (i, j, 0), and P is reported as C when cargarListas is set;
                          // empty cells return null.
                          @Override
                          public Object getCell(int i,int j)
                          {
                            String valor = (String) super.getCell(i,j);
                            if (valor==null)
                              return null;
                            Tipo4 registro = new Tipo4()
                            {
                              @Override
                              public String toString() {
                                // Prints as column[value], such as 7[120].
                                return this.getNum_columna() + "[" + this.getValor_rep() + "]";
                              }
                            };
                            registro.setValor_rep(valor);
                            registro.setNum_formato(Long.parseLong(fm.getCodformulario()));
                            registro.setNum_renglon(1);
                            ValidaCeldaVO celda = fm.getCeldaD(i, j, 0);
                            if (celda != null)
                            {
                              registro.setSigno(celda.getStrSigno());
                              if (celda.getStrSigno().startsWith("P") && cargarListas)
                                registro.setSigno("C");
                            }
                            registro.setNum_columna(j);
                            return registro;
                          }
                        };
                    }
                    mapD = new HashMap<String, Object>();
                    if (area > 0)
                      mapD.put("strcodare", area + "");
                    mapD.put("matriz", currentInf);
                    result.put(nit, mapD);
                  }
                  nitActual = nit;
                  // A different entity has its own block matrices, so the cached block is reset to
                  // force re-resolution.
                  codbloque = -1;
                }
                if (currentInf == null)
                  throw new BaseUserException(5, null);
                // Here tot counts stored cells, not rows.
                tot++;
                strcounca = rs.getInt("strcounca");
                // STRCOUNCA from the row picks the block matrix through the form's block index.
                if (codbloque != strcounca)
                {
                  md = currentInf[fm.getBloqueIndex(strcounca)];
                  codbloque = strcounca;
                }
                md.setCell(row, column, strtexrep);
              }
            }
            rs.close();
            ps.close();
          }
        }
      }
      catch (Throwable e)
      {
        // Logs and returns the entities loaded before the failure.
        BaseUserLogger.mainLogger.error("", e);
      }
      return result;
    }
    catch (Throwable t)
    {
      // Runs only if something escapes the inner handler; the caller then gets an empty map.
      BaseUserLogger.mainLogger.error("", t);
      return new TreeMap<Long, Map<String, Object>>();
    }
  }



}
