/*
 * Text-field document that strips control characters, caps the total length and removes digits
 * before inserting. The cap is 3500 by default, and when it is set to zero or less it comes from
 * VersionUtilities.
 */
package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.util.VersionUtilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.privemex.util.StringUtilities;

/**
 * Filtro para introducir cracteres alfabeticos (sin digitos)
 */
public class DocumentAlpha extends PlainDocument implements
        DocumentCommon {

	private static final long serialVersionUID = 1L;
	/** Tamano maximo del campo en bd. */
	int maxSize=-1;

	public DocumentAlpha(){
		super();
		maxSize=3500;
	}
	
	public DocumentAlpha(int maxSize){
		super();
		this.maxSize=maxSize;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet attr)
			throws BadLocationException {

		// filtro de control C
		str = StringUtilities.clearISOControlString(str);		

		// verifica el tamano de la columna
		int size;
		if (maxSize > 0) {
			size = maxSize;
		} else {
			size = VersionUtilities.getMaxLengthTextCell();
		}
		// When no space is free the insert is dropped; otherwise the text is cut to fit the free
		// space.
		if (str.length() + getLength() > size) {			
			int disponible = size - getLength();
			if (disponible <= 0) {
				return;
			}		
			str = str.substring(0, disponible);
		}

        // Digits are removed after the length cut, so with 4 free characters "ab12c" becomes
        // "ab12" and then "ab".
        str=str.replaceAll("([0-9]+)","");
		super.insertString(offs, str, attr);
	}
	
	@Override
	public void setmaxCar(int max) {
		this.maxSize=max;		
	}

	@Override
	public void setFilter(ExpresionesVO exp) {
	}
}
