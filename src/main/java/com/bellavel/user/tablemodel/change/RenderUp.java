package com.bellavel.user.tablemodel.change;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Encabezado de las columnas de la grilla: texto centrado, partido en varias lineas si no
 * cabe (tabla principal) o en una sola linea (tabla fija).
 */
public class RenderUp extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final boolean multilinea;

	public RenderUp() {
		this(true);
	}

	public RenderUp(boolean multilinea) {
		this.multilinea = multilinea;
		setHorizontalAlignment(CENTER);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			setFont(header.getFont());
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		// The border is set on every call because this single label is reused for every header
		// cell.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		String texto = value == null ? "" : value.toString();
		setToolTipText(texto);
		if (multilinea) {
			// Escaping & and < keeps header text from being read as markup. The html wrapper is
			// what lets the label wrap onto several lines. The tooltip keeps the raw text.
			texto = "<html><center>" + texto.replace("&", "&amp;").replace("<", "&lt;") + "</center></html>";
		}
		setText(texto);
		return this;
	}
}
