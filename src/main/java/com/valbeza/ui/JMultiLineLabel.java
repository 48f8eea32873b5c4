/*
 * Shows several lines of text as a column of JLabels in a one-column GridLayout, all aligned alike
 * (right by default), each given a trailing space. The List constructor and setText convert the
 * list through StringArray, clear the old labels and ask for a redraw.
 */
package com.valbeza.ui;

import com.valbeza.util.StringArray;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label of several lines, shown as one JLabel per line.
 */
public class JMultiLineLabel extends JPanel {  

    int alignment;

    public JMultiLineLabel(String[] lines) {
	this(lines, JLabel.RIGHT);
    }

    public JMultiLineLabel(String[] lines, int alignment) {
	this.alignment = alignment;
	setLines(lines);
    }

    public JMultiLineLabel(List lines) {
	this(lines, JLabel.RIGHT);
    }

    public JMultiLineLabel(List lines, int alignment) {
	this.alignment = alignment;
	setNewText(lines);
    }

    public void setText(List l) {
	setNewText(l);
    }
 
    private void setNewText(List l) {

	StringArray sa = new StringArray();
	sa.setList(l);

	String[] lines = sa.getStrings();

	// Without removeAll, the old labels would stay in the panel next to the new ones.
	removeAll();
	setLines(lines);
	UiLayoutUtilities.redraw(this);
    }

    private void setLines(String[] lines) {
	setLayout(new GridLayout(lines.length, 1));

	for (int i=0; i < lines.length; i++) {
	    add(new JLabel(lines[i] + " ", alignment));
	}
    }
}
