package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.util.EventKeyExt;
import com.bellavel.validacion.ValidarTipos;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import belbebex.parametro;

/**
 * Teclado de la grilla de diligenciamiento: pasa cada tecla a las extensiones registradas
 * (EventKeyExt) y copia y pega filas y celdas.
 */
public class KeysTableManager implements KeyListener {

	private final JTable table;
	private final ArrayList<EventKeyExt> extensiones = new ArrayList<EventKeyExt>();
	/** Valores (codigos en las listas) de la fila copiada. */
	private ArrayList<String> filaCopiada;

	public KeysTableManager(JTable table) {
		this.table = table;
	}

	public void registrarExt(EventKeyExt ext) {
		extensiones.add(ext);
	}

	/**
	 * Extensions are asked in the order they were registered. The first one that returns true
	 * consumes the event, and the rest are not asked.
	 */
	public void keyPressed(KeyEvent e) {
		for (EventKeyExt ext : extensiones) {
			if (ext.eventTeclado(e)) {
				e.consume();
				return;
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	private TableModelIntegrado getModelo() {
		// Returns null when the table's model is not a TableModelIntegrado, so copying and pasting
		// then do nothing.
		return table.getModel() instanceof TableModelIntegrado ? (TableModelIntegrado) table.getModel() : null;
	}

	/** Hay una fila seleccionada en una tabla de datos. */
	public boolean isCopyable() {
		return getModelo() != null && table.getSelectedRow() >= 0;
	}

	/** Hay una fila copiada o texto en el portapapeles. */
	public boolean isPasteable() {
		// The system clipboard is read on every call.
		return filaCopiada != null || textoPortapapeles() != null;
	}

	/** Guarda los valores de la fila seleccionada. */
	public void copiarFila() {
		TableModelIntegrado modelo = getModelo();
		int fila = table.getSelectedRow();
		if (modelo == null || fila < 0) {
			return;
		}
		filaCopiada = new ArrayList<String>();
		for (int j = 0; j < modelo.getColumnCount(); j++) {
			Object valor = modelo.getValueAt(fila, j);
			// List cells hold a parametro. Keeping only its code lets a paste look it up again
			// with getParametroFromList.
			if (valor instanceof parametro) {
				valor = ((parametro) valor).getCod_param();
			}
			// Null becomes "" so every column keeps its slot and positions still line up when
			// pasting. An empty slot later clears the target cell.
			filaCopiada.add(valor == null ? "" : valor.toString());
		}
	}

	/**
	 * Pega la fila copiada en la fila seleccionada.
	 *
	 * @param columna primera columna (y primer valor de la fila copiada) que se pega
	 */
	public void pasteAction(int columna) throws Exception {
		TableModelIntegrado modelo = getModelo();
		int fila = table.getSelectedRow();
		if (modelo == null || fila < 0 || filaCopiada == null) {
			return;
		}
		// The same index is both the first value and the first column, so column j always receives
		// the value copied from column j.
		insertPasteRows2(columna, modelo, columna, modelo.getColumnCount(), fila, filaCopiada, 1, new ArrayList());
		table.repaint();
	}

	/**
	 * Pega el texto del portapapeles (filas separadas por salto de linea, celdas por
	 * tabulador, como lo copia una hoja de calculo) desde la celda seleccionada; en los bloques
	 * dinamicos agrega las filas que hagan falta.
	 */
	public void pasteAction() throws Exception {
		TableModelIntegrado modelo = getModelo();
		String texto = textoPortapapeles();
		int fila = table.getSelectedRow();
		int columna = table.getSelectedColumn();
		if (modelo == null || texto == null || fila < 0 || columna < 0) {
			return;
		}
		boolean dinamico = modelo.getFm().isDinamic(modelo.getBloque());
		ArrayList mensajes = new ArrayList();
		// Accepts both "\n" and "\r\n" line ends. A trailing line break adds no empty last line,
		// because split drops trailing empty strings.
		String[] lineas = texto.split("\r?\n");
		for (int i = 0; i < lineas.length; i++, fila++) {
			// When the FILA999999 row is last it is never a target. A fixed block stops pasting
			// before it, and a dynamic block gets a new row instead.
			int ultima = modelo.getRowCount() - (modelo.isRow999999() ? 1 : 0);
			if (fila >= ultima) {
				if (!dinamico) {
					break;
				}
				modelo.insertRow();
			}
			// The -1 limit keeps trailing empty cells, so a line ending in tabs still clears those
			// columns.
			List<String> valores = Arrays.asList(lineas[i].split("\t", -1));
			// Value 0 goes to the selected column. i + 1 is the 1-based source line used in
			// messages.
			insertPasteRows2(0, modelo, columna, modelo.getColumnCount(), fila, new ArrayList<String>(valores), i + 1,
					mensajes);
		}
		table.repaint();
		// Rejected values are collected over all lines and shown in a single dialog at the end.
		if (mensajes.size() > 0) {
			javax.swing.JOptionPane.showMessageDialog(table, mensajes.toArray(), "Storm User",
					javax.swing.JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Escribe valores de texto en una fila, convirtiendo los codigos de lista en su parametro.
	 * Los valores que no corresponden a su celda no se escriben y quedan en mensajes.
	 *
	 * @param desde indice del primer valor que se usa
	 * @param colIni primera columna que se llena
	 * @param colFin columna (excluida) donde se termina
	 * @param fila indice de la fila en el modelo
	 * @param valores valores en el orden de las columnas
	 * @param filaArchivo numero de linea de origen, para los mensajes
	 * @param mensajes donde se agregan los errores
	 */
	public void insertPasteRows2(int desde, TableModelIntegrado modelo, int colIni, int colFin, int fila,
			ArrayList<String> valores, int filaArchivo, ArrayList mensajes) {
		for (int j = colIni; j < colFin; j++) {
			// k is the value used for column j. For example, with desde 0 and colIni 3, column 5
			// takes value 2.
			int k = desde + j - colIni;
			if (k >= valores.size()) {
				break;
			}
			String valor = valores.get(k).trim();
			String columna = modelo.getColumnName(j);
			// Cells that cannot be edited are skipped. Only a non-empty value aimed at one is
			// reported.
			if (!modelo.isCellEditable(fila, j)) {
				if (valor.length() > 0) {
					mensajes.add("linea: " + filaArchivo + " columna " + columna + " no es editable");
				}
				continue;
			}
			ValidaCeldaVO celda = modelo.getCelda(fila, j);
			// Only the first character of the sign chooses how the text is handled.
			char signo = celda.getStrSigno().charAt(0);
			Object dato = valor;
			// For P and L cells the text is a list code turned into its parametro. An unknown code
			// is reported and the cell keeps its value.
			if (valor.length() > 0 && (signo == 'P' || signo == 'L')) {
				dato = DatosBasicosCargados.getInstance().getParametroFromList(valor, celda);
				if (dato == null) {
					mensajes.add("linea: " + filaArchivo + " columna " + columna + " el codigo " + valor
							+ " no existe en la lista");
					continue;
				}
			} else if (valor.length() > 0 && !ValidarTipos.validate(celda.getStrSigno(), valor)) {
				mensajes.add("linea: " + filaArchivo + " columna " + columna + " el valor " + valor
						+ " no corresponde al tipo " + celda.getStrSigno());
				continue;
			}
			// An empty value arrives as "", which the model stores as null, so the cell is
			// cleared.
			modelo.setValueAt(dato, fila, j);
		}
	}

	private String textoPortapapeles() {
		// Any failure, including a missing display or non-text content, returns null, which
		// callers treat as nothing to paste.
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (cb.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				return (String) cb.getData(DataFlavor.stringFlavor);
			}
		} catch (Exception e) {
			// sin portapapeles (por ejemplo sin pantalla)
		}
		return null;
	}
}
