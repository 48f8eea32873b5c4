/*
 * Cell editor for a JTree of NodeElement nodes that lets only leaves be toggled. isCellEditable
 * admits only editable leaves. A leaf's editor is a checkbox whose changes go straight into the
 * node's selected flag. getCellEditorValue then returns the selected node itself rather than a
 * separate value.
 */
package com.bellavel.catalogo.ui;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import util.log.JalriTorLogger;

public class TreeEditor extends DefaultTreeCellEditor {

    ArrayList<CellEditorListener> listeners = new ArrayList<CellEditorListener>();

    DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

    public TreeEditor(JTree tree, DefaultTreeCellRenderer r) {
        super(tree, r);
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // Every tree value must be a NodeElement; any other node type makes this cast throw.
        final NodeElement ne = (NodeElement) value;
        final JCheckBox editor = new JCheckBox();
        editor.setSelected(ne.isSelected());
        editor.setText(value.toString());
        // Inner nodes get a plain label, so they are shown but cannot be toggled, and the checkbox
        // built above is discarded.
        if (!ne.isLeaf()) {
            return new JLabel(ne.toString());
        }
        // A new checkbox and listener are made on each call, and the node is updated on every
        // toggle, before editing stops.
        ItemListener itemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                try {
                    ne.setSelected(editor.isSelected());
                } catch (Exception t) {
                    JalriTorLogger.mainLogger.error("itemStateChanged:", t);
                }
            }
        };

        editor.addItemListener(itemListener);

        return editor;
    }

    public Object getCellEditorValue() {
        // Returns whichever node is selected, normally the one just edited, or null when nothing
        // is selected.
        Object node = tree.getLastSelectedPathComponent();
        if (node != null) {
            NodeElement treeNode = (NodeElement) node;
            return treeNode;
        }
        return null;
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) anEvent;
            TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
            // A mouse event off any row has no path and falls through to the selection check
            // below. Clicking empty space can therefore still start editing the selected leaf.
            if (path != null) {
                Object node = path.getLastPathComponent();
                NodeElement nodeElement = (NodeElement) node;
                if (nodeElement.isLeaf()) {
                    if (!nodeElement.isEditable()) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        }
        Object node = tree.getLastSelectedPathComponent();
        if (node != null) {
            NodeElement nodeElement = (NodeElement) node;
            if (nodeElement.isLeaf()) {
                if (!nodeElement.isEditable()) {
                    return false;
                } else {
                    return nodeElement.isLeaf();
                }
            }
        }
        return false;
    }
}
