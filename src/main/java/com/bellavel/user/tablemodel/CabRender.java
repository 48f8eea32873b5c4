package com.bellavel.user.tablemodel;

import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.View;

/**
 * Celdas de la columna fija (codigo o descripcion de la fila): con el color de fondo que la
 * definicion del formulario da a la fila, y resaltadas cuando la fila esta seleccionada en la
 * tabla principal.
 */
public class CabRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final JTable tablaPrincipal;

	public CabRender(JTable tablaPrincipal) {
		this.tablaPrincipal = tablaPrincipal;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passes false for selected and focus so the default highlight is not used; selection is
		// taken from the main table below.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setToolTipText(value == null ? null : value.toString());
		Color fondo = Color.WHITE;
		boolean fijo = false;
		if (tablaPrincipal.getModel() instanceof TableModelIntegrado) {
			TableModelIntegrado model = (TableModelIntegrado) tablaPrincipal.getModel();
			int bloque = model.getBloque();
			fijo = !model.getFm().isDinamic(bloque);
			ArrayList colores = model.getFm().getLista_colores_filas()[bloque];
			// The row colour applies only to fixed blocks with no filter, and only to rows the
			// colour list covers.
			if (fijo && model.getFilter() == null && row < colores.size() && colores.get(row) != null) {
				fondo = (Color) colores.get(row);
			}
		}
		// Uses the main table's selection, so this column highlights along with it.
		if (tablaPrincipal.isRowSelected(row)) {
			fondo = Config.getColorSeleccion();
		}
		setBackground(fondo);
		// Height is set once per row, when its last column is rendered.
		if (column == table.getColumnCount() - 1) {
			ajustarAltura(table, row, fijo && Config.isAutoResize());
		}
		return this;
	}

	/**
	 * Auto redimensionar fila en formularios fijos: la fila toma el alto del nombre completo
	 * (en varias lineas) en la columna fija y en la tabla principal; sin la opcion, el alto por
	 * defecto de la tabla.
	 */
	private void ajustarAltura(JTable table, int row, boolean ajustar) {
		int alto = table.getRowHeight();
		int altoPrincipal = tablaPrincipal.getRowHeight();
		if (ajustar) {
			// Escapes & first, then <, so the name shows literally once wrapped as HTML.
			setText("<html>" + getText().replace("&", "&amp;").replace("<", "&lt;") + "</html>");
			View vista = (View) getClientProperty(BasicHTML.propertyKey);
			Insets margen = getInsets();
			// Giving the view the column width lets it wrap the text and report the wrapped
			// height.
			vista.setSize(table.getColumnModel().getColumn(table.getColumnCount() - 1).getWidth() - margen.left - margen.right, 0);
			// Never below the table's default height, e.g. default 16 and two wrapped lines of 15
			// plus margin 2 give 32.
			alto = Math.max(alto, (int) Math.ceil(vista.getPreferredSpan(View.Y_AXIS)) + margen.top + margen.bottom);
			altoPrincipal = alto;
		}
		// Set only when it differs, since setting the height repaints the table, which renders
		// this cell again.
		if (table.getRowHeight(row) != alto) {
			table.setRowHeight(row, alto);
		}
		// The main table may have fewer rows than the fixed column.
		if (row < tablaPrincipal.getRowCount() && tablaPrincipal.getRowHeight(row) != altoPrincipal) {
			tablaPrincipal.setRowHeight(row, altoPrincipal);
		}
	}
}
