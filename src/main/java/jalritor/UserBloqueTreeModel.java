/*
 * Builds a root node over a form's blocks and links the blocks into a tree by rewriting their own
 * parent and child links. The constructor makes three passes. It resets the links and indexes the
 * blocks by code, then marks the blocks kept by the filter plus all their ancestors, then attaches
 * each marked block to its parent or, if it has none, to this root. The TreeNode methods here
 * answer only for the root level.
 */
package jalritor;

import com.bellavel.user.tablemodel.change.FormularioModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.tree.TreeNode;

import belbebex.bloque;

/**
 * Raiz del arbol de bloques de un formulario. Enlaza los mismos objetos bloque del formulario
 * en jerarquia (strcouncaref es el codunca del bloque padre; 0 = primer nivel). Con filtro
 * (codigos strcodigo) deja solo esos bloques y sus ancestros.
 */
public class UserBloqueTreeModel implements TreeNode {

    private final FormularioModel fm;
    private final ArrayList<bloque> bloques = new ArrayList<bloque>();

    public UserBloqueTreeModel(FormularioModel fm, ArrayList<String> filtro) {
        this.fm = fm;
        HashMap<Integer, bloque> porCodunca = new HashMap<Integer, bloque>();
        for (bloque b : fm.getListas_bloques()) {
            // Links are cleared first because the same bloque objects are reused; building another
            // model would otherwise add duplicate children.
            b.getChilds().clear();
            b.setParent(null);
            porCodunca.put(b.getCod_bloque(), b);
        }
        HashSet<bloque> visibles = new HashSet<bloque>();
        for (bloque b : fm.getListas_bloques()) {
            // A null filter keeps every block. A block is matched by its strcodigo as text. The
            // ancestor walk stops when add returns false, so a shared ancestor is walked once.
            // Example: A (code 1, ref 0) and B (code 2, ref 1), with the filter keeping only B,
            // gives visibles {B, A}.
            if (filtro == null || filtro.contains(String.valueOf(b.getStrCodigo()))) {
                // el bloque y sus ancestros
                for (bloque a = b; a != null && visibles.add(a); a = porCodunca.get(a.getStrcouncaref())) {
                }
            }
        }
        for (bloque b : fm.getListas_bloques()) {
            if (!visibles.contains(b)) {
                continue;
            }
            // A reference of 0 and a reference to a code not among the blocks both place the block
            // at the root level.
            bloque padre = b.getStrcouncaref() == 0 ? null : porCodunca.get(b.getStrcouncaref());
            if (padre == null) {
                bloques.add(b);
            } else {
                b.setParent(padre);
                padre.getChilds().add(b);
            }
        }
    }

    /** Bloques del primer nivel. */
    public ArrayList<bloque> getBloques() {
        return bloques;
    }

    public TreeNode getChildAt(int childIndex) {
        return bloques.get(childIndex);
    }

    public int getChildCount() {
        return bloques.size();
    }

    public TreeNode getParent() {
        return null;
    }

    public int getIndex(TreeNode node) {
        return bloques.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        // A leaf only when no block passed the filter.
        return bloques.isEmpty();
    }

    public Enumeration<bloque> children() {
        // Enumerates a copy, so later changes to bloques don't affect an enumeration in use.
        return new Vector<bloque>(bloques).elements();
    }

    public String toString() {
        return fm.toString();
    }
}
