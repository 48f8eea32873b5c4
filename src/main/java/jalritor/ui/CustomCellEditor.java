/*
 * Chooses, cell by cell, between a text field and a combo box, using the sign string of the
 * ValidaCeldaVO that fm returns for the row's column-1 id and the current block. selectEditor runs
 * from isCellEditable and shouldSelectCell and picks the delegate for the event's cell.
 * getTableCellEditorComponent then repeats the lookup. It either installs a filtering Document and
 * tooltip on the text field or loads the option list into the combo, and it returns the delegate's
 * component. The shared editor field holds the current delegate, and every TableCellEditor call
 * forwards to it.
 */
package jalritor.ui;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.filtro.DocumentAlpha;
import com.bellavel.user.filtro.DocumentChar;
import com.bellavel.user.filtro.DocumentCommon;
import com.bellavel.user.filtro.DocumentDate;
import com.bellavel.user.filtro.DocumentDouble;
import com.bellavel.user.filtro.DocumentNumber;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.ListaJTable;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.tablemodel.change.UserComboModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import belbebex.parametro;

import util.log.JalriTorLogger;

public final class CustomCellEditor implements TableCellEditor {
	/**
	 * Componente del editor
	 */
	// Editor local
	private JComponent editorComponent;
	/** Documentos de filtro por tipo de dato */
	private final Document numericos;
	/**
	 * Each filter Document is created once and shared by every cell the text field edits.
	 * setmaxCar and setFilter change it in place, so settings made for one cell remain until
	 * another cell sets them again.
	 */
	private final Document fechas;
	private final Document texto;
	private final Document chars;
	private final Document enteros;
	// FIN DE FILTROS
	private final Document doc; // PlainDocument vacio

	// Campos de texto para llenar datos
	private final JTextField textF;
	private final JComboBox jcombo;
	private final JTable table;

	// --------------------------------------------------------------------------------
	// DECLARACION DE EDITORES SOPORTADOS
	// --------------------------------------------------------------------------------
	/** Editor utilizado */
	private TableCellEditor editor;
	/**
	 * These are the two fixed delegates; editor always holds one of them, or null after
	 * selectEditor finds no row or column.
	 */
	final TableCellEditor textEditor;
	final TableCellEditor comboEditor;
	// --------------------------------------------------------------------------------

	public CustomCellEditor(TableModelIntegrado atmi, JTable atable) {
		this.numericos = new DocumentDouble();
		this.fechas = new DocumentDate();
		this.texto = new DocumentAlpha();
		this.chars = new DocumentChar(3500);
		this.enteros = new DocumentNumber();
		this.doc = new PlainDocument(); // PlainDocument vacio
		this.textF = new JTextField();
		// The combo subclass pins its height to 20 pixels in every size setter, and its setBounds
		// centres that 20-pixel strip vertically inside the cell rectangle.
		this.jcombo = new JComboBox() {
			@Override
			public void setPreferredSize(Dimension preferredSize) {
				Dimension d = new Dimension(preferredSize.width, 20);
				super.setPreferredSize(d);
			}

			@Override
			public void setMaximumSize(Dimension preferredSize) {
				Dimension d = new Dimension(preferredSize.width, 20);
				super.setMaximumSize(d);
			}

			@Override
			public void setMinimumSize(Dimension preferredSize) {
				Dimension d = new Dimension(preferredSize.width, 20);
				super.setMinimumSize(d);
			}

			@Override
			public void setSize(Dimension preferredSize) {
				Dimension d = new Dimension(preferredSize.width, 20);
				super.setSize(d);
			}

			@Override
			public void setSize(int width, int height) {
				super.setSize(width, 20);
			}

			@Override
			public void setBounds(Rectangle r) {
				// For a 30-pixel-high cell, y is (30 - 20) / 2 = 5, so the combo spans 5 to 25; a
				// cell shorter than 20 gives a negative y, which is clamped to 0. The passed
				// Rectangle itself is changed before it is handed on.
				int y = ((int) r.getHeight() - 20) / 2;
				if (y < 0) {
					y = 0;
				}
				r.setBounds((int) r.getX(), (int) r.getY() + y, (int) r.getWidth(), 20);
				super.setBounds(r);
			}

			// Exceptions from selecting an item or requesting focus are logged and swallowed, so
			// they do not propagate into the table's editing.
			public void setSelectedItem(Object obj) {
				try {
					super.setSelectedItem(obj);
				} catch (Exception e) {
					JalriTorLogger.mainLogger.error("Error al asignar al select "+e.getMessage());
				}
			}
			public void requestFocus(){
				try{
					super.requestFocus();
				}catch (Exception e) {
					JalriTorLogger.mainLogger.error("Error al obtener el foco "+e.getMessage());
				}
			}
		};
		this.table = atable;
		this.tmi = atmi;

		textF.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			// Selecting all text on focus makes typing replace the current value instead of adding
			// to it.
			public void focusGained(FocusEvent e) {
				JTextField tf = (JTextField) e.getSource();
				tf.selectAll();
			}
		});

		textF.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// Hay que llamar a un selectAll cuando se haga f2
				if (e.getKeyCode() == KeyEvent.VK_F2) {
					textF.selectAll();
				}
			}

			public void keyPressed(KeyEvent e) {
			}
		});

		// The focus request is deferred with invokeLater, so it runs after the events already
		// queued when the combo is shown.
		jcombo.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				final JComponent c = (JComponent) e.getSource();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						c.requestFocus();
						if (c instanceof JComboBox) {
						}
					}
				});
			}
		});

		// DefaultCellEditor supplies the value, stop, cancel and listener handling that the
		// TableCellEditor methods below forward to.
		this.textEditor = new DefaultCellEditor(textF);
		this.comboEditor = new DefaultCellEditor(jcombo);
	}

	@Override
	public Component getTableCellEditorComponent(JTable argTable, Object value, boolean isSelected, int row, int column) {
		try {
			// Hay que ver que tipo de editor deberiamos asignar al item, con
			// base en la celda debemos verificar cual tipo de dato va alli
			JTextField tf = null;
			// The first space-separated token of column 1 must be an integer id: for "25 Nombre"
			// the token is "25", and getCeldaD(10, 25, block) returns the cell's validation data.
			// A non-numeric token throws and ends in the catch below.
			Object o = argTable.getValueAt(row, 1);
			o = o.toString().split(" ")[0];
			ValidaCeldaVO celda = tmi.getFm().getCeldaD(10, Integer.parseInt(o.toString()), tmi.getBloque());
			char signo;
			String signoStr = null;
			signoStr = celda.getStrSigno();
			int maxCar = celda.getMaxCar();

			// --------------------------------------------------------------------------------
			signo = signoStr.charAt(0);
			if (signo == 'P' || signo == 'L') {
				editor = comboEditor;
				editorComponent = jcombo;
				return getEditorCombo(celda, argTable, value, isSelected, row, column, Integer.parseInt(o.toString()));
			} else {
				editor = textEditor;
				editorComponent = textF;
				tf = (JTextField) editorComponent;
			}

			// --------------------------------------------------------------------------------

			switch (signo) {
			case '+':
			case '-':
				// The rest of a + or - sign is a decimal count. A bare "+" gets numericos, "+2"
				// gets numericos, and "+0" takes the integer path.
				String sub = signoStr.substring(1);
				if (sub.length() == 0) {
					tf.setDocument(numericos);
					
					ExpresionesVO filterNum = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
					// When the lookup returns an expression whose getStridexp() is 1, the integer
					// document replaces the numeric one, capped at maxCar.
					if (filterNum != null && filterNum.getStridexp() == 1) {						
						tf.setDocument(enteros);
						((DocumentCommon)enteros).setmaxCar(maxCar);
					}
				}

				else {
					int decimales = Integer.parseInt(sub);

					if (decimales > 0) {
						tf.setDocument(numericos);
					} else {

						// With zero decimals the value is cut to its integer part before editing.
						// For 12.7 the plain string is 12.6999…, so it becomes "12"; for "-3.5" it
						// becomes "-3". A value that does not parse as a double is left unchanged.
						if (value != null && !value.equals("")) {
							try {
								BigDecimal decimal = new BigDecimal(Double.parseDouble(value.toString()));
								String res = decimal.toPlainString();
								int index = res.indexOf(".");
								if (index > 0) {
									res = res.substring(0, index);
								}
								value = res;
							} catch (Exception e) {
							}
						}
						tf.setDocument(enteros);
						((DocumentCommon)enteros).setmaxCar(maxCar);
					}
					
					ExpresionesVO filterNum = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
					if (filterNum != null && filterNum.getStridexp() == 1) {						
						tf.setDocument(enteros);
						((DocumentCommon)enteros).setmaxCar(maxCar);
					}
				}
				editorComponent.setToolTipText("N\u00daMEROS");
				break;
			case 'F':
				tf.setDocument(fechas);
				editorComponent.setToolTipText("Fechas AAAA/MM/DD");
				break;
			case 'A':
				tf.setDocument(texto);
				( (DocumentCommon) texto).setmaxCar(maxCar);
				editorComponent.setToolTipText("SIN N\u00daMEROS");
				break;
			case 'C':
				// The C document gets both maxCar and the looked-up filter, which is null when no
				// expression exists. The tooltip then shows either a generic text or the filter's
				// description.
				tf.setDocument(chars);
				ExpresionesVO filter = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
				if (filter == null) {
					editorComponent.setToolTipText("TODOS LOS CARACTERES");
				} else {
					editorComponent.setToolTipText(filter.getStrdescripcion());
				}
				( (DocumentCommon) chars).setmaxCar(maxCar);
				( (DocumentCommon) chars).setFilter(filter);
				break;
			case 'T':
			case 'B':
				// T and B signs, like any unknown sign, get the unfiltered PlainDocument; the two
				// cases differ only in the tooltip.
				tf.setDocument(doc);
				editorComponent.setToolTipText(null);
				break;
			default:
				tf.setDocument(doc);
				editorComponent.setToolTipText("SIN SIGNO");
			}
			editorComponent.setForeground(Color.BLACK);
		} catch (Exception e) {
			JalriTorLogger.mainLogger.error("", e);
		}
		return editor.getTableCellEditorComponent(argTable, value, isSelected, row, column);
	}

	// Se define un metodo especial para el editor combo, pues se debe hacer un
	// proceso mas elaborado
	public Component getEditorCombo(ValidaCeldaVO celda, JTable argTable, Object value, boolean isSelected, int row, int column, int columnDef) {
		List lista = null;
		String dato = null;
		// Item por default seleccionado en el combo
		int selected = -1;
		int index = -1;
		try {
			// Debemos obtener el valor usado para cargar el grid, para
			// determinar cual seria el item a cargar pues puede que existan
			// datos repetidos en el combo y lo que normalmente se ve es la
			// descripcion
			selected = -1;

			// Se obtiene el listado de datos del combo
			lista = DatosBasicosCargados.getInstance().getListado(celda);
			// Se obtiene el dato para mostrarlo
			Object tmp = argTable.getValueAt(row, column);
			// Lo tomamos como cadena
			if (tmp != null) {
				// A parametro value carries both a code and its stored position. The position is
				// used directly, so entries with the same description can still be told apart.
				if(tmp instanceof parametro){
					parametro pp = (parametro)tmp;
					dato = pp.getCod_param()+"";
					index = pp.getIndex();
				}else{
					dato = tmp.toString();
				}
			}

			if (lista != null) {
				// An index past the end of the list is dropped in favour of a search by code, and
				// an empty value forces index 0.
				if (index >= lista.size()) {
					index= -1;
				}
				// With code "7" and no usable index, the loop compares getCod_param against "7". A
				// plain List is searched from 1, skipping its first entry, while a ListaJTable is
				// searched from 0. No match leaves selected at -1.
				String id = dato == null || dato.length() == 0 ? "-1" : dato;
				if (dato == null || dato.length() == 0) {
					index = 0;
				}
				if (index < 0) {
					int inicio = lista instanceof ListaJTable ? 0 : 1;
					for (int i = inicio; i < lista.size(); i++) {
						parametro param = (parametro) lista.get(i);
						if (param.getCod_param().equals(id)) {
							selected = i;
							break;
						}
					}
				} else {
					selected = index;
				}
			}
		} catch (Exception e) {
			JalriTorLogger.mainLogger.error("", e);
		}
		// Se carga la informacion para el editor
		UserComboModel modelCombo = new UserComboModel(lista);
		jcombo.setModel(modelCombo);
		// An empty model gets no selection; passing -1 to JComboBox.setSelectedIndex clears the
		// selection.
		if (modelCombo.getSize() > 0) {
			jcombo.setSelectedIndex(selected);
			modelCombo.setSelectedIndex(selected);
		}
		return editor.getTableCellEditorComponent(argTable, value, isSelected, row, column);
	}

	/** Modelo de la tabla */
	private TableModelIntegrado tmi;

	// retornar el bloque
	public int getBloque() {
		return tmi.getBloque();
	}

	// retornar el formulario
	public FormularioModel getFm() {
		return tmi.getFm();
	}

	// --------------------------------------------------------------------------------
	// METODOS DE LA INTERFASE PARA EL TABLE CELL EDITOR
	// --------------------------------------------------------------------------------
	public Object getCellEditorValue() {
		// Before any delegate is chosen these forwarding methods return null or false, or do
		// nothing.
		if (editor == null) {
			return null;
		}
		return editor.getCellEditorValue();
	}

	public boolean stopCellEditing() {
		if (editor == null) {
			return false;
		}
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		if (editor == null) {
			return;
		}
		editor.cancelCellEditing();
	}

	public boolean isCellEditable(EventObject anEvent) {
		// Running selectEditor first makes the delegate that answers match the cell under the
		// mouse or the current selection.
		selectEditor(anEvent);
		if (editor == null) {
			return false;
		}
		return editor.isCellEditable(anEvent);
	}

	public void addCellEditorListener(javax.swing.event.CellEditorListener l) {
		// A listener is added to the current delegate only, so it stays with whichever editor was
		// active when it was registered.
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(javax.swing.event.CellEditorListener l) {
		// With no current delegate, removal is sent to comboEditor.
		if(editor==null)
		{
			comboEditor.removeCellEditorListener(l);
			return;
		}
		editor.removeCellEditorListener(l);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		selectEditor(anEvent);
		if (editor == null) {
			return false;
		}
		return editor.shouldSelectCell(anEvent);
	}

	private void selectEditor(EventObject e) {
		try {
			int row = 0;
			int column = 0;
			// Non-mouse events use the table's selected cell; mouse events use the cell under the
			// pointer.
			if (!(e instanceof MouseEvent)) {
				row = table.getSelectedRow();
				column = table.getSelectedColumn();
			} else {
				row = table.rowAtPoint( ( (MouseEvent) e).getPoint());
				column = table.columnAtPoint( ( (MouseEvent) e).getPoint());
			}
			/*
			 * Nunca deberia entrar aqui
			 */
			if (row < 0 || column < 0) {
				// No selection, or a point outside every cell, gives -1. This clears the delegate,
				// so the editable and select checks return false.
				JalriTorLogger.mainLogger.info("CASO NEGATIVO");
				editor = null;
				return;
			}
			ValidaCeldaVO celda = null;
			Object o = table.getValueAt(row, 1);
			o = o.toString().split(" ")[0];
			celda = tmi.getFm().getCeldaD(10, Integer.parseInt(o.toString()), tmi.getBloque());
			// A missing cell record or any lookup error falls back to the text editor.
			if (celda != null) {
				if (celda.getStrSigno().startsWith("P") || celda.getStrSigno().startsWith("L")) {
					editor = comboEditor;
				} else {
					editor = textEditor;
				}
			} else {
				editor = textEditor;
			}
		} catch (Exception err) {
			JalriTorLogger.mainLogger.error("ERROR al obtener editor", err);
			editor = textEditor;
		}
		
	}

	// --------------------------------------------------------------------------------
	// FIN DE METODOS
	// --------------------------------------------------------------------------------
}
