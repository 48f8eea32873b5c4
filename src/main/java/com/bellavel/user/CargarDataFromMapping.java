/*
 * Loads a pipe-delimited UTF-8 data file into one database table, one INSERT per data line, driven
 * by two XML files. The form XML gives the ordered cells and their "signo" (value kind), and the
 * mapping XML gives the schema, the table and the cell-to-column pairs. The INSERT column list is
 * built once by checking each mapped column against the table's real columns, and every data line
 * is then parsed, converted per sign and column type, and bound in that same column order.
 * Rejected values and known DB2 constraint errors are written to separate log files instead of
 * stopping the load.
 */
package com.bellavel.user;

import com.bellavel.storm.mapping.ColMapping;
import com.bellavel.storm.mapping.Mapping;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.mp.utils.db.DBRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class CargarDataFromMapping {

	/**
	 * Expects exactly five arguments: form XML path, mapping XML path, data file path, first line
	 * to load (1-based) and first ID value; any other count prints the usage message and returns
	 * before a log file is opened.
	 */
	public static void main(String[] args) throws Exception{
		// Keyed log streams shared by the whole run; the outer finally closes every one, including
		// on failure.
		HashMap<String,PrintStream> logs=new HashMap<String,PrintStream>();
		try{
			if(args.length!=5){
				System.out.println("Favor especifique pathXMLFormulario pathXMLEquivalencias pathData linea index");
				return;
			}
			// Each log is opened with a plain FileOutputStream, so every run overwrites the
			// previous run's files; autoflush is on so lines survive an abrupt stop.
			logs.put("truncate",new PrintStream(new FileOutputStream("log_truncate2.txt"),true,"utf-8"));
			logs.put("discart",new PrintStream(new FileOutputStream("log_datos-descargados.txt"),true,"utf-8"));
			logs.put("numcontrato",new PrintStream(new FileOutputStream("log_NotNumContrato.txt"),true,"utf-8"));
			logs.put("nitso",new PrintStream(new FileOutputStream("log_NotNitso.txt"),true,"utf-8"));
			logs.put("tipologia",new PrintStream(new FileOutputStream("log_NotTipologia.txt"),true,"utf-8"));
			logs.put("multiline",new PrintStream(new FileOutputStream("log_multiline.txt"),true,"utf-8"));
			logs.put("duplicate",new PrintStream(new FileOutputStream("log_duplicate.txt"),true,"utf-8"));
			logs.put("vigencia",new PrintStream(new FileOutputStream("log_vigencia.txt"),true,"utf-8"));
			
			String line=null;
			ArrayList<String> params=null;
			String pathXMLFormulario=args[0];
			String pathXMLEquivalencias=args[1];
			String pathData=args[2];
			String lineStart=args[3];
			String indexStart=args[4];
			// Used only to check that "F" cells hold a yyyy-MM-dd date; the checked value is bound
			// as the original text, not as the parsed date.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			SAXBuilder sb=new SAXBuilder();
			Document docXMLFormulario=sb.build(new File(pathXMLFormulario));
			Mapping mapping=Mapping.construirMapping(FileUtils.readFileToString(new File(pathXMLEquivalencias),"utf-8"));
			//procesar xml formulario
			XPath path=XPath.newInstance("/formato/columnas/columna");
			// The columns list is later paired with the cells list by index, so the form XML must
			// list its columns in the same order as its cells and at least as many.
			List<Element> columnas=path.selectNodes(docXMLFormulario);
			path=XPath.newInstance("/formato/bloques/bloque/filas/fila/celdas/celda");
			List<Element> celdas=path.selectNodes(docXMLFormulario);
			// Maps each cell code to a slot number; for list-type signs it also gets a
			// "<code>_listado" key, and later code only tests whether that key exists. Example:
			// cells with signs '+', 'L', 'F' give c1→5, c2_listado→6, c2→7, c3→8.
			LinkedMap indexColumns=new LinkedMap();
			HashMap<String,String> signos=new HashMap<String,String>();
			HashMap<String,Element> celdasNodos=new HashMap<String,Element>();
			int baseIndex=5;// columna cuatro es la ultima fija
			
			int position=baseIndex;
			for(int i=0;i<celdas.size();i++){
				Element celda=celdas.get(i);
				signos.put(celda.getAttributeValue("columna"), celda.getAttributeValue("signo"));
				celdasNodos.put(celda.getAttributeValue("columna"), celda);
				// Only the first character of the sign is switched on, so the attribute must be
				// non-empty; L, P and B mark list cells.
				switch(celda.getAttributeValue("signo").charAt(0)){
				case 'L' :
				case 'P' :
				case 'B' :
					indexColumns.put(celda.getAttributeValue("columna")+"_listado",position);
					position++;
					indexColumns.put(celda.getAttributeValue("columna"), position);
					position++;
					break;
				default :
					indexColumns.put(celda.getAttributeValue("columna"), position);
					position++;
					break;
				}
				
			}
			// IDs are assigned sequentially from this value and advance for every parsed data
			// line, whether or not its insert succeeds.
			int nextId=Integer.parseInt(indexStart);
			// Connection settings come from the storm.cargar.* system properties, with the
			// built-in defaults used when a property is not set.
			String jdbcClassName=System.getProperty("storm.cargar.driver", "com.ibm.db2.jcc.DB2Driver");
			String url=System.getProperty("storm.cargar.url", "jdbc:db2://db-host.example:50000/bstorm20");
			String user=System.getProperty("storm.cargar.user", "db_user");
			String password=System.getProperty("storm.cargar.password", "CHANGE_ME");
			
			Connection conn=null;
			try{
				
				Class.forName(jdbcClassName);
				conn=DriverManager.getConnection(url, user, password);
				BaseUserLogger.mainLogger.info("Preparada la conexion .. ");
				// The first four columns are fixed and always take the ID, the sequence, the
				// account and the row code from each line.
				StringBuilder  query=new StringBuilder("INSERT INTO ").append(mapping.getEsquema()).append(".").append(mapping.getTabla()).append(" ( ID , SECUENCIA, STRCOUNCA, STRCODREN ");
				HashMap<Integer, ColMapping> colmap=mapping.getColMap();
				Collection<ColMapping> colsModel=colmap.values();
				//obtener las columnas reales de la tabla
				StringBuilder queryM=new StringBuilder("select * from ").append(mapping.getEsquema()).append(".").append(mapping.getTabla()).append(" where 1=2");
				// The "where 1=2" query returns no rows; it runs only so the result set metadata
				// can give the table's real column names and type names.
				Statement st=conn.createStatement();
				ResultSet rs=st.executeQuery(queryM.toString());
				int columnCount=rs.getMetaData().getColumnCount();
				ArrayList<String> reals_cols=new ArrayList<String>();
				// Type names as reported by the driver, keyed by column name; the conversions
				// below compare them without regard to case.
				Map<String,String> types=new HashMap<String,String>();
				for(int i=1;i<=columnCount;i++){
					reals_cols.add(rs.getMetaData().getColumnName(i));
					types.put(rs.getMetaData().getColumnName(i), rs.getMetaData().getColumnTypeName(i));
				}
				rs.close();
				st.close();
				StringBuilder values=new StringBuilder();
				// The query and the placeholders are built here, and the parameters are filled
				// later by iterating the same unmodified HashMap values, so both passes visit the
				// columns in the same order and the placeholders line up with the parameters.
				for(ColMapping col:colsModel){
					//revisar que estas columnas existan en la tabla real
					//si son tipo listado pueden viajar como codigo o valor
					// esto se determina por la existencia de la columna destino CODLIS
					if(indexColumns.containsKey(col.getCodCol()+"_listado")){
						
						// A list column takes two placeholders (list code and value) only when the
						// table has a STRCODLIS_ column for it; otherwise it is bound as one plain
						// column.
						if(!reals_cols.contains("STRCODLIS_" + col.getTblCol())){
							query.append(", ").append(col.getTblCol());
							values.append(", ?");
						}else{
							query.append(", ").append("STRCODLIS_" + col.getTblCol());
							query.append(", ").append("STRCODPAR_" + col.getTblCol());
							values.append(", ?,?");
						}
					}else{
						// A non-list mapped column that the table lacks aborts the whole load with
						// error code 20 before any data is read.
						if(!reals_cols.contains(col.getTblCol())){
							throw new BaseUserException(20,null,col.getTblCol());
						}else{
							values.append(", ?");
							query.append(", ").append(col.getTblCol());
						}
					}
				}
				
				
				query.append(") VALUES ( ? , ? , ? , ? ");
				query.append(values);
				query.append(") ");
				BaseUserLogger.mainLogger.info(query.toString());
				// The reader and the stream are closed only after the loop ends normally; an
				// exception that leaves the loop skips that close.
				InputStream fis=new FileInputStream(pathData);
				BufferedReader br=new BufferedReader(new InputStreamReader(fis,Charset.forName("UTF-8")));
				// lineNumber counts physical lines from 1 and is used both for skipping to the
				// start line and in every log message.
				int lineNumber=1;
				int lineinit=Integer.parseInt(lineStart);
				DBRunner qr=new DBRunner(conn);
				while((line=br.readLine())!=null){
					try{
						// Lines before the requested start line are counted and skipped without
						// being parsed, which lets a run resume partway through a file.
						if(lineNumber<lineinit){
							lineNumber++;
							continue;
						}

						// Only lines that start with '[' are records; any other line, including an
						// empty one, is handled by the else branch as a broken line.
						if(line.length()>0&&line.charAt(0)=='['){
							params=new ArrayList<String>();
							
							ArrayList<String> parts=new ArrayList<String>();
							String cp=line;// copia de la linea para que no se tenga que usar la linea original
							// Keeps only the text that precedes each '|'; anything after the last
							// '|' is dropped. Example: "[8600]|2020|A|B|1|x|" gives "[8600]",
							// "2020", "A", "B", "1", "x".
							while(true){
								int part=cp.indexOf("|");
								if(part>=0){
									parts.add(cp.substring(0,part));
									cp=cp.substring(part+1);
								}else{
									break;
								}
							}
							
							// Lines with fewer than five fields are skipped without an insert and
							// without a log entry.
							if(parts.size()<5){
								//se supone que el primer elemento del arreglo es nitso y el segundo fecha balance, el tercero cuenta y cuarto renglon
								continue;
							}
							// Field 0 still holds its brackets and, like FECBAL, is only logged;
							// the entity value that is stored comes from nitso below.
							String ENTIDAD=parts.get(0);
							String FECBAL=parts.get(1);
							String COUNCA=parts.get(2);
							String RENGLON=parts.get(3);
							String SECUENCIA=parts.get(4);
							//parametros basicos
							params.add(""+nextId++);
							params.add(SECUENCIA);
							params.add(COUNCA);
							params.add(RENGLON);
							//procesar los demas
							int parameterIndex=5;
							BaseUserLogger.mainLogger.info("LINE NUM: " + lineNumber);
							LinkedMap map=new LinkedMap();//para saber la posicion de cada elemento en cada linea
							LinkedMap map1=new LinkedMap();//para saber la posicion de cada elemento en cada linea
							BaseUserLogger.mainLogger.info(parts.size() + " --- " + celdas.size());
							// Takes the text between the leading '[' and the first ']', so
							// "[8600]|..." gives "8600".
							String nitso= line.substring(1, line.indexOf("]"));
							// Each cell reads one field starting at index 5, and a "P" cell reads
							// one more field right after it as its list code, so the data line
							// must follow the form's cell order exactly.
							for(int i=0;i<celdas.size();i++){
								Element celda=celdas.get(i);
								Element columna=columnas.get(i);
								BaseUserLogger.mainLogger.info(celda.getAttributeValue("columna") + "->" + parameterIndex + "(" + celda.getAttributeValue("signo") +") = "  + parts.get(parameterIndex));
								//la columna ENTIDAD se llena con el NITSO en vez de su CODIGO_ENTIDAD
								if(columna.getAttributeValue("nombre").equalsIgnoreCase("ENTIDAD")||columna.getAttributeValue("nombre").equalsIgnoreCase("CODIGO_ENTIDAD")){
									map.put(celda.getAttributeValue("columna"),nitso);
								}else{
									map.put(celda.getAttributeValue("columna"),parts.get(parameterIndex));
								}
								map1.put(columna.getAttributeValue("nombre"), parts.get(parameterIndex++));
								if(celda.getAttributeValue("signo").equals("P")){
									map.put(celda.getAttributeValue("columna")+"_CODLIST",parts.get(parameterIndex));
									BaseUserLogger.mainLogger.info("LISTA ->" + parts.get(parameterIndex));
									parameterIndex++;
								}
							}
							//ahora a llenar los campos 
							parameterIndex=5;
							for(ColMapping col:colsModel){
								//el valor lista puede ser burbuja o desplegable
								
								Number indexListado=(Number)indexColumns.get(col.getCodCol()+"_listado");
								// The cell map is keyed by cell code, so every mapped code column
								// is expected to be one of the form's cells.
								String value=(String)map.get(col.getCodCol());
								if(value.length()==0){
									value="";
								}
								BaseUserLogger.mainLogger.info(col.getTblCol() + "(" + signos.get(col.getCodCol()) +":"+ parameterIndex + ":" + col.getCodCol() + ")" +" : '" + value + "'" + " -> " + types.get(col.getTblCol()));
								// Same test as the query builder, so this branch adds exactly the
								// two parameters that were given placeholders there.
								if(indexListado!=null&&reals_cols.contains("STRCODLIS_" + col.getTblCol())){//revisar si es valor o lista
									//aqui la columna tiene un codigo y valor lista
									
									String codlis=(String)map.get(col.getCodCol()+"_CODLIST");
									if(codlis==null||codlis.length()==0){
									 codlis="";	
									}else{
										// The list code is read as a double and cut to a whole
										// number, so "12.0" becomes "12"; a code above
										// Short.MAX_VALUE (32767), such as "40000", is logged as
										// discarded and bound as empty.
										long ivalue=Double.valueOf(Double.parseDouble(codlis)).longValue();
										// validacion por el tamaño maximo de un smallint
										if(ivalue>Short.MAX_VALUE){
											logs.get("discart").println("codigo de valor lista invalido " + col.getCodCol() + " = " + codlis + "  " + ",  lineNumber" + lineNumber + "   linea : " +line);
											codlis="";
											
										}else{
											codlis=""+ivalue;
										}
									}
									// The list value is also turned into a whole number, so "3.0"
									// becomes "3"; a non-numeric value throws
									// NumberFormatException, which the per-line handler does not
									// catch.
									if(value.length()>0){
										value=""+Double.valueOf(Double.parseDouble(value)).longValue();
									}
									params.add(codlis);
									params.add(value);
									
								}else{
									//procesar segun el tipo de la columna
									
									String signo=signos.get(col.getCodCol());
									
									// Signed numeric cells: a trailing ".0" is stripped and the
									// rest must parse as a long ("150.0" becomes "150"); if it
									// does not, the catch below binds an empty string.
									if(signo.equals("+") || signo.equals("-")){
										
										try{
											if(value.endsWith(".0")){
												value=value.substring(0,value.lastIndexOf(".0"));
												Long.parseLong(value);
												params.add(value);
											}else{
												
												// An empty value skips every conversion and is bound
												// as an empty string; a value that fails to parse is
												// logged and blanked but still passes through the
												// type checks that follow.
												if(value.length()>0){
													Number num=null;
													try{
														num = Double.parseDouble(value);
													}catch(NumberFormatException nfe){
														logs.get("discart").println("Número invalido " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
														value="";
													}
													
													Element celdaDef=celdasNodos.get(col.getCodCol());
													// Toward a SMALLINT column, a value with exactly
													// three decimals has its dot removed, so "1.234"
													// becomes "1234".
													if(types.get(col.getTblCol()).equalsIgnoreCase("Smallint")&&value.indexOf(".")>0&&value.substring(value.indexOf(".")+1).length()==3){
														value=value.replaceAll("\\.", "");
													}else{
														// When the form cell declares type="smallint", the
														// parsed number is cut to a whole number ("12.7"
														// becomes "12"), and a failed parse gives an empty
														// string.
														if(celdaDef.getAttribute("type")!=null&&celdaDef.getAttributeValue("type").equals("smallint")){
															value=""+(num==null?"":Long.valueOf(num.longValue()));
														}else if(value.contains(".")&&(types.get(col.getTblCol()).equalsIgnoreCase("integer")
																||types.get(col.getTblCol()).equalsIgnoreCase("smallint"))){
															// Toward INTEGER/SMALLINT columns, decimals are
															// logged in the truncate log and cut off, so "12.7"
															// becomes "12".
															logs.get("truncate").println("Número invalido int " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
															value=""+Double.valueOf(Double.parseDouble(value)).longValue();
														}else if(value.contains(".")&&types.get(col.getTblCol()).equalsIgnoreCase("decimal")&&value.substring(value.indexOf(".")+1).length()>3){
															// Toward DECIMAL columns, more than three decimals
															// are logged and cut to three, so "1.23456" becomes
															// "1.234".
															logs.get("truncate").println("Número decimal fuera de rango " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
															value=""+value.substring(0,value.indexOf(".")+4);
														}
													}
												}
												
												params.add(value);
											}
										}catch(NumberFormatException e){
											// Any number that fails to parse in this branch is
											// logged with its stack trace and bound as an empty
											// string, so the row is still inserted.
											BaseUserLogger.mainLogger.error("",e);
											params.add("");
										}
									}else if(signo.equals("F")){// fecha
										// SimpleDateFormat.parse reads from the start of the text
										// and is lenient by default, so text after a valid date or
										// an out-of-range day can still pass; the original string
										// is bound.
										try{
											sdf.parse(value);
											params.add(value);
										}catch(ParseException pe){
											params.add("");
										}
											
									}else if(signo.equals("C")){//caracter en este caso se trata como caracter y no como numero
										// "C" cells are kept as text but checked against numeric
										// target columns: for SMALLINT/INTEGER they must parse as
										// an int, so "12.5" is logged and blanked.
										if(types.get(col.getTblCol()).equalsIgnoreCase("SMALLINT")||types.get(col.getTblCol()).equalsIgnoreCase("INTEGER")){
											try{
												Integer.parseInt(value);
											}catch(NumberFormatException nfe){
												logs.get("discart").println("Número invalido - tipo caracter " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
												value="";
											}
										}else if(types.get(col.getTblCol()).equalsIgnoreCase("DECIMAL")){
											// Toward DECIMAL, extra decimals are cut to three
											// before the double check, and values that are still
											// not numeric are logged and blanked.
											if(value.contains(".")&&value.substring(value.indexOf(".")+1).length()>3){
												logs.get("truncate").println("Número decimal fuera de rango tipo C " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
												value=""+value.substring(0,value.indexOf(".")+4);
											}
											try{
												Double.parseDouble(value);
											}catch(NumberFormatException nfe){
												logs.get("discart").println("Número double invalido - tipo caracter " + col.getCodCol() + " = " +value + "  "+ ",  lineNumber" + lineNumber + "   linea : " +line);
												value="";
											}
										}
										params.add(value);
									}else{
										// Any other sign is bound exactly as read.
										params.add(value);
									}
								}
								
								
							}
							BaseUserLogger.mainLogger.info("ENTIDAD " + ENTIDAD + " FECBAL " + FECBAL	+ " COUNCA " + COUNCA + " RENGLON " + RENGLON + " SECUENCIA " + SECUENCIA);
							// All parameters are strings, in the order ID, sequence, account, row
							// code, then the mapped columns.
							qr.update(conn,query.toString(),params.toArray());
							lineNumber++;
						}else{
							// Lines that do not start with '[' are reported on the console and in
							// the multiline log, then skipped.
							System.out.println("Error linea con enter: " + line);
							logs.get("multiline").println("Datos en linea,  lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}
					}catch(SQLException sqle){
						// An SQL error on any of these four line numbers is skipped without a log
						// entry.
						if(lineNumber==1845||lineNumber==4738||lineNumber==9103||lineNumber==9130){
							lineNumber++;
							continue;
						}
						// The DB2 error code and SQLSTATE are read from the chained exception, not
						// from the outer one; when there is no chained exception, nothing is
						// matched and the error is rethrown.
						SQLException s=sqle.getNextException();
						// SQLSTATE 23505 (DB2 -803) is a unique-key violation: the line is logged
						// as a duplicate and loading continues.
						if(s!=null&&s.getErrorCode()==-803&&s.getSQLState().equals("23505")){
							BaseUserLogger.mainLogger.info("Duplicado,  lineNumber" + lineNumber + "   linea : " +line);
							logs.get("duplicate").println("Duplicado,  lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-407&&s.getSQLState().equals("23502")&&s.getMessage().contains("COLNO=6")){
							// SQLSTATE 23502 (DB2 -407) is a NOT NULL violation; the COLNO text in
							// the message picks the log file, so a null column 6 goes to the
							// contract-number log.
							BaseUserLogger.mainLogger.info("# de contrato nulo, lineNumber" + lineNumber + "   linea : " +line);
							logs.get("numcontrato").println("# de contrato nulo, lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-407&&s.getSQLState().equals("23502")&&s.getMessage().contains("COLNO=4")){
							BaseUserLogger.mainLogger.info("Nitso nulo, lineNumber" + lineNumber +"   linea : " +line);
							logs.get("nitso").println("Nitso nulo, lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-407&&s.getSQLState().equals("23502")&&s.getMessage().contains("COLNO=5")){
							BaseUserLogger.mainLogger.info("vigencia nulo, lineNumber" + lineNumber + "   linea : " +line);
							logs.get("vigencia").println("vigencia nulo, lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-407&&s.getSQLState().equals("23502")&&s.getMessage().contains("COLNO=9")){
							BaseUserLogger.mainLogger.info("tipologia nulo, " + " linea : " +line);
							logs.get("tipologia").println("tipologia nulo, lineNumber" + lineNumber + "  linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-407&&s.getSQLState().equals("23502")&&s.getMessage().contains("COLNO=10")){//-407 
							BaseUserLogger.mainLogger.info("tipologia es nulo, " + " linea : " +line);
							logs.get("tipologia").println("codlist tipologia nulo, lineNumber" + lineNumber + "  linea : " +line);
							lineNumber++;
							continue;
						}else if(s!=null&&s.getErrorCode()==-302&&s.getSQLState().equals("22001")){//-302 
							// SQLSTATE 22001 (DB2 -302) means a value was too long for its column:
							// the line is logged as truncated and skipped.
							BaseUserLogger.mainLogger.info("Datos truncados,  lineNumber" + lineNumber + "   linea : " +line);
							logs.get("truncate").println("Datos truncados,  lineNumber" + lineNumber + "   linea : " +line);
							lineNumber++;
							continue;
						}else{
							// Any other SQL error logs the line's parameters and is then rethrown,
							// which ends the whole load.
							BaseUserLogger.mainLogger.info("linenum: " + lineNumber + " -- " + params);
						}
						throw sqle;
					}
					
				}
				br.close();
				br=null;
				fis=null;
			}catch(Exception e){
				// Reached from a rethrown SQL error and from any non-SQL exception raised while a
				// line is processed (for example a missing ']'), since the per-line handler
				// catches only SQLException; the last line read is logged and the load stops.
				BaseUserLogger.mainLogger.info("Line error: " + line);
				BaseUserLogger.mainLogger.error("",e);
			}finally{
				// The connection is closed whether the load finished or failed.
				if(conn!=null){
					conn.close();
				}
				
			}
			
		}
		catch(Throwable t){
			BaseUserLogger.mainLogger.error("",t);
		}finally{
			// Closes every log that was opened, even when setup or loading failed partway.
			for(Map.Entry<String,PrintStream> entry:logs.entrySet()){
				entry.getValue().close();
			}
		}
	}

}
