/*
 * Presents an Item as a Swing TreeNode so a JTree can show and walk it. The id, text, selected and
 * editable values are read and written straight through to the Item. The node itself holds the
 * child list and a parent fixed at construction. A child's parent comes only from its constructor
 * argument, never from being added to the list returned by getChilds.
 */
package com.bellavel.catalogo.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class NodeElement implements TreeNode, Cloneable {

    private Item item;

    private ArrayList<NodeElement> childs = new ArrayList<NodeElement>();
    private final NodeElement parent;
    private NodeElement root;

    public NodeElement(NodeElement p) {
        this.item = new Item();
        this.parent = p;
    }

    public String getId() {
        return getItem().getId();
    }

    public void setId(String id) {
        getItem().setId(id);
    }

    public String getParentElement() {
        return getItem().getParentElement();
    }

    public void setParentElement(String parent) {
        getItem().setParentElement(parent);
    }

    public String getText() {
        return getItem().getText();
    }

    public void setText(String text) {
        getItem().setText(text);
    }

    public boolean isSelected() {
        return getItem().isSelected();
    }

    public void setSelected(boolean selected) {
        getItem().setSelected(selected);
    }

    public boolean isEditable() {
        return  getItem().isEditable();
    }

    public void setEditable(boolean editable) {
        getItem().setEditable(editable);
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        return this.getChilds().get(childIndex);
    }

    @Override
    public int getChildCount() {
        return this.getChilds().size();
    }

    @Override
    public TreeNode getParent() {
        return this.parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        // indexOf relies on equals, which is not overridden here, so it matches by identity and
        // returns -1 for a node not in the list.
        return this.getChilds().indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        // Only nodes that already have children report allowing them, so this is always the
        // opposite of isLeaf.
        return this.getChilds().size() > 0;
    }

    @Override
    public boolean isLeaf() {
        return this.getChilds().size() == 0;
    }

    @Override
    public Enumeration children() {
        // Enumerates a copy, so changes made to the child list after this call do not show in the
        // enumeration.
        return new Vector<NodeElement>(this.getChilds()).elements();
    }

    @Override
    public String toString() {
        // This "id text" string is also the label shown by the tree editor.
        return this.getId() + " " + this.getText();
    }

    public ArrayList<NodeElement> getChilds() {
        return childs;
    }

    public String getNormalizedText() {
        return getItem().getNormalizedText();
    }

    public NodeElement getRoot() {
        return root;
    }

    public void setRoot(NodeElement root) {
        this.root = root;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
