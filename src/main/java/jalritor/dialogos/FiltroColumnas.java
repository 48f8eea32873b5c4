/*
 * Modal dialog where the user builds a list of filter conditions over columns supplied by the
 * caller. The caller fills getColumnas() before showing it, and each setVisible(true) copies those
 * names into the column combo. Agregar appends a [conjunction, column, operation, value] row to a
 * non-editable table model, Quitar removes the selected row, and setDataVector and getData load
 * and read the rows as vectors. Filtrar and Quitar filtro both hide the dialog, leaving
 * isRespuesta true or false for the caller to read once the modal call returns.
 */
package jalritor.dialogos;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import util.componentes.RenderedFiltro;

/**
 * Dialogo para filtrar las filas del bloque actual por condiciones sobre sus columnas. Cada
 * condicion es una fila [conjuncion "Y"/"O", nombre de columna, operacion, valor]; las "O" separan
 * grupos de condiciones "Y". La ventana principal pone las columnas filtrables en getColumnas()
 * y convierte getData() en la formula del filtro.
 */
public class FiltroColumnas extends JDialog {

	/**
	 * Shared titles, so setDataVector keeps the same four columns as the constructor.
	 */
	private static final Vector<String> TITULOS = new Vector<String>(Arrays.asList("Conjunción", "Columna", "Operación", "Valor"));

	private final Vector columnas = new Vector();
	/**
	 * No cell edits: rows change only through Agregar, Quitar and setDataVector.
	 */
	private final DefaultTableModel condiciones = new DefaultTableModel(new Vector(), TITULOS) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JComboBox conjuncion = new JComboBox(new String[] { "Y", "O" });
	private final JComboBox columna = new JComboBox();
	private final JComboBox operacion = new JComboBox(new String[] { "==", "!=", ">", ">=", "<", "<=", "contiene" });
	private final JTextField valor = new JTextField(12);
	private final JTable tabla = new JTable(condiciones);
	/**
	 * Closing with the window frame does not touch this, so it keeps the previous answer;
	 * setRespuesta lets the caller reset it before showing.
	 */
	private boolean respuesta;

	public FiltroColumnas(JFrame parent) {
		super(parent, "Filtrar formulario actual", true);
		tabla.setDefaultRenderer(Object.class, new RenderedFiltro());

		JButton agregar = new JButton("Agregar");
		agregar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (columna.getSelectedItem() == null) {
					return;
				}
				Vector fila = new Vector();
				// The first condition always gets "Y", since it joins nothing; e.g. adding to an
				// empty table with "O" selected still stores "Y".
				fila.add(condiciones.getRowCount() == 0 ? "Y" : conjuncion.getSelectedItem());
				fila.add(columna.getSelectedItem());
				fila.add(operacion.getSelectedItem());
				// Stored as typed, empty text included.
				fila.add(valor.getText());
				condiciones.addRow(fila);
				valor.setText("");
			}
		});
		JButton quitar = new JButton("Quitar");
		quitar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int fila = tabla.getSelectedRow();
				// getSelectedRow gives -1 when no row is selected, which is ignored.
				if (fila >= 0) {
					condiciones.removeRow(fila);
				}
			}
		});
		JButton filtrar = new JButton("Filtrar");
		filtrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				respuesta = true;
				setVisible(false);
			}
		});
		JButton cancelar = new JButton("Quitar filtro");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				respuesta = false;
				setVisible(false);
			}
		});

		JPanel condicion = new JPanel(new FlowLayout(FlowLayout.LEFT));
		condicion.add(conjuncion);
		condicion.add(columna);
		condicion.add(operacion);
		condicion.add(new JLabel("Valor"));
		condicion.add(valor);
		condicion.add(agregar);
		condicion.add(quitar);

		JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botones.add(filtrar);
		botones.add(cancelar);

		JPanel contenido = new JPanel(new BorderLayout(0, 8));
		contenido.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contenido.add(condicion, BorderLayout.NORTH);
		contenido.add(new JScrollPane(tabla), BorderLayout.CENTER);
		contenido.add(botones, BorderLayout.SOUTH);
		setContentPane(contenido);
		setSize(760, 360);
	}

	/** Las columnas que se pueden filtrar (nombres como los de la tabla de diligenciamiento). */
	public Vector getColumnas() {
		return columnas;
	}

	/** Vuelve a poner las condiciones de un filtro anterior. */
	public void setDataVector(Vector data) {
		// Only the outer vector is copied; the row vectors stay shared with the caller. null gives
		// an empty table.
		condiciones.setDataVector(data == null ? new Vector() : new Vector(data), TITULOS);
	}

	public Vector getData() {
		return new Vector(condiciones.getDataVector());
	}

	public void setVisible(boolean b) {
		if (b) {
			// Rebuilt on each showing so names added to getColumnas() between showings appear; the
			// new model starts with its first name selected.
			columna.setModel(new DefaultComboBoxModel(new Vector(columnas)));
		}
		super.setVisible(b);
	}

	public boolean isRespuesta() {
		return respuesta;
	}

	public void setRespuesta(boolean respuesta) {
		this.respuesta = respuesta;
	}
}
