/*
 * Text field whose focus queries hasFocus and isRequestFocusEnabled catch any exception from the
 * parent, log it and return false instead of throwing.
 */
package com.bellavel.user.filtro;

import com.bellavel.util.BaseUserLogger;

import javax.swing.JTextField;

public class JTextFieldCustom extends JTextField {

	private static final long serialVersionUID = 1L;

	public JTextFieldCustom() {
		super();
	}

	@Override
	public boolean hasFocus() {
		boolean enFoco=false;
		try {
			 enFoco = super.hasFocus();
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("",e);
		}
		return enFoco;
	}
	
	@Override
	public boolean isRequestFocusEnabled() {
		boolean habilitado=false;
		try {
			 habilitado = super.isRequestFocusEnabled();
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("",e);
		}
		return habilitado;
	}
}
