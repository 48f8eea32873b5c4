/*
 * Shows a window holding a filterable list of text lines, with a text field above it that is wired
 * to the list through installJTextField. Lines come either from a string list or from a file,
 * optionally preceded by header lines. Each load clears the list and the filter text first.
 * displayFrame sets the title and tooltips, then centers the window and shows it.
 */
package com.bellavel.user.util;

import com.bellavel.util.BaseUserLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Filters {
	private JFrame frame = new JFrame("Filtering List");
	private FiltroJList list = new FiltroJList();
	private JTextField text;

	public Filters() {
		JScrollPane pane = new JScrollPane(list);
		frame.add(pane, BorderLayout.CENTER);

		text = new JTextField();
		list.installJTextField(text);
		frame.add(text, BorderLayout.NORTH);

		// Both the preferred size and the actual size are set, so the window opens at 500x600
		// without needing pack.
		frame.setPreferredSize(new Dimension(500, 600));
		frame.setSize(new Dimension(500, 600));
	}

	public void loadFile(String filename) {
		loadFile(filename, (String) null);
	}

	public void loadList(ArrayList<String> l) {
		list.clearAll();
		text.setText("");
		for (String s : l) {
			list.addElement(s);
		}
	}

	/**
	 * Header lines come from splitting on "\n" and are listed before the file's lines. A missing
	 * file becomes a single message entry. Read errors are logged, and any lines already added
	 * stay in the list.
	 */
	public void loadFile(String filename, String headers) {
		list.clearAll();
		text.setText("");
		File flArchivo = new File(filename);

		if (!flArchivo.exists()) {
			list.addElement("No se pudo cargar el archivo: " + filename);
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(flArchivo))) {
			if (headers != null) {
				String[] lista = headers.split("\n");
				for (int i = 0; i < lista.length; i++) {
					list.addElement(lista[i]);
				}
			}
			String read;

			while ((read = in.readLine()) != null) {
				list.addElement(read);
			}
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}
	}

	public void displayFrame(String title, String textToolTip, String listToolTip) {
		frame.setTitle(title);
		text.setToolTipText(textToolTip);
		list.setToolTipText(listToolTip);
		centerComponentScreen(frame);
		frame.setVisible(true);
	}

	/**
	 * Demo entry point that lists the lines of style.css from the working directory.
	 */
	public static void main(String[] args) {
		Filters f = new Filters();
		f.loadFile("style.css");
		f.displayFrame("Ventana de respuesta", "Criterio de filtro", "Doble click para detalles");
	}

	/**
	 * A component taller than the screen is first cut to the screen height minus 10, then
	 * centered. For example, with a 1920x1080 screen and a 500x600 frame, x = 710 and y = 240.
	 */
	public void centerComponentScreen(Component fr) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		if (screen.height < fr.getHeight()) {
			fr.setBounds(fr.getX(), fr.getY(), fr.getWidth(), (int) (screen.getHeight() - 10));
		}

		int x = (screen.width - fr.getWidth()) / 2;
		int y = (screen.height - fr.getHeight()) / 2;

		fr.setBounds(x, y, fr.getWidth(), fr.getHeight());
	}

	public FiltroJList getList() {
		return list;
	}
}
