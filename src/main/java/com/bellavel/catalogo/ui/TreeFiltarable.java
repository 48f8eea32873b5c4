/*
 * Shows a modal dialog with a checkbox tree built from a NodeElement root: the renderer draws each
 * leaf NodeElement as a checkbox, and TreeEditor handles editing with that same renderer. The
 * model set by setDataModel only reports node changes. Accept stops editing and sets ok; Cancel
 * cancels editing and clears it. Each setVisible(true) first resets ok, so a caller shows the
 * dialog, reads isOk() once it closes, then calls getSelecteds(), which walks the tree depth-first
 * and lists each ancestor code before its marked descendants.
 */
package com.bellavel.catalogo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialogo con el catalogo de bloques de un formulario jerarquico: cada hoja tiene una casilla;
 * al aceptar, getSelecteds() da los codigos de las hojas marcadas y de sus ancestros.
 */
public class TreeFiltarable extends JDialog {

    private final JTree tree = new JTree();
    private NodeElement root;
    private boolean ok;

    public TreeFiltarable(JFrame parent) {
        super(parent, "Filtro de elementos", true);
        // A new JCheckBox is built for every leaf, checked from the node's isSelected(); non-leaf
        // rows keep the default label rendering.
        final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                if (value instanceof NodeElement && leaf) {
                    JCheckBox casilla = new JCheckBox(value.toString(), ((NodeElement) value).isSelected());
                    // Non-opaque, so the tree background shows behind the checkbox.
                    casilla.setOpaque(false);
                    return casilla;
                }
                return super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
            }
        };
        tree.setCellRenderer(renderer);
        tree.setCellEditor(new TreeEditor(tree, renderer));
        tree.setEditable(true);
        // When editing is interrupted, for example by a selection change, Swing calls
        // stopCellEditing instead of cancelling, so a toggled checkbox is kept.
        tree.setInvokesStopCellEditing(true);
        // The root is hidden; the root handles let the first-level nodes still be expanded.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        JButton aceptar = new JButton("Aceptar");
        aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Commits a pending checkbox edit before the dialog closes as accepted.
                tree.stopEditing();
                ok = true;
                setVisible(false);
            }
        });
        JButton cancelar = new JButton("Cancelar");
        cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Discards any pending edit.
                tree.cancelEditing();
                ok = false;
                setVisible(false);
            }
        });
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(aceptar);
        botones.add(cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        setSize(450, 500);
    }

    /**
     * getSelecteds() walks the root stored here, so this must be called before reading a
     * selection.
     */
    public void setDataModel(NodeElement root) {
        this.root = root;
        // la casilla ya cambio el elemento: el modelo solo avisa que el nodo cambio
        tree.setModel(new DefaultTreeModel(root) {
            // This skips the default setUserObject call, so the editor's new value never replaces
            // the NodeElement in the tree.
            public void valueForPathChanged(TreePath path, Object newValue) {
                nodeChanged((TreeNode) path.getLastPathComponent());
            }
        });
    }

    /**
     * Resetting ok on show keeps an earlier Accept from counting for this showing; the dialog is
     * modal, so super.setVisible(true) blocks until a button hides it.
     */
    public void setVisible(boolean b) {
        if (b) {
            ok = false;
        }
        super.setVisible(b);
    }

    public boolean isOk() {
        return ok;
    }

    public ArrayList<String> getSelecteds() {
        return seleccionados(root);
    }

    /** Codigos de las hojas marcadas y de los nodos que tienen alguna hoja marcada (sin la raiz). */
    public static ArrayList<String> seleccionados(NodeElement root) {
        ArrayList<String> ids = new ArrayList<String>();
        for (NodeElement hijo : root.getChilds()) {
            agregarMarcados(hijo, ids);
        }
        return ids;
    }

    /**
     * Returns whether the subtree holds a marked leaf. Example: child A with leaves a1 (marked)
     * and a2, and child B with leaf b1 (unmarked): A adds a1 and is then inserted in front of it,
     * and B adds nothing, giving [A, a1].
     */
    private static boolean agregarMarcados(NodeElement nodo, ArrayList<String> ids) {
        if (nodo.isLeaf()) {
            if (nodo.isSelected()) {
                ids.add(nodo.getId());
            }
            return nodo.isSelected();
        }
        // This records where the parent's code goes, so it lands before every descendant added
        // after it.
        int posicion = ids.size();
        boolean alguno = false;
        for (NodeElement hijo : nodo.getChilds()) {
            // The |= operator, unlike ||, keeps visiting the remaining children after one marked
            // leaf is found.
            alguno |= agregarMarcados(hijo, ids);
        }
        if (alguno) {
            ids.add(posicion, nodo.getId());
        }
        return alguno;
    }
}
