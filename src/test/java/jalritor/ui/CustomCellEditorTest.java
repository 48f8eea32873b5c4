package jalritor.ui;

import static org.junit.Assert.*;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.utils.Matriz;

import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belbebex.parametro;

/**
 * El editor de la columna de valores de una tabla con una fila por columna del formulario 100
 * (en la columna 1 su codigo y nombre): toma el editor y el filtro del signo de la celda.
 */
public class CustomCellEditorTest {

	private FormularioModel fm;
	private JTable tabla;
	private CustomCellEditor editor;

	@Before
	public void columnasDelFormulario100() throws Exception {
		fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("100", new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-31"), false, 1));
		TableModelIntegrado model = new TableModelIntegrado(fm.getHeaders().length,
				fm.getLista_nombres_filas()[0].size(), fm.getHeaders(), new Matriz(), fm.getDefinicion()[0], fm, 0);
		// The L test later registers fm.getModels()[0] under "100_1", so this model must be stored
		// in the form first.
		fm.getModels()[0] = model;
		// Row 2 is edited after the sign of getCeldaD(10, 3, 0) is set, and row 0 after that of
		// getCeldaD(10, 1, 0).
		tabla = new JTable(new DefaultTableModel(new Object[][] { { "", "1 NOMBRE", null }, { "", "2 VALOR", null },
				{ "", "3 TIPO", null } }, new Object[] { "", "COLUMNA", "VALOR" }));
		editor = new CustomCellEditor(model, tabla);
		tabla.getColumnModel().getColumn(2).setCellEditor(editor);
	}

	@After
	public void limpiar() {
		// getReg4recibi is static, so entries one test puts there would carry into the next unless
		// cleared.
		FormularioModel.getReg4recibi().clear();
	}

	@Test
	public void unaCeldaLSeEditaConLaListaYSeTermina() throws Exception {
		// L: lista de las filas del bloque 1 del formulario 100, con el texto de su columna 1
		ValidaCeldaVO celda = fm.getCeldaD(10, 3, 0);
		celda.setStrSigno("L 100_1_1");
		FormularioModel.getReg4recibi().put("100_1", fm.getModels()[0]);
		// Seeds the cell with the second list entry, so stopping the edit has a parametro to
		// commit, named "Fila_20: ".
		tabla.setValueAt(DatosBasicosCargados.getInstance().getListado(celda).get(1), 2, 2);
		tabla.changeSelection(2, 2, false, false);
		assertTrue(tabla.editCellAt(2, 2));
		editor.shouldSelectCell(new EventObject(tabla)); // como la tabla al empezar la edicion
		assertTrue(editor.stopCellEditing());

		assertFalse(tabla.isEditing());
		assertEquals("Fila_20: ", ((parametro) tabla.getValueAt(2, 2)).getNombre());
	}

	@Test
	public void unaCeldaBNoConservaElFiltroDeLaCeldaNumericaAnterior() {
		fm.getCeldaD(10, 1, 0).setStrSigno("B");
		// Opening row 1 first sets the editor up for that cell. The search field then returned for
		// row 0 must not keep that cell's filter.
		editor.getTableCellEditorComponent(tabla, null, true, 1, 2);
		JTextField busqueda = (JTextField) editor.getTableCellEditorComponent(tabla, null, true, 0, 2);
		busqueda.setText("CAJA 1105");

		assertEquals("CAJA 1105", busqueda.getText());
		assertNull(busqueda.getToolTipText());
	}
}
