/*
 * Exports the forms held by a DatosDiligenciamiento to an Excel workbook built with MatrizExcel,
 * then saves it to a file or to a stream the caller supplies. The public exportExcel overloads all
 * lead to the seven-argument version. That version first resolves the list of forms, loading each
 * definition through the data's connection or fetching a single form by code. It then writes
 * either a plain sheet of column headers with help prompts, or one full sheet per form with a
 * header area, a titled section per block, cell values typed by their sign letter, total formulas
 * and data validations. getValidation builds each validation and stores it on the cell definition,
 * and addValidationData attaches it to the current sheet only when validation is on. getListaNew
 * registers parameter lists per sheet while cells are written and, on a final call, writes their
 * options below row BASE_LISTAS so that list validations can point at them.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.excel.util.SheetUtil;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserConstants;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.VersionUtilities;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.utils.MatrizExcel;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

import belbebex.bloque;
import belbebex.parametro;

public class ExcelExport {

    /**
     * Names already passed through modifySheetName, kept in a static list across every export
     * call; a name seen before is handed back with one more character cut.
     */
    private static ArrayList<String> sheetNamesArray = new ArrayList<String>();
    /**
     * Set by modifySheetName to the length of the name it received.
     */
    private static int sheetNameLength = 0;
    /**
     * Pattern of the stored text of date cells (sign F), which is parsed into a Calendar before
     * being written as a date.
     */
    private static final SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used to turn the rounded progress percentage string back into a Number for the waiting-frame
     * message.
     */
    private static DecimalFormat nf = new DecimalFormat("#,##0.00");
    /**
     * Zero-based row index of the area below the data where getListaNew writes list options; the
     * options start one row lower, so a three-option list in column B is referenced as
     * $B$351002:$B$351004.
     */
    public static final int BASE_LISTAS = 351000;
    /**
     * Row code that marks a property row in a block; such a row gets -1 in column A and blocked
     * cells on an extra sheet row, and it changes where dynamic blocks place their validations.
     */
    private static int propFila = BaseUserConstants.FILA99999999;

    /**
     * Passes codFor 0, so the forms come only from the data object or from its connection.
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe) {
        return exportExcel(de, f, fe, 0);

    }

    /**
     * Same as above for a chosen form, with Excel data validations turned off.
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe, int codFor) {
        return exportExcel(de, f, fe, codFor, false);
    }

    /**
     * Writes to the file f and uses the plain layout (typePlain true), so these shorter overloads
     * produce only header sheets.
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe, int codFor,
            boolean useValidation) {
        return exportExcel(de, f, fe, codFor, useValidation, null, true);
    }

    /**
     * Returns true once saving finishes, even when no form produced a sheet and nothing was saved.
     * Any Throwable while building, or any exception while saving, is logged and gives false. A
     * caller-supplied outResult is written to but left open.
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe, int codFor,
            boolean useValidation, OutputStream outResult, boolean typePlain) {

        BaseUserLogger.mainLogger.info("Generando excel no plano " + typePlain);
        try {

            MatrizExcel me = null;

            // With a connection, each entry that is not already a FormularioModel is treated as a
            // form code through toString and loaded from the database, so the later casts to
            // FormularioModel succeed.
            List forms = de.getListFormularios();
            if (de.getConnection() != null) {
                ArrayList sub = new ArrayList();
                for (int i = 0; i < forms.size(); i++) {
                    FormularioModel fm;
                    if (forms.get(i) instanceof FormularioModel) {
                        fm = (FormularioModel) forms.get(i);
                    } else {
                        fm = new FormularioModel();
                        fm.loadFormularioDefBD(forms.get(i).toString(), de.getConnection(), true, true);
                    }
                    sub.add(fm);
                }
                forms = sub;

            } else if (codFor > 0) {
                FormularioModel fmo = FormularioModel.obtenerFormulario("" + codFor);
                forms = new ArrayList();
                if (fmo != null) {
                    forms.add(fmo);
                }
            }
            // Last progress value shown. It starts at -1 so that the first row processed always
            // posts a message, since every computed value is at least 0.
            double old_porcentaje = -1;

            // Plain layout: one sheet per form holding only the header names of the first block's
            // first defined row.
            if (typePlain) {
                for (int i = 0; i < forms.size(); i++) {
                    FormularioModel fm = (FormularioModel) forms.get(i);

                    // Excel rejects / : * ? in sheet names, so the first two become spaces and the
                    // rest are removed; this branch does not shorten names to 31 characters.
                    String nombre = fm.getNombre() + "_" + fm.getCodformulario();
                    nombre = nombre.replaceAll("/", " ");
                    nombre = nombre.replaceAll(":", " ");
                    nombre = nombre.replaceAll("\\*", "");
                    nombre = nombre.replaceAll("\\?", "");
                    // The first form creates the workbook and its named styles; each later form
                    // adds a sheet, and the code after it writes through getCurrentSheet.
                    if (me == null) {
                        me = new MatrizExcel(nombre, true);
                        me.initStyles();
                    } else {
                        me.addSheet(nombre);
                    }

                    DataValidationHelper validationHelper = me.getCurrentSheet().getDataValidationHelper();
                    // Only the first block definition is read, and only its first ordered row;
                    // that row's column keys decide how many header cells are written.
                    MatrizDispersa def = fm.getDefinicion()[0];
                    ArrayList rows = def.getOrderRowsKeys();
                    int row = ((Integer) rows.get(0)).intValue();
                    ArrayList columns = def.getOrderColumnsKeys(row);
                    for (int col = 0; col < columns.size(); col++) {
                        ValidaCeldaVO vo = (ValidaCeldaVO) def.getCell(row, ((Integer) columns.get(col)).intValue());
                        // Header text is taken by position from getHeaders, so the form must have
                        // at least as many headers as that row has columns.
                        me.addCell(0, col, fm.getHeaders()[col].getNombre());
                        int dataType = 0;
                        // Each header cell and the cell under it (rows 0 and 1) get a prompt-only
                        // validation from helpContentGenerator; dataType 0 reaches its only
                        // branch.
                        CellRangeAddress region = getRegion(0, 1, col, col);
                        helpContentGenerator(dataType, validationHelper, me.getCurrentSheet(), region, vo);
                    }

                }

            } else {

                for (int i = 0; i < forms.size(); i++) {

                    // Each form owns an equal share of 100 percent; with 4 forms, form i=2 starts
                    // at 50 and spans 25.
                    int porcentaje_general = (int) (100D / forms.size() * i);
                    double porcentaje_parcial = (100D / forms.size());

                    FormularioModel fm = (FormularioModel) forms.get(i);
                    String nombre = fm.getNombre();
                    nombre = nombre.replaceAll("/", " ");
                    nombre = nombre.replaceAll(":", " ");
                    nombre = nombre.replaceAll("\\*", "");
                    nombre = nombre.replaceAll("\\?", "");
                    // The form code is put in front of the cleaned name, for example "12 Balance".
                    nombre = fm.getCodformulario() + " " + nombre;
                    // Excel caps sheet names at 31 characters; a longer name is cut to 28 and
                    // modifySheetName adds "...", giving 31, or 30 when the same 28 characters
                    // were already used.
                    if (nombre.length() > 31) {// validar longitud del nombre
                        nombre = nombre.substring(0, 28);
                        nombre = modifySheetName(nombre);
                    }

                    if (me == null) {
                        me = new MatrizExcel(nombre, true);// se usa XSS ..

                        // se inicializan estilos ..
                        me.initStyles();
                    } else {
                        me.addSheet(nombre);
                    }

                    // initStyles stores the logo's picture index under the "logo" key, and it is
                    // anchored to the top-left cells of every form sheet.
                    int indexImg = ((Integer) me.getStyleObject("logo")).intValue();

                    Drawing patriarch = me.getCurrentSheet().createDrawingPatriarch();

                    // se agrega logo
                    XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 109, 43, 0, 0, 1, 3);

                    anchor.setAnchorType(1);
                    patriarch.createPicture(anchor, indexImg);

                    // "tituloB" styles the header and title cells, and "bloqueada" styles cells
                    // that have no definition or are fixed.
                    CellStyle st = me.getStyle("tituloB");
                    CellStyle stblock = me.getStyle("bloqueada");
                    // Rows 0 to 5 of columns 1 to 3 form the report header: report type, form code
                    // and name, currency, entity, cut-off date and periodicity.
                    me.setCell(0, 1, "Tipo " + VersionUtilities.getAliasInforme(), st);
                    me.setCell(0, 2, de.getCotiin(), st);
                    me.setCell(0, 3, de.getNominf(), st);
                    CellRangeAddress ra = getRegion(0, 3, 0, 6);
                    me.setCell(1, 1, "Formulario", st);
                    // The form code and the entity NIT are written as numbers, so a non-numeric
                    // value throws here; the outer catch logs it and the export returns false.
                    me.setCell(1, 2, Integer.parseInt(fm.getCodformulario()), st);

                    ra = getRegion(1, 3, 1, 6);
                    me.setCell(1, 3, fm.getNombre(), st);

                    me.setCell(2, 1, "Moneda Informe", st);
                    me.setCell(2, 2, de.getCodMoneda(), st);

                    me.setCell(3, 1, "Entidad", st);
                    me.setCell(3, 2, Double.parseDouble(de.getNit()), st);

                    me.setCell(4, 1, "Fecha", st);
                    me.setCell(4, 2, de.getFecCort(), me.getStyle("tituloFecha"));

                    me.setCell(5, 1, "Periodicidad", st);
                    me.setCell(5, 2, de.getPeriodicidad(), st);
                    me.setCell(5, 3, de.getNomPeriodicidad(), st);

                    // xPosition is the first data column (C). yposition is the sheet row where the
                    // current block's data starts, with its title three rows above, column codes
                    // two above and header names one above; for the first block these are rows 7,
                    // 8 and 9, and data starts at row 10.
                    int xPosition = 2;
                    int yposition = 10;

                    // Maps a list code to the column and options it will occupy on this sheet;
                    // getListaNew fills it while "P" cells are written and writes it out after the
                    // form's last block.
                    Map<Integer, ReferenciaLista> datosListas = new HashMap<Integer, ReferenciaLista>();

                    for (int indBloque = 0; indBloque < fm.getListas_bloques().size(); indBloque++) {

                        // Each block gets an equal part of the form's share; for example, 25
                        // percent over 2 blocks is 12.5 per block.
                        double porcentajeBloque = porcentaje_parcial / fm.getListas_bloques().size();

                        MatrizDispersa matrizActual = fm.models[indBloque];
                        ArrayList filas = null;

                        // With no model for the block, the definition's rows are used. For a
                        // dynamic block the first row code is forced to 1, which the codFila == 1
                        // branches below use to give one validation to the whole column.
                        if (matrizActual == null) {// indica que no se muestra

                            if (fm.isDinamic(indBloque)) {
                                filas = fm.getDefinicion()[indBloque].getOrderRowsKeys();
                                filas.set(0, 1);
                            } else {
                                filas = fm.getDefinicion()[indBloque].getOrderRowsKeys();
                            }
                        } else {
                            filas = matrizActual.getOrderRowsKeys();
                        }
                        // Ensures at least one row, with code 1, so that the block header and one
                        // row of cells are still written.
                        if (filas.size() == 0) {
                            filas.add(1);// al menos una fila ...
                        }

                        bloque bl = (bloque) fm.getListas_bloques().get(indBloque);

                        /**
                         * si el formulario es jerarquico - validar bloque
                         * "vacio" no encabezado..
                         */
                        if (fm.isJerarquico()) {
                            if (!bl.isLeaf()) {

                                continue;
                            }
                            if (matrizActual == null) {
                                continue;
                            }

                        }

                        // Block title row: the block code in brackets in column A and the optional
                        // code plus name in column B.
                        me.setCell(yposition - 3, 0, "[" + bl.getCod_bloque() + "]", st);
                        me.setCell(yposition - 3, 1, (bl.getStrCodigo() != null ? (bl.getStrCodigo() + " ") : "") + bl.getNom_bloque(), st);
                        // se hace merge del nombre de bloque ..
                        ra = getRegion(yposition - 3, yposition - 3, 1, fm.getHeaders().length + 1);
                        me.getCurrentSheet().addMergedRegion(ra);

                        // Headers || columnas
                        for (int k = 0; k < fm.getHeaders().length; k++) {
                            me.setCell(yposition - 2, xPosition + k, fm.getHeaders()[k].getCodCol(), st);
                            me.setCell(yposition - 1, xPosition + k, fm.getHeaders()[k].getNombre(), st);
                            // se calcula tamaño de la columna
                            me.getCurrentSheet().setColumnWidth((short) (xPosition + k),
                                    (short) ((fm.getHeaders()[k].getNombre().length() + 6) * 256));
                        }
                        // maxChars tracks the longest row title and sets column B's width after
                        // the rows are written. fila_init - 1 is the 1-based Excel row number of
                        // the block's first data row, which the total formulas use.
                        int maxChars = -1;
                        int fila_init = yposition + 2;
                        // filas
                        for (int indFila = 0; indFila < filas.size(); indFila++) {

                            // Progress within a block grows by row: with 12.5 percent for the
                            // block, 5 rows and indFila 2, the row adds 5 to the form's start; a
                            // message is posted only when the rounded value changes.
                            if (fe != null) {
                                int sizeFila = filas.size();
                                if (sizeFila == 0) {
                                    sizeFila = 1;
                                }
                                double porcentaje_fila = ContextoPrecision.redondear((porcentajeBloque / sizeFila) * indFila);

                                double newvalue = ContextoPrecision.redondear(porcentaje_general + porcentaje_fila);

                                if (old_porcentaje != newvalue) {
                                    old_porcentaje = newvalue;
                                    fe.setMensaje("Generando informe en XLSX (" + nf.parse(Double.toString(old_porcentaje)) + "%)");

                                }
                            }

                            int codFila = ((Integer) filas.get(indFila)).intValue();

                            String title = "";

                            // Row titles of a non-dynamic block come from the form's per-block
                            // name lists, matched by position; a row beyond the list keeps an
                            // empty title.
                            if (!fm.isDinamic(indBloque)) {

                                ArrayList[] arrayFilas = fm.getLista_nombres_filas();
                                List<List<String>> listaFilas = new ArrayList();

                                for (ArrayList<String> bloque1 : arrayFilas) {
                                    listaFilas.add(bloque1);
                                }

                                if (indFila < listaFilas.get(indBloque).size()) {
                                    title = listaFilas.get(indBloque).get(indFila).trim();
                                }

                            }

                            // A property row writes -1 and blocked cells on the current sheet row,
                            // then moves yposition down by one. This puts that row's own content,
                            // and every later row of the block, one row lower.
                            if (codFila == propFila) {

                                me.setCell(indFila + yposition, 0, -1, st);

                                for (int j = 0; j < fm.getHeaders().length; j++) {

                                    me.setCell(indFila + yposition, j + xPosition, "", stblock);
                                }
                                // saltar fila .. si es propiedad
                                yposition++;

                            }

                            // A failure writing the row code is logged, and the rest of the row is
                            // still written.
                            try {

                                me.setCell(indFila + yposition, 0, codFila, st);

                            } catch (Exception err) {
                                BaseUserLogger.mainLogger.error("Fila : " + (indFila + yposition) + "->" + codFila);
                            }

                            // Dynamic rows have no stored names and are titled from their code,
                            // for example FILA_3.
                            if (fm.isDinamic(indBloque)) {
                                title = "FILA_" + codFila;
                                if (maxChars < title.length()) {
                                    maxChars = title.length();
                                }
                                me.setCell(indFila + yposition, 1, title);
                            } else {
                                if (maxChars < title.length()) {
                                    maxChars = title.length();
                                }

                                me.setCell(indFila + yposition, 1, title);
                            }

                            for (int indColum = 0; indColum < fm.getHeaders().length; indColum++) {

                                int codCol = fm.getHeaders()[indColum].getCodCol();
                                // The cell definition is looked up by row code, column code and
                                // block; a missing definition means the position is not part of
                                // the form.
                                ValidaCeldaVO celda = fm.getCeldaD(codFila, codCol, indBloque);

                                if (celda == null) {
                                    me.setCell(indFila + yposition, indColum + xPosition, "", stblock);
                                    continue;
                                }

                                // A colspan of n merges n columns starting here; colspan 3 at
                                // column C merges C to E, and the following columns are still
                                // written on their own.
                                if (celda.getColspan() > 0) {
                                    ra = getRegion(indFila + yposition, indFila + yposition, indColum + xPosition, indColum + xPosition + celda.getColspan() - 1);
                                    me.getCurrentSheet().addMergedRegion(ra);
                                }

                                Tipo4 valorCelda;
                                // No model gives no value. A TableModelIntegrado already holds
                                // Tipo4 values, and any other model's cell is wrapped in a new
                                // Tipo4.
                                if (matrizActual == null) {
                                    valorCelda = null;
                                } else if (matrizActual instanceof TableModelIntegrado) {
                                    valorCelda = (Tipo4) matrizActual.getCell(codFila, codCol);
                                } else {

                                    valorCelda = new Tipo4(matrizActual.getCell(codFila, codCol));

                                }
                                /**
                                 * Tipo de celda
                                 *
                                 */
                                String signo = celda.getStrSigno().substring(0, 1);

                                // Validar caso en que celda es no editable
                                if (signo.equals("E")) {
                                    // Fixed cells show the definition's own text, blocked and as a
                                    // string, and get no validation.
                                    me.setCell(indFila + yposition, indColum + xPosition, celda.getText(), stblock);
                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    continue;
                                } else if (valorCelda == null) {
                                    // Every other sign reads getValor_rep, so a missing value
                                    // becomes an empty Tipo4.
                                    valorCelda = new Tipo4();
                                    valorCelda.setValor_rep("");
                                }

                                if (signo.equals("T")) {
                                    if (useValidation) {

                                        short columnNumber = (short) (indColum + xPosition);
                                        int currentRow = indFila + yposition;

                                        StringBuffer formula = new StringBuffer();
                                        String codFilatxt = "";

                                        String letter = SheetUtil.convertToLetter(columnNumber);

                                        // A dynamic total sums its column from the first data row
                                        // down to currentRow - 1. With the block starting at row
                                        // 10 and the total at row 15 in column C, the formula is
                                        // SUM(C11:C14). When the start would lie below the end,
                                        // the formula is 0.
                                        if (fm.isDinamic(indBloque)) {
                                            formula.append("SUM(");
                                            formula.append(letter).append(fila_init - 1).append(":");
                                            formula.append(letter).append(currentRow - 1).append(")");

                                            if (fila_init - 1 > currentRow - 1) {
                                                formula.setLength(0);
                                                formula.append("0");
                                            }

                                        } else {

                                            // For a fixed block, each earlier position in the
                                            // block is mapped by fm.getFila to a row code, and
                                            // that row's sign decides the term: + adds and -
                                            // subtracts the cell, while T clears what was built,
                                            // unless the current row is a property row. For a
                                            // block at row 10 with signs +, +, T, - and the total
                                            // at position 4, the formula ends as -C14.
                                            for (int index = fila_init - 2; index < currentRow; index++) {
                                                int partial = index - fila_init + 2;
                                                int filaCalculada = fm.getFila(partial, indBloque);
                                                codFilatxt += filaCalculada + ",";

                                                ValidaCeldaVO celdaI = fm.getCeldaD(filaCalculada, codCol, indBloque);

                                                if (celdaI != null) {
                                                    if (celdaI.getStrSigno().startsWith("+") && (currentRow > partial)) {

                                                        formula.append("+");
                                                        formula.append(letter).append(partial + fila_init - 1);

                                                    } else if (celdaI.getStrSigno().startsWith("-") && (currentRow > partial)) {
                                                        formula.append("-");
                                                        formula.append(letter).append(partial + fila_init - 1);
                                                    } else if (celdaI.getStrSigno().startsWith("T") && (currentRow > partial)) {
                                                        if (codFila != propFila) {
                                                            formula.setLength(0);
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        // A total with no terms is set to the formula 0.
                                        if (formula.length() == 0) {// fija a cero si no hay nada ..
                                            formula.append("0");
                                        }

                                        // The formula cell is styled as not editable and gets a
                                        // numeric validation. A failure logs the formula, the
                                        // form, block, row and column codes and the visited rows,
                                        // and leaves the cell as it was.
                                        try {
                                            me.getCellObj(indFila + yposition, indColum + xPosition).setCellFormula(formula.toString());
                                            me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                            addValidationData(getValidation(indFila + yposition, indColum + xPosition, 1, null, celda, me), me, useValidation);
                                        } catch (Exception e) {
                                            BaseUserLogger.mainLogger.info("" + formula);
                                            BaseUserLogger.mainLogger.info("Formulario " + fm.getCodformulario()
                                                    + " bloque " + bl.getCod_bloque()
                                                    + " Fila " + codFila + " columna = "
                                                    + codCol);
                                            BaseUserLogger.mainLogger.info("FILAS " + codFilatxt);
                                            BaseUserLogger.mainLogger.info("Err : " + e.getMessage());
                                        }

                                    } else {
                                        try {
                                            // Without validation, the stored total is written as a
                                            // rounded number; text that does not parse, including
                                            // the empty default, is written as it stands.
                                            me.setCell(indFila + yposition, indColum + xPosition, ContextoPrecision.redondear((new Double(valorCelda.getValor_rep())).doubleValue()));
                                            me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_NUMERIC);
                                        } catch (Exception e) {
                                            me.setCell(indFila + yposition, indColum + xPosition, valorCelda.getValor_rep());
                                        }
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }
                                } else if (signo.equals("F")) {

                                    try {

                                        // Dates are stored as yyyy-MM-dd text and written as
                                        // Calendar values; text that does not parse is written as
                                        // it stands, with the date style.
                                        Calendar cal = Calendar.getInstance();
                                        cal.clear();
                                        cal.setTime(dateF.parse(valorCelda.getValor_rep()));
                                        me.setCell(indFila + yposition, indColum + xPosition, cal, me.getStyle("fecha"));
                                    } catch (Exception e) {
                                        me.setCell(indFila + yposition, indColum + xPosition, valorCelda.getValor_rep(), me.getStyle("fecha"));
                                    }

                                    // In a dynamic block only the row with code 1 gets a
                                    // validation, spanning itself and filaR more rows, where filaR
                                    // counts the rows after it, one fewer when the last row code
                                    // is the property row. With rows [1, 2, 3], filaR is 2. Fixed
                                    // blocks and property rows each get a single-cell validation.
                                    if (fm.isDinamic(indBloque) && codFila != propFila) {

                                        if (codFila == 1) {
                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());

                                            if (filaR == propFila) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }

                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR, indColum + xPosition, 4, null, celda, me), me, useValidation);
                                        }

                                    } else {

                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, 4, null, celda, me), me, useValidation);
                                    }

                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }
                                } else if (signo.equals("-") || signo.equals("+")) {// caso p/numero

                                    // The style is chosen from the definition's editable flag. A
                                    // non-empty value is written as a rounded number, or as text
                                    // when it does not parse, and an empty value writes nothing.
                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    } else {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("contenido"));
                                    }
                                    if (valorCelda.getValor_rep().length() > 0) {

                                        try {
                                            double value = ContextoPrecision.redondear(Double.parseDouble(valorCelda.getValor_rep()));
                                            me.setCell(indFila + yposition, indColum + xPosition, value);
                                        } catch (NumberFormatException ne) {
                                            me.setCell(indFila + yposition, indColum + xPosition, valorCelda.getValor_rep());
                                        }

                                    }

                                    if (fm.isDinamic(indBloque) && codFila != propFila) {

                                        if (codFila == 1) {
                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());

                                            if (filaR == propFila) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }

                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR, indColum + xPosition, 1, null, celda, me), me, useValidation);
                                        }

                                    } else {
                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, 1, null, celda, me), me, useValidation);
                                    }

                                } else if (signo.equals("P")) {// referencia ..

                                    try {

                                        String texto = valorCelda.getValor_rep();
                                        String frlaValidacion = null;
                                        // With validation, the cell's list is registered and its
                                        // options range returned. The stored code is then shown as
                                        // "code name", the same text written for each list option,
                                        // so the value matches an entry of the drop-down.
                                        if (useValidation) {
                                            frlaValidacion = getListaNew(me.getCurrentSheet(), celda, datosListas, false);
                                            // se carga nombre de parametro :
                                            parametro p = (valorCelda.getValor_rep() != null && !valorCelda.getValor_rep().equals("")) ? DatosBasicosCargados.getInstance().getParametroFromList(valorCelda.getValor_rep(), celda) : null;
                                            if (p != null) {
                                                texto = p.getCod_param() + " " + p.getNombre();
                                            }
                                        }

                                        me.setCell(indFila + yposition, indColum + xPosition, texto, me.getStyle("contenido"));
                                        // Validation placement follows the same rule as dates and
                                        // numbers: a single cell for fixed blocks and property
                                        // rows, and a span from the code-1 row for dynamic blocks.
                                        if (useValidation && (!fm.isDinamic(indBloque) || codFila == propFila)) {
                                            addValidationData(getValidation(indFila + yposition, indColum + xPosition, 3, frlaValidacion, celda, me), me, useValidation);
                                        } else if (codFila == 1) {// todas dinamicas

                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());

                                            if (filaR == propFila) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }

                                            if (useValidation) {
                                                addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR, indColum + xPosition, 3, frlaValidacion, celda, me), me, useValidation);
                                            }
                                        }

                                    } catch (Exception e) {
                                        BaseUserLogger.mainLogger.error("", e);
                                    }
                                } else if (signo.startsWith("L")) {// referencia ..

                                    try {

                                        // The stored code is written first, then replaced by the
                                        // matching parameter's name, with a leading "Fila_"
                                        // removed, so "Fila_12" shows as 12. Errors are ignored
                                        // and leave the code in place.
                                        me.setCell(indFila + yposition, indColum + xPosition, valorCelda.getValor_rep(), me.getStyle("contenido"));

                                        if (valorCelda.getValor_rep().length() != 0) {
                                            List l = DatosBasicosCargados.getInstance().getListado(celda);
                                            for (int it1 = 0; it1 < l.size(); it1++) {

                                                parametro p = (parametro) l.get(it1);
                                                if (p.getCod_param().equals(valorCelda.getValor_rep())) {
                                                    String n = p.getNombre();
                                                    if (n.startsWith("Fila_")) {
                                                        n = n.substring(5);
                                                    }
                                                    me.setCell(indFila + yposition, indColum + xPosition, n, me.getStyle("contenido"));
                                                    break;
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                    }

                                } else if (signo.equals("C") || signo.equals("A") || signo.equals("V")) {// caso Cualquier Caracter||Letras

                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    // C and A values are written as stored. V values become
                                    // VERDADERO for true, verdadero or si in any case, and FALSO
                                    // for anything else. All three get a text-length validation.
                                    me.setCell(indFila + yposition, indColum + xPosition,
                                            (valorCelda.getValor_rep() == null
                                            ? null
                                            : (!signo.equals("V")
                                            ? valorCelda.getValor_rep()
                                            : (valorCelda.getValor_rep().equalsIgnoreCase("true")
                                            || valorCelda.getValor_rep().equalsIgnoreCase("verdadero")
                                            || valorCelda.getValor_rep().equalsIgnoreCase("si")
                                            ? "VERDADERO" : "FALSO"))),
                                            me.getStyle("contenido"));

                                    if (fm.isDinamic(indBloque) && codFila != propFila) {

                                        if (codFila == 1) {
                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());

                                            if (filaR == propFila) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }

                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR, indColum + xPosition, 6, null, celda, me), me, useValidation);
                                        }

                                    } else {

                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, 6, "", celda, me), me, useValidation);
                                    }

                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }
                                } else {

                                    // Any other sign is written as plain text, with no validation.
                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    me.setCell(indFila + yposition, indColum + xPosition,
                                            valorCelda.getValor_rep(),
                                            me.getStyle("contenido"));

                                }

                            }

                        }

                        // Column B is sized to the longest row title plus 10 characters, capped at
                        // Excel's 255-character width. A 20-character title gives 7680; with no
                        // rows, maxChars stays -1 and the width is 9 * 256.
                        int maxColumnWidth = 255 * 256;
                        int widthCalculadoActual = ((maxChars + 10) * 256);

                        me.getCurrentSheet().setColumnWidth(1, Math.min(widthCalculadoActual, maxColumnWidth));
                        // The next block starts 4 rows plus the row count lower. A block at row 10
                        // with 5 rows puts the next block's data at 19 and its title at 16,
                        // leaving row 15 blank.
                        yposition += 4 + filas.size();

                        // Hides every column from one past the column after the last data column
                        // up to 255; with 3 headers the data columns are C to E, F stays visible
                        // and hiding starts at G.
                        for (int it = fm.getHeaders().length + xPosition + 1; it <= 255; it++) {
                            me.getCurrentSheet().setColumnHidden(it, true);
                        }

                    }
                    try {
                        // After the last block, every list registered for this sheet is written
                        // below BASE_LISTAS so that the list validations resolve; an
                        // IllegalArgumentException is logged and the export continues.
                        getListaNew(me.getCurrentSheet(), null, datosListas, true);
                    } catch (IllegalArgumentException iae) {
                        BaseUserLogger.mainLogger.info("No se pudo escribir lista: " + fm.getNombre());
                    }

                }
            }

            try {

                // A file stream opened here is closed after saving. A caller's stream is left open
                // for the caller, and it is still returned as true when no workbook was made.
                OutputStream out = (outResult != null) ? outResult : new FileOutputStream(f);

                if (me != null) {
                    me.save(out);
                } else {
                    BaseUserLogger.mainLogger.info("No consigio datos...");
                }
                if (outResult == null) {
                    out.close();
                }
                return true;

            } catch (Exception e) {
                BaseUserLogger.mainLogger.error("", e);
            }

        } catch (Throwable e) {
            BaseUserLogger.mainLogger.error("", e);
        }

        return false;
    }

    /**
     * Adds "..." to a name already cut to 28 characters. The first time, the name is recorded and
     * returned as 31 characters; a recorded name has its last character dropped first, so a second
     * form with the same prefix gets a 30-character name that differs from the first.
     */
    private static String modifySheetName(String sheetName) {

        sheetNameLength = sheetName.length();
        String newName = sheetName;
        System.out.println(newName);
        if (sheetNamesArray.contains(sheetName)) {

            newName = newName.substring(0, newName.length() - 1);
            return newName + "...";
        } else {
            sheetNamesArray.add(newName);
            return newName + "...";
        }
    }

    /**
     * Does nothing unless validation is on. A null validation, or one without a constraint, is
     * ignored; only the listed constraint types are added to the current sheet.
     */
    private static void addValidationData(DataValidation validation, MatrizExcel me, boolean useValidation) {
        if (!useValidation) {
            return;
        }
        if (validation != null && validation.getValidationConstraint() != null) {
            switch (validation.getValidationConstraint().getValidationType()) {
                case DataValidationConstraint.ValidationType.ANY:
                case DataValidationConstraint.ValidationType.INTEGER:
                case DataValidationConstraint.ValidationType.DECIMAL:
                case DataValidationConstraint.ValidationType.LIST:
                case DataValidationConstraint.ValidationType.DATE:
                case DataValidationConstraint.ValidationType.TEXT_LENGTH:
                    me.getCurrentSheet().addValidationData(validation);
                    break;

            }
        }
    }

    /**
     * POI's argument order is first row, last row, first column, last column, all zero-based and
     * inclusive.
     */
    private static CellRangeAddress getRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
        return new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);

    }

    /**
     * Single-cell form of the method below.
     */
    private static DataValidation getValidation(int rowNum, int cellNum, int dataType,
            String validation, ValidaCeldaVO celda, MatrizExcel me) {
        return getValidation(rowNum, rowNum, cellNum, dataType, validation, celda, me);
    }

    /**
     * dataType selects the constraint: 0 is text length 0 to 3000, 1 is a number, 3 is a list from
     * a formula, 4 is a date and 6 is text length; any other value is logged and gives null. The
     * result, null included, is stored on the cell definition. Once a definition holds a
     * validation, later calls return it unchanged, with its first range and type.
     */
    private static DataValidation getValidation(int rowNum, int rowNum2, int cellNum, int dataType,
            String validation, ValidaCeldaVO celda, MatrizExcel me) {
        if (celda.getReference() != null) {
            return (DataValidation) celda.getReference();
        }

        Sheet sheet = me.getCurrentSheet();
        DataValidationHelper validationHelper = sheet.getDataValidationHelper();

        String description = celda.getDescripcion();
        String rangonum = "";

        // rangonum is 10^maxCar - 1, so a maxCar of 4 gives 9999 and bounds of -9999 to 9999.
        if (celda.getMaxCar() > 0) {
            rangonum = "" + (((long) Math.pow(10, celda.getMaxCar())) - 1);
        }
        CellRangeAddress region = getRegion(rowNum, rowNum2, cellNum, cellNum);
        DataValidation ret = null;

        /**
         * si la descripcion es nula la inicializa en blanco
         *
         */
        if (description == null) {
            // The description is shown in the prompt box: <br> tags become line breaks, other tags
            // are removed, and a leading newline separates it from the title.
            description = "";
        } else {
            description = description.replaceAll("<br/?>", "\n");
            description = "\n" + description.replaceAll("</?[^>]+>", "");
        }
        switch (dataType) {
            case 0:
                DataValidationConstraint dataValidation = validationHelper.createNumericConstraint(
                        DataValidationConstraint.ValidationType.TEXT_LENGTH,
                        DataValidationConstraint.OperatorType.BETWEEN, "0", "3000");
                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                } else {

                    ret.createPromptBox("No experado", description);

                }
                break;
            case 1:
                // With getStrcarper above zero, a maxCar gives a whole-number range of ±rangonum,
                // and without one the range is a decimal over the full long range. In both cases
                // the prompt asks for an integer and empty cells are allowed.
                if (celda.getStrcarper() > 0) {
                    if (celda.getMaxCar() > 0) {
                        dataValidation = validationHelper.createIntegerConstraint(
                                DataValidationConstraint.OperatorType.BETWEEN, "-" + rangonum, rangonum);
                    } else {
                        dataValidation = validationHelper.createNumericConstraint(
                                DataValidationConstraint.ValidationType.DECIMAL,
                                DataValidationConstraint.OperatorType.BETWEEN,
                                String.valueOf(-9223372036854775807L), String.valueOf(Long.MAX_VALUE));
                    }
                    ret = getXSSFDataValidation(region, dataValidation, sheet);
                    if (ret == null) {
                        return null;
                    } else {
                        ret.createPromptBox("Escriba un número entero en esta casilla", description);
                        ret.createErrorBox("Entrada no válida", "Por favor escriba un número entero");
                        ret.setShowPromptBox(true);
                        ret.setShowErrorBox(true);
                        ret.setEmptyCellAllowed(true);
                    }
                    break;
                }
                // Otherwise the number is a decimal within ±rangonum, or within the long range
                // when no maxCar is set.
                if (celda.getMaxCar() > 0) {

                    dataValidation = validationHelper.createNumericConstraint(
                            DataValidationConstraint.ValidationType.DECIMAL,
                            DataValidationConstraint.OperatorType.BETWEEN, "-" + rangonum, rangonum);
                } else {
                    dataValidation = validationHelper.createNumericConstraint(
                            DataValidationConstraint.ValidationType.DECIMAL,
                            DataValidationConstraint.OperatorType.BETWEEN,
                            String.valueOf(-9223372036854775807L), String.valueOf(Long.MAX_VALUE));
                }

                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                } else {

                    ret.createPromptBox("Escriba un número en esta casilla", description);
                    ret.createErrorBox("Entrada no válida", "Por favor escriba un número");
                    ret.setShowPromptBox(true);
                    ret.setShowErrorBox(true);
                    ret.setEmptyCellAllowed(true);
                }
                break;

            case 3:
                // validation holds the range returned by getListaNew, for example
                // $B$351002:$B$351004, and the cell's drop-down offers those rows.
                DataValidationConstraint dvConstraint = validationHelper.createFormulaListConstraint(validation);
                ret = getXSSFDataValidation(region, dvConstraint, sheet);
                if (ret == null) {
                    return null;

                } else {

                    ret.createPromptBox("Seleccione un elemento de la lista", description);
                    ret.createErrorBox("Entrada no válida", "Por favor seleccione un elemento de la lista");
                    ret.setShowErrorBox(true);
                }

                break;
            case 4:
                // Accepts dates between 1900/01/01 and 3000/01/01 in the format yyyy/MM/dd.
                String dateFormat = "yyyy/MM/dd";
                DataValidationConstraint dvConstraintFecha = validationHelper.createDateConstraint(
                        DataValidationConstraint.OperatorType.BETWEEN,
                        "1900/01/01", "3000/01/01", dateFormat);
                ret = getXSSFDataValidation(region, dvConstraintFecha, sheet);
                if (ret == null) {
                    return null;
                } else {
                    ret.createPromptBox("Ingrese una fecha (AAAA/MM/DD)", description);
                    ret.createErrorBox("Entrada no válida", "Por favor escriba una fecha válida (AAAA/MM/DD)");

                }
                break;
            case 6:
                // Text length is limited to maxCar, or to the configured maximum for text cells
                // when no maxCar is set.
                if (celda.getMaxCar() > 0) {
                    dataValidation = validationHelper.createTextLengthConstraint(
                            DataValidationConstraint.OperatorType.BETWEEN, "0", "" + celda.getMaxCar());
                } else {
                    dataValidation = validationHelper.createTextLengthConstraint(
                            DataValidationConstraint.OperatorType.BETWEEN, "0", "" + VersionUtilities.getMaxLengthTextCell());
                }

                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                } else {
                    ret.createPromptBox(celda.getStrSigno().equals("V") ? "Valor de verdad \n(true,false-verdadero,falso)" : "Cualquier contenido" + (celda.getMaxCar() > 0 ? "\nMaximo " + celda.getMaxCar() + " Caracteres" : ""), description);
                    ret.createErrorBox("Entrada no válida", "Escriba un texto " + (celda.getMaxCar() > 0 ? "\nMaximo " + celda.getMaxCar() + " Caracteres" : ""));
                    ret.setShowPromptBox(true);
                    ret.setShowErrorBox(true);
                    ret.setEmptyCellAllowed(true);

                }

                break;

            default:

                BaseUserLogger.mainLogger.info("datatype: " + dataType + " no definido .. ");
                break;
        }

        // Every constraint type created above shows its prompt box.
        if (ret != null) {
            ret.setShowPromptBox(true);
        }
        celda.setReference(ret);

        return ret;
    }

    /**
     * Turns the single range into the address list that POI validations take, and builds the
     * validation with the sheet's own helper.
     */
    private static DataValidation getXSSFDataValidation(CellRangeAddress region,
            DataValidationConstraint constraint, Sheet wb) {
        CellRangeAddressList cellRegion = new CellRangeAddressList(
                region.getFirstRow(), region.getLastRow(), region.getFirstColumn(),
                region.getLastColumn());

        DataValidation dataValidation = wb.getDataValidationHelper().createValidation(constraint, cellRegion);
        return dataValidation;
    }

    /**
     * Works in two modes. With a cell, it registers the cell's list under its code and returns the
     * options range, reusing an earlier registration of the same code on this sheet. With no cell
     * and writeList true, it writes every registered list into the sheet and returns a fixed
     * range.
     */
    private static String getListaNew(Sheet sheet, ValidaCeldaVO celda, Map<Integer, ReferenciaLista> listRef, boolean writeList) throws Exception {
        Collection listaOpciones = null;
        int codLista = 0;

        if (celda != null) {
            listaOpciones = DatosBasicosCargados.getInstance().getListado(celda);
            codLista = celda.getCodList();
            if (!writeList && listRef.containsKey(codLista)) {
                return listRef.get(codLista).getRef();
            }
        }

        int column = 0;
        int rowNum = BASE_LISTAS;

        // The next list takes the column equal to the number of lists already registered, so the
        // first list goes in column A and the second in B.
        column = listRef == null ? 0 : listRef.size() == 0 ? 0 : listRef.size();

        if (listaOpciones != null) {
            ReferenciaLista rf = new ReferenciaLista();
            rf.setCol(column);
            // rowNum is the last 1-based row of the list: BASE_LISTAS + 1 + size, so 3 options end
            // at 351004.
            rowNum = BASE_LISTAS + 1 + listaOpciones.size();
            rf.setRef("$" + SheetUtil.convertToLetter(column) + "$" + (BASE_LISTAS + 2) + ":$" + SheetUtil.convertToLetter(column) + "$" + String.valueOf(rowNum));
            rf.setLista(listaOpciones);

            listRef.put(codLista, rf);
            return rf.getRef();
        } else {
            if (writeList) {

                // Lists are written in the order of their assigned columns.
                Set<Integer> listas = listRef.keySet();

                Comparator<Integer> compara = new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return listRef.get(o1).getCol() < listRef.get(o2).getCol() ? -1
                                : listRef.get(o1).getCol() > listRef.get(o2).getCol() ? 1 : 0;
                    }
                };

                ArrayList<Integer> listaLLaves = new ArrayList(listas);
                Collections.sort(listaLLaves, compara);
                // generar listas
                Iterator iter;
                for (int codlist : listaLLaves) {

                    ReferenciaLista ref = listRef.get(codlist);
                    listaOpciones = ref.getLista();
                    column = ref.getCol();
                    rowNum = BASE_LISTAS + 1;

                    iter = listaOpciones.iterator();
                    while (iter.hasNext()) {
                        // Options are written from zero-based row BASE_LISTAS + 1 downward,
                        // creating rows that do not yet exist.
                        Row row = sheet.getRow(rowNum++);
                        if (row == null) {
                            row = sheet.createRow(rowNum - 1);
                        }

                        Object o = iter.next();

                        // Entries that are not parametro objects are skipped, but their row is
                        // still used, which keeps later options on the rows the range expects.
                        if (!(o instanceof parametro)) {
                            continue;
                        }

                        parametro miParametro = (parametro) o;

                        // Writes "code name" only into empty cells, so existing content is never
                        // overwritten.
                        if (row.getCell(column) == null) {
                            Cell cell = row.createCell((short) column);
                            cell.setCellValue(new XSSFRichTextString(miParametro.getCod_param() + " " + miParametro.getNombre()));
                        }

                    }

                }
                // Fixed range returned whenever no list was registered by this call.
                return "$A$" + BASE_LISTAS + ":$A$" + BASE_LISTAS;
            }
        }

        return "$A$" + BASE_LISTAS + ":$A$" + BASE_LISTAS;
    }

    /**
     * Adds a prompt-only validation to the region. Its title names the cell's kind from the sign
     * (+ or - numeric, P or B parameter list, F date, C any character, A letters only, otherwise
     * empty), and its body is the cleaned description. The switch has only a default branch, so
     * every dataType gives the same result.
     */
    public static void helpContentGenerator(int dataType, DataValidationHelper validationHelper, Sheet sheet, CellRangeAddress region, ValidaCeldaVO celda) {

        String description = celda.getDescripcion();
        /**
         * si la descripcion es nula la inicializa en blanco
         *
         */
        if (description == null) {
            description = "";
        } else {
            description = description.replaceAll("<br/?>", "\n");
            description = "\n" + description.replaceAll("</?[^>]+>", "");
        }
        switch (dataType) {
            default:
                String tipo = "";
                if (celda.getStrSigno().equals("+") || celda.getStrSigno().equals("-")) {
                    tipo = "Númerico";
                } else if (celda.getStrSigno().equals("P") || celda.getStrSigno().equals("B")) {
                    tipo = "Lista de parámetros";
                }

                if (celda.getStrSigno().equals("F")) {
                    tipo = "Fecha formato (yyyy/MM/dd)";
                }

                if (celda.getStrSigno().equals("C")) {
                    tipo = "Cualquier caracter";
                }
                if (celda.getStrSigno().equals("A")) {
                    tipo = "Solo letras";
                }

                // Text length 0 to 10000 with empty cells not allowed; the error box warns that
                // the defined columns cannot be cleared.
                DataValidationConstraint dataValidation = validationHelper.createNumericConstraint(
                        DataValidationConstraint.ValidationType.TEXT_LENGTH,
                        DataValidationConstraint.OperatorType.BETWEEN, "0", "10000");
                CellRangeAddressList cellRegion = new CellRangeAddressList(
                        region.getFirstRow(), region.getLastRow(), region.getFirstColumn(),
                        region.getLastColumn());
                DataValidation ret = validationHelper.createValidation(dataValidation, cellRegion);
                ret.createPromptBox(tipo, description);
                ret.setShowPromptBox(true);
                ret.setEmptyCellAllowed(false);
                ret.createErrorBox("Columna Vacia", "Las columnas definidas no se pueden borrar");

                sheet.addValidationData(ret);
                break;
        }
    }

    /**
     * Opens the file or uses the caller's stream, resolves forms the same way as exportExcel, and
     * for each form builds its cleaned name and reads the cell definitions of the first block's
     * first row. A file stream opened here is closed; exceptions are logged and the method returns
     * normally.
     */
    public static void exportCSV(DatosDiligenciamiento de,
            File f, FramedeEspera fe, int codFor,
            boolean useValidation, OutputStream outResult,
            boolean typePlain) {

        try {

            OutputStream out = (outResult != null) ? outResult : new FileOutputStream(f);
            // The PrintStream is created over the output with UTF-8 and autoflush on, and it is
            // not kept in a variable.
            new PrintStream(out, true, "UTF-8");

            List forms = de.getListFormularios();
            if (de.getConnection() != null) {
                ArrayList sub = new ArrayList();
                for (int i = 0; i < forms.size(); i++) {
                    FormularioModel fm;
                    if (forms.get(i) instanceof FormularioModel) {
                        fm = (FormularioModel) forms.get(i);
                    } else {
                        fm = new FormularioModel();
                        fm.loadFormularioDefBD(forms.get(i).toString(), de.getConnection(), true, true);
                    }
                    sub.add(fm);
                }
                forms = sub;

            } else if (codFor > 0) {
                FormularioModel fmo = FormularioModel.obtenerFormulario("" + codFor);
                forms = new ArrayList();
                if (fmo != null) {
                    forms.add(fmo);
                }
            }
            for (int i = 0; i < forms.size(); i++) {

                FormularioModel fm = (FormularioModel) forms.get(i);

                String nombre = fm.getNombre() + "_" + fm.getCodformulario();
                nombre = nombre.replaceAll("/", " ");
                nombre = nombre.replaceAll(":", " ");
                nombre = nombre.replaceAll("\\*", "");
                nombre = nombre.replaceAll("\\?", "");

                MatrizDispersa def = fm.getDefinicion()[0];
                ArrayList rows = def.getOrderRowsKeys();
                int row = ((Integer) rows.get(0)).intValue();
                ArrayList columns = def.getOrderColumnsKeys(row);
                for (int col = 0; col < columns.size(); col++) {
                    ValidaCeldaVO vo = (ValidaCeldaVO) def.getCell(row, ((Integer) columns.get(col)).intValue());
                }
            }
            if (outResult == null) {
                out.close();
            }

        } catch (Exception err) {
            BaseUserLogger.mainLogger.error("", err);
        }
    }

}
