/*
 * Text-field document that, when a filter is set, changes the case of the input according to the
 * filter's type code and keeps only the characters its pattern matches one at a time. It then caps
 * the length the same way the other filters do; the default cap is one character.
 */
package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.util.VersionUtilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.privemex.util.StringUtilities;

/**
 * Filtro para introducir un solo cracter alfanumerico.
 */
public class DocumentChar extends PlainDocument implements DocumentCommon {

	private static final long serialVersionUID = 1L;
	/** Tamano maximo del campo en bd. */
	int maxSize=-1;
	private ExpresionesVO filter;

	public DocumentChar(){
		super();
		this.maxSize=1;
	}
	public DocumentChar(int maxSize){
		super();
		this.maxSize=maxSize;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet attr)
            throws BadLocationException {

		// filtro de control C
		str = StringUtilities.clearISOControlString(str);

		if (filter!=null) {
			// Type code 3 upper-cases and code 2 lower-cases the input before matching; any other
			// code leaves it as typed.
			if (filter.getStridexp()==3) {
				str = str.toUpperCase();
			} else if (filter.getStridexp()==2) {
				str = str.toLowerCase();
			}

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				if (filter.getStrexpresion().matcher(String.valueOf(str.charAt(i))).matches()) {
					sb.append(str.charAt(i));
				}
			}
			// If no character passes, nothing is inserted at all.
			if (sb.length()==0) {
				return;
			}
			str=sb.toString();
		}
		// verifica el tamano de la columna
		int size;
		if (maxSize > 0) {
			size = maxSize;
		} else {
			size = VersionUtilities.getMaxLengthTextCell();
		}
		// With the default cap of 1 and one character already present, there is no free space and
		// the insert is dropped.
		if (str.length() + getLength() > size) {			
			int disponible = size - getLength();
			if (disponible <= 0) {
				return;
			}		
			str = str.substring(0, disponible);
		}

		super.insertString(offs, str, attr);
	}	
	
	@Override
	public void setmaxCar(int max) {
		this.maxSize=max;		
	}
	
	@Override
	public void setFilter(ExpresionesVO exp) {
		this.filter=exp;		
		
	}
}
