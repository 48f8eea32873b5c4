/*
 * Lays out a Container with a GridBagLayout by adding components left to right and closing each
 * row explicitly. Each add registers a component's constraints with the layout, then adds the
 * component to the container. Plain adds use this instance's constraints object. The static
 * factory methods hand out fresh copies of a shared default, with anchor, fill, weight or span
 * preset. A row ends when a component is added with gridwidth set to REMAINDER, so calls must
 * follow reading order.
 */
package com.valbeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * Helper for laying out a container with a GridBagLayout. It sets the
 * layout on the container and lets you add components one row at a time.
 * <pre>
 * GridBagControl c = new GridBagControl(this);
 * c.add(new JLabel("A"));
 * c.endRow(new JLabel("B"));
 * c.addCentered(new JLabel("C"));
 * </pre>
 */
public class GridBagControl extends GridBagConstraints {

    static GridBagConstraints defaultConstraints;

    Container container;
    GridBagLayout g;
    /**
     * Used by add(Component) and endRow(Component). The constructor stores a clone, but
     * setConstraints stores the caller's object itself, so later edits to that object change later
     * adds.
     */
    GridBagConstraints gc;
    boolean newRowPending;

    public GridBagControl(Container container) {
	this(container, new GridBagLayout(), getDefaultConstraints());
    }

    public GridBagControl(Container container, GridBagLayout g) {
	this(container, g, getDefaultConstraints());
    }

    public GridBagControl(Container container, GridBagConstraints gc) {
	this(container, new GridBagLayout(), gc);
    }

    public GridBagControl(Container container, GridBagLayout g, GridBagConstraints gc) {
	this.container = container;
	this.g = g;
	this.gc = (GridBagConstraints)gc.clone();

	// add only registers constraints with g, and those constraints take effect only while g is the
	// container's layout.
	container.setLayout(g);
    }

    public static void setDefaultConstraints(GridBagConstraints gc) {
	// Stores the object itself, not a copy; getDefaultConstraints clones it on each call, so later
	// edits reach only constraints requested afterwards.
	defaultConstraints = gc;
    }

    /**
     * Return a clone of the default constraints.
     */
    public static GridBagConstraints getDefaultConstraints() {
	// Built once, on first use; ipadx and ipady of 6 add 6 pixels of internal padding to each
	// component's width and height.
	if (defaultConstraints == null) {
	    defaultConstraints = new GridBagConstraints();
	    defaultConstraints.ipadx = 6;
	    defaultConstraints.ipady = 6;
	}

	// Each caller gets its own copy, so the factory methods below can change fields without
	// touching the shared default.
	return (GridBagConstraints)defaultConstraints.clone();
    }

    public static GridBagConstraints getLabelConstraints() {
	GridBagConstraints labelConstraints = getDefaultConstraints();
	labelConstraints.anchor = GridBagConstraints.NORTHEAST;
	return labelConstraints;
    }

    public static GridBagConstraints getLabelForTextConstraints() {
	GridBagConstraints labelForTextConstraints = getDefaultConstraints();
	labelForTextConstraints.anchor = GridBagConstraints.EAST;
	return labelForTextConstraints;
    }

    public static GridBagConstraints getTextConstraints() {
	// Example: the component spans 15 columns and, through fillHorizontalConstraints, stretches
	// horizontally with weightx 1.
	return getTextConstraints(15);
    }

    public static GridBagConstraints getTextConstraints(int columns) {
	GridBagConstraints textConstraints = getDefaultConstraints();
	textConstraints.gridwidth = columns;
	return fillHorizontalConstraints(textConstraints);
    }

    public static GridBagConstraints getButtonConstraints() {
	GridBagConstraints buttonConstraints = getDefaultConstraints();
	buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
	return buttonConstraints;
    }

    public static GridBagConstraints getComboBoxConstraints() {
	GridBagConstraints comboBoxConstraints = getDefaultConstraints();
	comboBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
	return comboBoxConstraints;
    }

    public static GridBagConstraints getListConstraints() {
	return getListConstraints(5);
    }

    public static GridBagConstraints getListConstraints(int rows) {
	GridBagConstraints listConstraints = getDefaultConstraints();
	listConstraints.gridheight = rows;
	listConstraints.fill = GridBagConstraints.BOTH;
	listConstraints.weightx = 1.0F;
	listConstraints.weighty = 1.0F;
	return listConstraints;
    }

    public static GridBagConstraints getTextAreaConstraints() {
	return getListConstraints();
    }

    public static GridBagConstraints getTextAreaConstraints(int rows) {
	return getListConstraints(rows);
    }

    public static GridBagConstraints getCheckBoxConstraints() {
	GridBagConstraints constraints = getDefaultConstraints();
	constraints.anchor = GridBagConstraints.WEST;
	return constraints;
    }
  
    /**
     * The fill helpers change and return the same object, so they chain onto a getter, as in
     * fillHorizontalConstraints(getDefaultConstraints()).
     */
    public static GridBagConstraints fillHorizontalConstraints(GridBagConstraints constraints) {
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 1.0F;
	return constraints;
    }

    public static GridBagConstraints fillVerticalConstraints(GridBagConstraints constraints) {
	constraints.fill = GridBagConstraints.VERTICAL;
	constraints.weighty = 1.0F;
	return constraints;
    }

    public static GridBagConstraints fillConstraints(GridBagConstraints constraints) {
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0F;
	constraints.weighty = 1.0F;
	return constraints;
    }

    public static GridBagConstraints setRowConstraints(GridBagConstraints constraints, int rows) {
	constraints.gridheight = rows;
	return constraints;
    }

    public static GridBagConstraints setColumnConstraints(GridBagConstraints constraints, int columns) {
	constraints.gridwidth = columns;
	return constraints;
    }

    static Component spacer() {
	return new JLabel(" ");
    }

    public void setLayout(GridBagLayout newG) {
	g = newG;
	container.setLayout(g);
    }

    public GridBagLayout getLayout() { return g; }

    public void add(Component c) {
	add(gc, c);
    }

    /**
     * Add given component with given constraints.
     */
    public void add(GridBagConstraints componentConstraints, Component c) {
	// GridBagLayout keeps its own copy of the constraints, so the same object can be reused or
	// changed for the next component.
	g.setConstraints(c, componentConstraints);
	container.add(c);
    }

    /**
     * Add given component centered on row.
     */
    public void addCentered(Component c) {
	// getConstraints returns a clone, so setting its anchor leaves this instance's constraints
	// unchanged.
	addCentered(getConstraints(), c);
    }

    /**
     * Add given component centered on row.
     */
    public void addCentered(GridBagConstraints componentConstraints, Component c) {
	// This overload sets the anchor on the passed object itself.
	componentConstraints.anchor = GridBagConstraints.CENTER;
	endRow(componentConstraints, c);
    }

    public void addBlankCell() {
	add(gc, spacer());
    }

    public void addBlankRow() {
	endRow();
    }

    public void addHorizontalSpace() {
	GridBagConstraints spaceGc = getDefaultConstraints();
	// weightx 1 lets the spacer's column take a share of extra width, pushing components after it
	// in the row to the right.
	spaceGc.weightx = 1;
	add(spaceGc, spacer());
    }

    public void addVerticalSpace() {
	GridBagConstraints spaceGc = getDefaultConstraints();
	spaceGc.weighty = 1;
	endRow(spaceGc, spacer());
    }

    public void endRow(GridBagConstraints gc, Component c) {
	GridBagConstraints endRowGc = (GridBagConstraints)gc.clone();
	// REMAINDER makes this the last cell of its row, so the next add starts a new row.
	endRowGc.gridwidth = GridBagConstraints.REMAINDER;
	add(endRowGc, c);
    }

    public void endRow(Component c) {
	endRow(gc, c);
    }

    public void endRow() {
	endRow(getDefaultConstraints(), new JLabel());
    }

    public void endColumn(GridBagConstraints gc, Component c) {
	// Unlike endRow, gridwidth is left as given, so this does not close the row.
	GridBagConstraints endColumnGc = (GridBagConstraints)gc.clone();
	add(endColumnGc, c);
    }

    public void endColumn(Component c) {
	endColumn(gc, c);
    }

    public void endColumn() {
	endColumn(getDefaultConstraints(), new JLabel());
    }

    public void setConstraints(GridBagConstraints gc) {
	this.gc = gc;
    }

    public GridBagConstraints getConstraints() {
	return (GridBagConstraints)gc.clone();
    }
}
