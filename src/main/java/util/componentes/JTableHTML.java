package util.componentes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Tabla de diligenciamiento alterna, presentada dentro de su propio panel (getPanel) que la
 * ventana pone en lugar del panel de la tabla normal.
 */
public class JTableHTML extends JTable {

  private final JPanel panel = new JPanel(new BorderLayout());

  /**
   * The table sits in a scroll pane inside this panel, so callers add getPanel() rather than the
   * table.
   */
  public JTableHTML() {
    panel.add(new JScrollPane(this), BorderLayout.CENTER);
  }

  /** Descarta lo que se este editando en la celda actual. */
  public void cancelCellEditing() {
    if (isEditing()) {
      getCellEditor().cancelCellEditing();
    }
  }

  public JPanel getPanel() {
    return panel;
  }
}
