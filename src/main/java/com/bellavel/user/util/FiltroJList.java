/*
 * Keeps every added string in a master list and shows in the list's model only those whose
 * lowercase form contains the current filter. A text field connected through installJTextField
 * refilters on each document change by clearing and rebuilding the visible model. addElement
 * applies the current filter to each new item, so both lists stay in step.
 */
package com.bellavel.user.util;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lista que solo muestra los elementos que contienen el texto escrito en el campo instalado
 * (sin distinguir mayusculas).
 */
public class FiltroJList extends JList<String> {

	private static final long serialVersionUID = 1L;
	private final ArrayList<String> todos = new ArrayList<String>();
	private final DefaultListModel<String> visibles = new DefaultListModel<String>();
	private String filtro = "";

	public FiltroJList() {
		setModel(visibles);
	}

	public void installJTextField(final JTextField campo) {
		campo.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filtrar(campo.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				filtrar(campo.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				filtrar(campo.getText());
			}
		});
	}

	public void addElement(String elemento) {
		todos.add(elemento);
		if (pasa(elemento)) {
			visibles.addElement(elemento);
		}
	}

	public void clearAll() {
		todos.clear();
		visibles.clear();
	}

	private void filtrar(String texto) {
		// The filter is stored already lowercased, so pasa only needs to lowercase the element; an
		// empty filter matches everything, e.g. "Cali" passes with "al" and with "".
		filtro = texto.toLowerCase();
		visibles.clear();
		for (String s : todos) {
			if (pasa(s)) {
				visibles.addElement(s);
			}
		}
	}

	private boolean pasa(String elemento) {
		return elemento.toLowerCase().contains(filtro);
	}
}
