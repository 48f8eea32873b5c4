/*
 * Edits each cell of a form table with a component chosen from the cell's validation rule: a
 * 20-pixel-high combo box for P and L signs, a check box for V, the shared search frame for B, and
 * otherwise a text field. Swing first calls isCellEditable or shouldSelectCell, which run
 * selectEditor and store the chosen delegate in editor. getTableCellEditorComponent then
 * configures the shared text field or combo and asks that stored delegate for the component. The
 * other TableCellEditor calls are forwarded to the same delegate.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.filtro.DocumentAlpha;
import com.bellavel.user.filtro.DocumentChar;
import com.bellavel.user.filtro.DocumentCommon;
import com.bellavel.user.filtro.DocumentDate;
import com.bellavel.user.filtro.DocumentDouble;
import com.bellavel.user.filtro.DocumentNumber;
import com.bellavel.user.ui.FrameBusqueda;
import com.bellavel.util.BaseUserLogger;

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
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import selvovia.Eventos.BloqueosManager;

import belbebex.bloque;
import belbebex.parametro;

public final class CustomCellEditor implements TableCellEditor
{

	/**
	 * These document filters are created once and reused for every edit, so a length limit set
	 * through setmaxCar stays until the next edit of that kind sets it again.
	 */
	private final Document numericos = new DocumentDouble();
	private final Document fechas = new DocumentDate();
	private final Document texto = new DocumentAlpha();
	private final Document chars = new DocumentChar(3500);
	private final Document enteros = new DocumentNumber();
	private final Document enterosPositivos = new DocumentNumber(true);
	private final Document doc = new PlainDocument();
	// Edit component
	private final JTextField textF = new JTextField();
	private final JCheckBox checkB = new JCheckBox();
	// ComboBox components
	@SuppressWarnings("rawtypes")
	private final JComboBox jcombo = new JComboBox()
	{
		@Override
		public void setPreferredSize(Dimension preferredSize)
		{
			Dimension d = new Dimension(preferredSize.width, 20);
			super.setPreferredSize(d);
		}

		@Override
		public void setMaximumSize(Dimension size)
		{
			Dimension d = new Dimension(size.width, 20);
			super.setMaximumSize(d);
		}

		@Override
		public void setMinimumSize(Dimension size)
		{
			Dimension d = new Dimension(size.width, 20);
			super.setMinimumSize(d);
		}

		@Override
		public void setSize(Dimension size)
		{
			Dimension d = new Dimension(size.width, 20);
			super.setSize(d);
		}

		@Override
		public void setSize(int width, int height)
		{
			super.setSize(width, 20);
		}

		// Keeps the combo 20 pixels high and centres it vertically in the cell: a 30-pixel cell
		// gives y = 5, while a 16-pixel cell gives -2, which is clamped to 0 so the combo starts
		// at the top.
		@Override
		public void setBounds(Rectangle r)
		{
			int y = ((int) r.getHeight() - 20) / 2;
			if (y < 0)
			{
				y = 0;
			}
			r.setBounds((int) r.getX(), (int) r.getY() + y, (int) r.getWidth(), 20);
			super.setBounds(r);
		}

		@Override
		public void setSelectedItem(Object obj)
		{
			try
			{
				super.setSelectedItem(obj);
			}
			catch (Exception e)
			{
				BaseUserLogger.mainLogger.error("Error al asignar al select " + e.getMessage());
			}
		}

		@Override
		public void requestFocus()
		{
			try
			{
				super.requestFocus();
			}
			catch (Exception e)
			{
				BaseUserLogger.mainLogger.error("Error al obtener el foco " + e.getMessage());
			}
		}
	};

	private FormularioModel fm;
	private int bloque;
	private JComponent editorComponent;
	private final JTable table;
	/**
	 * Delegate picked by selectEditor for the cell being edited; null means the cell is not
	 * editable.
	 */
	private TableCellEditor editor;
	final TableCellEditor textEditor;
	final TableCellEditor comboEditor;
	final TableCellEditor checkBoxEditor;

	@SuppressWarnings({"rawtypes","unchecked"})
	public CustomCellEditor(JTable jTable, FormularioModel formulario, int bloqueIndex)
	{
		super();
		table = jTable;
		// Selecting all the text on focus lets typing replace the old value instead of adding to
		// it.
		textF.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				JTextField tf = (JTextField) e.getSource();
				tf.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e)
			{
			}
		});

		textF.addKeyListener(new KeyListener()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_F2)
				{
					textF.selectAll();
				}
			}

			@Override
			public void keyPressed(KeyEvent e)
			{
			}
		});

		jcombo.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				final JComponent c = (JComponent) e.getSource();
				// Focus is requested later on the event queue, so it runs only after the current
				// event, which showed the combo, has finished.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						c.requestFocus();
					}
				});
			}
		});

		// The three delegates wrap the shared components, so every row and column reuses the same
		// text field, combo box and check box.
		textEditor = new DefaultCellEditor(textF);
		comboEditor = new DefaultCellEditor(jcombo);
		checkBoxEditor = new DefaultCellEditor(checkB);
		checkB.setOpaque(true);
		checkB.setHorizontalAlignment(SwingConstants.CENTER);
		fm = formulario;
		bloque = bloqueIndex;
	}

	@Override
	public Component getTableCellEditorComponent(JTable argTable, Object value, boolean isSelected, int row, int column)
	{
		try
		{
			JTextField tf = null;
			boolean isevent = false;
			ValidaCeldaVO celda = null;
			// When the block's model has a filter, the rule is looked up with the fixed row
			// argument 10 and the flag true instead of the edited row; selectEditor and
			// getEditorCombo do the same.
			if (fm.getModels()[bloque].getFilter() != null)
			{
				celda = fm.getCelda(10, column, bloque, true);
			}
			else
			{
				celda = fm.getCelda(row, column, bloque);
			}
			String signoStr = null;
			int maxCar = 0;
			if (celda != null)
			{
				signoStr = celda.getStrSigno();
				maxCar = celda.getMaxCar();
			}
			// With no rule or an empty sign, the cell is treated as 'A', plain text.
			char signo = 'A';
			if (signoStr != null && signoStr.length() > 0)
			{
				signo = signoStr.charAt(0);
			}
			if (signo == 'P' || signo == 'L')
			{
				editorComponent = jcombo;
				return getEditorCombo(argTable, value, isSelected, row, column);
			}
			
			int fila = fm.getFila(row, bloque);			
			// The key joins form code, block id, model row and column code with underscores, for
			// example 5_2_7_40; any formulas registered under it switch the text colour below.
			String key = fm.getCodformulario()+"_"+fm.getBloqueId(bloque)+"_"+fila+"_"+fm.getHeaders()[column].getCodCol();
			
			ArrayList formulas = BloqueosManager.getFormulas(key);
			if (formulas != null)
			{
				isevent = true;
			}
			if (signo == 'V')
			{
				checkB.setSelected(false);
				if (value != null)
				{
					checkB.setSelected(value.toString().equalsIgnoreCase("true"));
				}
				// For the check box this returns the check box delegate directly, not the stored
				// editor.
				return checkBoxEditor.getTableCellEditorComponent(argTable, value, isSelected, row, column);
			}
			editorComponent = textF;
			tf = (JTextField) editorComponent;
			if (signo == 'A')
			{
				tf.setDocument(texto);
				((DocumentCommon) texto).setmaxCar(maxCar);
				editorComponent.setToolTipText("SIN NÚMEROS");
			}
			else if (signo == 'F')
			{
				tf.setDocument(fechas);
				editorComponent.setToolTipText("Fechas AAAA/MM/DD");
			}
			else if (signo == '+' || signo == '-')
			{
				// The characters after the sign give the number of decimals: "+" alone uses the
				// decimal filter, "+2" also uses it, and "+0" uses the integer filter. A
				// non-numeric suffix makes parseInt throw, and the outer catch logs it.
				String sub = signoStr.substring(1);
				if (sub.length() == 0)
				{
					tf.setDocument(numericos);
					ExpresionesVO filterNum = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
					if (filterNum != null && filterNum.getStridexp() == 1)
					{
						tf.setDocument(enterosPositivos);
						((DocumentCommon) enterosPositivos).setmaxCar(maxCar);
					}
				}
				else
				{
					int decimales = Integer.parseInt(sub);
					if (decimales > 0)
					{
						tf.setDocument(numericos);
					}
					else
					{
						// For zero decimals the shown value is cut to its integer part: "12.75"
						// becomes "12". A value BigDecimal cannot parse is left unchanged.
						if (value != null && !value.equals(""))
						{
							try
							{
								BigDecimal decimal = new BigDecimal(value.toString().trim());
								String res = decimal.toPlainString();
								int index = res.indexOf(".");
								if (index > 0)
								{
									res = res.substring(0, index);
								}
								value = res;
							}
							catch (Exception e)
							{
							}
						}
						tf.setDocument(enteros);
						((DocumentCommon) enteros).setmaxCar(maxCar);
					}
					// An expression whose id is 1 forces the integer filter, whatever the decimal
					// count.
					ExpresionesVO filterNum = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
					if (filterNum != null && filterNum.getStridexp() == 1)
					{
						tf.setDocument(enteros);
						((DocumentCommon) enteros).setmaxCar(maxCar);
					}
				}
				editorComponent.setToolTipText("NÚMEROS");
			}
			else if (signo == 'C')
			{
				tf.setDocument(chars);
				ExpresionesVO filter = DatosBasicosCargados.getInstance().getExpresionesVO(celda, 1);
				if (filter == null)
				{
					editorComponent.setToolTipText("TODOS LOS CARACTERES");
				}
				else
				{
					editorComponent.setToolTipText(filter.getStrdescripcion());
				}
				((DocumentCommon) chars).setmaxCar(maxCar);
				((DocumentCommon) chars).setFilter(filter);
			}
			else if (signo != 'T' && signo != 'B')
			{
				tf.setDocument(doc);
				editorComponent.setToolTipText("SIN SIGNO");
			}
			if (isevent)
			{
				// Cells with registered formulas are drawn in dark blue (RGB 0,0,153).
				editorComponent.setForeground(new Color(153));
			}
			else
			{
				editorComponent.setForeground(Color.BLACK);
			}
		}
		catch (Exception e)
		{
			BaseUserLogger.mainLogger.error("", e);
		}
		// The component comes from the delegate stored by selectEditor, even if an exception above
		// skipped part of the setup.
		return editor.getTableCellEditorComponent(argTable, value, isSelected, row, column);
	}

	/**
	 * Loads the option list for the cell into the shared combo and selects the entry that matches
	 * the current value. An L sign takes the list from DatosBasicosCargados, and a P sign takes it
	 * from the table model for that row and column.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	public Component getEditorCombo(JTable argTable, Object value, boolean isSelected, int row, int column)
	{
		List lista = null;
		String dato = null;
		int selected = -1;
		int index = -1;
		try
		{
			selected = -1;
			ValidaCeldaVO celda;
			if (fm.getModels()[bloque].getFilter() != null)
			{
				celda = fm.getCelda(10, column, bloque, true);
			}
			else
			{
				celda = fm.getCelda(row, column, bloque);
			}
			if (celda != null)
			{
				TableModelIntegrado model = (TableModelIntegrado) argTable.getModel();
				if (celda.getStrSigno().startsWith("L"))
				{
					lista = DatosBasicosCargados.getInstance().getListado(celda);
				}
				else
				{
					lista = model.getListado(row, column);
				}
				Object valorCelda = argTable.getModel().getValueAt(row, column);
				if (valorCelda != null)
				{
					// A parametro value supplies both its code and an index it remembers; any
					// other value is matched by its text.
					if (valorCelda instanceof parametro)
					{
						parametro pp = (parametro) valorCelda;
						dato = pp.getCod_param() + "";
						index = pp.getIndex();
					}
					else
					{
						dato = valorCelda.toString();
					}
				}
			}
			if (lista != null)
			{
				// A remembered index past the end of the list is dropped and the code is searched
				// for instead. An empty value selects entry 0.
				if (index >= lista.size())
				{
					index = -1;
				}
				String id = dato != null && dato.length() != 0 ? dato : "-1";
				if (dato == null || dato.length() == 0)
				{
					index = 0;
				}
				if (index < 0)
				{
					// The search skips entry 0 unless the list is a ListaJTable. For example, with
					// value "7" and codes [_, "3", "7"] it selects 2. If nothing matches, selected
					// stays -1, which clears the selection.
					int inicio = 1;
					if (lista instanceof ListaJTable)
					{
						inicio = 0;
					}
					for (int indexI = inicio; indexI < lista.size(); indexI++)
					{
						parametro param = (parametro) lista.get(indexI);
						if (param.getCod_param().equals(id))
						{
							selected = indexI;
							break;
						}
					}
				}
				else
				{
					selected = index;
				}
			}
		}
		catch (Throwable e)
		{
			BaseUserLogger.mainLogger.error("", e);
		}
		UserComboModel modelCombo = new UserComboModel(lista);
		jcombo.setModel(modelCombo);
		// With an empty list the selection is left as it is.
		if (modelCombo.getSize() > 0)
		{
			jcombo.setSelectedIndex(selected);
			modelCombo.setSelectedIndex(selected);
		}
		return editor.getTableCellEditorComponent(argTable, value, isSelected, row, column);
	}

	/**
	 * @return the bloque
	 */
	public int getBloque()
	{
		return bloque;
	}

	/**
	 * @param bloque
	 *            the bloque to set
	 */
	public void setBloque(int bloque)
	{
		this.bloque = bloque;
	}

	/**
	 * @return the fm
	 */
	public FormularioModel getFm()
	{
		return fm;
	}

	/**
	 * @param fm
	 *            the fm to set
	 */
	public void setFm(FormularioModel fm)
	{
		this.fm = fm;
	}

	@Override
	public Object getCellEditorValue()
	{
		if (editor == null)
		{
			return null;
		}
		return editor.getCellEditorValue();
	}

	@Override
	public boolean stopCellEditing()
	{
		if (editor == null)
		{
			return false;
		}
		return editor.stopCellEditing();
	}

	@Override
	public void cancelCellEditing()
	{
		if (editor == null)
		{
			return;
		}
		editor.cancelCellEditing();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent)
	{
		// Choosing the delegate here, from the event's cell, is what lets
		// getTableCellEditorComponent use the right one afterwards.
		selectEditor(anEvent);
		if (editor == null)
		{
			return false;
		}
		return editor.isCellEditable(anEvent);
	}

	@Override
	public void addCellEditorListener(CellEditorListener l)
	{
		editor.addCellEditorListener(l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l)
	{
		// With no delegate, the listener is removed from the combo delegate.
		if (editor == null)
		{
			comboEditor.removeCellEditorListener(l);
			return;
		}
		editor.removeCellEditorListener(l);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		selectEditor(anEvent);
		if (editor == null)
		{
			return false;
		}
		return editor.shouldSelectCell(anEvent);
	}

	/**
	 * Finds the cell from the mouse position, or from the table selection for other events, and
	 * stores the matching delegate in editor. editor is set to null when the block has child
	 * blocks or the row or column is negative. Any exception falls back to the text delegate.
	 */
	private void selectEditor(EventObject e)
	{
		try
		{
			int row = 0;
			int column = 0;
			if (!(e instanceof MouseEvent))
			{
				row = table.getSelectedRow();
				column = table.getSelectedColumn();
			}
			else
			{
				row = table.rowAtPoint(((MouseEvent) e).getPoint());
				column = table.columnAtPoint(((MouseEvent) e).getPoint());
			}
			TableModelIntegrado tmi = (TableModelIntegrado) table.getModel();
			bloque bl = tmi.getFm().getListas_bloques().get(bloque);
			if (bl.getChildCount() > 0)
			{
				editor = null;
				return;
			}
			if (row < 0 || column < 0)
			{
				BaseUserLogger.mainLogger.info("CASO NEGATIVO");
				editor = null;
				return;
			}
			ValidaCeldaVO celda = null;
			if (tmi.getFilter() != null)
			{
				celda = fm.getCelda(10, column, bloque, true);
			}
			else
			{
				celda = fm.getCelda(row, column, bloque);
			}
			if (celda == null)
			{
				// Look for a cell to the left whose colspan covers this column
				for (int j = column - 1; j >= 0; j--)
				{
					if (table.isCellEditable(row, j))
					{
						if (tmi.getFilter() != null)
						{
							celda = tmi.getFm().getCelda(row, j, tmi.getBloque(), true);
						}
						else
						{
							celda = tmi.getFm().getCelda(row, j, tmi.getBloque());
						}
						if (celda != null && celda.getColspan() == 0)
						{
							celda = null;
							break;
						}
						else if (celda != null && celda.getColspan() > 0 && (celda.getColspan() - 1 + j) >= column)
						{
							column = j;
							break;
						}
					}
				}
			}
			if (celda != null)
			{
				if (celda.getStrSigno().startsWith("B"))
				{
					// The shared search frame becomes the delegate after it has been given the
					// table, the rule and the cell's current text.
					FrameBusqueda.getFBusqueda().setTable(table);
					String texto_leido = "";
					Object value = tmi.getValueAt(row, column);
					if (value != null)
					{
						texto_leido = value.toString();
					}
					FrameBusqueda.getFBusqueda().setCelda(celda, texto_leido);
					editor = FrameBusqueda.getFBusqueda();
					return;
				}
				else if (celda.getStrSigno().startsWith("V"))
				{
					editor = checkBoxEditor;
					return;
				}
				else if (celda.getStrSigno().startsWith("P") || celda.getStrSigno().startsWith("L"))
				{
					editor = comboEditor;
				}
				else
				{
					editor = textEditor;
				}
			}
			else
			{
				editor = textEditor;
			}
		}
		catch (Exception err)
		{
			BaseUserLogger.mainLogger.error("ERROR al obtener editor :" + err.getMessage());
			editor = textEditor;
		}
	}
}
