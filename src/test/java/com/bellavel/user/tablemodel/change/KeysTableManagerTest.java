package com.bellavel.user.tablemodel.change;

import static org.junit.Assert.*;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.utils.Matriz;
import com.bellavel.validacion.tipos.Tipo4;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.Test;

import belbebex.parametro;

/**
 * Carga de una linea de archivo plano (o fila pegada) en un bloque: cada valor se convierte
 * segun su celda y lo que no corresponde queda en los mensajes. Tambien lo que reciben las
 * celdas al editarlas o asignarlas.
 */
public class KeysTableManagerTest {

	/** El bloque 1 (filas fijas 10 y 20) del formulario 100. */
	private static TableModelIntegrado bloque1() throws Exception {
		FormularioModel fm = new FormularioModel();
		assertTrue(fm.loadFormularioDef("100", new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-31"), false, 1));
		// A model for block index 0, with one row per fixed row name of that block.
		TableModelIntegrado model = new TableModelIntegrado(fm.getHeaders().length,
				fm.getLista_nombres_filas()[0].size(), fm.getHeaders(), new Matriz(), fm.getDefinicion()[0], fm, 0);
		// Registered in the form model, so lookups made through fm reach this same block.
		fm.getModels()[0] = model;
		return model;
	}

	@Test
	public void pegaUnaFilaConvirtiendoCodigosYRechazandoValoresInvalidos() throws Exception {
		TableModelIntegrado model = bloque1();
		KeysTableManager keys = new KeysTableManager(new JTable(model));
		ArrayList mensajes = new ArrayList();

		// Row 0 from the first column, values in column order: NOMBRE, VALOR, the code of TIPO and
		// FECHA. 1 is the line number used in messages.
		keys.insertPasteRows2(0, model, 0, model.getColumnCount(), 0,
				new ArrayList<String>(Arrays.asList("Item uno", "1500", "2", "2024/12/31")), 1, mensajes);
		assertEquals("[]", mensajes.toString());
		assertEquals("Item uno", model.getValueAt(0, 0));
		assertEquals("1500", model.getValueAt(0, 1));
		// The code 2 is replaced by the list entry it names.
		assertEquals("SERVICIO", ((parametro) model.getValueAt(0, 2)).getNombre());

		keys.insertPasteRows2(1, model, 1, model.getColumnCount(), 1,
				new ArrayList<String>(Arrays.asList("ignorado", "abc", "9", "2024/13/01")), 7, mensajes);
		assertEquals(3, mensajes.size());
		// Columns are counted from 1 in messages, so TIPO is column 3.
		assertTrue(mensajes.get(1).toString(), mensajes.get(1).toString().startsWith("linea: 7 columna 3 TIPO el codigo 9"));
		assertNull(model.getValueAt(1, 1));
		assertNull(model.getValueAt(1, 2));
	}

	@Test
	public void casillaEditaElValorDeSuCelda() {
		// The cell holds the String "true", not a Boolean.
		JTable tabla = new JTable(new Object[][] { { "true" } }, new Object[] { "V" });
		TableCellCheckBoxEditor editor = new TableCellCheckBoxEditor(new JCheckBox(), new JPanel(), tabla);
		assertTrue(((JCheckBox) editor.getTableCellEditorComponent(tabla, "true", true, 0, 0)).isSelected());
		editor.stopCellEditing();
		// Stopping the edit writes the value back, still as the String "true".
		assertEquals("true", tabla.getValueAt(0, 0));
	}

	@Test
	public void listaDependienteDeUnBloqueNoCargadoGuardaElCodigoAsignado() throws Exception {
		TableModelIntegrado model = bloque1();
		// la columna TIPO como lista de la columna 1 del bloque 1 de un formulario que no esta en el informe
		((ValidaCeldaVO) model.getFm().getDefinicion()[0].getCell(10, 3)).setStrSigno("L 999_1_1");
		Tipo4 t4 = new Tipo4();
		t4.setValor_rep("2");
		// Row and column are codes (fila 10, column 3), not indexes. With no loaded block to look
		// the code up in, the raw "2" is stored.
		assertTrue(model.setCell(10, 3, t4));
		assertEquals("2", model.getDatos().getCell(10, 3));
	}
}
