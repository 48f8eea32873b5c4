/*
 * Loads the definition of form 210 before each test and sets the shared context to a list holding
 * only that form. The first test wraps UserBloqueTreeModel in a JTree. It checks that blocks link
 * to their parents and that the tree nodes are the form's own block objects. The second test
 * builds a checkbox catalog from the same blocks, unticks two accounts, and checks that the
 * resulting codes filter the tree model.
 */
package jalritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bellavel.catalogo.ui.Item;
import com.bellavel.catalogo.ui.NodeElement;
import com.bellavel.catalogo.ui.TreeEditor;
import com.bellavel.catalogo.ui.TreeFiltarable;
import com.bellavel.user.tablemodel.change.FormularioModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Before;
import org.junit.Test;

import belbebex.bloque;

/**
 * El arbol de bloques del formulario jerarquico 210 (catalogo de cuentas de prueba) y su filtro
 * de catalogo, por las clases que usan la lista de bloques y el boton de filtro de la ventana.
 */
public class BloquesFormularioTest {

    private FormularioModel fm;

    @Before
    public void cargarFormulario() throws Exception {
        // The registry is static and shared across tests, so it is emptied before each load.
        FormularioModel.getReg4recibi().clear();
        fm = new FormularioModel();
        fm.loadFormularioDef("210", new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-31"), false, 1);
        // Raw ArrayList wrapping the single loaded form; 210 is the form code passed alongside it.
        FormularioModel.inicializaContexto(new ArrayList(Arrays.asList(fm)), false, 210);
    }

    private bloque bloque(int indice) {
        return fm.getListas_bloques().get(indice);
    }

    @Test
    public void elArbolEnlazaLosBloquesDelFormularioPorSuPadre() {
        // Built once beforehand so the second model shows that rebuilding does not add children
        // twice, as the two-child list below requires.
        new UserBloqueTreeModel(fm, null); // la ventana lo vuelve a armar en cada cambio de formulario o filtro
        UserBloqueTreeModel raiz = new UserBloqueTreeModel(fm, null);
        JTree lista = new JTree(new DefaultTreeModel(raiz));
        // Row 1 is the first top block. Once it is open, row 2 is its first child, and opening
        // that makes row 3 the block at index 2 that is checked below.
        lista.expandRow(1);
        lista.expandRow(2);

        assertEquals("[1 ACTIVO, 2 PASIVO]", raiz.getBloques().toString());
        assertEquals("[1105 CAJA, 1110 BANCOS]", bloque(1).getChilds().toString());
        // The parent must be the very same object as bloque(1), not an equal copy.
        assertSame(bloque(1), bloque(2).getParent());
        // los nodos son los bloques del formulario: la ventana los ubica con indexOf
        assertEquals(2, fm.getListas_bloques().indexOf(lista.getPathForRow(3).getLastPathComponent()));
        // Row 0 is the root node, whose text is the form code and its name.
        assertEquals("210 CATALOGO DE PRUEBA", lista.getPathForRow(0).getLastPathComponent().toString());
    }

    @Test
    public void elFiltroDelCatalogoDejaLasCuentasMarcadasYSusPadres() {
        // catalogo como lo arma el boton de filtro (mit_add)
        NodeElement root = new NodeElement(null);
        // The root gets id 0, matching the parent code that marks top-level blocks in the loop
        // below.
        Item itemRaiz = new Item();
        itemRaiz.setId("0");
        root.setItem(itemRaiz);
        HashMap<Integer, NodeElement> nodos = new HashMap<Integer, NodeElement>();
        for (bloque bl : fm.getListas_bloques()) {
            // Needs each parent to come before its children in the block list; otherwise nodos.get
            // returns null and the add below fails.
            NodeElement padre = bl.getStrcouncaref() == 0 ? root : nodos.get(bl.getStrcouncaref());
            NodeElement ne = new NodeElement(padre);
            Item item = new Item();
            item.setId(bl.getStrCodigo());
            item.setText(bl.getNom_bloque());
            item.setEditable(true);
            item.setSelected(true);
            ne.setItem(item);
            padre.getChilds().add(ne);
            // Keyed by block code so later children find their node through getStrcouncaref.
            nodos.put(bl.getCod_bloque(), ne);
        }
        // Every item starts ticked, so one selected entry per block is expected.
        assertEquals(fm.getListas_bloques().size(), TreeFiltarable.seleccionados(root).size());

        JTree arbol = new JTree(new DefaultTreeModel(root));
        TreeEditor editor = new TreeEditor(arbol, new DefaultTreeCellRenderer());
        // Unticks the nodes of blocks 4 and 6 through the editor's checkbox, as a click would.
        for (int codunca : new int[] { 4, 6 }) {
            ((JCheckBox) editor.getTreeCellEditorComponent(arbol, nodos.get(codunca), true, false, true, 0)).setSelected(false);
        }
        ArrayList<String> seleccionados = TreeFiltarable.seleccionados(root);
        // Expected: account 1105 plus its ancestors 11 and 1, in that order.
        assertEquals("[1, 11, 1105]", seleccionados.toString());

        UserBloqueTreeModel filtrado = new UserBloqueTreeModel(fm, seleccionados);
        // The filtered model keeps only ACTIVO at the top and rewrites the children of bloque(1)
        // in place, leaving CAJA alone.
        assertEquals("[1 ACTIVO]", filtrado.getBloques().toString());
        assertEquals("[1105 CAJA]", bloque(1).getChilds().toString());
    }
}
