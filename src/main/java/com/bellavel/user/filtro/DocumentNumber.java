package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <P>
 * Titulo: Document para numeros enteros (solo digitos, con un - inicial si se permiten negativos).
 * </P>
 */
public class DocumentNumber extends PlainDocument implements DocumentCommon {

	private static final long serialVersionUID = 1L;
	private final boolean soloPositivos;
	/** Tamano maximo del campo, sin limite si es menor que 1. */
	private int maxSize = -1;

	public DocumentNumber() {
		// By default negatives are allowed.
		this(false);
	}

	/**
	 * @param soloPositivos true para no aceptar el signo -
	 */
	public DocumentNumber(boolean soloPositivos) {
		super();
		this.soloPositivos = soloPositivos;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null || str.length() == 0) {
			return;
		}
		// Over maxSize, the whole insert is rejected; the sign counts toward the limit.
		if (maxSize > 0 && getLength() + str.length() > maxSize) {
			return;
		}
		// The full resulting text is matched, so a lone "-" is accepted but "1-2" is not.
		StringBuilder nuevo = new StringBuilder(getText(0, getLength())).insert(offs, str);
		String patron = soloPositivos ? "[0-9]*" : "-?[0-9]*";
		if (!nuevo.toString().matches(patron)) {
			return;
		}
		super.insertString(offs, str, a);
	}

	@Override
	public void setmaxCar(int max) {
		this.maxSize = max;
	}

	@Override
	public void setFilter(ExpresionesVO exp) {
	}
}
