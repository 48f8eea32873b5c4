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
		boolean tmp=false;
		try {
			 tmp = super.hasFocus();
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("",e);
		}
		return tmp;
	}
	
	@Override
	public boolean isRequestFocusEnabled() {
		boolean tmp=false;
		try {
			 tmp = super.isRequestFocusEnabled();
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("",e);
		}
		return tmp;
	}
}
