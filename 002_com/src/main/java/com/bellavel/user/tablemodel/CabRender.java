package com.bellavel.user.tablemodel;

import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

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
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setToolTipText(value == null ? null : value.toString());
		Color fondo = Color.WHITE;
		if (tablaPrincipal.getModel() instanceof TableModelIntegrado) {
			TableModelIntegrado model = (TableModelIntegrado) tablaPrincipal.getModel();
			int bloque = model.getBloque();
			ArrayList colores = model.getFm().getLista_colores_filas()[bloque];
			if (!model.getFm().isDinamic(bloque) && model.getFilter() == null && row < colores.size() && colores.get(row) != null) {
				fondo = (Color) colores.get(row);
			}
		}
		if (tablaPrincipal.isRowSelected(row)) {
			fondo = Config.getColorSeleccion();
		}
		setBackground(fondo);
		return this;
	}
}
