/*
 * Paints each data cell of one form block by reusing a single text field, plus a wrapping text
 * area and a check box. It first resets these components because the same instances serve every
 * cell. It then chooses a component and colours from the cell's blocked state, its ValidaCeldaVO
 * signo, BloqueosManager formulas, the block's variable map, editability and focus. Text
 * formatting and validation colours come from valueFormat, which uses getDatoF for numeric signos.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.user.util.NumberFormatManager;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.ValidarTipos;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import selvovia.Eventos.BloqueosManager;

import belbebex.bloque;
import belbebex.parametro;

/**
 * <p>Description: Maneja el repintado de las celdas de la tabla segun sea el caso</p>
 */
public class TablaRenderer extends JTextField implements TableCellRenderer  {

	private static final long serialVersionUID = 1L;
	private JCheckBox checkB = new JCheckBox();

	/**
	 * Taken from the block model at construction; its key is realRow_codCol, and its string values
	 * decide the background colour of a cell.
	 */
	private HashMap mapVars;
	/**
	 * Holds the field's own default border, captured on the first paint and restored on later
	 * cells, because a focused cell replaces the border with bordeSel.
	 */
	private Border borde;
	private Border bordeSel=BorderFactory.createLineBorder(Color.BLACK, 2);
	private static Color colorBloqueo = new Color(192, 192, 192);
	private static Color colorText = new Color(212, 208, 200);
	private static Color colorSeleccion = Config.getColorSeleccion();
	private static Color defaultColor = Color.WHITE;
	/**
	 * Reset to defaultColor at the start of every paint. A cell's own background then overrides
	 * it.
	 */
	private Color backgroundColor;

	private static Color colorNoEditable = new Color(165, 223, 159);
	private FormularioModel fm;
	private int bloque;
	private JTextArea ta = new JTextArea();
	

	public TablaRenderer(FormularioModel formulario, int bloque) {
		super();
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setAlignmentY(Component.TOP_ALIGNMENT);
		this.fm = formulario;
		this.bloque = bloque;
		// The variable map is read once from the block here, so a map replaced in the model later
		// is only seen after setMapVars.
		this.mapVars = formulario.getModels()[bloque].getMap();
		checkB.setOpaque(true);
		checkB.setHorizontalAlignment(JCheckBox.CENTER);

	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The colour is reset before delegating, so a background chosen for the previous cell does
		// not carry over.
		backgroundColor = defaultColor;
		Component componente = getTableCellRenderer(table, value, isSelected,
				hasFocus, row, column);
		if (isSelected) {
			// Selected cells blend their background half-and-half with the fixed colour. A WHITE
			// cell gives (255,229,178): 0.5*255+0.5*255=255, 0.5*255+0.5*204=229.5 truncated to
			// 229, and 0.5*255+0.5*102=178.5 truncated to 178.
			Color col = combine(componente.getBackground(),
					new Color(255, 204, 102), .5);
			componente.setBackground(col);
		}
		return componente;
	}
	/**
	 * Mixes the two colours channel by channel, taking alpha of c1 and 1-alpha of c2, and
	 * truncates each result to an int.
	 */
	public static Color combine(Color c1, Color c2, double alpha) {
		int r = (int) (alpha * c1.getRed() + (1 - alpha) * c2.getRed());
		int g = (int) (alpha * c1.getGreen() + (1 - alpha) * c2.getGreen());
		int b = (int) (alpha * c1.getBlue() + (1 - alpha) * c2.getBlue());
		return new Color(r, g, b);
	}
	public Component getTableCellRenderer(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		/**
		 *   1) Cambiar el backgroudColor de la celda
		 *   2) Cambiar el ToolTipText
		 **/

		try {
			// Starts from the text field. The signo can switch this to the check box, or return
			// the text area directly.
			JComponent componente = this;
			table.setToolTipText(null);
			this.setToolTipText(null);
			this.setBackground(backgroundColor);
			this.checkB.setBackground(backgroundColor);
			this.checkB.setOpaque(true);
			this.checkB.setBorderPainted(true);
			this.setForeground(Color.BLACK);

			if (borde == null)
				borde = this.getBorder();

			this.setBorder(borde);
			this.checkB.setBorder(borde);
			String signoStr = null;
			TableModelIntegrado model = fm.getModels()[bloque];
			bloque bl = fm.getListas_bloques().get(bloque);

			// Model lookups use the real row and the header's column code; getCelda and getFila
			// take the view row and column.
			int fila = model.getRealFila(row);
			int columna = fm.getHeaders()[column].getCodCol();
			boolean bloqueado = model.isCellBlocked(fila, columna, false);
			
			// A blocked cell shows only the fixed text and returns before any value, formula or
			// editability handling.
			if (bloqueado) {
				this.setHorizontalAlignment(JTextField.CENTER);
				if (hasFocus){
					this.setBackground(colorSeleccion);
					this.checkB.setBackground(colorSeleccion);
					this.checkB.setBorder(bordeSel);
					this.setBorder(bordeSel);
				}
				else{
					this.setBackground(colorBloqueo);
					this.checkB.setBackground(colorBloqueo);
				}
				this.setText("Bloqueado");
				this.setForeground(Color.BLACK);
				return this;
			}
			ValidaCeldaVO celda = null;
			if(model.getFilter() != null)
				celda = fm.getCelda(row, column, bloque,true);
			else
				celda = fm.getCelda(row, column, bloque);
			if (celda != null) {
				signoStr = celda.getStrSigno();
				if (celda.getBackground() != null) {
					backgroundColor = celda.getBackground();
					this.setBackground(backgroundColor);
					this.checkB.setBackground(backgroundColor);
				}
			}
			// For P and L signos nothing is done here; valueFormat handles them further down.
			if ((signoStr != null && signoStr.length() > 0)
					&& (signoStr.startsWith("P") || signoStr.startsWith("L"))) {
				// listas y parámetros se formatean en valueFormat
			} else if (signoStr != null && signoStr.length() > 0
					&& signoStr.startsWith("E")) {
				// E cells return the wrapping text area at once, showing the cell's text rather
				// than the table value, and skip every later colour rule.
				ta.setFont(this.getFont());
				if (hasFocus) {  
					ta.setBackground(colorSeleccion);
					ta.setBorder(bordeSel); 
				}
				else {  
					ta.setBorder(borde);
					if (celda.getBackground() != null)
						ta.setBackground(celda.getBackground());
					else
						ta.setBackground(colorText);
				}

				ta.setText(celda.getText());
				return ta;
			} else if (signoStr != null && signoStr.length() > 0
					&& signoStr.charAt(0) == 'V') {
				componente = checkB;
				// This selection is provisional; further down, a non-null value is re-read against
				// true, si, yes and 1.
				if (value == null
					|| value.toString().equalsIgnoreCase("false")
					|| value.toString().equalsIgnoreCase("no")) {
					checkB.setSelected(false);
				} else {
					checkB.setSelected(true);
				}

			}
			ArrayList formulas;
			// With a filter active, the formula key always uses row 10 instead of the cell's own
			// row number.
			if(model.getFilter() != null)				
				formulas= BloqueosManager.getFormulas(fm.getCodformulario() +"_" + fm.getBloqueId(bloque)+"_"+10+"_"+columna);
			else
				formulas = BloqueosManager.getFormulas(fm.getCodformulario() +"_" + fm.getBloqueId(bloque)+"_"+fm.getFila(row, bloque)+"_"+columna);
			// A cell with formulas gets a thin blue border, but only when it has a ValidaCeldaVO;
			// otherwise the captured default border is used.
			if (formulas != null && formulas.size() > 0 && celda!=null){
				componente.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			}
			else{ 
				componente.setBorder(borde);
			}
			if (value != null){
				if(signoStr != null && signoStr.startsWith("V")){
					checkB.setSelected(
							value.toString().equalsIgnoreCase("true") ||
							value.toString().equalsIgnoreCase("si") ||
							value.toString().equalsIgnoreCase("yes") ||
							value.toString().equalsIgnoreCase("1")
					);
					
				}else{
					this.setText(value.toString());
				}
			} else{
				this.setText("");
			}
			// A cell without a signo is painted like a blocked one and left with empty text,
			// whatever its value.
			if (signoStr == null || signoStr.length() <= 0) {
				checkB.setBackground(colorBloqueo);
				componente.setBackground(colorBloqueo);
				if (componente.equals(this))
					this.setText("");
			} else {
				if (componente != null && componente.equals(this)){
					// Only the text field is formatted; the check box of a V cell keeps the
					// selection set above.
					this.setText(valueFormat(value,celda,this));
					
				}
			}

			String valorMapVars = null;
			boolean asignacion = false;
			// An empty string for this cell gives the non-editable colour and marks it assigned,
			// which skips the editability test below. A non-empty string overrides the colour with
			// a fixed red shade.
			if (mapVars != null)
				valorMapVars = (String) mapVars.get(fila+"_"+columna);
			if (valorMapVars != null && valorMapVars.length() == 0) {
				componente.setBackground(colorNoEditable);
				this.setHorizontalAlignment(JTextField.RIGHT);
				asignacion = true;
			}
				
			if (!asignacion) {	
				boolean noEditable =  !model.isEditable(fila, columna);
				// The cell's own flag is consulted only when the model still reports the cell as
				// editable.
				if(celda!=null && !noEditable)
					noEditable = !celda.isEditable();
				if( noEditable ) {
											
					this.setHorizontalAlignment(JTextField.RIGHT);
					componente.setBackground(colorNoEditable);
				}

			}
			if (valorMapVars != null && valorMapVars.length() > 0) {
					componente.setBackground(new Color( 204 , 51 , 51));
			}
			// Focus is applied last, so its colour and thick border override every earlier choice.
			if(hasFocus){
				componente.setBackground(colorSeleccion);
				componente.setBorder(bordeSel);
			}
			
			return componente;
		} catch (Exception e) {
			BaseUserLogger.mainLogger.warn("Render table: ", e);
			return this;
		}
	}

	/**
	 * Formats with Math.abs of the current scale and then trims trailing zeros. With scale 2,
	 * 12.00 becomes 12. With scale 3, 12.500 loses two zeros to give 12.5, and 12.000 loses three
	 * zeros plus the separator to give 12.
	 */
	private static String getDatoF(String signoStr, Object value)
	throws NumberFormatException {
		int decimales = ContextoPrecision.getScale();
		double numero = Double.parseDouble(value.toString());
		String formato=NumberFormatManager.getFormat(Math.abs(decimales)).format(numero);
		// Busqueda de 0 a la derecha
		if(decimales==2 && (formato.endsWith(".00") || formato .endsWith(",00"))){
			formato=formato.substring(0,formato.length()-3);
		}else if(formato.indexOf(".")>0){
			int count = 0;
			int tam = formato.length();
			// The loop stops before index 0, so a leading character is never trimmed.
			for (int i = tam - 1; i > 0; i--) {
				if (formato.charAt(i) == '0')
					count++;
				else
					break;
			}
			if(ContextoPrecision.getScale()==count)
				count++;

			formato = formato.substring(0, tam - count);
		}
		return formato;
	}
	public HashMap getMapVars() {
		return mapVars;
	}
	public void setMapVars(HashMap mapVars) {
		this.mapVars = mapVars;
	}
	public int getBloque() {
		return bloque;
	}
	public void setBloque(int bloque) {
		this.bloque = bloque;
	}
	/**
	 * Every signo returns false here; nothing in this class calls this method.
	 */
	public static boolean validateFormat(String value, ValidaCeldaVO celda){
		return false;
	}
	/**
	 * Colours the field c for the cell's signo and returns the text to show. An empty value
	 * returns null for every signo except P, L and B, which show an ellipsis instead.
	 */
	public static String valueFormat(Object value, ValidaCeldaVO celda,JTextField c){
		String strSigno = celda.getStrSigno();
		// The signo must be non-empty, because its first character is read unconditionally.
		char signo = strSigno.charAt(0);
		
		if((value == null || value.toString().length()<=0) && signo != 'P' && signo !='L' && signo !='B' ){
			if (celda.getBackground() != null)
				c.setBackground(celda.getBackground());
			else {
				if (signo == 'T') {
						c.setBackground(colorNoEditable);
				} else
					c.setBackground(Color.WHITE);
			}
			return null; 
		}else{
		switch (signo) {
			case 'B':
				if (value == null || value.toString().length() == 0){
					c.setHorizontalAlignment(JTextField.RIGHT);
					c.setForeground(Color.BLACK);
					if (celda.getBackground() != null)
						c.setBackground(celda.getBackground());
					else
						c.setBackground(Color.WHITE);
					c.setForeground(Color.BLACK);
					value="...";
				}else{
					if (celda.getBackground() != null)
						c.setBackground(celda.getBackground());
					else
					c.setBackground(new Color(204,204,102));
					c.setHorizontalAlignment(JTextField.LEFT);
					c.setForeground(Color.BLACK);
					
				}
				break;
			case 'A':
			case 'C':
				c.setHorizontalAlignment(JTextField.LEFT);
				c.setForeground(Color.BLACK);
				if (celda.getBackground() != null)
					c.setBackground(celda.getBackground());
				else
					c.setBackground(Color.WHITE);
				// When the cell has a format, a value that does not fully match the cell's
				// expression is painted yellow on red.
				if(celda.getStrformat()>0){
					ExpresionesVO exp=DatosBasicosCargados.getInstance().getExpresionesVO(celda, 2);
					if(exp!=null && !exp.getStrexpresion().matcher(value.toString()).matches()){
						c.setForeground(Color.YELLOW);
						c.setBackground(Color.RED);
					}
				}
				break;
			case 'P':
			case 'L':
				c.setHorizontalAlignment(JTextField.RIGHT);

				if (value == null || value.toString().length() == 0) {
					c.setForeground(Color.BLACK);
					if (celda.getBackground() != null)
						c.setBackground(celda.getBackground());
					else
						c.setBackground(Color.WHITE);
					value = "...";
				} else {
					if (value instanceof parametro) {
						c.setForeground(Color.BLACK);
						if (celda.getBackground() != null)
							c.setBackground(celda.getBackground());
						else
							c.setBackground(Color.WHITE);
						parametro pp = (parametro) value;

						if (strSigno.startsWith("L")) {
							// The signo after its first two characters must split on underscores
							// into at least three parts. The first two parts form the key into
							// getReg4recibi, and the third is the column read from that matrix at
							// the parameter's code.
							String[] referencia = strSigno.substring(2).split("_");
							MatrizDispersa md = (MatrizDispersa) FormularioModel.getReg4recibi().get( referencia[0] + "_" + referencia[1]);
							int column = Integer.parseInt(referencia[2]);
							if (md != null) {
								Tipo4 t4 = (Tipo4) md.getCell(Integer.parseInt(pp.getCod_param()), column);
								value = "Fila_" + pp.getCod_param() + " "+ (t4 != null ? t4.getValor_rep() : "");
							} else
								value = pp.getNombre();

						} else
							value = pp.getNombre();
					}else if(value instanceof Tipo4){
						c.setForeground(Color.BLACK);
						if (celda.getBackground() != null)
							c.setBackground(celda.getBackground());
						else
							c.setBackground(Color.WHITE);
						Tipo4 t4 = (Tipo4) value;
						value = t4.getTextoLista();
						
					} else {
						c.setForeground(Color.BLACK);
						c.setBackground(new Color(153, 204, 204));
						value = value.toString();
					}

				}
				break;
			case 'T':
			case '+':
			case '-':
				c.setHorizontalAlignment(JTextField.RIGHT);
				try {
					String valString = value.toString();  
				
					// Values that start with '.', start with '-.' or end with '.' are rejected
					// before parsing. For editable cells whose strcarper is 1, negatives and any
					// decimals other than a trailing .0 are rejected too, and all such rejections
					// paint the cell yellow on red.
					if (valString.charAt(0) == '.' || valString.startsWith("-.") ||valString.endsWith(".") ){
						throw new BaseUserException(13, null, valString);
					}
					if (celda.isEditable() && celda.getStrcarper() ==1 && valString.startsWith("-")){
						throw new BaseUserException(13, null, valString);
					}
					if (celda.isEditable() && celda.getStrcarper() ==1 && valString .contains(".") && ! valString.endsWith(".0")){
						throw new BaseUserException(13, null, valString);
					}
					
					value = getDatoF(strSigno, value);
					
					c.setForeground(Color.BLACK);
					if (celda.getBackground() != null)
						c.setBackground(celda.getBackground());
					else
						c.setBackground(Color.WHITE);
				
				} catch (NumberFormatException | BaseUserException e) {
					c.setBackground(Color.RED);
					c.setForeground(Color.YELLOW);
				}
				// T cells always end with the non-editable colour, even after a validation
				// failure.
				if(signo=='T'){
					c.setBackground(colorNoEditable);
				}
				break;
			case 'F':
				c.setHorizontalAlignment(JTextField.CENTER);
				// Only a bare F signo is checked as a date; longer F signos just take the cell's
				// background.
				if (strSigno.length() == 1) {
					if (ValidarTipos.valida_dia_mes_ano(value.toString())) {
						c.setForeground(Color.BLACK);
						if (celda.getBackground() != null)
							c.setBackground(celda.getBackground());
						else
							c.setBackground(Color.WHITE);

					} else {
						c.setBackground(Color.RED);
						c.setForeground(Color.YELLOW);
					}
				} else {
					if (celda.getBackground() != null)
						c.setBackground(celda.getBackground());
				}
				break;
			default:
				c.setBackground(Color.WHITE);
				c.setForeground(Color.YELLOW);
				c.setToolTipText("Signo : " + strSigno);
				break;
		}
		// Every path reaching here has a non-null value, because null values leave early or become
		// the ellipsis.
		return value.toString();
		}
	}
}
