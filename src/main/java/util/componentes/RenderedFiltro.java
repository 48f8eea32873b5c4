/*
 * Renders a table cell as a centred, opaque label whose background alternates between white and
 * gray in bands, switching at each row whose column 0 holds "O".
 */
package util.componentes;

import belbebex.parametro;

public class RenderedFiltro extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer {

  public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          boolean hasFocus,
                                                          int row,
                                                          int column) {
    int color = 0;
    Object valor;
    // Counts "O" markers in column 0 from row 1 up to this row, and an odd count paints gray; row
    // 0 is never checked. With markers at rows 2 and 5, rows 2 to 4 are gray and rows 0, 1 and 5
    // are white.
    for (int i = 1; i <= row; i++) {
      valor = table.getValueAt(i,0);
      if (valor.toString().equalsIgnoreCase("O"))
        color = (color == 0) ? 1 : 0;
    }
    if (color == 0)
        setBackground(java.awt.Color.WHITE);
    else
        setBackground(java.awt.Color.GRAY);
    setOpaque(true);
    if (value instanceof String)
      setText((String)value);
    else {
      parametro p = (parametro)value;
      setText(p.getNombre());
    }
    setHorizontalAlignment(CENTER);
    return this;
  }
}
