/*
 * Key handler that creates an always-on-top window owned by the table's window without showing it,
 * and returns false.
 */
package com.bellavel.user.util;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class KeyExtCtrlAlt1RunFormula implements EventKeyExt {

	private JTable table = null;

	public KeyExtCtrlAlt1RunFormula(JTable t) {
		table = t;
	}

	@Override
	public boolean eventTeclado(KeyEvent e) {
		JWindow win = new JWindow(SwingUtilities.getWindowAncestor(table));
		win.setAlwaysOnTop(true);
		return false;
	}

}
