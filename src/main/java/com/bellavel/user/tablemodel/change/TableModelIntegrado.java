/*
 * Presents one block of a form as a Swing table over a sparse matrix of values. It maps visible
 * row indexes to form row codes, through an optional filter list or the form model, and maps
 * header positions to column codes. Blocks registered in BloqueosManager make cells read as null.
 * getCell wraps raw values (parametro or String) in Tipo4. setValueAt and setCell store values,
 * then run formulas registered under the key "form_block_row_column". For dynamic blocks the row
 * count is derived lazily from the last data row code, and a trailing row coded FILA999999 is kept
 * last.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import selvovia.Eventos.BloqueosManager;

import belbebex.parametro;

public class TableModelIntegrado extends AbstractTableModel implements TableModel, MatrizDispersa, TableModelListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Row code of the special trailing row; row shifting, counting and key building treat it apart
	 * from ordinary codes.
	 */
	public static final int FILA999999 = BaseUserConstants.FILA99999999;
	/**
	 * Keys "rowCode_columnCode" of cells switched off by setEditable; only the presence of a key
	 * matters, the value is always "".
	 */
	private HashMap<String, String> celdasNoEditables = new HashMap<String, String>();
	private Headers[] headers;
	private int numColumnas;
	private int numFilas = 0;
	/**
	 * Cell definitions (ValidaCeldaVO) addressed by row code and column code.
	 */
	private MatrizDispersa definicion;

	/**
	 * Cell values addressed by row code and column code; every read and write of values ends here.
	 */
	private MatrizDispersa datos;

	private FormularioModel fm;

	private int bloque;

	/**
	 * Keys "rowCode_columnCode" of cells written through setCell while
	 * FormularioModel.isResaltarAsignaciones() is true.
	 */
	private HashMap map = new HashMap();

	/**
	 * Source for fired events and for selection lookups in tableChanged; cleared whenever any
	 * listener is removed.
	 */
	private JTable table = null;

	/**
	 * Cached row codes for dynamic blocks; rebuilt in getOrderRowsKeys when its size differs from
	 * the unfiltered row count, and dropped by clear and addRow.
	 */
	private ArrayList<Integer> clavesFilas;

	/**
	 * When non-null, holds row codes as strings in display order, so view index i means row code
	 * filter.get(i); getRowCount then returns its size.
	 */
	private ArrayList<String> filter=null;

	/**
	 * Becomes true once ajustarFilas has run for a dynamic block; until then getNum_filas
	 * recomputes the count.
	 */
	private boolean ajustar = false;

	/**
	 * Step between consecutive row codes in dynamic blocks; with 1, view index i maps to code i+1.
	 */
	public static final int incremento_fila = 1;

	public TableModelIntegrado(int anum_columnas, int anum_filas,
			Headers[] aheaders, MatrizDispersa adatos,
			MatrizDispersa adefinicion, FormularioModel afm, int abloque) {
		numColumnas = anum_columnas;
		numFilas = anum_filas;
		headers = aheaders;
		definicion = adefinicion;
		datos = adatos;
		fm = afm;
		bloque = abloque;
		// The model listens to itself so tableChanged can repaint on its own UPDATE events; the
		// duplicate check below keeps it from being registered twice.
		addTableModelListener(this);
	}

	public void addTableModelListener(TableModelListener l) {
		trace("addTablemodelListener");
		// The array alternates listener classes and listener instances; class entries never equal
		// l, so only an already registered instance stops the add.
		Object listeners[] = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++)
			if (listeners[i].equals(l))
				return;
		
		listenerList.add(TableModelListener.class, l);
	}

	public Class getColumnClass(int columnIndex) {
		trace("getColumnClass");
		// Every column reports String, so the default renderers and editors treat all cells as
		// text.
		return String.class;
	}

	public int getColumnCount() {
		trace("getColumnCount");
		return getNum_columnas();
	}

	public String getColumnName(int columnIndex) {
		trace("getColumnName");
		// Heading is the column code, a space, then the name, e.g. code 12 named "Total" gives "12
		// Total".
		return headers[columnIndex].getCodCol() + " "
				+ headers[columnIndex].getNombre();
	}

	public int getRowCount() {
		trace("getRowCount");
		return getRowCount(false);
	}

	/**
	 * Passing true ignores the filter and gives the full row count of the block.
	 */
	public int getRowCount(boolean omitirFiltro) {
		int returnValue = 0;
		if(getFilter()!=null && !omitirFiltro){
			returnValue = getFilter().size();
		}else{
			returnValue = getNum_filas();
		}
		trace("getRowCount(1):" + returnValue);
		return returnValue;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		trace("getValueAt");
		int fila = getRealFila(rowIndex);
		int columna = this.headers[columnIndex].getCodCol();
		// A blocked cell reads as null whatever value is stored for it.
		if (this.isCellBlocked(fila, columna, false)) {
			return null;
		}

		return this.datos.getCell(fila, columna);
	}

	public Object getValueAtNoFilter(int rowIndex, int columnIndex) {
		trace("getValueAtNoFilter");
		// Treats rowIndex as an unfiltered index even while a filter is set.
		int fila = getRealFila(rowIndex, true);
		int columna = this.headers[columnIndex].getCodCol();
		if (this.isCellBlocked(fila, columna, false)) {
			return null;
		}

		return this.datos.getCell(fila, columna);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		trace("isCellEditable");
		Headers h = this.headers[columnIndex];
		int fila = fm.getFila(rowIndex, bloque);
		ValidaCeldaVO celda = null;
		// With a filter active, the definition at row code 10 is used for every row; otherwise the
		// form model maps the index to a row code.
		if(getFilter()!=null){
			celda = (ValidaCeldaVO) this.definicion.getCell(10, h.getCodCol());
		}else{
			celda = (ValidaCeldaVO) this.definicion.getCell(fila, h.getCodCol());
		}
		if (celda != null) {
			// Read-only when the definition disallows editing, its sign starts with "T" or "E", or
			// the cell is blocked; otherwise the per-cell switch kept by setEditable decides.
			if (
				(!celda.isEditable() || 
				celda.getStrSigno().startsWith("T") || 
				celda.getStrSigno().startsWith("E")) ||
				isCellBlocked(getRealFila(rowIndex), h.getCodCol(), false)
				) {
				return false;
			}
			return this.isEditable(getRealFila(rowIndex), h.getCodCol());
		}
		// A cell with no definition is never editable.
		return false;
	}

	public void removeTableModelListener(TableModelListener l) {
		trace("removeTableModelListener");
		// Removing any listener also detaches the table reference.
		this.setTable(null);
		listenerList.remove(TableModelListener.class, l);
	}

	public void setValueAt(Object argValue, int rowIndex, int columnIndex) {
		trace("setValueAt");
		Object aValue = argValue;

		// Empty text becomes null and a Boolean becomes "true" or "false", so checkbox edits are
		// stored as strings.
		if (aValue != null && aValue.toString().length() == 0) {
			aValue = null;
		} else if (aValue instanceof Boolean) {
			aValue = ((Boolean) aValue).toString();
		}

		// Unchanged input returns early, so no write happens and no formulas run.
		Object old = getValueAt(rowIndex, columnIndex);

		if (old == null && aValue == null)
			return;

		// Values are compared by their string form, so a stored value whose toString is "5" equals
		// the input "5".
		if (old != null && aValue != null && old.toString().equals(aValue.toString()))
			return;

		int fila = getRealFila(rowIndex);
		int columna = this.headers[columnIndex].getCodCol();

		// getCell yields a Tipo4 carrying the definition's sign, or null when the cell is empty,
		// blocked, blank or has a sign starting with "E".
		Object actual = this.getCell(fila, columna);
		if (actual != null) {
			String signo = ((Tipo4) getCell(fila, columna)).getSigno();
			// Sign "F" keeps only the first 10 characters, e.g. "abcdefghijkl" is stored as
			// "abcdefghij"; any other sign stores the value as given.
			if (signo.equals("F")) {
				if (aValue != null)
					if (aValue.toString().length() > 10) {
						datos.setCell(fila, columna, aValue.toString().substring(0, 10));
					} else
						datos.setCell(fila, columna, aValue);
				else
					datos.setCell(fila, columna, aValue);
			} else
				datos.setCell(fila, columna, aValue);
		} else if (aValue != null)
			if (aValue.toString().length() > 10) {
				ValidaCeldaVO celdaV = this.fm.getCeldaD(fila, columna, this.bloque);
				String signo = celdaV.getStrSigno();
				if (signo.equals("F")) {
					datos.setCell(fila, columna, aValue.toString().substring(0, 10));
				} else
					datos.setCell(fila, columna, aValue);
			} else
				datos.setCell(fila, columna, aValue);
		else
			datos.setCell(fila, columna, aValue);
		// With a filter active the row part of the formula key is the literal 10; otherwise it is
		// the form's row for the view index.
		String key ="";
		if(getFilter()!=null){
			key = this.fm.getCodformulario() + "_" + this.fm.getBloqueId(this.bloque)
				+ "_" + 10 + "_" + columna;
		}else{			
			key = this.fm.getCodformulario() + "_" + this.fm.getBloqueId(this.bloque)
				+ "_" + this.fm.getFila(rowIndex, this.bloque) + "_" + columna;
		}
		ArrayList formulas = BloqueosManager.getFormulas(key);
		// Formulas run only when some are registered for the key and events are enabled globally;
		// they receive the table and the row code.
		if (formulas != null && BloqueosManager.isEjecutarEventos()) {
			BloqueosManager.ejecutarFormulas(formulas, this.getTable(),
					FormularioModel.getReg4recibi(), 0, Integer.parseInt(this.fm
							.getCodformulario()), this.fm.getBloqueId(this.bloque), fila, this.fm);
		}
	}

	/**
	 * @return the headers
	 */
	public Headers[] getHeaders() {
		return headers;
	}

	/**
	 * @param headers the headers to set
	 */
	public void setHeaders(Headers[] headers) {
		this.headers = headers;
	}

	/**
	 * @return the num_columnas
	 */
	public int getNum_columnas() {
		return numColumnas;
	}

	/**
	 * @param num_columnas the num_columnas to set
	 */
	public void setNum_columnas(int num_columnas) {
		this.numColumnas = num_columnas;
	}

	/**
	 * @return the num_filas
	 */
	public int getNum_filas() {
		// ajustarFilas sets the flag only for dynamic blocks; static blocks call it on every read
		// and it returns at once, leaving numFilas as set.
		if(!ajustar){
			ajustarFilas();
		}
		return numFilas;
	}

	/**
	 * @param num_filas the num_filas to set
	 */
	public void setNum_filas(int num_filas) {
		this.numFilas = num_filas;
	}

	/**
	 * @return the definicion
	 */
	public MatrizDispersa getDefinicion() {
		return definicion;
	}

	/**
	 * @param definicion the definicion to set
	 */
	public void setDefinicion(MatrizDispersa definicion) {
		this.definicion = definicion;
	}

	/**
	 * Checks in order whether the whole form, the whole block, then the single cell is blocked;
	 * any match blocks the cell.
	 */
	public boolean isCellBlocked(int row, int column, boolean transform) {
		if (BloqueosManager.existFormato("" + fm.getCodformulario())) {
			return true;
		}
		// existe el bloqueo?
		if (BloqueosManager.existBloque(this.fm.getCodformulario() + "_"
				+ this.fm.getBloqueId(this.bloque))) {
			return true;
		}

		int fila = row;
		int columna = column;
		// With transform true, row is a view index and is mapped to a row code by the form model
		// first.
		if (transform) {
			fila = fm.getFila(row, this.bloque);
		}
		if (BloqueosManager.existCelda(this.fm.getCodformulario() + "_"
				+ this.fm.getBloqueId(this.bloque) + "_" + fila + "_" + columna)) {
			return true;
		}

		return false;
	}

	/**
	 * @return the bloque
	 */
	public int getBloque() {
		return bloque;
	}

	/**
	 * @param bloque the bloque to set
	 */
	public void setBloque(int bloque) {
		this.bloque = bloque;
	}

	public boolean addCell(int rowIndex, int columnIndex, Object valor) throws Exception {
		// Delegates so added cells get the same list resolution, events and formulas as setCell.
		return this.setCell(rowIndex, columnIndex, valor);
	}

	public Object getCell(int rowIndex, int columnIndex) {
		// Takes a row code and a column code, not view indexes.
		trace("getCell");

		// validar si la celda esta bloqueada
		if (this.isCellBlocked(rowIndex, columnIndex, false)) {
			return null;
		}

		Object tmp = this.datos.getCell(rowIndex, columnIndex);
		if (tmp == null)
			return null;

		Tipo4 t4 = null;
		// The definition supplies only the sign; when it is missing, the gap is logged and the
		// Tipo4 is built without a sign.
		ValidaCeldaVO celda = this.fm.getCeldaD(rowIndex, columnIndex, this.bloque);
		if (celda == null) {
			BaseUserLogger.mainLogger.info("DEFINICION ES NULL : " + this.fm.getCodformulario()
					+ " _ " + this.bloque + " _ " + rowIndex + " _ " + columnIndex);
		}

		// A stored parametro becomes a Tipo4 whose representation is its code and whose list text
		// is its name.
		if (tmp instanceof parametro) {
			t4 = new Tipo4();
			t4.setNum_columna(columnIndex);
			t4.setNum_formato(Integer.parseInt(this.fm.getCodformulario()));
			t4.setNum_renglon(rowIndex);
			t4.setNum_ucaptura(this.fm.getBloqueId(this.bloque));
			t4.setValor_rep(((parametro) tmp).getCod_param() + "");
			t4.setTextoLista(((parametro) tmp).getNombre());
			if (celda != null) {
				t4.setSigno(celda.getStrSigno());
			}
		} else if (tmp instanceof String) {
			// Strings are trimmed; a blank string counts as an empty cell.
			String str = ((String) tmp).trim();
			if (str.length() == 0)
				return null;

			t4 = new Tipo4();
			t4.setNum_columna(columnIndex);
			t4.setNum_formato(Integer.parseInt(this.fm.getCodformulario()));
			t4.setNum_renglon(rowIndex);
			t4.setNum_ucaptura(this.fm.getBloqueId(this.bloque));
			t4.setValor_rep(str);
			if (celda != null) {
				t4.setSigno(celda.getStrSigno());
			}
		} else
			BaseUserLogger.mainLogger.error("IMPOSIBLE " + tmp.getClass().getName());

		// Appending "" turns a null sign into "null", so a Tipo4 without a sign is returned rather
		// than failing here.
		if (t4 != null && (t4.getSigno() + "").startsWith("E"))
			return null;

		return t4;
	}

	public Iterator getColums(int rowIndex) {
		Iterator c = this.datos.getColums(rowIndex);
		// Never returns null: a row with no columns yields an empty iterator.
		if (c == null) {
			c = new ArrayList().iterator();
		}
		return c;
	}

	public Map getColumsMap(int rowIndex) {
		return this.datos.getColumsMap(rowIndex);
	}

	public int getCountRows() {
		return this.datos.getCountRows();
	}

	public ArrayList getOrderColumnsKeys(int rowIndex) {
		return this.datos.getOrderColumnsKeys(rowIndex);
	}

	public ArrayList getOrderRowsKeys() {
		// Static blocks take row codes from the definitions. Dynamic blocks get codes 1..n times
		// incremento_fila, with the last one replaced by FILA999999 when the special row ends the
		// block; 4 rows ending in it give [1, 2, 3, FILA999999].
		if(!fm.isDinamic(bloque)){
			return this.definicion.getOrderRowsKeys();
		} else {
			// The cache is reused while its size matches the unfiltered row count.
			if (this.clavesFilas == null || this.clavesFilas.size() != this.getRowCount(true)) {
				this.clavesFilas = new ArrayList<Integer>();
				boolean is9999 = isRow999999(true);
				for (int i = 0; i < this.getRowCount(true); i++) {
					if(is9999 && i == this.getRowCount(true)-1){
						clavesFilas.add(FILA999999);
					} else {
						clavesFilas.add((i+1) * incremento_fila);
					}
				}
			}
			return this.clavesFilas;
		}
	}

	public Iterator getRowsKeys() {
		return this.datos.getRowsKeys();
	}

	public void printMatrizHtml() {
		this.datos.printMatrizHtml();
	}

	public boolean setCell(int rowIndex, int columnIndex, Object valor) {
		// Expects a Tipo4 or null plus a row code and a column code; returns false without storing
		// when the cell has no definition.
		trace("setCell");
		ValidaCeldaVO celda = this.fm.getCeldaD(rowIndex, columnIndex, this.bloque);
		if (celda == null) {
			BaseUserLogger.mainLogger.info("La celda es NULL...");
			return false;
		}
		// Records the written cell so assignments can be highlighted.
		if (FormularioModel.isResaltarAsignaciones())
			this.map.put(rowIndex + "_" + columnIndex, "");

		Tipo4 t4 = (Tipo4) valor;
		// A null value clears the cell and returns without firing events or running formulas.
		if (t4 == null) {
			this.datos.setCell(rowIndex, columnIndex, null);
			return true;
		}

		if (valor != null) {
			// From here valor is the Tipo4's representation string, not the Tipo4 itself.
			valor = t4.getValor_rep(); // ahora el cod_param o lo que sea
			// For signs "P" and "L…" the code is replaced by the matching parametro of the cell's
			// list. "P" lists are loaded as "P " plus the list code and searched from index 1,
			// skipping the first entry; "L" lists come from the definition and are searched from
			// 0.
			if (celda.getStrSigno().equals("P") || celda.getStrSigno().startsWith("L")) {
				int index = 0;
				List lista = null;
				if (celda.getStrSigno().equals("P")) {
					index = 1;
					lista = DatosBasicosCargados.getInstance()
							.getListado("P " + celda.getCodList());
				} else {
					try {
						index = 0;
						lista = DatosBasicosCargados.getInstance().getListado(celda);
					} catch (Exception e) {
						// el mensaje no es un parametro: como en las listas P, la busqueda empieza en 1
						index = 1;
						lista = new ArrayList();
						lista.add("Dependencia mal configurada");
					}
				}
				String id = valor.toString();
				for (int i = index; i < lista.size(); i++) {
					parametro param = (parametro) lista.get(i);
					try {
						// hack para comparar que ambos sean numericos o que ambos sean strings
						if (Double.parseDouble(id) == Double.parseDouble(param.getCod_param())) {
							valor = param;
							break;
						}
					} catch (Exception e) {

					}
					if (param.getCod_param().equals(id)) {
						valor = param;
						break;
					}
				}
			}
		}

		// When no list entry matched, the raw representation string is stored.
		this.datos.setCell(rowIndex, columnIndex, valor);

		/*******
		 * inicio envio de los eventos de actualizacion de las celdas esto envia
		 * el evento para que sea actualizado...
		 *******/

		try {
			int fila = 0;
			// Row codes are turned back into view indexes: static blocks ask the form model,
			// dynamic ones compute code/incremento_fila-1 (code 3 gives index 2), and FILA999999
			// passes through unchanged.
			if(!getFm().isDinamic(bloque)){
				fila = getFm().getFilaIndex(rowIndex,bloque);
			}else{
				fila = (rowIndex==FILA999999)?FILA999999:(rowIndex/incremento_fila-1);
			}
			int columna = getFm().getColumnaIndex(columnIndex);
			// The attached table's model is the event source when a table is set.
			TableModelEvent evento = new TableModelEvent(getTable()==null?this:getTable().getModel(), fila, fila, columna, TableModelEvent.UPDATE);
			ejecutarEventos(evento);
		} catch(Exception err) {
			// Failures while building or dispatching the event are logged, so the formula step
			// below still runs.
			BaseUserLogger.mainLogger.error("",err);
		}

		/**
		 * Llamada a los eventos luego de modificar alguna celda.
		 */
		ArrayList formulas = BloqueosManager.getFormulas(this.fm.getCodformulario() + "_"
				+ this.fm.getBloqueId(this.bloque) + "_" + rowIndex + "_" + columnIndex);
		if (formulas != null && BloqueosManager.isEjecutarEventos()) {
			BloqueosManager.ejecutarFormulas(formulas, null, FormularioModel.getReg4recibi(),
					0, Integer.parseInt(this.fm.getCodformulario()), this.fm.getBloqueId(this.bloque), rowIndex, this.fm);
		}
		/******* fin eventos ****************/

		return true;
	}

	public void write(OutputStream out) throws Exception {
	}

	public void desactivarEdicion(int fila, int columna) {
		this.setEditable(fila, columna, false);
	}

	public void setEditable(int i, int j, boolean editable) {
		// i and j are a row code and a column code, matching the lookup in isCellEditable; false
		// records the pair, true removes it.
		if (editable == false)
			celdasNoEditables.put(i + "_" + j, "");
		else
			celdasNoEditables.remove(i + "_" + j);
	}

	public boolean isEditable(int i, int j) {
		return !celdasNoEditables.containsKey(i + "_" + j);
	}

	/**
	 * @return the map
	 */
	public HashMap getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(HashMap map) {
		this.map = map;
	}

	public void insertRow() {
		// Only dynamic blocks grow. The new last index is used unless the form maps it to the
		// special row, in which case the index before it is used. Its unfiltered row code is
		// appended to an active filter.
		if (fm.isDinamic(bloque)) {
			numFilas++;
			int fila = fm.getFila(numFilas - 1, bloque);
			if(fila==FILA999999){
				fila = numFilas-2;
			} else {
				fila = numFilas-1;
			}
			if(getFilter()!=null){
				getFilter().add(""+getRealFila(fila, true));
			}
			// Listeners hear of the insert only while events are enabled globally.
			if(BloqueosManager.isEjecutarEventos())
				activeInsert();
		}
	}

	public void deleteRow() {
		// Removes the last ordinary data row of a dynamic block; when the last row is the special
		// one, the row before it is removed instead. With two rows ending in the special row
		// nothing is removed.
		if (fm.isDinamic(bloque)) {
			if ( numFilas>0) {
				int fila = getRealFila(numFilas-1);
				if(fila==FILA999999){
					if(numFilas==2){
						return;
					}
					fila = getRealFila(numFilas-2);
				}
				datos.removeRow(fila);
				numFilas--;
			}
		}

		activeDelete();
	}

	public Map getRowsMap() {
		return this.datos.getRowsMap();
	}

	public void removeRow(int rowIndex) {
	}

	public int getRealFila(int rowIndex) {
		// Applies the filter when one is set.
		return getRealFila(rowIndex, false);
	}


	/**
	 * Devuelve la fila del formulario (codigo)
	 * asociado al indice de la misma con filtro aplicado
	 */
	public int getRealFila(int rowIndex, boolean omitirFiltro){
		// A filtered view index is resolved through the filter list.
		if(getFilter()!=null && !omitirFiltro){
			return Integer.parseInt(getFilter().get(rowIndex).toString());
		} else {
			// A dynamic block whose definitions hold only the special row maps every index to
			// FILA999999.
			if(isNotRow10()){
				return FILA999999;
			} else {
				int fila = fm.getFila(rowIndex, bloque);
				if (fm.isDinamic(bloque) && fila!=FILA999999) {
					// Dynamic blocks compute the code from the index, e.g. index 0 gives code 1,
					// unless the form maps the index to the special row.
					fila = (rowIndex + 1) * incremento_fila;
				}
				return fila;
			}
		}
	}

	public boolean isBorrable() {
		// Deletable only when the block's row-name list has more than one entry and more than two
		// rows are visible.
		if (fm.getLista_nombres_filas()[bloque].size() > 1 && this.getRowCount() > 2)
			return true;

		return false;
	}

	public void update() {
		// Announces an UPDATE for rows 0 through getRowCount() in all columns.
		this.fireTableChanged(new TableModelEvent(getTable()==null?this:getTable().getModel(), 0, getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}

	public void insertEvent(){
		this.fireTableChanged(new TableModelEvent(getTable()==null?this:getTable().getModel(), 0, getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	/**
	 * Repinta la grilla si la celda seleccionada tiene formulas asociadas.
	 */
	public void tableChanged(TableModelEvent e) {
		trace("tableChanged");
		// Only UPDATE events matter, and only while a table is attached with a cell selected.
		if(e.getType()==TableModelEvent.UPDATE){
			if ( this.table== null) {
				return;
			}
			int rowIndex = table.getSelectedRow();
			int columnIndex = table.getSelectedColumn();
			if ( columnIndex< 0 || rowIndex< 0) {
				return;
			}
			// The selected view column maps to its column code and the selected row goes through
			// the form model; the grid repaints only when formulas are registered for that cell.
			int columna = this.headers[columnIndex].getCodCol();
			if ((BloqueosManager.getFormulas(this.fm.getCodformulario() + "_"
						+ this.fm.getBloqueId(this.bloque) + "_"
						+ getFm().getFila(rowIndex, this.bloque) + "_" + columna)) != null) {
				this.table.repaint();
			}
		}
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	/**
	 * @return the datos
	 */
	public MatrizDispersa getDatos() {
		return datos;
	}



	/**
	 * @param datos the datos to set
	 */
	public void setDatos(MatrizDispersa datos) {
		this.datos = datos;
	}



	/**
	 * Indica si la ultima fila es la fila 999999.
	 * @return boolean
	 */
	public boolean isRow999999(){
		return isRow999999(false);
	}

	/**
	 * Indica si la ultima fila es la fila 999999.
	 * @param omitirFiltro.
	 * @return boolean
	 */
	public boolean isRow999999(boolean omitirFiltro){
		if(getFilter()!=null && !omitirFiltro){
			// Under a filter, the special row ends the block when the last filter entry's text
			// equals FILA999999.
			return getFilter().get(getFilter().size()-1).toString().equals(FILA999999+"");
		}else{
			// getNum_filas may trigger ajustarFilas before the last row is checked.
			int num = getNum_filas();
			return (fm.isDinamic(bloque) && getRealFila(num-1, omitirFiltro)==FILA999999);
		}
	}


	/**
	 * @return the fm
	 */
	public FormularioModel getFm() {
		return fm;
	}



	/**
	 * @param fm the fm to set
	 */
	public void setFm(FormularioModel fm) {
		this.fm = fm;
	}

	public ValidaCeldaVO getCelda(int rowIndex, int columnIndex) {
		// Maps the view row through the form model and the column through the headers, then reads
		// the definition directly, ignoring any filter.
		Headers h = this.headers[columnIndex];
		int fila = fm.getFila(rowIndex, bloque);
		columnIndex = h.getCodCol();
		ValidaCeldaVO celda = (ValidaCeldaVO) definicion.getCell(fila, columnIndex);
		return celda;
	}

	public List getListado(int row, int column) {
		ValidaCeldaVO celda;
		if(getFilter()!=null){
			celda = fm.getCelda(row, column, bloque, true);
		}else{
			celda = fm.getCelda(row, column, bloque);
		}
		String keyList = "";
		if (celda != null) {
			// Default list key is "P " plus the cell's list code; with no definition the key is
			// "".
			keyList = "P " + celda.getCodList();
		}

		// si tiene una estructura cargada obtener la
		// lista para la estructura...
		int cod = DatosBasicosCargados.getListDep(this.fm.getCodformulario(), this.fm
				.getBloqueId(bloque)
				+ "", fm.getModels()[bloque].getRealFila(row) + "", this.fm.getHeaders()[column]
				.getCodCol()
				+ "");

		Vector lista = null;
		if (cod == -1)
			lista = DatosBasicosCargados.getInstance().getListado(keyList);
		else
			lista = DatosBasicosCargados.getInstance().getListado("P " + cod);
		return lista;
	}

	public void ajustarFilas() {
		// Static blocks keep their count; only dynamic blocks derive it from the data.
		if(!getFm().isDinamic(bloque)){
			return;
		}
		// Set before isRow999999 below, which calls getNum_filas; without it the two methods would
		// keep calling each other.
		ajustar = true;
		// A block defined only by the special row always shows one row.
		if(isNotRow10()){
			this.setNum_filas(1);
			return;
		}
		// Count is the last ordinary data code / incremento_fila, plus one when the special row
		// ends the block. Keys [1,2,3,FILA999999] give 3 + 1 = 4; empty data gives 1 plus that
		// extra. When the only key is FILA999999 the count is left unchanged.
		ArrayList filas = datos.getOrderRowsKeys();
		Integer i=null;
		if(filas.size()>0) {
			i = (Integer) filas.get(filas.size()-1);
			if(i.intValue() == FILA999999 && filas.size()>1) {
				i = (Integer) filas.get(filas.size()-2);
			}
		} else{
			i = 1;
		}
		int sum = isRow999999(true)?1:0;
		if (i != null && i.intValue() != FILA999999) {
			this.setNum_filas((i/incremento_fila) + sum);
		}
	}

	public boolean isNotRow10(){
		/**
		 * Uso de contador para suponer que no puede haber mas de una fila y que esta sea 999999
		 */
		if(!fm.isDinamic(bloque)) {
			return false;
		}else{
			Integer d = null;
			Iterator listaFilas = this.definicion.getRowsKeys();
			int count = 0;
			while (listaFilas.hasNext()){
				d = (Integer) listaFilas.next();
				if(d.intValue()==1){
					return false;
				}
				if(count>0){
					return false;
				}
				count++;
			}
			if(d!=null && d.intValue()==FILA999999){
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the filter
	 */
	public ArrayList getFilter() {
		return filter;
	}



	/**
	 * @param filter the filter to set
	 */
	public void setFilter(ArrayList filter) {
		this.filter = filter;
	}

	public void activeInsert(){
		TableModelEvent evento = new TableModelEvent(getTable()==null?this:getTable().getModel(), 0, getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
		ejecutarEventos(evento);
	}

	public void activeDelete(){
	}

	public void ejecutarEventos(TableModelEvent evento) {
		/**
		 * Me fijo que escuchas tengo registrados a mi tablemodel
		 */
		Object listeners[] = listenerList.getListenerList();
		for(int i=0;i<listeners.length;i++) {
    		try {
    			if(listeners[i] instanceof TableModelListener) {
    				((TableModelListener)listeners[i]).tableChanged(evento);
    			} else {
    				this.trace("ejecutarEventos: noTableEvent " + listeners[i].getClass().getName() + " - " + listeners[i]);
    			}
    		} catch(Exception err) {
    			BaseUserLogger.mainLogger.error("",err);
    		}
		}
	}

	/**
	 * Borra la celda especificada asi como tambien las referencias al map de celdas.
	 * Modifica las claves del map de celdas con el mismo valor de los rowIndex.
	 */
	public void  deleteRow(int row) {
		// Removes the row's entry from the data rows map and moves every later code down by one,
		// leaving FILA999999 in place. Deleting code 2 from [1,2,3,4] leaves old rows 3 and 4 at
		// codes 2 and 3.
		int codFila = getRealFila(row);
		/*
		 * Toma todas las claves del map de datos y las almacena en una lista para recorrerlas sin importar
		 * que sean de distinto tipo (integer o string).
		 */
		Iterator it = datos.getRowsKeys();
		/*
		 * Tomo al map de datos.
		 */
		Map rowsMap = datos.getRowsMap();
		/*
		 * Convierto a una List el iterator it.
		 */
		ArrayList l = new ArrayList();
		// Keys are copied first because the map is modified while they are walked.
		while(it.hasNext()){
			l.add(it.next());
		}
		/*
		 * Recorro el map de datos para realizar la actualizacion.
		 */
		it = l.iterator();
		while(it.hasNext()){
			// Keys are compared through their string form, while the map is then addressed with
			// Integer keys.
			int codFilaIt = Integer.parseInt(it.next().toString());
			/*
			 * No cambio los indices de las filas anteriores
			 */
			if(codFilaIt<codFila){
				continue;
			}
			/*
			 * La fila 999999 no se desplaza
			 */
			if(codFilaIt==FILA999999){
				continue;
			}
			/*
			 * Elimina la fila
			 */
			if(codFilaIt==codFila){
				rowsMap.remove(codFila);
				continue;
			}
			/*
			 * Cambia la fila
			 */
			Object obj = rowsMap.remove(codFilaIt);
			rowsMap.put(codFilaIt-1,obj);
		}
		this.numFilas--;
	}

	/**
	 * Agrega en la celda especificada asi como tambien las referencias al map de
	 * filas.
	 * Modifica las claves del map de filas con el mismo valor de los rowIndex.
	 */

	public void insertRow(int row) {
		// Moves every ordinary code above the row's code up by one, leaving FILA999999 in place.
		// The walk goes from highest to lowest so each move lands in a freed slot; inserting after
		// code 2 in [1,2,3] leaves codes 1, 2 and 4, with code 3 empty.
		int codFila = getRealFila(row);
		Map mapRows = datos.getRowsMap();
		ArrayList l = datos.getOrderRowsKeys();
		/**
		 * Me paro en el final de la lista y
		 * recorro en forma descendente
		 */
		for(int index=l.size()-1;index>=0;index--) {
			int codFilaIt = Integer.parseInt(l.get(index).toString());
			/*
			 * No cambio los indices de las filas anteriores
			 */
			if(codFilaIt>codFila){
				if(codFilaIt!=FILA999999){
					Object obj = mapRows.remove(codFilaIt);
					mapRows.put(codFilaIt+1,obj);
				}
			}
		}
		this.numFilas++;
		activeInsert();
	}

	/**
	 * Devuelve un iterator para las keys de las columnas de una fila especificada.
	 *
	 * @param i La fila a revisar sus columnas en el map de datos.
	 * @return Un iterator con las claves de las columnas de la fila especificada.
	 */
	public Iterator getColumnsKeys(int i) {
		// A row with no column map yields an empty iterator rather than null.
		if(this.getColumsMap(i) != null && this.getColumsMap(i).keySet() != null){
			return this.getColumsMap(i).keySet().iterator();
		} else{
			return new ArrayList().iterator();
		}
	}

	public void clear() {
		// After the data changes, the row count is recomputed and the cached row codes are
		// dropped, so both are rebuilt from the new data.
		this.datos.clear();
		this.ajustarFilas();
		this.clavesFilas=null;
	}

	public void addRow(int row) {
		BaseUserLogger.mainLogger.info("addRow");
		// The row count is recomputed and the cached row codes are discarded, just as in clear.
		this.datos.addRow(row);
		this.ajustarFilas();
		this.clavesFilas=null;
	}

	public MatrizDispersa getBase() {
		return this.datos;
	}

	public void trace(String s) {
	}
}
