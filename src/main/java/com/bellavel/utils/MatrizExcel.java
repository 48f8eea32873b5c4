/*
 * Presents one sheet of an Apache POI workbook as a sparse row-and-column matrix, reading and
 * writing cell values on whichever sheet is current. The constructors either create an empty
 * workbook (streaming for xlsx, HSSF otherwise) or load one from a file or stream; after that,
 * getCell and setCell go through a SheetMatriz delegate when the current sheet is one, then
 * through an optional TypeListener, and otherwise through built-in conversions. initStyles fills a
 * name-keyed map of cell styles that callers fetch by name; only getInstance runs it, so the map
 * is null after the other constructors until initStyles is called. Validations, merges and saving
 * work on the current sheet or on the whole workbook.
 */
package com.bellavel.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 
 * Matriz que trabaja sobre poi, disenada para operar desde hojas excel, lleva
 * estilos para los colores y otras caracteristicas de las celdas.
 *
 */
public final class MatrizExcel implements MatrizDispersa {
	/**
	 * Starts null; while it stays null, getCell and setCell use the built-in type conversions, and
	 * once it is set it takes over conversion in both directions.
	 */
	private TypeListener typeListener=null;
	/**
	 * Every sheet belongs to this workbook, and write, save and saveAs serialize the whole of it.
	 */
	private Workbook wb; 
	/**
	 * Target of every cell read and write, merge and validation; it changes only through addSheet
	 * or the setCurrentSheet overloads.
	 */
	private Sheet currentSheet;
	/**
	 * initStyles reassigns this twice and leaves it holding the "NoEditablex" style;
	 * setOriginalCellColor applies whatever it holds at that moment.
	 */
	private CellStyle cellStyle ;
	/**
	 * Maps a style name to a CellStyle, except "logo", which maps to an Integer picture index;
	 * stays null until initStyles runs.
	 */
	private HashMap <String,Object>styles;
	/**
	 * @return the cellStyle
	 */
	public CellStyle getCellStyle() {
		return cellStyle;
	}
	/**
	 * @param cellStyle the cellStyle to set
	 */
	public void setCellStyle(CellStyle cellStyle) {
		this.cellStyle = cellStyle;
	}
	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, so this shared instance is
	 * never used directly; getFormat hands out clones.
	 */
	private static final DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Each constructor sets this only after the workbook exists, because the helper comes from
	 * that workbook; rich-text values and the date data format are built with it.
	 */
	private CreationHelper createHelper;
	/**
	 * Retorna Instancia de MatrizExcel
	 * 
	 * @param sheetName
	 * @param xlsx
	 * @return MatrizExcel
	 */
	public static MatrizExcel getInstance(String sheetName, boolean xlsx) {
		// This is the only creation path that also builds the named styles, so getStyle works
		// straight away on the result.
		MatrizExcel me = new MatrizExcel(sheetName, xlsx);
		me.initStyles();
		return me;
	}
	boolean useTipo4=true;
	
	
	/**
	 * @return the useTipo4
	 */
	public boolean isUseTipo4() {
		return useTipo4;
	}

	/**
	 * @param useTipo4 the useTipo4 to set
	 */
	public void setUseTipo4(boolean useTipo4) {
		this.useTipo4 = useTipo4;
	}

	/**
	 * The new sheet becomes current at once, so the next cell calls land on it; POI rejects a
	 * sheet name that the workbook already uses.
	 */
	public void addSheet(String sheetname){
		Sheet s=wb.createSheet(sheetname);
		setCurrentSheet(s);
	}

	public MatrizExcel(String sheetName, boolean xlsx) {
		// A row window of -1 keeps every row in memory, so rows written earlier can still be
		// fetched with getRow; the HSSF branch keeps all rows in memory anyway.
		setWb(xlsx ? new SXSSFWorkbook(-1) : new HSSFWorkbook());
		setCurrentSheet(getWb().createSheet(sheetName));
		// Marks the first sheet as the selected tab when the file is opened.
		getCurrentSheet().setSelected(true);
		createHelper = getWb().getCreationHelper();
	}

	public MatrizExcel() {
		// Unlike the two-argument constructor, this keeps only the last 10000 rows in memory;
		// older rows are flushed, after which getRow returns null for them. This sheet is not
		// marked selected.
		setWb(new SXSSFWorkbook(10000));
		setCurrentSheet(getWb().createSheet("default"));
		createHelper = getWb().getCreationHelper();
	}

	public MatrizExcel(String filename) {
		try {
			InputStream  myxls =new FileInputStream(filename);
			// The choice rests only on the lowercased name: "Book.XLSX" is loaded as XSSF, and any
			// other ending, ".xls" included, as HSSF. Any failure, such as a missing file, comes
			// back as a RuntimeException wrapping the cause.
			init(myxls, filename.toLowerCase().endsWith("xlsx"));
			 myxls.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		createHelper = getWb().getCreationHelper();
	}

	/**
	 * Reads the whole stream into memory and makes sheet 0 current; the stream is not closed here,
	 * so it stays the caller's to close. Parse errors are rethrown unchecked.
	 */
	private void init(InputStream input,boolean xlsx){
		try {
			if (xlsx) {
				wb = new XSSFWorkbook(input);
				currentSheet = wb.getSheetAt(0);

			} else {
				wb = new HSSFWorkbook(input);
				currentSheet = wb.getSheetAt(0);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}							
	}
	
	public MatrizExcel(InputStream input, boolean xlsx) {
		init(input, xlsx);
		createHelper = getWb().getCreationHelper();
	}

	/**
	 * Converts a cell without consulting typeListener. A missing row or cell, a blank cell, and
	 * any cell type not listed all give null.
	 */
	public Object getOriginalCell(int rowIndex, int columnIndex) {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			return sm.getMatriz().getCell(rowIndex, columnIndex);
		}
		Row row = currentSheet.getRow(rowIndex);
		if (row == null)
			return null;
		Cell cell = row.getCell(columnIndex);
		if (cell == null)
			return null;
		Object value = null;
		switch (cell.getCellType()) {
		// Date cells are numeric in POI, so they come back here as a Double day serial, not as a
		// Date.
		case Cell.CELL_TYPE_NUMERIC:
			value = new Double(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_STRING:
			if (cell.getRichStringCellValue() != null)
				value = cell.getRichStringCellValue().getString();
			break;
		// A formula gives its cached result read as a number, not the formula text.
		case Cell.CELL_TYPE_FORMULA:
			value = new Double(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_BLANK:
			value = null;
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			value = new Boolean(cell.getBooleanCellValue());
			break;
		default:
			break;
		}
		return value;
	}

	@Override
	public Object getCell(int rowIndex, int columnIndex) {
		// A SheetMatriz sheet answers from its own matrix, and neither the listener nor the POI
		// rows are consulted.
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			
			return sm.getMatriz().getCell(rowIndex, columnIndex);
		}
		Row row = currentSheet.getRow(rowIndex);
		if (row == null)
			return null;
		Cell cell = row.getCell(columnIndex);
		if (cell == null)
			return null;
		// When present, the listener wins over the built-in conversion for every existing cell.
		if(typeListener!=null){
			return typeListener.getCellValue(cell);
		}
		// The fallback repeats the row and cell lookup inside getOriginalCell, so a missing cell
		// still yields null.
		return getOriginalCell(rowIndex, columnIndex);
	}

	@Override
	public boolean setCell(int rowIndex, int columnIndex, Object value) {
		// Passing a null style keeps whatever style the cell already has.
		return setCell(rowIndex, columnIndex, value, null);
	}

	public boolean setCell(int rowIndex, int columnIndex, Object value, CellStyle style) {
		return setCell(rowIndex, columnIndex, value, style, 0);
	}

	/**
	 * Missing rows and cells are created on demand, so writing to an empty position always
	 * succeeds.
	 */
	public boolean setCell(int rowIndex, int columnIndex, Object value, CellStyle style, int colspan) {
		Row row = currentSheet.getRow(rowIndex);
		if (row == null) {
			row = currentSheet.createRow(rowIndex);
		}
		Cell cell = row.getCell(columnIndex);

		if (cell == null) {
			cell = row.createCell(columnIndex);
		}

		if (style != null) {
			cell.setCellStyle(style);
		}
		// With a listener set, conversion is left entirely to it and the built-in branches below
		// are skipped.
		if(typeListener!=null){
			typeListener.setCellValue(cell, value);
			if(typeListener!=null){
				typeListener.setCellValue(cell, value);
			}
			return true;
		}
		
		
		// String values become rich text and any Number is stored as a double, for example Integer
		// 5 as 5.0. A null, or a type not tested here, leaves the cell's previous value untouched.
		if (value instanceof String) {
			cell.setCellValue(createHelper.createRichTextString((String) value));
		} else if(value instanceof Number) {			
			cell.setCellValue(((Number) value).doubleValue());
		}
			
		
		// Dates and Calendars are stored as numeric date values, so they only look like dates when
		// the cell style has a date format, such as the "fecha" style.
		if(value instanceof Date){
			cell.setCellValue((Date)value);
		}
		if(value instanceof Calendar){
			cell.setCellValue((Calendar)value);
		}

		// Gives true on every path that returns normally.
		return true;
	}

	public void setOriginalCellColor(int rowIndex, int columnIndex, Object value, int width) {
		// The shared cellStyle is applied after the value is written, replacing any style the cell
		// had.
		Cell cell = setOriginalCell(rowIndex, columnIndex, value);
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Unlike setCell, this always writes a value and stores every non-Number as text, so dates
	 * written here do not sort or calculate as dates in the spreadsheet.
	 */
	public Cell setOriginalCell(int rowIndex, int columnIndex, Object value) {
		Row row = currentSheet.getRow(rowIndex);
		if (row == null) {
			row = currentSheet.createRow(rowIndex);
		}
		Cell cell = row.getCell(columnIndex);

		if (cell == null) {
			cell = row.createCell(columnIndex);
		}

		if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof String) {
			cell.setCellValue(createHelper.createRichTextString((String) value));
		} else if (value instanceof Date) {
			// A java.sql.Date is also a java.util.Date and lands here; its toString has the form
			// yyyy-mm-dd, which becomes yyyy/mm/dd.
			cell.setCellValue(createHelper.createRichTextString(value.toString().replaceAll("-", "/")));
		} else if (value instanceof java.sql.Date) {
			cell.setCellValue(createHelper.createRichTextString(new Date(((java.sql.Date) value).getTime()).toString().replaceAll("-", "/")));
		} else {
			cell.setCellValue(createHelper.createRichTextString(value == null ? null : value.toString()));
		}
		return cell;
	}

	@Override
	public boolean addCell(int rowIndex, int columnIndex, Object value) throws Exception {
		// Occupancy is judged through getCell, so a blank cell, or one the listener reads as null,
		// counts as empty and may be overwritten.
		Object objCell = getCell(rowIndex, columnIndex);
		if (objCell != null)
			throw new Exception("El dato ya existe en la matriz");

		return setCell(rowIndex, columnIndex, value);
	}

	@Override
	public int getCountRows() {
		// The count is one past the highest row key, not the number of rows; keys 0 and 5 give 6.
		// This relies on getOrderRowsKeys returning its keys in ascending order.
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			ArrayList keys = sm.getMatriz().getOrderRowsKeys();
			if (keys.size() == 0)
				return 0;
			int lastKey = ((Integer) (keys.get(keys.size() - 1))).intValue();

			return lastKey + 1;
		}
		// Same one-past-last rule for a POI sheet; the physical row count is checked first so that
		// an empty sheet reports 0 without relying on getLastRowNum.
		return currentSheet.getPhysicalNumberOfRows() == 0 ? 0 : currentSheet.getLastRowNum() + 1;
	}

	@Override
	public ArrayList getOrderRowsKeys() {
		// Reads the POI rows directly; getRowsKeys deals with a SheetMatriz sheet itself before
		// calling this. Row indexes are added in ascending order and gaps are skipped.
		ArrayList listOrd = new ArrayList();
		for (int rowIndex = currentSheet.getFirstRowNum(); rowIndex <= currentSheet.getLastRowNum(); rowIndex++) {
			if (currentSheet.getRow(rowIndex) != null) {
				listOrd.add(new Integer(rowIndex));
			}
		}
		return listOrd;
	}

	@Override
	public ArrayList getOrderColumnsKeys(int rowIndex) {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			return sm.getMatriz().getOrderColumnsKeys(rowIndex);
		}

		ArrayList listOrd = new ArrayList();
		Row row = currentSheet.getRow(rowIndex);
		if (row != null) {
			// getLastCellNum is one past the last cell, so cells at 1 and 3 give a bound of 4 and
			// the list [1, 3]; a row without cells gives -1, and the loop does not run.
			for (int k = 0; k < row.getLastCellNum(); k++) {
				if (row.getCell(k) != null) {
					listOrd.add(new Integer(k));
				}
			}
		}
		return listOrd;
	}

	@Override
	public Iterator getRowsKeys() {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			return sm.getMatriz().getOrderRowsKeys().iterator();
		}
		return (getOrderRowsKeys().iterator());
	}

	@Override
	public Iterator getColums(int rowIndex) {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			return sm.getMatriz().getOrderColumnsKeys(rowIndex).iterator();
		}
		return getOrderColumnsKeys(rowIndex).iterator();
	}

	@Override
	public Map getColumsMap(int rowIndex) {
		ArrayList keys = getOrderColumnsKeys(rowIndex);
		HashMap map = new HashMap();
		for (int k = 0; k < keys.size(); k++) {
			Integer key = (Integer) keys.get(k);
			map.put(key, getCell(rowIndex, key));
		}
		return map;

	}

	@Override
	public void printMatrizHtml() {
		throw new java.lang.UnsupportedOperationException("No Implementado");
	}

	@Override
	public void write(OutputStream out) throws Exception {
		wb.write(out);
	}
	 

	/**
	 * Gives false, leaving the current sheet unchanged, when the index is not below the sheet
	 * count.
	 */
	public boolean setCurrentSheet(int sheet) {
		if (wb.getNumberOfSheets() <= sheet)
			return false;
		Sheet tmpcurrentSheet = wb.getSheetAt(sheet);
		if (tmpcurrentSheet != null) {
			this.currentSheet = tmpcurrentSheet;
			return true;
		}
		return false;
	}

	@Override
	public Map getRowsMap() {
		return null;
	}

	@Override
	public void removeRow(int rowIndex) {

	}

	 
	/**
	 * Returns the cell as yyyy/MM/dd text. A SheetMatriz sheet is read from its data matrix and
	 * parsed here; a POI cell is read with getDateCellValue.
	 */
	public String getDateCell(int rowIndex, int columnIndex) {
		if (currentSheet instanceof SheetMatriz) {
			SheetMatriz sm = (SheetMatriz) currentSheet;
			Object data = sm.getData().getCell(rowIndex, columnIndex);
			if (data == null)
				return null;
			try {
				// Text that already holds '/' or '-' is treated as a formatted date and only has
				// its hyphens turned into slashes.
				if (data.toString().contains("/") || data.toString().contains("-")) {
					if (data.toString().contains("-"))
						data = data.toString().replaceAll("-", "/");
					return data.toString();
				} else {
					// Otherwise the value is read as an Excel day serial with the fraction cut
					// off, so "45000.7" is handled as day 45000; text that does not parse falls
					// back to being returned as is.
					long time = (long) Double.parseDouble(data.toString());
					Date date = DateUtil.getJavaDate(time);
					return getFormat().format(date);
				}
			} catch (Exception e) {
				return data.toString();
			}
		}
		Row row = currentSheet.getRow(rowIndex);
		if (row == null)
			return null;
		Cell cell = row.getCell(columnIndex);
		if (cell == null)
			return null;
		Date d = cell.getDateCellValue();
		return getFormat().format(d);
	}

	/**
	 * Each caller gets its own clone, so formatting on different threads never shares the mutable
	 * formatter.
	 */
	public static  synchronized DateFormat getFormat() {
		return (DateFormat) format.clone();
	}

	public Sheet getCurrentSheet() {
		return currentSheet;
	}

	public void setCurrentSheet(Sheet currentSheet) {
		this.currentSheet = currentSheet;
	}
 

	public Workbook getWb() {
		return wb;
	}

	public void setWb(Workbook awb) {
		wb = awb;
	}

	
	
	 

	/**
	 * I/O failures are rethrown unchecked, and the stream is not closed here.
	 */
	public void save(OutputStream out)  {
 		try {
			wb.write(out);
		} catch (IOException e) {
			throw new RuntimeException(e);
 		}
	}

	

	/*
	 * crear formatos para las celdas
	 */

	public void initStyles() {
		// Each call creates new style and font objects in the workbook and replaces the map, so
		// callers must fetch styles by name again after calling it. Most styles use a solid fill,
		// centered vertical alignment and explicit borders.
		styles = new HashMap();
		Font font = wb.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		CellStyle cellStyleInit = wb.createCellStyle();
		cellStyleInit.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);

		cellStyleInit.setAlignment(CellStyle.ALIGN_CENTER);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_THIN);
		cellStyleInit.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderTop(CellStyle.BORDER_THIN);
		cellStyleInit.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderRight(CellStyle.BORDER_THIN);
		cellStyleInit.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderBottom(CellStyle.BORDER_THIN);
		cellStyleInit.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setFont(font);
		cellStyleInit.setLocked(true);
		cellStyleInit.setWrapText(false);

		// "titulo": white text on blue-grey, centered both ways, thin black borders, locked, no
		// wrapping.
		styles.put("titulo", cellStyleInit);
		// ------------
		cellStyleInit = wb.createCellStyle();
		font = wb.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		cellStyleInit.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);

		cellStyleInit.setAlignment(CellStyle.ALIGN_CENTER);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_THIN);
		cellStyleInit.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderTop(CellStyle.BORDER_THIN);
		cellStyleInit.setTopBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderRight(CellStyle.BORDER_THIN);
		cellStyleInit.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setBorderBottom(CellStyle.BORDER_THIN);
		cellStyleInit.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyleInit.setLocked(true);

		// Alter the font.

		font.setColor(IndexedColors.WHITE.getIndex());
		// "tituloB" copies the "titulo" look but uses its own bold white font.
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cellStyleInit.setFont(font);

		styles.put("tituloB", cellStyleInit);

		/*
		 * celda bloqueada
		 */

		cellStyleInit = wb.createCellStyle();

		cellStyleInit.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);

		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

		// NO_FILL has the value 0, which as a border style means no border, so "bloqueada" draws
		// only the light yellow fill.
		cellStyleInit.setBorderTop(CellStyle.NO_FILL);
		cellStyleInit.setBorderBottom(CellStyle.NO_FILL);
		cellStyleInit.setBorderLeft(CellStyle.NO_FILL);
		cellStyleInit.setBorderRight(CellStyle.NO_FILL);

	 
		cellStyleInit.setAlignment(CellStyle.ALIGN_CENTER);

		cellStyleInit.setLocked(true);
		styles.put("bloqueada", cellStyleInit);

		// ------------
		// -- Bloqueada divididda
		cellStyleInit = wb.createCellStyle();
		cellStyleInit.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderTop(CellStyle.BORDER_DASHED);
		cellStyleInit.setBorderBottom(CellStyle.BORDER_DASHED);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_DASHED);
		cellStyleInit.setBorderRight(CellStyle.BORDER_DASHED);
		cellStyleInit.setLocked(true);
		cellStyleInit.setAlignment(CellStyle.ALIGN_RIGHT);
		// "bloqueadaD": the same yellow locked cell with dashed borders and right alignment.
		styles.put("bloqueadaD", cellStyleInit);

		/*
		 * Celdas de contenido
		 */
		cellStyleInit = wb.createCellStyle();
		cellStyleInit.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderTop(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderBottom(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderRight(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setLocked(false);

		/*
		 * Campos de tipo fecha
		 */
		cellStyleInit = wb.createCellStyle();
		// One date data format is shared by "fecha" and "tituloFecha"; in the spreadsheet format,
		// lowercase mm next to yyyy and dd reads as the month.
		short fmtDate = createHelper.createDataFormat().getFormat("yyyy/mm/dd");
		cellStyleInit.setDataFormat(fmtDate);
		cellStyleInit.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderTop(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderBottom(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderRight(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setLocked(false);
		styles.put("fecha", cellStyleInit);

		cellStyleInit = wb.createCellStyle();
		cellStyleInit.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		cellStyleInit.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyleInit.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyleInit.setBorderTop(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderBottom(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderLeft(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setBorderRight(CellStyle.BORDER_MEDIUM);
		cellStyleInit.setLocked(false);
		// "contenido" is unlocked, so once the sheet is protected these cells stay editable while
		// locked styles do not.
		styles.put("contenido", cellStyleInit);

		// ------------
		font = wb.createFont();

		// Create a new font and alter it.

		font.setColor(IndexedColors.BLACK.getIndex());
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);

		// The shared cellStyle field is reassigned here and again below, so after initStyles it
		// refers to the "NoEditablex" style.
		cellStyle = wb.createCellStyle();
		cellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
		cellStyle.setBorderTop(CellStyle.BORDER_THIN);
		cellStyle.setBorderRight(CellStyle.BORDER_THIN);
		cellStyle.setBorderBottom(CellStyle.BORDER_THIN);

		cellStyle.setFont(font);
		cellStyle.setDataFormat(fmtDate);
		cellStyle.setLocked(true);
		styles.put("tituloFecha", cellStyle);

		// --No editable
		cellStyle = wb.createCellStyle();
		cellStyle.setFillForegroundColor(IndexedColors.BRIGHT_GREEN.getIndex());
		cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyle.setBorderTop(CellStyle.BORDER_MEDIUM);
		cellStyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
		cellStyle.setBorderLeft(CellStyle.BORDER_MEDIUM);
		cellStyle.setBorderRight(CellStyle.BORDER_MEDIUM);
		cellStyle.setLocked(true);
		font = wb.createFont();
		font.setColor(IndexedColors.BLACK.getIndex());
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cellStyle.setFont(font);
		// "NoEditablex": bright green fill, medium borders, bold black text, locked.
		styles.put("NoEditablex", cellStyle);

		/*
		 * Cargando logos (el libro xls no admite imagenes gif)
		 */

		InputStream picIn =(wb instanceof HSSFWorkbook) ? null : getClass().getResourceAsStream("/jalritor/resources/logos/str.gif");
		byte[] picData = null;
		if (picIn != null) {
			try {
				picData = IOUtils.toByteArray(picIn);
				picIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int index = wb.addPicture(picData, XSSFWorkbook.PICTURE_TYPE_GIF);
			// The logo entry holds a picture index, not a style, so it must be read with
			// getStyleObject; getStyle would fail casting the Integer to CellStyle.
			styles.put("logo", new Integer(index));
		}

	}

	/**
	 * Gives null for an unknown name and throws before initStyles has run, because the map is
	 * still null.
	 */
	public CellStyle getStyle(String name) {
		return (CellStyle) styles.get(name);
	}

	public Object getStyleObject(String name) {
		return styles.get(name);
	}

	/**
	 * 
	 * Obtiene la celda en la fila rowIndex y columna columnIndex.
	 * 
	 * 
	 * 
	 * @param rowIndex
	 * 
	 * @param columnIndex
	 * 
	 * @return
	 */

	public Cell getCellObj(int rowIndex, int columnIndex) {
		// Despite being a getter, this creates the cell when the row exists but the cell does not;
		// it gives null only when the whole row is missing.
		Row row = currentSheet.getRow(rowIndex);
		if (row == null)
			return null;
		Cell cell = row.getCell(columnIndex);
		if (cell == null) {
			cell = row.createCell(columnIndex);
		}
		return cell;
	}
	@Override
	public Iterator getColumnsKeys(int rowIndex) {
		
		// Keys come from a freshly built HashMap, so their order follows that map rather than the
		// ascending list from getOrderColumnsKeys.
		if(getColumsMap(rowIndex) != null && getColumsMap(rowIndex).keySet()  != null) { 
			return getColumsMap(rowIndex).keySet().iterator();
		}
		
		return new ArrayList().iterator();
	}
	@Override
	public void addRow(int rowIndex) {
		
		
	}
	@Override
	public void clear() { }
	@Override
	public MatrizDispersa getBase() {
		// This matrix has no separate base and answers with itself.
		return this;
	}
	
	/** cargar la lista de recursos
	 * 
	 * @param path
	 * @param filter
	 * @return
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	static ArrayList<String> getResourceListing(Class clazz, String path,String filter) throws URISyntaxException, IOException {
        // Finds the jar that holds either the given path or, when the path does not resolve, the
        // class file of clazz itself, then lists class names inside that jar. Only jar URLs are
        // handled; any other protocol throws UnsupportedOperationException.
        URL dirURL = clazz.getClassLoader().getResource(path);
        if (dirURL == null) {
        	/*
        	 * Si no existe, se usa la ubicacion de la propia clase
        	 */
            String className=clazz.getName().replace(".", "/")+".class";
            dirURL=clazz.getClassLoader().getResource(className);
        }
        if (dirURL.getProtocol().equals("jar")) {
        	System.out.println(dirURL);
            // A jar URL path looks like "file:/lib/app.jar!/x"; skipping the five characters
            // "file:" and cutting at '!' leaves "/lib/app.jar", which is decoded so escapes such
            // as %20 become real characters.
            String jarPath = dirURL.getPath().substring(5, dirURL.getPath().indexOf("!"));
            JarFile jar = new JarFile(URLDecoder.decode(jarPath, "UTF-8"));
            Enumeration<JarEntry> entries = jar.entries();
            ArrayList<String> result = new ArrayList<String>();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Only entries longer than the filter, starting with it and ending in ".class",
                // are kept; the path argument only chooses the jar and does not filter entries.
                if(filter.length()<name.length())
                if (name.startsWith(filter) && name.endsWith(".class")) {
                	name=name.replaceAll("\\/", ".");
                	// Slashes become dots and the six characters of ".class" are dropped, so
                	// "com/a/B.class" becomes "com.a.B".
                	name=name.substring(0,name.length()-6);
                    result.add(name); 
                }
            }
            return result;
        } 

        throw new UnsupportedOperationException("Cannot list files for URL "+dirURL);
    }
	
	/**
	 * The stream is closed in finally even when writing fails; write failures come out of save as
	 * a RuntimeException, while close failures are only printed.
	 */
	public void saveAs(String filename) throws FileNotFoundException{
		FileOutputStream out = null;
		 
 		try {
 			out = new FileOutputStream(filename);
 			save(out);
  		} finally {
			if (out != null) {
				try {
					 out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	 /**
     * Crear validacion para seleccionar una lista de objetos desde la celda
     * @param validation
     */
    public void generateList(String validation,int firstRow, int lastRow,
    		int firstColumn, int lastColumn,String description){
    	
    	// The list comes from a formula string, so the caller passes a range or a name that the
    	// spreadsheet evaluates; row and column bounds are inclusive.
    	DataValidationHelper validationHelper = currentSheet.getDataValidationHelper();
        // The error box is shown, so the spreadsheet refuses values that are not in the list, and
        // the prompt box shows the description.
        DataValidationConstraint dataValidation = validationHelper.createFormulaListConstraint(validation);
        CellRangeAddressList cellRegion = new CellRangeAddressList(firstRow,
        		lastRow,
        		firstColumn, 
        		lastColumn);
        DataValidation dvc = currentSheet.getDataValidationHelper().createValidation(dataValidation,cellRegion);
        dvc.createPromptBox("Seleccione un elemento de la lista", description);
        dvc.createErrorBox("Entrada no válida", "Por favor seleccione un elemento de la lista");
        dvc.setShowErrorBox(true);
        currentSheet.addValidationData(dvc);        
    }
    
    
    /**
     * combina celdas
     * @param firstRow
     * @param lastRow
     * @param firstColumn
     * @param lastColumn
     */
    public void combineCells(int firstRow, int lastRow,
    		int firstColumn, int lastColumn){
    	// Bounds are inclusive: (0, 0, 0, 3) merges the first four cells of row 0, and the merged
    	// area shows only the top-left cell's value.
    	currentSheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));    	
    }
    
    /**
	 * 
	 * @param type tipo de validacion; solo date se aplica, los demas lanzan excepcion
	 * @param firstRow
	 * @param lastRow
	 * @param firstColumn
	 * @param lastColumn
	 * @param msgPromp
	 * @param errorBox
	 * @param description
	 */
	public void addValidation(
			String type,
			int firstRow, int lastRow,
    		int firstColumn, int lastColumn,
    		String msgPromp,
    		String errorBox,
    		String description
    		){
		
		// The constraints for "decimal" and "any" are built but not attached, because execution
		// still reaches the else branch and throws; only "date" adds a validation to the current
		// sheet.
		DataValidationHelper validationHelper = currentSheet.getDataValidationHelper();
        DataValidationConstraint dataValidation = null;
        /*
         * Tipos de validación
         */
        if(type.equalsIgnoreCase("decimal")){
         dataValidation = validationHelper.createNumericConstraint
                (DataValidationConstraint.ValidationType.DECIMAL, 
                DataValidationConstraint.OperatorType.BETWEEN, 
                String.valueOf(-Long.MAX_VALUE),
                String.valueOf(Long.MAX_VALUE));
        }
        if(type.equalsIgnoreCase("any")){
        	dataValidation= validationHelper.createNumericConstraint
                (DataValidationConstraint.ValidationType.TEXT_LENGTH, 
                DataValidationConstraint.OperatorType.BETWEEN, 
                "0", 
                "3000"); 
        }
        // The bounds are given as text in the yyyy/MM/dd pattern; the prompt box uses msgPromp and
        // description, and the error box has a fixed title with errorBox as its text.
        if(type.equalsIgnoreCase("date")){
        	String dateFormat="yyyy/MM/dd";
        	String min="1900/01/01";
        	String max="3000/01/01";
        	dataValidation=validationHelper.createDateConstraint(
        			DataValidationConstraint.OperatorType.BETWEEN, 
        			min, max, dateFormat);
        	
        	CellRangeAddressList cellRegion = new CellRangeAddressList(firstRow,
            		lastRow,
            		firstColumn, 
            		lastColumn);
            DataValidation dvc = currentSheet.getDataValidationHelper().createValidation(dataValidation,cellRegion);
            dvc.createPromptBox(msgPromp, description);
            dvc.createErrorBox("Entrada no válida", errorBox);
            dvc.setShowErrorBox(true);
            currentSheet.addValidationData(dvc);
            
        }else{
        	throw new RuntimeException("Tipo no soportado "+type);	        
        }

       
        	
	}

}
