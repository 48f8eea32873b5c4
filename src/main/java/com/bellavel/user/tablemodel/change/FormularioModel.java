/*
 * Loads form definitions (columns, blocks, rows and cell rules) from an XML resource or from
 * database tables into arrays indexed by block position, and binds each block to a
 * TableModelIntegrado shown in Swing tables. Static maps share the result: FM by form code, and
 * reg4recibi and aplicaFormatos by "form_block" for models and cell definitions, which
 * inicializaContexto hands to the formula engine. cargarFormulariosADiligenciar clears that shared
 * state and loads a whole report, so it must run before models are created. loadInfoFromHojaExcel
 * imports a workbook into those models, checks each value against its cell definition and reports
 * problems to a stream.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.conexiondb.StrBloque;
import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.component.base.MatrizDispersaInstance;
import com.bellavel.stormserver.componentes.ComponenteFinalizerUser;
import com.bellavel.stormserver.formato.FormatoJerarquico;
import com.bellavel.stormserver.solucionadores.AlertaManager;
import com.bellavel.stormserver.solucionadores.AsignacionDBManager;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.IndicadorManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.user.tablemodel.CabRender;
import com.bellavel.user.util.ActualizaInterfaz;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.NumberFormatManager;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.user.util.XMLEventosEtiquetasBuscaListado;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.SolverManager;
import com.bellavel.util.XmlEventosEtiquetasFormularios;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.utils.MatrizExcel;
import com.bellavel.utils.SheetMatriz;
import com.bellavel.validacion.ValidarTipos;
import com.bellavel.validacion.tipos.Tipo2;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jdom.Document;
import org.jdom.Element;
import org.privemex.util.StringUtilities;
import org.privemex.util.Util;

import selvovia.Eventos.BloqueosManager;

import belbebex.Periodicidad;
import belbebex.bloque;
import belbebex.informe;
import belbebex.parametro;

public class FormularioModel {
	/**
	 * Limite de columnas que se leen de la hoja de calculo
	 */
	private static int limColsImport = BaseUserConstants.LIM_COLS_IMPORT;
	/**
	 * Maximo de filas que se pueden procesar de una hoja xls
	 */
	private final static int MAX_ROWS_READED = 150009;
	/**
	 * Maximo de filas que se pueden procesar de una hoja xlsx
	 */
	private final static int MAX_ROWS_READEDXLSX = 351000;
	/**
	 * Global flag shared by all instances, read and written through its static accessors.
	 */
	private static boolean resaltarAsignaciones = true;
	/**
	 * Shared pattern used by the XML loader to parse the fechaini and fechafin cell attributes;
	 * text that does not match year-month-day raises ParseException, which is logged, and the cell
	 * is kept.
	 */
	private static final SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Registry of loaded definitions by form code. Every loader and setCodformulario put the
	 * instance here, so loading the same code again replaces the earlier entry.
	 */
	private static HashMap<String, FormularioModel> FM = new HashMap<String, FormularioModel>();
	/** Formularios del informe cargado, para crear los modelos que pide el motor de formulas. */
	private static ArrayList<FormularioModel> listFormularios = new ArrayList<FormularioModel>();

	/**
	 * Returns the definition registered under codfor, or null when no loader has registered that
	 * code.
	 */
	public static FormularioModel getFormularioDef(String codfor) throws Exception {
		return FM.get(codfor);
	}

	/**
	 * Shared store of data models keyed "formCode_blockCode", filled by configure, the context
	 * factory, inicializaContexto and the spreadsheet import. The put override rejects a Matriz
	 * value with BaseUserException 6, so a bare data matrix cannot be registered where a table
	 * model is expected.
	 */
	private static HashMap reg4recibi = new HashMap() {
		private static final long serialVersionUID = -2505536613856947693L;

		public Object put(Object key, Object value) {
			if (value instanceof Matriz) {
				throw new BaseUserException(6, null);
			}
			return super.put(key, value);
		}
	};
	/**
	 * Both arrays are indexed by header position: visibles records whether the user currently
	 * shows the column, and bloqueadas marks columns that cannot be shown again and get no popup
	 * entry.
	 */
	private boolean[] visibles;
	private boolean[] bloqueadas;
	/**
	 * Cell definition matrices keyed "formCode_blockCode", filled by the loaders and handed to the
	 * formula context.
	 */
	private static HashMap aplicaFormatos = new HashMap();
	/**
	 * Form-level type flag, false when the form type is missing or "F". Per-block checks use
	 * isDinamic(int) instead, which reads the block's own type.
	 */
	private boolean dinamic;
	public String codformulario;
	public ArrayList<bloque> listas_bloques;
	/**
	 * Per block position: display names of the rows that received at least one cell, in row-code
	 * order. A new model takes its row count from the size of this list.
	 */
	public ArrayList[] lista_nombres_filas;
	/**
	 * Row background colours, parallel to lista_nombres_filas, with null for rows that have none.
	 */
	public ArrayList[] lista_colores_filas;
	/**
	 * Per block position, a sparse matrix of ValidaCeldaVO keyed by row code and column code;
	 * lookups for dynamic blocks read the repeating row 10.
	 */
	public MatrizDispersa[] definicion;
	private Headers[] headers;
	/**
	 * Column code to header position, filled when headers are built and used to place cells and in
	 * getColumnaIndex.
	 */
	private HashMap indicesHeaders = new HashMap();
	/**
	 * Block code to block position; getBloqueIndex throws when a code is missing.
	 */
	private HashMap indicesBloques = new HashMap();
	/**
	 * One HashMap per block position, mapping display row index (0, 1, 2 ...) to row code, counted
	 * only over rows that received at least one cell.
	 */
	private ArrayList indicesFilas;
	public MatrizDispersa models[];
	/**
	 * Per block position: the row list last applied as a filter and the formula that produced it,
	 * both set together by setFilter.
	 */
	private ArrayList filters[];
	private FormulaCargada formulaFiltro[];
	private String nombre;
	private ArrayList<bloque> bloqueDisplay;
	/**
	 * Preferred pixel width per column, computed by the loaders from the lengths of the column
	 * name and code.
	 */
	private int widths[];
	private FormatoJerarquico fj;
	/**
	 * Value of strobliga from the database or from the XML root attribute; 0 when the XML omits
	 * it.
	 */
	private int strobliga = 0;

	public int getStrobliga() {
		return strobliga;
	}
	public void setStrobliga(int strobliga) {
		this.strobliga = strobliga;
	}
	/**
	 * Connection settings come from system properties, each with a built-in default except the
	 * password, which is null when its property is unset.
	 */
	public static String getJdbcURL() {
		return System.getProperty("storm.formulario.url", "jdbc:informix-sqli://203.0.113.13:1526/db_storm:INFORMIXSERVER=ol_mp");		
	}
	public static String getJdbcUser() {
		return System.getProperty("storm.formulario.user", "informix");
	}
	public static String getJdbcPasswd() {
		return System.getProperty("storm.formulario.password");
	}
	public static String getJdbcDriver() {
		return System.getProperty("storm.formulario.driver", "com.informix.jdbc.IfxDriver");
	}
	/**
	 * Opens a new connection with those settings. A SQLException is logged and null is returned,
	 * which loadFormularioDefBD rejects with BaseUserException 7. The caller owns the connection
	 * and has to close it.
	 */
	public static Connection getConnection() {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(getJdbcURL(), getJdbcUser(),
					getJdbcPasswd());
		} catch (SQLException e) {
			BaseUserLogger.mainLogger.error("", e);
		}
		return conn;
	}
	/**
	 * Same as the full overload but without a popup menu for column visibility.
	 */
	public void configure(JTable argTable, JTable tablaFija, int bloque, ActualizaInterfaz interfaz) {
		configure(argTable, tablaFija, bloque, null, interfaz);
	}
	/**
	 * Binds block position bloque to argTable and its row-header table tablaFija. The model is
	 * created on first use, registered and has its block events run; then columns are sized and
	 * given renderers and editors for this block. Any exception is logged and swallowed, so a
	 * failure can leave the tables partly configured.
	 */
	public void configure(final JTable argTable, JTable tablaFija, final int bloque, JMenuItem popup, final ActualizaInterfaz interfaz) {
		try {
			if (popup != null) {
				popup.removeAll();
			}
			TableModelIntegrado model = getModels()[bloque];
			if (model == null) {
				MatrizDispersa datos = new Matriz();
				// Row count is the number of named rows of this block, or 0 when no row names were
				// loaded; the model starts with an empty Matriz of data.
				model = new TableModelIntegrado(headers.length,
						lista_nombres_filas == null
								|| lista_nombres_filas.length == 0 ? 0
								: lista_nombres_filas[bloque] == null ? 0
										: lista_nombres_filas[bloque].size(),
						headers, datos, definicion[bloque], this,bloque);
				// Registration and event execution need the block code, so they happen only when
				// blocks exist; the model is put in reg4recibi before ejecutarTodosLosEventos so
				// the events can reach it.
				if (listas_bloques.size() > 0) {
					getReg4recibi().put(
							getCodformulario() + "_"
									+ listas_bloques.get(bloque).getCod_bloque(),
							model);
					getModels()[bloque] = model;
					BloqueosManager.ejecutarTodosLosEventos(
							getReg4recibi(),
							getCodformulario(),
							""
									+ listas_bloques.get(bloque)
											.getCod_bloque());
				}
			}
			// Columns are created once from the model and automatic recreation is switched off
			// again, so the widths, renderers and editors set below survive later model changes.
			argTable.setAutoCreateColumnsFromModel(true);
			argTable.setModel(model);
			argTable.createDefaultColumnsFromModel();
			argTable.setAutoCreateColumnsFromModel(false);	
			// Stores the model when it was created above but not registered because no blocks are
			// listed.
			if (getModels()[bloque] == null) {
				getModels()[bloque] = model;
			}
			getModels()[bloque].setTable(argTable);
			// Commits a pending edit when focus leaves either table, so a typed value reaches the
			// model.
			argTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			tablaFija.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			argTable.getTableHeader().setResizingAllowed(true);
			TableColumn colMod = null;
			TablaRenderer render = null;
			CustomCellEditor cellEditor = null;
			for (int i = 0; i < model.getColumnCount(); i++) {
				// Columns are looked up by the identifier "code name", which has to match the
				// header text of the model's columns.
				String colName = model.getFm().getHeaders()[i].getCodCol()
						+ " " + model.getFm().getHeaders()[i].getNombre();
				// Headers marked not visible in the definition are collapsed to zero width and get
				// no popup entry.
				if (model.getFm().getHeaders()[i].isVisible() == false) {
					colMod = argTable.getColumn(colName);
					if (colMod != null) {
						colMod.setPreferredWidth(0);
						colMod.setMinWidth(0);
						colMod.setMaxWidth(0);						
					}
				} else {
					// Locked columns get no menu item, so the user cannot toggle them; without a
					// popup no items are built.
					JCheckBoxMenuItem item = popup == null
							|| (bloqueadas[i] == true) ? null
							: new JCheckBoxMenuItem(colName);
					colMod = argTable.getColumn(colName);
					if (colMod != null) {
						colMod.setPreferredWidth(widths[i]);
						// Visible columns have a 100 pixel minimum, no maximum, and start at their
						// stored width, for example name "Valor" with code "12" gives 5*8 + 2*8 +
						// 28 = 84.
						colMod.setMinWidth(100);
						colMod.setMaxWidth(Integer.MAX_VALUE);
						Object rendererActual = colMod.getCellRenderer();
						// A renderer and editor installed by an earlier configure are reused and
						// only retargeted to this block; otherwise a new pair is created for this
						// form and block.
						if (rendererActual instanceof TablaRenderer) {
							render = (TablaRenderer)rendererActual;
							render.setBloque(bloque);
							cellEditor = (CustomCellEditor)colMod.getCellEditor();
							cellEditor.setBloque(bloque);
						} else {
							render = new TablaRenderer(this,bloque);
							cellEditor = new CustomCellEditor(argTable,this,bloque);
							colMod.setCellRenderer(render);
							colMod.setCellEditor(cellEditor);
						}
					}else{
						BaseUserLogger.mainLogger.info("ColModel  is null "+colName);
					}
					// Columns the user hid earlier stay collapsed, and the menu item mirrors the
					// current state in visibles.
					if (popup != null) {
						if (visibles[i] == false) {
							if (colMod != null) {
								colMod.setPreferredWidth(0);
								colMod.setMinWidth(0);
								colMod.setMaxWidth(0);
							}
							if (item != null) {
								item.setSelected(false);
							}
						} else {
							if (item != null) {
								item.setSelected(true);
							}
						}
						if (item != null) {
							// Toggling the item finds the column by its text, records the choice
							// through setColumnaVisible, resizes the column and then lets the
							// interface refresh.
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									JCheckBoxMenuItem item = (JCheckBoxMenuItem)e
											.getSource();
									if (item.isSelected()) {
										TableColumn column = argTable
												.getColumn(item.getText());
										if (column != null) {
											setColumnaVisible(column
													.getModelIndex(), true);
											// On show, the minimum goes back to 100 and the width
											// is restored from widths by model index.
											column
													.setMaxWidth(Integer.MAX_VALUE);
											column.setMinWidth(100);
											column.setWidth(widths[column
													.getModelIndex()]);
											column.setPreferredWidth(widths[column
													.getModelIndex()]);
											argTable.repaint();
										}
									} else {
										TableColumn column = argTable
												.getColumn(item.getText());
										if (column != null) {
											setColumnaVisible(column
													.getModelIndex(), false);
											column.setPreferredWidth(0);
											column.setMinWidth(0);
											column.setMaxWidth(0);
											argTable.repaint();
										}
									}
									if (interfaz != null) {
										interfaz.actualizar();
									}
								}
							});
							popup.add(item);
						}
					}
				}
			}			
			// The fixed left table shows row headers for the same block. When it has two columns,
			// the first is pinned to 50 pixels, and both columns use CabRender.
			tablaFija.setModel(new RowHeadersModel(this,bloque));
			CabRender renderCab = new CabRender(argTable);
			colMod = tablaFija.getColumn(tablaFija.getColumnName(0));
			colMod.setCellRenderer(renderCab);			
			if (tablaFija.getColumnCount() == 2) {
				colMod.setWidth(50);
				colMod.setPreferredWidth(50);
				colMod.setMaxWidth(50);
				colMod = tablaFija.getColumn(tablaFija.getColumnName(1));
				colMod.setCellRenderer(renderCab);				
			}			
			if (tablaFija.getTableHeader() != null) {
				tablaFija.getTableHeader().setReorderingAllowed(false);
			}
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("",e);
		}
	}
	/**
	 * Builds the definition from the str_grl_* tables, mirroring loadFormularioDef but without
	 * date, area or visibility filtering. Columns, blocks, rows and cells are read in code order,
	 * and block arrays are sized from the count of capture units. Returns true, or throws when the
	 * connection is null, the code is not numeric or the form does not exist. With cache set,
	 * block definitions are also published in aplicaFormatos.
	 */
	public boolean loadFormularioDefBD(String paramCodformulario, Connection conn, boolean cache, boolean createDatos) throws Exception {		
		if (conn == null) {
			throw new BaseUserException(7, null);
		}
		// el codigo se concatena en las consultas, solo se admite un valor numerico
		String codforSql = String.valueOf(Integer.parseInt(paramCodformulario.trim()));
		Statement st = conn.createStatement();
		ResultSet rs = null;
		String q = "select strtipo,strnomfor, (select count(*) from str_grl_ucaptura where strcodfor=F.strcodfor ) as numBL, "
			+ "strjerarq, strobliga "
			+ "from str_grl_formatos F  where F.strcodfor=" + codforSql;
		BaseUserLogger.mainLogger.info(q);
		rs = st.executeQuery(q);
		// An unknown form code closes the statement and raises BaseUserException 8 with the code
		// as given.
		if (rs.next() == false) {
			st.close();
			throw new BaseUserException(8, null, paramCodformulario);
		}
		// strjerarq "T" marks a hierarchical form, which changes the block order below.
		if (rs.getString("strjerarq").equals("T")) {
			setJerarquico(true);
		}
		setStrobliga(rs.getInt("strobliga"));
		String tipo = rs.getString("strtipo");
		// numBL is the count of capture units of this form and sizes every per-block array.
		int num_bloques = rs.getInt("numBL");
		codformulario = paramCodformulario;
		FM.put(codformulario, this);
		nombre = rs.getString("strnomfor");
		lista_nombres_filas = new ArrayList[num_bloques];
		lista_colores_filas = new ArrayList[num_bloques];
		definicion = new MatrizDispersa[num_bloques];
		models = new TableModelIntegrado[num_bloques];
		filters = new ArrayList[num_bloques];
		formulaFiltro = new FormulaCargada[num_bloques];
		if (tipo == null || tipo.equals("F")) {
			dinamic = false;
		} else {
			dinamic = true;
		}
		codformulario = paramCodformulario;
		FM.put(codformulario, this);
		rs.close();
		// Columns are turned into JDOM elements with the attribute names the XML format uses, so
		// the header loop below matches the XML loader; every column here is visible and
		// filterable.
		List listacolumnas = new ArrayList();
		rs = st
				.executeQuery("select strcodcol, strnomcol,strcolobl from str_grl_columnas where  strcodfor="
						+ codforSql + " order by strcodcol");
		Element col = null;
		while (rs.next()) {
			col = new Element("columna");
			col.setAttribute("vis", "S");
			col.setAttribute("filtrable", "S");
			col.setAttribute("nombre", rs.getString("strnomcol"));
			col.setAttribute("obl", rs.getString("strcolobl"));
			col.setAttribute("codcolumna", rs.getString("strcodcol"));
			col.setAttribute("obl", rs.getString("strcolobl"));
			listacolumnas.add(col);
		}
		rs.close();
		widths = new int[listacolumnas.size()];
		ArrayList cols = new ArrayList();
		for (int i = 0; i < listacolumnas.size(); i++) {
			Element tmpCol = (Element) listacolumnas.get(i);
			String vis = tmpCol.getAttributeValue("vis");
			Headers head = new Headers();
			String filtrable = tmpCol.getAttributeValue("filtrable");
			if (filtrable != null && filtrable.equalsIgnoreCase("S")) {
				head.setFiltrable(true);
			} else {
				head.setFiltrable(false);
			}
			head.setNombre(tmpCol.getAttributeValue("nombre"));
			head.setDescripcion(tmpCol
					.getAttributeValue("descripcion"));
			head.setObl(tmpCol.getAttributeValue("obl").equalsIgnoreCase(
					"S"));
			head.setCodCol(Integer.parseInt(tmpCol
					.getAttributeValue("codcolumna")));
			head.setVisible(vis != null && vis.equalsIgnoreCase("S"));
			// Starting width from name and code length, e.g. a 10-character name and a 3-digit
			// code give 10*8 + 3*8 + 28 = 132.
			widths[i] = head.getNombre().length()
					* 8
					+ (tmpCol.getAttributeValue("codcolumna").length()) * 8
					+ 28;
			cols.add(head);
		}
		// Every column starts visible and unlocked.
		visibles = new boolean[cols.size()];
		bloqueadas = new boolean[cols.size()];
		for (int i = 0; i < visibles.length; i++) {
			visibles[i] = true;
			bloqueadas[i] = false;
		}
		// headers keeps the column order as read, and indicesHeaders maps each column code to its
		// position.
		headers = new Headers[cols.size()];
		for (int i = 0; i < cols.size(); i++) {
			headers[i] = (Headers) cols.get(i);
			indicesHeaders.put(headers[i].getCodCol(), i);
		}
		cols.clear();
		List<Element> bloquesL = new ArrayList<Element>();
		rs = st.executeQuery("select strcounca, strnounca, strtipuca, strcodigo, strcouncaref "
						+ " from str_grl_ucaptura U where U.strcodfor="
						+ codforSql + " order by strcounca");
		while (rs.next()) {
			Element bloqueDB = new Element("bloque");
			bloqueDB.setAttribute("codunca", rs.getString("strcounca"));
			bloqueDB.setAttribute("nombre", rs.getString("strnounca"));
			String tipuca = rs.getString("strtipuca");
			// A block without its own type inherits the form type.
			bloqueDB.setAttribute("tipunca", tipuca != null ? tipuca : tipo);
			String codigo = rs.getString("strcodigo");
			if (codigo != null) {
				bloqueDB.setAttribute("strcodigo", codigo);
			}
			String ref = rs.getString("strcouncaref");
			if (ref !=null) {
				bloqueDB.setAttribute("strcouncaref",rs.getString("strcouncaref"));
			}
			bloquesL.add(bloqueDB);
		}		
		// Hierarchical forms are reordered so that child blocks follow their parent;
		// indicesBloques is filled in that order and set again to the same positions in the loop
		// below.
		if (isJerarquico()) {
			BaseUserLogger.mainLogger.info("antes de ordenar "+bloquesL.size());
			bloquesL = sortBloques(bloquesL);
			for (int i=0;i<bloquesL.size();i++) {
				indicesBloques.put((Integer.valueOf(bloquesL.get(i).getAttributeValue("codunca"))), i);
				
			}
			BaseUserLogger.mainLogger.info("despues de ordenar "+bloquesL.size());
		}
		rs.close();
		listas_bloques = new ArrayList();
		indicesFilas = new ArrayList();
		for (int indiceBloque = 0; indiceBloque < bloquesL.size(); indiceBloque++) {
			Element tmpBloque = bloquesL.get(indiceBloque);
			bloque bl = new bloque();
			bl.setCod_bloque(Integer.parseInt(tmpBloque
					.getAttributeValue("codunca")));
			bl.setNom_bloque(tmpBloque.getAttributeValue("nombre"));
			bl.setStrCodigo(tmpBloque.getAttributeValue("strcodigo"));
			// strcouncaref is optional; a missing or non-numeric value is ignored and the block
			// keeps its default reference.
			try {
				bl.setStrcouncaref(Integer.parseInt(tmpBloque.getAttributeValue("strcouncaref")));
			} catch (Exception e) {				
			}
			List filasL = new  ArrayList();			
			rs = st
					.executeQuery("select strcodren,strnomren from str_grl_renglones R where R.strcodfor="
							+ codforSql
							+ " and strcounca ="
							+ bl.getCod_bloque()
							+ " order by strcodren");
			while (rs.next()) {
				Element filaDB = new Element("fila");
				int cod_fila_r = rs.getInt("strcodren");
				// A row code of 0 is stored as 10 in the definition, while realfila keeps the
				// database code for the cell query, so the cells of row 0 end up under row 10.
				if (cod_fila_r == 0) {
					cod_fila_r = 10;
				}
				filaDB.setAttribute("codfila", "" + cod_fila_r);
				filaDB.setAttribute("realfila", rs.getString("strcodren"));
				filaDB.setAttribute("nombre", rs.getString("strnomren"));
				filasL.add(filaDB);
			}
			rs.close();
			bl.setNum_renglones(filasL.size());
			bl.setIndiceBloque(indiceBloque);
			bl.setCod_formato(Integer.parseInt(paramCodformulario));
			bl.setStrtipuca(tmpBloque.getAttributeValue("tipunca"));
			indicesBloques.put(bl.getCod_bloque(), indiceBloque);
			listas_bloques.add(bl);
			HashMap indiceF = new HashMap();			
			indicesFilas.add(indiceF);
			lista_nombres_filas[indiceBloque] = new ArrayList();
			lista_colores_filas[indiceBloque] = new ArrayList();
			Matriz datos = null;
			if (createDatos) {
				datos = new Matriz();
			}
			Matriz definicionFB = new Matriz();
			definicion[indiceBloque] = definicionFB;
			int totalFila = 0;
			for (int indiceFila = 0; indiceFila < filasL.size(); indiceFila++) {
				Element tmpFila = (Element) filasL.get(indiceFila);
				Integer codFil = Integer.valueOf(tmpFila
						.getAttributeValue("codfila"));
				List celdasL = new ArrayList();
				rs = st.executeQuery("select * from str_grl_celdas_fto CF  where CF.strcodfor="
								+ codforSql
								+ " and CF.strcounca ="
								+ bl.getCod_bloque()
								+ " and CF.strcodren="
								+ tmpFila.getAttributeValue("realfila")
								+ "  "
								+ "order by strcodcol");
				while (rs.next()) {
					Element celdaDB = new Element("celda");
					String signo = rs.getString("strsigno");
					celdaDB.setAttribute("signo", signo);
					String codList = rs.getString("strcodlis");
					celdaDB.setAttribute("codlist", codList != null ? codList
							: "0");
					celdaDB.setAttribute("columna", rs.getString("strcodcol"));						
					try{
						celdaDB.setAttribute("editable", rs
								.getString("streditable"));
						String desc = rs.getString("strdesc");
						celdaDB.setAttribute("descripcion", desc != null ? desc
								: "");
						String etiq = rs.getString("strtext");
						celdaDB.setAttribute("etiqueta", etiq != null ? etiq : "");
					}catch (SQLException e) {						
					}
					celdasL.add(celdaDB);
				}
				rs.close();
				// Counts cells whose column is known; a row with none gets no display index and no
				// name.
				int totalCeldasxFila = 0;
				for (int indiceCelda = 0; indiceCelda < celdasL.size(); indiceCelda++) {
					Element tmpCelda = (Element) celdasL
							.get(indiceCelda);
					Integer codCol = Integer.valueOf(tmpCelda
							.getAttributeValue("columna"));
					Integer indiceHeader = (Integer) indicesHeaders
							.get(codCol);
					// Cells whose column is not among the form's columns are skipped without a
					// message.
					if (indiceHeader != null) {
						if (indiceHeader.intValue() >= headers.length) {
							BaseUserLogger.mainLogger.error("Error "
									+ indiceHeader + " is >= "
									+ headers.length + " para columna "
									+ codCol + " formulario +"
									+ paramCodformulario);
							continue;
						}
						ValidaCeldaVO celda = new ValidaCeldaVO();
						celda.setStrColObl(headers[indiceHeader.intValue()]
								.isObl());
						celda.setStrSigno(tmpCelda
								.getAttributeValue("signo"));
						celda.setDescripcion(tmpCelda
								.getAttributeValue("descripcion"));
						celda.setText(tmpCelda
								.getAttributeValue("etiqueta"));
						String color = tmpCelda
								.getAttributeValue("background");
						if (color != null && color.length() > 0) {
							try {
								celda.setBackground(new Color(Integer
										.parseInt(color)));
							} catch (Exception e) {
							}
						}
						if (tmpCelda.getAttributeValue("strformat") != null
								&& tmpCelda.getAttributeValue("strformat")
										.length() > 0) {
							celda
									.setStrformat(Integer
											.parseInt(tmpCelda
													.getAttributeValue("strformat")));
						}
						if (tmpCelda.getAttributeValue("strcarper") != null
								&& tmpCelda.getAttributeValue("strcarper")
										.length() > 0) {
							celda
									.setStrcarper(Integer
											.parseInt(tmpCelda
													.getAttributeValue("strcarper")));
						}
						if (tmpCelda.getAttributeValue("maxcar") != null
								&& tmpCelda.getAttributeValue("maxcar")
										.length() > 0) {
							celda.setMaxCar(Integer.parseInt(tmpCelda
									.getAttributeValue("maxcar")));
						}
						if (tmpCelda.getAttributeValue("colspan") != null
								&& tmpCelda.getAttributeValue("colspan")
										.length() > 0) {
							celda
									.setColspan(Integer
											.parseInt(tmpCelda
													.getAttributeValue("colspan")));
						}
						// codlist was defaulted to "0" when the database value was null, so this
						// parse receives a number.
						celda
								.setCodList(Integer
										.parseInt(tmpCelda
												.getAttributeValue("codlist")));
						String editable = tmpCelda
								.getAttributeValue("editable");
						// Only an explicit "N" in any case makes the cell read-only; a missing
						// value means editable.
						if (editable != null
								&& editable.equalsIgnoreCase("N")) {
							celda.setEditable(false);
						} else {
							celda.setEditable(true);
						}
						// Stored by row code and column code, e.g. row 10, column 5.
						definicionFB.setCell(codFil, codCol, celda);
						totalCeldasxFila++;
						if (celda.getStrSigno().equals("T") &&  datos != null) {						
						}						
					}
				}
				// Display indices are consecutive, e.g. rows 10, 20, 30 and 40 where 30 has no
				// cells become indices 0, 1 and 2 for codes 10, 20 and 40.
				if (totalCeldasxFila > 0) {
					indiceF.put(totalFila++, codFil);
					lista_nombres_filas[indiceBloque].add(tmpFila
							.getAttributeValue("nombre"));
					String color = tmpFila
							.getAttributeValue("background");
					// Row colours are read as hexadecimal text, unlike cell colours, which are
					// parsed as decimal.
					if (color != null && color.length() > 0) {
						lista_colores_filas[indiceBloque]
								.add(new Color(Integer
										.parseInt(color, 16)));
					} else {
						lista_colores_filas[indiceBloque].add(null);
					}
				}
			}
			// With cache set, the block definition is published in aplicaFormatos under
			// "form_block".
			if (cache) {
				getAplicaFormatos().put(
						paramCodformulario + "_" + bl.getCod_bloque(),
						definicion[indiceBloque]);
			}
		}
		st.close();
		return true;
	}
	
	/**
	 * Orders blocks by parent. A block whose strcouncaref names a block in the list becomes a JDOM
	 * child of that element; blocks without a reference or with an unknown one stay at the top
	 * level. The tree is then flattened parent first, keeping input order among siblings. Example:
	 * 1, 2 (ref 1), 3, 4 (ref 1) gives 1, 2, 4, 3.
	 */
	private List<Element> sortBloques(List<Element> bloques) {
		Map<String,Element> map = new HashMap<String,Element>();
		for (Element b:bloques) {
			map.put(b.getAttributeValue("codunca"), b);
		}
		List<Element> result = new  ArrayList<Element>();
		for (Element b:bloques) {
			if (b.getAttributeValue("strcouncaref")==null) {
				result.add(b);
			}else{
				Element parent = map.get(b.getAttributeValue("strcouncaref"));
				if (parent != null) {
					parent.addContent(b);
				}else{
					result.add(b);
				}
			}
		}
		List<Element>resultSort = new ArrayList<Element>();
		sortBloques(result,resultSort);
		return resultSort;
	}
	
	/**
	 * Appends each element and then, recursively, its children, so deeper levels come right after
	 * their parent.
	 */
	private void sortBloques(List<Element> origen, List<Element> destino) {
		for (Element o:origen) {
			destino.add(o);
			List<Element>childs = o.getChildren();
			if (childs.size() > 0) {
				sortBloques(childs,destino);
			}
		}
	}
	
	
	/**
	 * Builds the definition from user_files/formatos/<code>.xml for cut-off date fecCort and area
	 * codare. With all false, a form whose strdilig is "0" is rejected and columns with vis "N"
	 * are left out. Blocks outside their date range, or without an area range covering fecCort,
	 * are skipped and take no block position, so trailing entries of the per-block arrays stay
	 * null. Ends by defining the FormatoJerarquico from the kept blocks.
	 */
	public boolean loadFormularioDef(String paramCodformulario, Date fecCort, boolean all,int codare) {
		
		String areStr = String.valueOf(codare);
		Document doc = null;
		InputStream entrada = ResourceLoader
				.getResourceAsStream("/user_files/formatos/"
						+ paramCodformulario + ".xml");
		try {
			doc = Util.streamToDocument(entrada);
			entrada.close();
		} catch (Exception e1) {
			BaseUserLogger.mainLogger.error("",e1);
		}
		Element root = doc.getRootElement();
		if (root.getAttributeValue("strdilig") != null
				&& root.getAttributeValue("strdilig")
						.equalsIgnoreCase("0") && !all) {			
			return false;
		}
		String tipo = root.getAttributeValue("tipo");
		int num_bloques = Integer.parseInt(root
				.getAttributeValue("numbloques"));
		// The form is registered under the requested code now and again under the XML attribute
		// codfor below, so both codes resolve to this instance when they differ.
		codformulario = paramCodformulario;
		FM.put(codformulario, this);
		nombre = root.getAttributeValue("nombre");
		lista_nombres_filas = new ArrayList[num_bloques];
		lista_colores_filas = new ArrayList[num_bloques];
		definicion = new MatrizDispersa[num_bloques];
		models = new TableModelIntegrado[num_bloques];
		filters = new ArrayList[num_bloques];
		formulaFiltro = new FormulaCargada[num_bloques];
		// Hierarchy, strobliga and type follow the database loader's rules; missing attributes
		// mean not hierarchical, 0 and fixed.
		setJerarquico(root.getAttributeValue("strjerarq") != null && root
				.getAttributeValue("strjerarq").equals("T"));
		setStrobliga(root.getAttributeValue("strobliga")!=null ? Integer.parseInt(root.getAttributeValue("strobliga")) : 0);
		if (tipo == null || tipo.equals("F")) {
			dinamic = false;
		} else {
			dinamic = true;
		}
		codformulario = root.getAttributeValue("codfor");
		FM.put(codformulario, this);
		Element columnas = root.getChild("columnas");
		List listacolumnas = columnas.getChildren("columna");
		widths = new int[listacolumnas.size()];
		ArrayList cols = new ArrayList();
		for (int i = 0; i < listacolumnas.size(); i++) {
			Element tmpCol = (Element) listacolumnas.get(i);
			String vis = tmpCol.getAttributeValue("vis");
			// A column is kept when vis is missing or not "N", or when all is set; widths is
			// indexed by the column's position in the XML.
			if (vis == null || vis.equalsIgnoreCase("N") == false
					|| all) {
				Headers head = new Headers();
				String filtrable = tmpCol.getAttributeValue("filtrable");
				if (filtrable != null && filtrable.equalsIgnoreCase("S")) {
					head.setFiltrable(true);
				} else {
					head.setFiltrable(false);
				}
				head.setNombre(tmpCol.getAttributeValue("nombre"));
				head.setDescripcion(tmpCol
						.getAttributeValue("descripcion"));
				head.setObl(tmpCol.getAttributeValue("obl")
						.equalsIgnoreCase("S"));
				head.setCodCol(Integer.parseInt(tmpCol
						.getAttributeValue("codcolumna")));
				head.setVisible(vis != null
						&& vis.equalsIgnoreCase("S"));
				widths[i] = head.getNombre().length()
						* 8
						+ (tmpCol.getAttributeValue("codcolumna").length()) * 8
						+ 28;
				cols.add(head);
			}
		}
		visibles = new boolean[cols.size()];
		bloqueadas = new boolean[cols.size()];
		for (int i = 0; i < visibles.length; i++) {
			visibles[i] = true;
			bloqueadas[i] = false;
		}
		headers = new Headers[cols.size()];
		for (int i = 0; i < cols.size(); i++) {
			headers[i] = (Headers) cols.get(i);
			indicesHeaders.put(headers[i].getCodCol(), i);
		}
		cols.clear();
		Element bloquesE = root.getChild("bloques");
		List bloquesL = bloquesE.getChildren("bloque");
		// A mismatch with numbloques is only logged; the arrays keep the declared size.
		if (bloquesL.size() != num_bloques) {
			BaseUserLogger.mainLogger
					.error("El numero de bloques indicado no coincide con el leido");
		}		
		listas_bloques = new ArrayList();
		indicesFilas = new ArrayList();
		// Position counter for kept blocks; it starts at -1 and is increased only after a block
		// passes the date and area checks.
		int indiceBloque=-1;
		for (int indexBloque = 0; indexBloque < bloquesL.size(); indexBloque++) {
			Element tmpBloque = (Element) bloquesL.get(indexBloque);			
			bloque bl;			
			if (isJerarquico()) {
				// Hierarchical blocks display as "code name".
				bl = new bloque() {	
					@Override
					public String toString () {
						return getStrCodigo()+" "+getNom_bloque();						
					}
				};
			}else{
				bl = new bloque();
			}
			// A missing or non-numeric parent reference is ignored and the block keeps its
			// default, which the hierarchical check below treats as 0, a root block.
			try {
				bl.setStrcouncaref(Integer.parseInt(tmpBloque.getAttributeValue("strcouncaref")));
			} catch (Exception e) {				
			}			
			bl.setCod_bloque(Integer.parseInt(tmpBloque
					.getAttributeValue("codunca")));
			bl.setNom_bloque(tmpBloque.getAttributeValue("nombre"));
			Element filas = tmpBloque.getChild("filas");
			List filasL = filas.getChildren("fila");
			bl.setNum_renglones(filasL.size());
			bl.setCod_formato(Integer.parseInt(paramCodformulario));
			bl.setStrtipuca(tmpBloque.getAttributeValue("tipunca"));						
			String strdiligenciable = tmpBloque.getAttributeValue("strdiligenciable");
			bl.setStrDiligenciable(strdiligenciable);			
			String strtipodestinacion = tmpBloque.getAttributeValue("strtipodestinacion");
			bl.setStrTipoDestinacion(strtipodestinacion);					
			String strtipocuenta = tmpBloque.getAttributeValue("strtipocuenta");
			bl.setStrTipoCuenta(strtipocuenta);
			String strcodigo = tmpBloque.getAttributeValue("strcodigo");
			bl.setStrCodigo(strcodigo);			
			bl.setStrFecIni(tmpBloque.getAttributeValue("strfecini"));
			bl.setStrFecFin(tmpBloque.getAttributeValue("strfecfin"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A block is skipped when its start date is after fecCort or its end date is before
			// it. A bound applies only when its text is longer than 4 characters, so an empty
			// attribute disables it.
			try {
				if ((bl.getStrFecIni() != null || bl
						.getStrFecFin() != null)
						&& (((bl.getStrFecIni() != null) && (bl
								.getStrFecIni().length() > 4))
								&& (sdf.parse(bl.getStrFecIni())
										.getTime() > fecCort.getTime()) || (bl
								.getStrFecFin() != null)
								&& (bl.getStrFecFin().length() > 4)
								&& (sdf.parse(bl.getStrFecFin())
										.getTime() < fecCort.getTime())))
					continue;
				// When fechas-area lists ranges, the block is kept only if a range for this area
				// covers fecCort, bounds included; ranges of other areas are ignored, so an area
				// with no range loses the block. An unparseable date is logged and the block is
				// kept.
				Element fa = tmpBloque.getChild("fechas-area");
				if (fa != null) {
					List<Element> listFechasArea = fa.getChildren("rango");
					if (listFechasArea.size()>0) {
						boolean permiso = false;
						for (Element current:listFechasArea) {
							if (!current.getAttributeValue("area").equals(areStr)) {
								continue;
							}
							String strFecIni = current.getAttributeValue("fecIni");
							String strFecFin = current.getAttributeValue("fecFin");
							if (sdf.parse(strFecIni).getTime() <= fecCort.getTime() 
									&& sdf.parse(strFecFin).getTime() >= fecCort.getTime()) {
								permiso = true;
								break;								
							}
						}
						if (!permiso) {
							continue;
						}
					}
				}
			} catch (ParseException e1) {
				BaseUserLogger.mainLogger.error("",e1);
			}
			indiceBloque++;
			bl.setIndiceBloque(indiceBloque);
			indicesBloques.put(bl.getCod_bloque(), indiceBloque);
			listas_bloques.add(bl);
			HashMap indiceF = new HashMap();			
			indicesFilas.add(indiceF);
			lista_nombres_filas[indiceBloque] = new ArrayList();
			lista_colores_filas[indiceBloque] = new ArrayList();
			
			Matriz m = new Matriz() {
				private static final long serialVersionUID = 7193976699903998615L;

				public boolean setCell(int i, int j, Object obj) {

					if (i == 0) {
						new Exception("i:0").printStackTrace(System.out);
					}
					return super.setCell(i, j, obj);

				}

				public boolean addCell(int i, int j, Object obj)
						throws Exception {
					if (i == 0) {
						new Exception("i:0").printStackTrace(System.out);
					}
					return super.addCell(i, j, obj);
				}
			};
			Matriz definicionFB = new Matriz();
			definicion[indiceBloque] = definicionFB;
			int totalFila = 0;
			for (int indiceFila = 0; indiceFila < filasL.size(); indiceFila++) {
				Element tmpFila = (Element) filasL.get(indiceFila);
				Integer codFil = Integer.valueOf(tmpFila
						.getAttributeValue("codfila"));
				// en formatos jerarquicos los bloques raiz solo cargan la fila de totales
				if (isJerarquico() && bl.getStrcouncaref() == 0 ) {
					if (codFil != BaseUserConstants.FILA99999999) {
						continue;
					}
				}
				Element celdas = tmpFila.getChild("celdas");
				List celdasL = celdas.getChildren("celda");
				int totalCeldasxFila = 0;
				for (int indiceCelda = 0; indiceCelda < celdasL.size(); indiceCelda++) {
					Element tmpCelda = (Element) celdasL
							.get(indiceCelda);
					Integer codCol = Integer.valueOf(tmpCelda
							.getAttributeValue("columna"));
					Integer indiceHeader = (Integer) indicesHeaders
							.get(codCol);
					if (indiceHeader != null) {
						if (indiceHeader.intValue() >= headers.length) {
							BaseUserLogger.mainLogger.error("Error "
									+ indiceHeader + " is >= "
									+ headers.length + " para columna "
									+ codCol + " formulario +"
									+ paramCodformulario);
							continue;
						}
						ValidaCeldaVO celda = new ValidaCeldaVO();
						String txtFi = tmpCelda
								.getAttributeValue("fechaini");
						String txtFf = tmpCelda
								.getAttributeValue("fechafin");
						// Cells carry their own validity window: a cell starting after fecCort or
						// ending before it is left out of this definition. A parse error is logged
						// and the cell kept.
						if (txtFi != null) {
							try {
								Date fecini = dateF.parse(txtFi);
								if (fecini.getTime() > fecCort
										.getTime()) {
									continue;
								}
								Date fecfin = null;
								if (txtFf != null && txtFf.length() > 0) {
									fecfin = dateF.parse(txtFf);
									if (fecfin.getTime() < fecCort
											.getTime()) {
										continue;
									}
								}
							} catch (ParseException e1) {
								BaseUserLogger.mainLogger.error("",e1);
							}
						}
						celda.setStrColObl(headers[indiceHeader
								.intValue()].isObl());
						celda.setStrSigno(tmpCelda
								.getAttributeValue("signo"));
						celda.setDescripcion(tmpCelda
								.getAttributeValue("descripcion"));
						celda.setText(tmpCelda
								.getAttributeValue("etiqueta"));
						String color = tmpCelda
								.getAttributeValue("background");
						// Cell colours are decimal integers; an unparseable value is ignored.
						if (color != null && color.length() > 0) {
							try {
								celda.setBackground(new Color(Integer
										.parseInt(color)));
							} catch (Exception e) {
							}
						}
						if (tmpCelda.getAttributeValue("strformat") != null
								&& tmpCelda.getAttributeValue("strformat")
										.length() > 0) {
							celda
									.setStrformat(Integer
											.parseInt(tmpCelda
													.getAttributeValue("strformat")));
						}
						if (tmpCelda.getAttributeValue("strcarper") != null
								&& tmpCelda.getAttributeValue(
										"strcarper").length() > 0) {
							celda
									.setStrcarper(Integer
											.parseInt(tmpCelda
													.getAttributeValue("strcarper")));
						}
						// Without maxcar, cells with signo A or C get a limit of 3500 characters
						// and + or - get 30; other signs keep the ValidaCeldaVO default.
						if (tmpCelda.getAttributeValue("maxcar") != null
								&& tmpCelda.getAttributeValue("maxcar")
										.length() > 0) {
							celda.setMaxCar(Integer.parseInt(tmpCelda
									.getAttributeValue("maxcar")));
						} else {
							if (celda.getStrSigno().equals("A")
									|| celda.getStrSigno().equals("C")) {
								celda.setMaxCar(3500);
							} else {
								if (celda.getStrSigno()
										.equals("+")
										|| celda.getStrSigno()
												.equals("-")) {
									celda.setMaxCar(30);
								}
							}
						}
						if (tmpCelda.getAttributeValue("colspan") != null
								&& tmpCelda.getAttributeValue("colspan")
										.length() > 0) {
							celda
									.setColspan(Integer
											.parseInt(tmpCelda
													.getAttributeValue("colspan")));
						}
						celda
								.setCodList(Integer
										.parseInt(tmpCelda
												.getAttributeValue("codlist")));
						String editable = tmpCelda
								.getAttributeValue("editable");
						if (editable != null
								&& editable.equalsIgnoreCase("N")) {
							celda.setEditable(false);
						} else {
							celda.setEditable(true);
						}
						definicionFB.setCell(codFil, codCol, celda);
						totalCeldasxFila++;
					}
				}
				// As in the database loader, only rows with at least one cell get a display index,
				// a name and a colour.
				if (totalCeldasxFila > 0) {
					indiceF.put(totalFila++, codFil);
					lista_nombres_filas[indiceBloque].add(tmpFila
							.getAttributeValue("nombre"));
					String color = tmpFila
							.getAttributeValue("background");
					if (color != null && color.length() > 0) {
						lista_colores_filas[indiceBloque]
								.add(new Color(Integer
										.parseInt(color, 16)));
					} else {
						lista_colores_filas[indiceBloque].add(null);
					}
				}
			}
			// Unlike the database loader, this path publishes every kept block definition in
			// aplicaFormatos.
			getAplicaFormatos().put(
					paramCodformulario + "_" + bl.getCod_bloque(),
					definicion[indiceBloque]);			
		}
		// The hierarchy helper receives a StrBloque copy of each kept block, parent reference
		// included.
		fj = new FormatoJerarquico(codformulario);
		List<StrBloque> bloques = new ArrayList<StrBloque>();
		for (Object b: listas_bloques) {
			bloque bl = (bloque)b;
			StrBloque sb = new StrBloque();
			sb.setStrcodfor(bl.getCod_formato());
			sb.setStrcounca(bl.getCod_bloque());
			sb.setStrnomunca(bl.getNom_bloque());
			sb.setStrtipunca(bl.isStrtipunca());
			sb.setStrDiligenciable(bl.getStrDiligenciable());
			sb.setStrTipoCuenta(bl.getStrTipoCuenta());
			sb.setStrTipoDestinacion(bl.getStrTipoDestinacion());
			sb.setStrCodigo(bl.getStrCodigo());
			sb.setStrcouncaref(bl.getStrcouncaref());
			bloques.add(sb);
		}
		fj.definirBloques(bloques);		
		return true;
	}
	public FormatoJerarquico getFj() {
		return fj;
	}
	public void setFj(FormatoJerarquico fj) {
		this.fj = fj;
	}
	public ArrayList[] getLista_colores_filas() {
		return lista_colores_filas;
	}
	/**
	 * Takes a block code, not a position; an unknown code yields false instead of an exception.
	 */
	public boolean isDinamicBl(int bloque) {
	
		try {
			return isDinamic(getBloqueIndex(bloque));
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Reads the block's own type flag by position; negative positions and forms without blocks
	 * count as not dynamic.
	 */
	public boolean isDinamic(int indexBloque) {
		if (indexBloque<0) {
			return false;
		}
		if (listas_bloques.size() ==0) {
			return false;
		}
		return listas_bloques.get(indexBloque).isStrtipunca();
	}
	public void setDinamic(boolean dinamic) {
		this.dinamic = dinamic;
	}

	/**
	 * The loaders create this array as TableModelIntegrado[], so the cast holds for instances
	 * loaded here.
	 */
	public TableModelIntegrado[] getModels() {
		return (TableModelIntegrado[]) models;
	}
	public void setModels(TableModelIntegrado[] models) {
		this.models = models;
	}
	public ArrayList[] getLista_nombres_filas() {
		return lista_nombres_filas;
	}
	public void setLista_nombres_filas(ArrayList[] lista_nombres_filas) {
		this.lista_nombres_filas = lista_nombres_filas;
	}
	public Headers[] getHeaders() {
		return headers;
	}
	public void setHeaders(Headers[] headers) {
		this.headers = headers;
	}
	public MatrizDispersa[] getDefinicion() {
		return definicion;
	}
	public void setDefinicion(MatrizDispersa[] adefinicion) {
		this.definicion = adefinicion;
	}	
	/**
	 * Returns null when no definition exists for that display cell.
	 */
	public String getSigno(int rowIndex, int columnIndex, int bloque) {
		ValidaCeldaVO celda = getCelda(rowIndex, columnIndex, bloque);
		if (celda != null) {
			return celda.getStrSigno();
		}
		return null;

	}

	public ValidaCeldaVO getCelda(int rowIndex, int columnIndex, int bloque) {
		return getCelda(rowIndex, columnIndex, bloque, false);
	}
	/**
	 * Resolves a display cell to its definition. omitirFiltro reads the repeating row 10 directly.
	 * Otherwise the display row goes through getFila, unless the model reports isNotRow10, in
	 * which case the FILA999999 row is read. The column position becomes a column code through the
	 * headers.
	 */
	public ValidaCeldaVO getCelda(int rowIndex, int columnIndex, int bloque, boolean omitirFiltro) {
		Headers h = getHeaders()[columnIndex];
		MatrizDispersa definicion_fb = getDefinicion()[bloque];
		ValidaCeldaVO celda = null;
		if (omitirFiltro) {
			celda = (ValidaCeldaVO) definicion_fb
			.getCell(10, h.getCodCol());
			return celda;
		}
		if (((TableModelIntegrado) models[bloque]).isNotRow10() == false) {
			celda = (ValidaCeldaVO) definicion_fb
					.getCell(getFila(rowIndex, bloque), h.getCodCol());
		} else {
			celda = (ValidaCeldaVO) definicion_fb
					.getCell(TableModelIntegrado.FILA999999, h
							.getCodCol());
		}
		return celda;

	}
	/**
	 * Unlike getCelda, takes a row code and a column code. Rows of a dynamic block other than the
	 * totals row share the definition of row 10.
	 */
	public ValidaCeldaVO getCeldaD(int rowIndex, int columnIndex, int bloque) {
		MatrizDispersa definicionDatos = getDefinicion()[bloque];
		if (isDinamic(bloque) && rowIndex != BaseUserConstants.FILA99999999) {
			rowIndex = 10;
		}
		ValidaCeldaVO celda = (ValidaCeldaVO) definicionDatos.getCell(
					rowIndex, columnIndex);
		return celda;

	}
	public String getCodformulario() {
		return codformulario;
	}
	/**
	 * Also registers this instance in FM under the new code.
	 */
	public void setCodformulario(String acodformulario) {
		this.codformulario = acodformulario;
		FM.put(codformulario, this);
	}
	public String toString() {
		return codformulario + " " + nombre;
	}
	public ArrayList<bloque> getListas_bloques() {
		return listas_bloques;
	}
	public void setListas_bloques(ArrayList lista_nombres_bloques) {
		this.listas_bloques = lista_nombres_bloques;
	}
	/**
	 * Maps a display row to a row code. Static blocks use indicesFilas. Dynamic blocks map every
	 * row but the last to 10, and the last to 10 only when the block has a single row name,
	 * otherwise to the totals row. Example: 5 model rows and two row names give 10 for indices 0
	 * to 3 and FILA99999999 for index 4.
	 */
	public int getFila(int rowIndex, int bloque) {
		if (!isDinamic(bloque)) {
			rowIndex = getFilaEstatica(rowIndex, bloque, this);
		} else {
			if (getModels()[bloque].getRowCount() > (rowIndex + 1)) {
				rowIndex = 10;
			} else {
				if (getLista_nombres_filas()[bloque].size() == 1) {
					rowIndex = 10;
				} else {
					rowIndex = BaseUserConstants.FILA99999999;
				}
			}
		}
		return rowIndex;
	}
	/**
	 * Returns the index unchanged when no mapping exists, e.g. beyond the last defined row.
	 */
	public static int getFilaEstatica(int rowIndex, int bloque, FormularioModel fm) {
		Integer i = (Integer) ((HashMap)fm.getIndicesFilas().get(bloque)).get(rowIndex);
		if (i != null) {
			rowIndex = i;
		}		
		return rowIndex;
	}	
	public ArrayList getIndicesFilas() {
		return indicesFilas;
	}
	public void setIndicesFilas(ArrayList indicesFilas) {
		this.indicesFilas = indicesFilas;
	}
	/**
	 * Actualiza la lista de eventos de cada formulario cargado y ejecuta
	 * los eventos onload encontrados
	 */
	public static void cargarEventosMemoria(ArrayList listaFormulariosModel){
		// Events are collected over all listed forms first and then run in one call; form codes
		// have to be numeric.
		ArrayList<String> onLoadEvents = new ArrayList<String>();
		int codFto;
		for (int i=0;i < listaFormulariosModel.size();i++) {
			FormularioModel fm = (FormularioModel)listaFormulariosModel.get(i);
			codFto = Integer.parseInt(fm.getCodformulario());
			BloqueosManager.updateListEventos(codFto, fm, onLoadEvents);
		}
		if (onLoadEvents.size() > 0) {
			BloqueosManager.ejecutarFormulas(onLoadEvents, null, null, 0, 0, 0, 0, null);				
		}				
	}
	/**
	 * Hash map que almacena todos los modelos de todos los formularios en memoria
	 * se almacenan los matrizdispersa
	 * codformulario_codigo bloque,MatrizDispersa
	 */
	public static HashMap getReg4recibi() {
		return reg4recibi;
	}
	public static void setReg4recibi(HashMap reg4recibi) {
		FormularioModel.reg4recibi = reg4recibi;
	}
	/**
	 * Inicializa el contexto de eventos con los datos cargados en memoria como
	 * modelos de tabla formuario:codigo de bloque
	 */
	public static Contexto inicializaContexto(ArrayList alfm, boolean filter,
			int cod_formulario) {
		// Passes no existing context, so a new one with the on-demand model factory is built.
		return inicializaContexto(alfm, filter, cod_formulario, null);
	}
	/**
	 * Inicializa el contexto de eventos con los datos cargados en memoria como
	 * modelos de tabla formuario:codigo de bloque
	 * 
	 * @param alfm lista de formularios cargados
	 */
	public static Contexto inicializaContexto(ArrayList alfm, boolean filter,
			int cod_formulario, Contexto ctx) {
		// Reuses ctx when given. A new context gets a factory that builds a block model on demand
		// from the static listFormularios, registers it in reg4recibi, runs the block's events,
		// stores it in the form's models and returns it. Failures are logged and the factory
		// returns null.
		Contexto contexto = ctx;
		if (ctx == null) {
			contexto = new Contexto();
			contexto.setMdInstance(new MatrizDispersaInstance() {
				public MatrizDispersa getNew(String formato, String abloque) {					
						try {							
							MatrizDispersa datos = new Matriz();							
							FormularioModel ftoActual=null;
							for (FormularioModel fm:listFormularios) {
								if (fm.getCodformulario().equals(formato)) {
									ftoActual = fm;
									break;
								}
							}
							// abloque is a block code and is turned into a position before
							// indexing the form's arrays.
							int bloque = ftoActual.getBloqueIndex(Integer.parseInt(abloque));
							TableModelIntegrado model = new TableModelIntegrado(
									ftoActual.getHeaders().length,
									ftoActual.getLista_nombres_filas()[bloque].size(),
									ftoActual.getHeaders(),
									datos,
									ftoActual.getDefinicion()[bloque], ftoActual,bloque);
							getReg4recibi()
									.put(
											ftoActual.getCodformulario() + "_" + abloque,
											model);
							BloqueosManager.ejecutarTodosLosEventos(
									getReg4recibi(),									
									ftoActual.getCodformulario(),
									""
											+ ftoActual.getListas_bloques().get(bloque)
													.getCod_bloque());
							ftoActual.getModels()[bloque] = model;
							return model;
						} catch (NumberFormatException e) {
							BaseUserLogger.mainLogger.error("", e);
						} catch (Exception e) {
							BaseUserLogger.mainLogger.error("", e);					
						}						
					return null;
				}
			});
		}
		// bloqueFormato maps each form code to the numbers 1 to n of its blocks, that is positions
		// plus one rather than block codes.
		HashMap bloqueFormato = new HashMap();
		HashMap reg2Enviar = new HashMap();
		HashMap reg2Recibi = new HashMap();
		Map fj = new HashMap();
		contexto.setFormatosJerarquicos(fj);
		for (int i = 0; alfm != null && i < alfm.size(); i++) {
			FormularioModel fm = (FormularioModel) alfm.get(i);
			fj.put(fm.getCodformulario(), fm.getFj());
			int totalbloques = fm.getListas_bloques().size();
			ArrayList lbf = new ArrayList();
			bloqueFormato.put("" + fm.getCodformulario(), lbf);
			for (int j = 0; j < totalbloques; j++) {
				lbf.add(Integer.valueOf(j + 1));
			}
			Str_Grl_Formatos_VO formato = new Str_Grl_Formatos_VO();
			formato.setStrCodFor(Integer.parseInt(fm.getCodformulario()));
			formato.setNumUca(totalbloques);
			// The form-level type sent to the context is taken from the first block.
			formato.setStrTipFor(fm.isDinamic(0));
			formato.setStrNomFor(fm.getNombre());
			formato.setJerarquico(fm.isJerarquico());
			formato.setStrObliga(fm.getStrobliga());
			ArrayList<StrBloque> bls = new ArrayList<StrBloque>();
			for (int indiceBloque = 0; indiceBloque < fm.getListas_bloques().size(); indiceBloque++) {
				StrBloque bl = new StrBloque();
				bloque b = fm.getListas_bloques().get(indiceBloque);
				bl.setStrcodfor(b.getCod_formato());
				bl.setStrcounca(b.getCod_bloque());
				bl.setStrnomunca(b.getNom_bloque());
				bl.setStrtipunca(b.isStrtipunca());
				bl.setStrDiligenciable(b.getStrDiligenciable());
				bl.setStrTipoCuenta(b.getStrTipoCuenta());
				bl.setStrTipoDestinacion(b.getStrTipoDestinacion());
				bl.setStrCodigo(b.getStrCodigo());				
				// A parent reference of 0 means none and is sent as null.
				bl.setStrcouncaref(b.getStrcouncaref()==0 ? null : b.getStrcouncaref());
				bls.add(bl);		
				TableModelIntegrado model = fm.getModels()[indiceBloque];
				// Blocks not yet configured get an empty model registered here, without running
				// their events, so the context finds a model for every block.
				if (model == null) {
					MatrizDispersa datos = new Matriz();
					model = new TableModelIntegrado(
							fm.getHeaders().length,
							fm.getLista_nombres_filas()[indiceBloque].size(),
							fm.getHeaders(),
							datos,
							fm.getDefinicion()[indiceBloque], fm,indiceBloque);
					getReg4recibi()
							.put(
									fm.getCodformulario() + "_"
											+ b.getCod_bloque(),
									model);
					fm.getModels()[indiceBloque] = model;
				}
				
			}			
			formato.setStrBloques(bls);
			reg2Enviar.put(fm.getCodformulario(), formato);
			Tipo2 t2 = new Tipo2();
			t2.setFto_puc(Integer.parseInt(fm.getCodformulario()));
			t2.setTip_reg(2);
			t2.setMoneda(1);
			reg2Recibi.put(fm.getCodformulario() + "", t2);
		}
		contexto.setExpresiones(DatosBasicosCargados.getInstance().getExp());
		contexto.setReg2Enviar(reg2Enviar);
		contexto.setAplicaFormatos(getAplicaFormatos());
		contexto.setBloquesFormato(bloqueFormato);
		contexto.setReg4Recibi(getReg4recibi());
		contexto.setReg2Recibi(reg2Recibi);
		ArrayList monedas = new ArrayList();
		monedas.add(String.valueOf(1));
		contexto.setStrcodmon(monedas);
		contexto.setFinalizer(new ComponenteFinalizerUser());
		// Walks the shared model store and clears each table model's map before evaluation starts.
		for (Iterator it = getReg4recibi().keySet().iterator(); it.hasNext();) {
			Object o = getReg4recibi().get(it.next());
			if (o instanceof TableModelIntegrado == false) {
				continue;
			}
			TableModelIntegrado mi = (TableModelIntegrado) o;
			HashMap map = mi.getMap();
			if (map != null) {
				map.clear();
			}
		}
		contexto.setErrors(0);
		// With filter set the context is limited to cod_formulario; 0 means no limit.
		if (filter) {
			contexto.setFilterFormato(cod_formulario);
		} else {
			contexto.setFilterFormato(0);
		}
		return contexto;
	}
	private boolean jerarquico;
	public boolean isJerarquico() {
		return jerarquico;
	}
	public void setJerarquico(boolean jerarquico) {
		this.jerarquico = jerarquico;
	}
	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de,
			boolean all, Connection conn) throws Exception {
		cargarFormulariosADiligenciar(de, all, conn, null, null);
	}
	/**
	 * Loads every form of the report described by de. Global state (events, models, definitions,
	 * basic data) is cleared first, so models of a previous report do not linger. Without a
	 * connection the form list comes from the XML catalogue by NIT, periodicity, report, area,
	 * cut-off date and currency, and each form loads from XML; with one, lformularios is used and
	 * forms load from the database.
	 */
	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de,
			boolean all, Connection conn, ArrayList lformularios,
			FramedeEspera frameEspera) throws Exception {
		BloqueosManager.clear();
		getReg4recibi().clear();
		getAplicaFormatos().clear();
		DatosBasicosCargados.clear();
		ArrayList formularios = null;	
		XmlEventosEtiquetasFormularios lectorFormularios = new XmlEventosEtiquetasFormularios();
		BloqueosManager.setDe(de);
		ArrayList<String> onLoadEvents = new ArrayList<String>();
		String formulario;
		if (conn == null) {
			formularios = lectorFormularios.loadListformularios(de.getNit(), de
					.getPeriodicidad(), de.getCotiin(), de.getCodArea()+"", de.getFecCort(),
					de.getCodMoneda() + "", ResourceLoader.getloader());
		} else {
			formularios = lformularios;
		}
		// ejecutamos los eventos del informe
		ArrayList<String> onLoadInforme = new ArrayList<String>();
		// Report-level onload events run before any form is loaded.
		BloqueosManager.listEventosInforme(formularios, onLoadInforme);
		if (onLoadInforme.size() > 0) {
			BaseUserLogger.mainLogger.info("Cargando eventos onloadInforme ... " + onLoadInforme);
			BloqueosManager.ejecutarFormulas(onLoadInforme, null, null, 0, 0, 0, 0, null);				
		}		
		ArrayList<FormularioModel> listaFormularios = new ArrayList<FormularioModel>();
		for (int i = 0; i < formularios.size(); i++) {
			formulario = "" + formularios.get(i);
			if (frameEspera != null) {
				frameEspera.setMensaje("Cargando estructura formulario: "
						+ formulario);
			}
			FormularioModel fm = new FormularioModel();
			boolean add = false;
			try {
				if (conn == null) {
					add = fm.loadFormularioDef(formulario, de
							.getFecCort(), all, de.getCodArea());
				} else {
					add = fm.loadFormularioDefBD(formulario, conn, true, true);
				}
			} catch (Exception err) {
				BaseUserLogger.mainLogger.error("",err);				
			}
			if (add) {
				listaFormularios.add(fm);
			}
			// Form codes have to parse as long numbers here.
			BloqueosManager.updateListEventos(Long.parseLong(formulario), fm, onLoadEvents);
		}		
		de.setListFormularios(listaFormularios);
		// Also feeds the static list that the context's model factory searches.
		listFormularios = listaFormularios;
		// Form onload events run once, after every form is loaded.
		if (onLoadEvents.size() > 0) {
			if (frameEspera != null) {
				frameEspera.setMensaje("Eventos onload");
			}				
			BloqueosManager.ejecutarFormulas(onLoadEvents, null, null, 0, 0, 0, 0, null);				
		}		
		if (frameEspera != null) {
			frameEspera.setMensaje("Datos basicos");
		}
		DatosBasicosCargados dbc = DatosBasicosCargados
		.getInstance();
		if (frameEspera != null) {
			frameEspera.setMensaje("Cargando informaci\ufffdn de Informes");
		}
		// Copies the name of the first report with the matching code; the periodicity loop below
		// keeps the last match.
		Vector linf = dbc.getListaInformesP();
		for (int i = 0; i < linf.size(); i++) {
			informe inf = (informe) linf.get(i);
			if (inf.getCodigo() == de.getCotiin()) {
				de.setNominf(inf.getNombre());
				break;
			}
		}
		if (frameEspera != null) {
			frameEspera.setMensaje("Cargando informacion de periodicidades.");
		}
		Vector lper = dbc.getListaPeriodicidades();
		for (int i = 0; i < lper.size(); i++) {
			Periodicidad p = (Periodicidad) lper.get(i);
			if (p.getId() == de.getPeriodicidad()) {
				de.setNomPeriodicidad(p.getNombre());
			}
		}
	}	
	public static HashMap getAplicaFormatos() {
		return aplicaFormatos;
	}
	public static void setAplicaFormatos(HashMap formatos) {
		aplicaFormatos = formatos;
	}
	public int[] getWidths() {
		return widths;
	}
	public void setWidths(int[] widths) {
		this.widths = widths;
	}
	/**
	 * Linear search by code in de's form list; null when absent.
	 */
	public static FormularioModel obtenerFormulario(String codFormulario,
			DatosDiligenciamiento de) {
		for (int i = 0; i < de.getListFormularios().size(); i++) {
			FormularioModel fm = (FormularioModel) de.getListFormularios()
					.get(i);
			if (fm.getCodformulario().equals(codFormulario)) {
				return fm;
			}
		}
		return null;
	}
	/**
	 * Finds a form through its registered models: the first key starting with "code_" gives the
	 * form of its model. "12_" does not match "112_3", but a form without any registered model is
	 * not found.
	 */
	public static FormularioModel obtenerFormulario(String codFormulario) {
		for (Iterator it = reg4recibi.keySet().iterator(); it.hasNext();) {
			String key = it.next().toString();
			if (key.startsWith(codFormulario + "_")) {
				TableModelIntegrado tm = (TableModelIntegrado) reg4recibi
						.get(key);
				return tm.getFm();
			}
		}
		return null;
	}
	/**
	 * Reads a raw cell: null for a missing row or cell and for blank cells, otherwise Boolean,
	 * String, or Double for numeric and formula cells; other types give null. A SheetMatriz is
	 * read directly from its matrix.
	 */
	public static Object getOriginalCell(Sheet currentSheet, int i, int j) {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			return sm.getMatriz().getCell(i, j);
		}
		Row row = currentSheet.getRow(i);
		if (row == null) {
			return null;
		}
		Cell cell = row.getCell(j);
		if (cell == null) {
			return null;
		}
		Object obj = null;
		switch (cell.getCellType()) {
		case Cell.CELL_TYPE_BOOLEAN:
			obj = Boolean.valueOf(cell.getBooleanCellValue());
			break;
		case Cell.CELL_TYPE_BLANK:
			obj = null;
			break;
		case Cell.CELL_TYPE_STRING:
			obj = cell.getRichStringCellValue().getString();
			break;
		case Cell.CELL_TYPE_FORMULA:
			obj = Double.valueOf(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_NUMERIC:
			obj = Double.valueOf(cell.getNumericCellValue());
			break;
		default:
			break;
		}
		return obj;
	}
	/**
	 * Imports a workbook into the models of the report's forms. The first sheet holds the key
	 * data; every sheet names a form in row 1, column 2, and holds block sections from row 7 on.
	 * Messages go to out through printLog. Returns false when the key data fail or no form
	 * applies, true otherwise, even when single cells were rejected.
	 */
	public static boolean loadInfoFromHojaExcel(File fileExcel,
			DatosDiligenciamiento de, OutputStream out) {
		Object obj;
		String formulario;
		FormularioModel fm;
		XMLEventosEtiquetasBuscaListado bxml = new XMLEventosEtiquetasBuscaListado();
		// Resets the shared message counter for this import.
		numMensajes = 0;
		boolean xlsx = fileExcel.getName().toLowerCase().endsWith("xlsx");
		try {
			MatrizExcel me = new MatrizExcel(fileExcel.getAbsolutePath());
			if (!me.setCurrentSheet(0)) {				
				printLog(out, "C0E001: NO SE PUDO CARGAR LA PRIMERA HOJA");
				return false;
			}
			// Key data on the first sheet, column 2: report type in row 0, currency in row 2, NIT
			// in row 3, cut-off date in row 4 and periodicity in row 5.
			String tipInf = me.getOriginalCell(0, 2).toString();
			String entidad = me.getOriginalCell(3, 2).toString();
			// A NIT read as a number may end in ".0", which is dropped; BigDecimal then writes the
			// rest in plain form, so "123456.0" gives "123456" and "9.00123456E8" gives
			// "900123456".
			if (entidad.endsWith(".0")) {
				entidad = entidad.substring(0, entidad.length()-2);
			}
			entidad = new BigDecimal(entidad).toPlainString();
			String fecCort = me.getDateCell(4, 2);
			String periodicidad = me.getOriginalCell(5, 2).toString();
			String moneda = me.getOriginalCell(2, 2).toString();
			// The workbook has to belong to the logged-in entity; otherwise nothing is loaded.
			if (!de.getNit().equals(entidad)) {
				printLog(out,
						"C0E002: EL NIT DEL LOGIN NO COINCIDE CON EL NIT INDICADO EN LA PRIMERA HOJA = '"
								+ entidad + "' Diferente de : " + de.getNit());
				return false;
			}
			// Numeric key values may arrive as text like "3.0", hence parsing as double and
			// truncating.
			de.setPeriodicidad((int) Double.parseDouble(periodicidad));
			de.setCotiin((int) Double.parseDouble(tipInf));
			Calendar cal = Calendar.getInstance();
			cal.clear();
			// The date text is split on "/" into year, month and day; the month is made zero-based
			// for Calendar, and clear() leaves the time at midnight.
			String[]partDate =  fecCort.split("/");
			cal.clear();
			cal.set(Integer.parseInt(partDate[0]), Integer.parseInt(partDate[1])-1, Integer.parseInt(partDate[2]));
			de.setFecCort(cal.getTime());
			de.setCodMoneda((int) Double.parseDouble(moneda));
			// Reloads the report's forms from XML for the key data just read, which also clears
			// previously loaded models.
			cargarFormulariosADiligenciar(de, false, null);			
			if (de.getListFormularios().size() == 0) {
				printLog(out,
						"CO003: NO HAY INFORMES CONFIGURADOS PARA LOS DATOS CLAVE");
				return false;
			}
			
			boolean finHoja = false;
			// Sheets are visited from the first, key-data sheet included, until setCurrentSheet
			// fails, at most 1000.
			for (int hoja = 0; hoja < 1000; hoja++) {
				if (!me.setCurrentSheet(hoja)) {
					break;
				}

				obj = me.getOriginalCell(1, 2);
				if (obj == null) {
					printLog(out,
							"C0E020: EL FORMULARIO DE LA HOJA " + (hoja + 1)
									+ " NO ESTA BIEN CONFIGURADO ");
					continue;
				}
				// The form code may be numeric or text like "120.0"; both become an integer
				// string.
				formulario = (obj instanceof Number) ? ""
						+ ((Double) obj).intValue() : ""
						+ ((int) Double.parseDouble(obj.toString()));
				fm = obtenerFormulario(formulario, de);
				if (fm == null) {
					printLog(out, "C0E004: EL FORMULARIO CON CODIGO "
							+ formulario + " NO FUE ENCONTRADO EN LA HOJA "
							+ (hoja + 1));
					continue;

				}
				int maxRows = xlsx ? MAX_ROWS_READEDXLSX : MAX_ROWS_READED;
				// posini tracks the current row. Each pass reads one block section: a block row, a
				// row of column codes, one skipped row, then data rows until column 0 is empty.
				int posini = 6;
				do {					
					if (posini >= maxRows) {
						printLog(out, "C0E011: EL FORMULARIO CON CODIGO "
								+ formulario
								+ " INTENTA IMPORTAR DE LA HOJA DE CALCULO MAS FILAS DE LAS QUE SE PERMITE CARGAR POR FORMULARIO, HOJA "
								+ (hoja + 1));
						break;					
					}
					ArrayList columnas = new ArrayList();
					posini++;
					try {
						Object bl = me.getOriginalCell(posini, 0);
						// One or two empty rows may separate sections; when both are empty the
						// sheet is finished.
						if (bl == null) {
							bl = me.getOriginalCell(posini+1, 0);
							if (bl == null) {
								break;								
							}
							posini++;
						}						
						String bloque = bl.toString();
						// The block code is the cell text without its first and last characters.
						bloque = bloque.substring(1, bloque.length() - 1);
						int bloqueNum = 10000000; 
						try {
							// An unknown or non-numeric block code skips this row and the next
							// pass starts one row further down.
							bloqueNum = fm.getBloqueIndex(Integer.parseInt(bloque));
						} catch (Exception e) {
							bloqueNum = -2;
						}
						if (bloqueNum == -2) {
							continue;
						}
						if (bloqueNum == -1) {					
							BaseUserLogger.mainLogger.info("bloque: Fail :"+bloque+" F: "+formulario+" pos: "+posini+" numBloque :"+bloqueNum);
							continue;
						}
						if(fm.getListas_bloques().size()<=bloqueNum){
							printLog(out, "C0E007: BLOQUE "
									+ bloque
									+ " NO ENCONTRADO EN LOS DATOS EN EL FORMULARIO " + formulario);
							continue;
						}
						boolean bloqDinamico = fm.isDinamic(bloqueNum);
						// A block not yet shown gets its model here, registered and with its
						// events run, as in configure.
						if (fm.getModels()[bloqueNum] == null) {							
							MatrizDispersa datos = new Matriz();
							TableModelIntegrado model = new TableModelIntegrado(fm.headers.length,fm.lista_nombres_filas[bloqueNum].size(),fm.headers,
									datos,fm.definicion[bloqueNum], fm,bloqueNum);
							getReg4recibi().put(
											fm.getCodformulario()
													+ "_"
													+ fm.listas_bloques
															.get(bloqueNum)
															.getCod_bloque(),
											model);
							fm.getModels()[bloqueNum] = model;
							BloqueosManager.ejecutarTodosLosEventos(
									getReg4recibi(),
									fm.getCodformulario(),
									""
											+ fm.listas_bloques
													.get(bloqueNum)
													.getCod_bloque());								
						}
						MatrizDispersa info = fm.getModels()[bloqueNum].getDatos();
						TableModelIntegrado model = fm.getModels()[bloqueNum];
						// Column codes are read from column 2 of the next row until an empty cell
						// or limColsImport; the n-th code applies to sheet column n+2 of each data
						// row.
						for (int j = 2; j < limColsImport; j++) {
							Object dato = getOriginalCell(me.getCurrentSheet(),
									posini + 1, j);
							if (dato == null) {
								break;
							}
							columnas
									.add(Integer
											.valueOf((int) ((dato instanceof Double) ? ((Double) dato)
													.doubleValue()
													: Double.parseDouble(dato
															.toString()))));
						}
						// Skips the column-code row and the row after it; the first increment in
						// the loop lands on the first data row.
						posini += 2;
						int fila_anterior = -1;
						int filaactual=-1;				
						int sumar = 0;				
						while (true) {
							posini++;
							int fila;
							Object dato;
							Object read;
							// The section ends at an empty or blank column 0 or at the row limit.
							if ((read = me.getOriginalCell(posini, 0)) == null
									|| posini >= maxRows || read.toString().trim().equals("")) {
								break;
							}
							if (filaactual != -1) {								
								fila_anterior = filaactual;
							}
							fila = -1;
							try {
								if (fila_anterior == -1) {
									fila_anterior = 0;
								}
								// Static blocks use the row code read from column 0. Dynamic
								// blocks ignore it and number rows consecutively, first 1, then
								// previous plus one; -1 and FILA999999 are kept as read.
								fila = (new Double(read.toString())).intValue();
								if (fila == -1 || fila ==  TableModelIntegrado.FILA999999) {
								} else {
									if (bloqDinamico) {
										fila = fila_anterior +1;
									}								
									if (fila == 0) {
										sumar=1;
									}
								}
							} catch (Exception e) {
								// Non-numeric text in column 0 ends the section.
								fila = -2;
							}
							if (fila == -2) {
								break;
							}
							// A -1 marker means the real row code is two rows down, and that row
							// becomes the current one.
							if (fila == -1) {
								try {
									read = me.getOriginalCell(posini + 2, 0);
									fila = (new Double(read.toString())).intValue();
									posini += 2;
								} catch (Exception e) {
								}
							}							
							if (fila == -1) {
								break;
							}
							if (fila != BaseUserConstants.FILA99999999 && bloqDinamico) {								
								fila = fila+sumar;
								if (bloqDinamico){							
									if (fila == fila_anterior) {
									fila = 1 + fila_anterior;
									fila_anterior = fila;
									} else if (fila_anterior != -1 && fila ==0) {
										fila = 1 + fila_anterior;
										fila_anterior = fila;		
									}
								}
							}
							filaactual=fila;
							for (int j = 0; j < columnas.size(); j++) {
								int rowIndex = fila;
								int columnIndex = ((Integer) columnas.get(j))
										.intValue();
								// Dynamic blocks take their definition from row 10 through
								// getCeldaD, while values are stored under the consecutive row
								// number.
								ValidaCeldaVO celda = fm.getCeldaD(rowIndex, columnIndex, bloqueNum);
								dato = me.getOriginalCell(posini, j + 2);
								Row row = me.getCurrentSheet().getRow(rowIndex);
								if (dato == null) {
									continue;
								}
								if (celda != null && celda.getStrSigno() == null) {
									BaseUserLogger.mainLogger.info("sin signo: F:"+formulario+" B :"+bloqueNum+" R:"+filaactual+" C:"+columnIndex);
								}
								// For C, A and V cells a numeric value becomes text: BigDecimal
								// with getPrecision keeps the integer digits plus the context
								// scale as significant digits, and a trailing ".0" is removed.
								if (celda != null &&
										(celda.getStrSigno().equals("C") ||
										celda.getStrSigno().equals("A") ||
										celda.getStrSigno().equals("V"))) {
									if (dato instanceof Number) {
										double val = ((Number)dato).doubleValue();
										dato = new BigDecimal(val,getPrecision(val)).toString();
										if (dato.toString().endsWith(".0")) {
											dato = dato.toString().replace(".0", "");
										}
									}									
									// V cells turn yes or true words in Spanish or English into
									// "true" and no or false words into "false"; anything else
									// becomes empty and is skipped by the blank check below.
									if (celda !=null && celda.getStrSigno().equals("V")) {
										String dString = dato.toString();
										if (dString.equalsIgnoreCase("si") || dString.equalsIgnoreCase("true") || dString.equalsIgnoreCase("verdadero")) {
											dato = "true";
										}else if(dString.equalsIgnoreCase("false") || dString.equalsIgnoreCase("falso") || dString.equalsIgnoreCase("no")){
											dato = "false";
										}else{
											dato = "";
										}				
									}
								}
								String dString = dato.toString();
								if (dString.trim().length() == 0) {
									continue;
								}
								// Only non-blank values for undefined cells are reported; blank
								// ones were skipped above.
								if (celda == null) {
									printLog(out, "C0E008: FORMATO "
											+ formulario
											+ " BLOQUE "
											+ bloque
											+ " FILA "
											+ rowIndex
											+ " COLUMNA "
											+ columnIndex
											+ " NO DEFINIDA");
									continue;
								}
								// For dynamic blocks the model's row count follows the row being
								// written: rowIndex / incremento_fila, plus one when the model
								// keeps a totals row.
								if (fm.isDinamicBl(Integer.parseInt(bloque))
										&& rowIndex != BaseUserConstants.FILA99999999 && bloqDinamico) {									
									if (model.isRow999999(true)) {
										model.setNum_filas(rowIndex
												/ TableModelIntegrado.incremento_fila + 1);
									} else {
										model.setNum_filas(rowIndex
												/ TableModelIntegrado.incremento_fila);
									}
								}
								if (celda != null) {
									if (celda.getStrSigno().equals("E")) {
										continue;
									}
									// Parameter and list cells store the parameter found for the
									// first word of the text, or the word itself when none is
									// found.
									if (celda.getStrSigno().startsWith("P")
											|| celda.getStrSigno()
													.startsWith("L")) {
										String codParam = dString.split(" ")[0];
										Object param = null;
										param = DatosBasicosCargados.getInstance().getParametroFromList(codParam, celda);
										if (param == null) {
											param = codParam;
										}
										info.setCell(rowIndex, columnIndex,
												param);
										continue;							
									}
									if (celda.getStrSigno().startsWith("+")
											|| celda.getStrSigno().startsWith(
													"-")
											|| celda.getStrSigno()
													.startsWith("T")) {

										// Numeric cells accept numbers or text that ValidarTipos
										// accepts for the sign. The value is rounded and formatted
										// at the context scale, trailing zeros are trimmed and
										// grouping commas removed; rejected text is reported and
										// not stored.
										if (dato instanceof Number
												|| ValidarTipos.validate(
														celda.getStrSigno(),
														dString)) {
											double datoD = 0;
											if (dato instanceof Number) {
												datoD = ((Double) dato)
														.doubleValue();
											} else {
												datoD = Double
														.parseDouble(dString);
											}
											datoD = ContextoPrecision.redondear(datoD);
											String formaton = NumberFormatManager.getFormat(ContextoPrecision.getScale()).format(datoD);
											// With scale 2, "12.50" loses one zero and becomes
											// "12.5"; "12.00" has as many zeros as the scale, so
											// the point goes as well and it becomes "12".
											if (formaton.indexOf(".") > 0) {
												int count = 0;
												int tam = formaton.length(); 
												for (int i = tam-1; i>0 && formaton.charAt(i) == '0';i--) {
													count++;											
												}												
												if (ContextoPrecision.getScale() == count) {
													count++;											
												}
												formaton = formaton.substring(0,tam-count);												
											}									
											formaton = formaton.replaceAll(",", "");
											info.setCell(rowIndex, columnIndex,
													formaton);
										} else {
											printLog(out, "C0E008: FORMATO "
													+ formulario + " BLOQUE "
													+ bloque + " FILA "
													+ rowIndex + " COLUMNA "
													+ columnIndex
													+ " DEBE SER NUMERICA");
										}
										continue;							
									}
									// Date cells store the sheet's date text; when that fails the
									// raw text is stored.
									if (celda.getStrSigno().startsWith("F")) {
										try {
											info.setCell(rowIndex, columnIndex, me.getDateCell(posini, j + 2));
										} catch (Exception err) {											
											info.setCell(rowIndex, columnIndex, dString);
										}
										continue;										
									}
									if (celda.getStrSigno().startsWith("B")) {
										// los codigos numericos se completan con la descripcion de la lista
										try {
											// A numeric code such as "7.0" is cut to "7" and, when
											// the list file for codList has it, stored as "7_"
											// plus the description; non-numeric text is stored as
											// read.
											Double.parseDouble(dString);
											dString = dString.split("\\.")[0];  		  				
											StringBuilder sb = new StringBuilder(
											"user_files/listas/").append(celda.getCodList()).append(".xml");
											bxml.parse(sb.toString(), dString);
											String res = bxml.getResultado();
											if (res != null) {
												dString = dString + "_" + res;
											}
										} catch (Exception err) {
										}
										info.setCell(rowIndex, columnIndex, dString);
										continue;										
									}								
									// Remaining cells are free text: line breaks become spaces and
									// control characters are cleared before the length and pattern
									// checks.
									if (dString != null) {
										dString = dString.replaceAll("\n", " ");
									}
									dString = StringUtilities.clearISOControlString(dString);
									if (celda.getMaxCar() > 0 && dString.length() > celda.getMaxCar()) {
										dString = dString.substring(0, celda.getMaxCar());
										printLog(out, "C0E0031: FORMATO "
												+ formulario
												+ " BLOQUE "
												+ bloque
												+ " FILA "
												+ rowIndex
												+ " COLUMNA "
												+ columnIndex
												+ " SE TRUNCA PORQUE TIENE MAS CARACTERES DE LOS PERMITIDOS");
									}
									// logica de los strformat y strcarper
									if (celda.getStrcarper() > 0 || celda.getStrformat() > 0) {
										// strcarper selects expression type 1 for allowed
										// characters; text with no match is reported and not
										// stored.
										if (celda.getStrcarper() > 0) {
											ExpresionesVO exp = DatosBasicosCargados.getInstance()
											.getExpresionesVO(celda, 1);
											Pattern p = exp.getStrexpresion();
											Matcher matcher = p.matcher(dString);
											if (!matcher.find()) {
												printLog(out, "C0E0032: FORMATO "
														+ formulario
														+ " BLOQUE "
														+ bloque
														+ " FILA "
														+ rowIndex
														+ " COLUMNA "
														+ columnIndex
														+ " TIENE CARCATERES NO PERMITIDOS, SE OMITE LA CARGA DE ESTA CELDA");
												continue;
											}
										}
										// strformat selects expression type 2; when its
										// description names a day/month/year pattern, an Excel day
										// number is first turned into such a date.
										if (celda.getStrformat() > 0) {
											ExpresionesVO exp = DatosBasicosCargados.getInstance()
											.getExpresionesVO(celda, 2);
											Pattern p = exp.getStrexpresion();
											if (exp.getStrdescripcion().contains("DD/MM/AAAA") || exp.getStrdescripcion().contains("dd/mm/yyyy")) {
												dString = validarFechaExcel(dString);
											}
											Matcher matcher = p.matcher(dString);
											if (!matcher.find()) {
												printLog(out, "C0E0032: FORMATO "
														+ formulario
														+ " BLOQUE "
														+ bloque
														+ " FILA "
														+ rowIndex
														+ " COLUMNA "
														+ columnIndex
														+ " TIENE NO COMPLE EL FORMATO REQUERIDO, SE OMITE LA CARGA DE ESTA CELDA");
												continue;
											} 
										}
									}
								}
								// Stores text that passed every check.
								info.setCell(rowIndex, columnIndex, dString);
							}
						}
					} catch (Exception e) {
						printLog(out, "C0E005: OCURRIERON ERRORES DURANTE LA CARGA");						
						BaseUserLogger.mainLogger.error("",e);
					}
				} while (!finHoja);
			}
			// After the last sheet, events run over every registered model.
			BloqueosManager.ejecutarTodosLosEventos(getReg4recibi());
		} catch (Throwable err) {
			BaseUserLogger.mainLogger.error("",err);
			printLog(out,
					"C0E006: OCURRIERON ERRORES AL CARGAR LOS DATOS CLAVE EN LA PRIMERA HOJA");
			return false;
		}
		return true;
	}	
	/**
	 * Si el valor viene de Excel como numero de dias lo convierte a una
	 * fecha con formato dd/MM/yyyy, en otro caso lo devuelve sin cambios
	 */
	private static String validarFechaExcel(String dString) {
		String localDate="";
		// Text containing "/", "-" or "(" is returned as is; otherwise it has to be an integer day
		// count, or parseInt throws and the caller reports the section error.
		if (!dString.contains("/") && !dString.contains("-") && !dString.contains("(")) {
		    int days = Integer.parseInt(dString);
		    // Convertir el número de días a una fecha real. 
		    LocalDate start = LocalDate.of(1900, 1, 1);
		    // Adding the days and subtracting two follows Excel's day numbering: 2 yields the
		    // start date and 61 the first of March of that year.
		    LocalDate date = start.plusDays(days).minusDays(2);
		    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		    localDate = date.format(formatter);		    
		} else {
			localDate = dString;
		}	 
		return localDate;
	}
	/**
	 * Counts messages written by printLog across calls; reset by loadInfoFromHojaExcel and
	 * setNumMensajes.
	 */
	private static int numMensajes = 0;
	private static void printLog(OutputStream out, String mensaje) {
		try {
			// Writes while at most 1000 messages were written: the 1001st is followed by a limit
			// notice and later messages are dropped. Write errors are only logged.
			if (numMensajes > 1000) {
				return;
			}
			BaseUserLogger.mainLogger.info("Log : " + mensaje);
			out.write((mensaje + "\n").getBytes());
			numMensajes++;
			if (numMensajes > 1000) {
				out.write(("Se llego al limite de errores a procesar\n")
						.getBytes());
			}
		} catch (IOException e) {
			BaseUserLogger.mainLogger.error("",e);
		}

	}
	public static int getNumMensajes() {
		return numMensajes;
	}
	public static void setNumMensajes(int numMensajes) {
		FormularioModel.numMensajes = numMensajes;
	}
	public static boolean isResaltarAsignaciones() {
		return resaltarAsignaciones;
	}
	public static void setResaltarAsignaciones(boolean resaltarAsignaciones) {
		FormularioModel.resaltarAsignaciones = resaltarAsignaciones;
	}
	public int getBloqueIndex(int bloque) throws Exception {
		// Block code to position; an unknown code raises BaseUserException 9.
		Integer b = (Integer) indicesBloques.get(bloque);
		if (b == null) {
			throw new BaseUserException(9, null, Integer.valueOf(bloque));
		}
		return b.intValue();
	}
	public int getBloqueId(int index) {
		// Position to block code; a bad position throws IndexOutOfBoundsException from the list.
		bloque b = listas_bloques.get(index);
		return b.getCod_bloque();
	}
	public int getColumnaIndex(int idColumna) throws Exception {
		// Column code to position; an unknown code raises BaseUserException 10 with the form code.
		Integer h = (Integer) indicesHeaders.get(idColumna);
		if (h != null) {
			return h.intValue();
		}
		throw new BaseUserException(10, null, Integer.valueOf(idColumna),
				getCodformulario());
	}
	public int getFilaIndex(int idFila, int bloque) throws Exception {
		// Row code to display index. Dynamic rows other than FILA999999 are computed, e.g. code 3
		// * incremento_fila gives index 2. Static rows are searched in indicesFilas from index 0
		// up to the first missing index, and no match raises BaseUserException 11.
		if (isDinamic(bloque)
				&& idFila != TableModelIntegrado.FILA999999) {
			return (idFila / TableModelIntegrado.incremento_fila) - 1;
		}
		HashMap map = (HashMap) getIndicesFilas().get(bloque);
		Integer index = null;
		for (int i = 0; i < 1000; i++) {
			index = (Integer) map.get(i);
			if (index == null) {
				break;
			}
			if (index.intValue() == idFila) {
				index = i;
				break;
			}
		}
		if (index != null) {
			return index.intValue();
		}
		throw new BaseUserException(11, null, Integer.valueOf(idFila),
				getCodformulario());
	}
	public void mostrarTodo(int bloque,JTable argTable) {
		// Shows every hidden, unlocked column of argTable again, restoring its stored width.
		for (int i=0;i<visibles.length;i++) {
			if (visibles[i] == false) {
				if (bloqueadas[i] == false) {
					TableColumn column = argTable.getColumn(headers[i].getCodCol()+" "+headers[i].getNombre());
					setColumnaVisible(column.getModelIndex(), true);
					column.setMaxWidth(Integer.MAX_VALUE);
					column.setMinWidth(100);
					column.setWidth(widths[column.getModelIndex()]);
					column.setPreferredWidth(widths[column.getModelIndex()]);
				    argTable.repaint();					
				}
			}
		}
	}
	public boolean[] getVisibles() {
		return visibles;
	}
	public void setColumnaVisible(int column, boolean status) {
		// Locked columns can be hidden, but a request to show one is ignored.
		if (status && bloqueadas[column] == true) {
			return;
		}
		visibles[column] = status;
	}
	public boolean isColumnaBloqueada(int column) {
		return bloqueadas[column];
	}
	public void setColumnaBloqueada(int column, boolean status) {
		bloqueadas[column] = status;
	}
	public boolean isColumnsHidden() {
		// True when some unlocked column is hidden, which is when mostrarTodo has work to do.
		for (int i=0;i<visibles.length;i++) {
			if (visibles[i] == false) {
				if (bloqueadas[i] == false) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Compiles the formula of fc with STORMLang, wiring the context's node solvers and the shared
	 * formula solvers, then evaluates it for each data row of the block model found in the context
	 * under "form_block". Rows where evaluation leaves zero errors are returned as row-code
	 * strings; the totals row is not evaluated. Failures are logged and the rows collected so far
	 * are returned.
	 */
	public ArrayList ejecutarFiltro(FormulaCargada fc,Contexto contexto) {
		ArrayList retVal = new ArrayList();
		try {
			SolucionadorRepository repositorio = new SolucionadorRepository();
			NodoSolverRepositorio ns = new NodoSolverRepositorio();
			this.registrarNodosSolucionadores(ns,contexto);
			SolverManager.registrarSolucionadoresFormulas(repositorio,contexto);
			// Empties the "#left" list of the repository warehouse when present, before the parser
			// loads its left-hand locations.
			ArrayList leftVar = (ArrayList) repositorio.getWarehouse().get(
					"#left");
			if (leftVar != null) {
				leftVar.clear();
			}
			STORMLang parser = new STORMLang(new StringReader(fc.getFormula()));
			parser.registrarRepositorio(repositorio);
			parser.registrarRepositorioNodos(ns);
			parser.cargarUbicacionIzq();
			parser.UnidadCompilacion();
			fc.setParser(parser);
			fc.mergeAndSetMaps();			
			contexto.setFc(fc);
			HashMap reg4Recibi = contexto.getReg4Recibi();
			MatrizDispersa reg4RecibiMat = (MatrizDispersa) reg4Recibi.get(fc
					.getFormato()
					+ "_" + fc.getBloque());
			if (reg4RecibiMat == null) {
				BaseUserLogger.mainLogger.error("reg4recibi no esta FB");
				return retVal;
			}
			ArrayList filas = reg4RecibiMat.getOrderRowsKeys();
			for (int fi = 0; fi < filas.size(); fi++) {							
				if (((Integer) filas.get(fi)).intValue() 
						!= BaseUserConstants.FILA99999999) {
					// The formula cache and error count are reset per row, so results of the
					// previous row do not carry over.
					fc.clearCache();
					contexto.setFilaFormula(((Integer) filas.get(fi)).intValue());
					try {
						contexto.setErrors(0);
						fc.getParser().solucionarFormula(fc.getParser().root);
						if (contexto.getErrors() == 0) {
							retVal.add(""+contexto.getFilaFormula());
						}
					} catch (Exception e) {
						BaseUserLogger.mainLogger.error("",e);
					}
				}
			}
		} catch (Throwable e) {
			BaseUserLogger.mainLogger.error("",e);
		}
		return retVal;
	}
	protected void registrarNodosSolucionadores(NodoSolverRepositorio ns,Contexto contexto) {
		// Registers one manager per node kind, all bound to the same context.
		ns.registrarSolver(NodoSolverRepositorio.INDICADOR,
				new IndicadorManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ASIGNACION,
				new AsignacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.VALIDACION,
				new ValidacionManager(contexto));
		ns.registrarSolver(NodoSolverRepositorio.ALERTA, new AlertaManager(
				contexto));
		ns.registrarSolver(NodoSolverRepositorio.ASIGNACIONBD,
				new AsignacionDBManager(contexto));			
	}
	public void setFilter(int bloque, FormulaCargada fc,ArrayList filtro) {		
		// Stores the filter and its formula for the block position and applies the row list to the
		// model; models[bloque] has to exist.
		filters[bloque] = filtro;
		formulaFiltro[bloque] = fc;
		((TableModelIntegrado)models[bloque]).setFilter(filtro);
	}
	public FormulaCargada getFormulaFilter(int bloque) {
		return formulaFiltro[bloque];
	}
	public boolean isBloqueFiltrado(int bloque) {
		// Negative positions count as unfiltered.
		return bloque >-1 &&filters[bloque] != null;
	}
	public boolean isExistBloqueFiltrado() {
		for (int i=0;i<models.length;i++) {
			if (isBloqueFiltrado(i)) {
				return true;
			}
		}
		return false;
	}
	public String getNombre() {
		return nombre;
	}
	
	public ArrayList<String> buscarReferencias(int codfor, int indexBloque, ArrayList formularios) { 
		// Collects list cells (signo starting "L") as "signo_form_block_column". Scanning starts
		// at the form with code codfor, at the position after indexBloque, then continues through
		// every later form in the list from block 0; earlier forms are skipped. Example:
		// indexBloque 1 starts at position 2.
		ArrayList<String> ret = new ArrayList<String>();
		boolean encontrado = false;
		indexBloque++;
		for (int i=0; i< formularios.size();i++) {
			FormularioModel fm = (FormularioModel) formularios.get(i);
			int bloqueInicial = indexBloque;
			if (!encontrado) {
				if (fm.getCodformulario().equals(""+codfor)) {
					encontrado = true;
				}else{
					continue;
				}			
			}			
			for (int ib = bloqueInicial; ib < fm.getListas_bloques().size(); ib++ ) {
				MatrizDispersa def	= fm.getDefinicion()[ib];			
				bloque bl = fm.getListas_bloques().get(ib);
				for (Iterator it = def.getRowsKeys(); it.hasNext();) {
					int codfila = Integer.parseInt(it.next().toString());
					for (Iterator columns =  def.getColums(codfila); columns.hasNext();) {
						int codcolumn = Integer.parseInt(columns.next().toString());
						ValidaCeldaVO celda = (ValidaCeldaVO)def.getCell(codfila, codcolumn);
						if (celda.getStrSigno().startsWith(("L"))) {
							ret.add(celda.getStrSigno()+"_"+fm.getCodformulario()+"_"+bl.getCod_bloque()+"_"+codcolumn);
						}
					}
				}
			}
			indexBloque = 0;
		}
		return ret;
	}
	
	public static int buscarReferenciaFilas(File archivo, int codFila, ArrayList<String> al) {
		// Writes to archivo one message per cell that points at row codFila and returns their
		// count. After dropping the first two characters of a reference from buscarReferencias,
		// its fourth, fifth and sixth "_" fields are read as form, block and column codes. Only
		// Tipo4 values whose valor_rep equals codFila count, and the totals row is skipped.
		int total = 0;
		try {
			FileOutputStream out = new FileOutputStream(archivo);
			for (int index = 0;index < al.size(); index++) {			
				String[] tmp = al.get(index).substring(2).split("_");
				String form2 = tmp[3];
				String bloq2 = tmp[4];
				String col2 = tmp[5];
				int codCol = Integer.parseInt(col2);
				MatrizDispersa md =  (MatrizDispersa) getReg4recibi().get(form2+"_"+bloq2);
				int fila;
				for (Iterator it= md.getRowsKeys(); it.hasNext();) {
					fila = Integer.parseInt(it.next().toString());
					if (fila == TableModelIntegrado.FILA999999) {
						continue;
					}
					Object value = md.getCell(fila, codCol);
					if (value == null) {
						continue;
					}
					try{
						if (value instanceof Tipo4 == false) {
							continue;
						}
						Tipo4 t4 = (Tipo4)value;
						double val = Double.parseDouble(t4.getValor_rep());
						if (val == codFila) {
							total++;
							printLog(out,"C0E030: NO SE PUEDE ELIMINAR, EXISTE UN REGISTRO ASOCIADO EN EL FORMATO "+form2+" BLOQUE "+bloq2+" FILA "+fila+" COLUMNA "+codCol);
						}
					}catch (Exception e) {
						
					}
				}
			}
			out.close();
		} catch (Exception e) {				
			BaseUserLogger.mainLogger.error("",e);
		}
		return total;
	}
	
	public static void actualizarReferenciaFilas(int codFila, ArrayList<String> al, int sum) {
		// Shifts references after rows move: each Tipo4 value above codFila gets sum added, and
		// the matching parametro shown in the model is renumbered and renamed. Example: codFila 5,
		// sum -1, a value 7 named "Fila _7: Caja" becomes 6 and "Fila _6: Caja".
		int total = 0;
		try {			
			for (int index = 0;index < al.size(); index++) {			
				String[] tmp = al.get(index).substring(2).split("_");
				String form2 = tmp[3];
				String bloq2 = tmp[4];
				String col2 = tmp[5];
				int codCol = Integer.parseInt(col2);
				TableModelIntegrado md =  (TableModelIntegrado) getReg4recibi().get(form2+"_"+bloq2);
				int fila;
				int indexCol=-1;
				for (int i=0;i< md.getHeaders().length;i++) {
					if (md.getHeaders()[i].getCodCol() == codCol) {
						indexCol = i;
						break;
					}
				}
				for (Iterator it= md.getRowsKeys(); it.hasNext();) {
					fila = Integer.parseInt(it.next().toString());
					if (fila == TableModelIntegrado.FILA999999) {
						continue;
					}
					Object value = md.getCell(fila, codCol);
					if (value == null) {
						continue;
					}
					try{
						if (value instanceof Tipo4 == false) {
							continue;
						}
						Tipo4 t4 = (Tipo4)value;
						double val = Double.parseDouble(t4.getValor_rep());
						if (val > codFila) {
							val = val + sum;
							// Model rows are addressed by code here; the display index is code /
							// incremento_fila - 1.
							int indexFila = (fila / TableModelIntegrado.incremento_fila) - 1;
							Object obj = md.getValueAt(indexFila, indexCol);
							// Only parametro values in the model are rewritten; the Tipo4 value
							// read above serves for the comparison.
							if (obj instanceof parametro == false) {
								continue;
							}
							parametro p = (parametro)obj;
							p.setCod_param((int)val);
							String n = p.getNombre();
							int indexs = n.indexOf(": ");
							if (indexs > 0) {
								n = "Fila _"+p.getCod_param() + ": " + n.substring(indexs+2);								
							}else{
								n = "Fila _"+p.getCod_param();
							}
							p.setNombre(n);
							md.setValueAt(p, indexFila, indexCol);
							total++;
						}
					}catch (Exception e) {
						
					}
				}
			}
		} catch (Exception e) {				
			BaseUserLogger.mainLogger.error("",e);
		}		
	}
	public boolean isDinamic() {
		return dinamic;
	}
	
	public static MathContext getPrecision(double val) {
		// Builds a half-even MathContext whose precision is the integer digit count of val plus
		// the context scale. The integer part comes from BigDecimal(val).toString(), and a leading
		// "0" counts as no integer digits, so 123.4 with scale 2 gives 5 and 0.5 gives 2.
		String newVal = new BigDecimal(val).toString();
		String[]div = newVal.split("\\.");
		int cifrasEnteras = div[0].length();
		if (div.length == 0) {
			return new MathContext(cifrasEnteras,RoundingMode.HALF_EVEN) ;
		}
		if (div[0].equals("0")) {
			cifrasEnteras = 0;
		}
		MathContext precision = new MathContext(cifrasEnteras + ContextoPrecision.getScale(),RoundingMode.HALF_EVEN);
		return precision;
	}
	
	public static void updateTables(Contexto contexto) {
		// Adjusts row counts and refreshes each table model whose key is in the context's store;
		// the models themselves are read from the static store.
		for (Iterator it = contexto.getReg4Recibi().keySet().iterator(); it.hasNext();) {
			Object o = getReg4recibi().get(it.next());
			if (o instanceof TableModelIntegrado == false) {
				continue;
			}
			TableModelIntegrado mi = (TableModelIntegrado) o;
			mi.ajustarFilas();
			mi.update();
		}
	}
	public ArrayList<bloque> getBloqueDisplay() {
		return bloqueDisplay;
	}

	public void setBloqueDisplay(ArrayList<bloque> bloqueDisplay) {
		this.bloqueDisplay = bloqueDisplay;
	}
}
