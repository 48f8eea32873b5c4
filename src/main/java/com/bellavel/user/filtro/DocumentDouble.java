/*
 * Numeric text-field document that takes its decimal separator from a DecimalFormat in the default
 * locale. It allows one minus sign at the start and at most one separator, and otherwise requires
 * each inserted piece to parse as a double. A leading "." gets a "0" in front, and the length cap
 * and filter setters do nothing.
 */
package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;

import java.text.DecimalFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <P>
 * Titulo: Document para la modificacion de numeros double.
 * </P>
 */
public class DocumentDouble extends PlainDocument implements DocumentCommon{

	private static final long serialVersionUID = 1L;
	private String decPoint;
	
	/**
	 * Constructor.
	 */
	public DocumentDouble(int maxSize){
		// The size argument is not stored; the result is the same as with the no-argument
		// constructor.
		this();
	}
	
	/**
	 * Constructor.
	 */
	
	public DocumentDouble(){
		DecimalFormat df = new DecimalFormat();
		decPoint = String.valueOf( df.getDecimalFormatSymbols().getDecimalSeparator() );
	}

	/**
	 * Metodo para insertar una cadena
	 */
	@Override
	public void insertString( int offset, String string, AttributeSet att ) throws BadLocationException {
		
		// A "." typed into an empty field becomes "0.", and after a lone "-" the same gives "-0.".
		if ( this.getLength() == 0 && string.charAt( 0 ) == '.') {
            string = ("0" + string);
        }
		
		if ( this.getLength() == 1 && this.getText( 0, 1 ).charAt( 0 ) == '-' && string.charAt( 0 ) == '.') {
            string = ("0" + string);
        }
		
		// Colocar el cero antes del punto
		if ( this.getLength() == 2 && this.getText( 0, 2 ).startsWith( "-." ) ) {
			super.remove( 0, 2 );
			super.insertString( 0, "-0.", att );
			offset++;
		}
		
		if ( this.getLength() == 0 && string.charAt( 0 ) == '-' && string.length() == 1 ) {
			super.insertString( offset, string, att );
			return;
		}
		
		// A minus at offset 0 is accepted only if the text has none yet; a second one falls
		// through, fails to parse as a double and is dropped.
		if ( string.charAt( 0 ) == '-' && string.length() == 1 && offset == 0 ) {
			String text = this.getText( 0, this.getLength() );
			if ( text.indexOf( '-' ) < 0 ) {
				super.insertString( offset, string, att );
				return;
			}
		}

		// A second decimal separator is refused; for example, "." typed into "1.5" is dropped.
		if ( (string.indexOf( decPoint ) != -1) && (getText( 0, this.getLength() ).indexOf( decPoint ) != -1) ) {
			return;
		}
		
		try {
			// Only the inserted piece is parsed, not the resulting text; the separator on its own
			// is let through because it would not parse alone.
			if ( !string.equals( decPoint ) ) {
                Double.parseDouble( string );
            }
		} catch ( NumberFormatException ex ) {
			return;
		}

		super.insertString( offset, string, att );
	}

	@Override
	public void setmaxCar(int max) {
	}

	@Override
	public void setFilter(ExpresionesVO exp) {
	}
}
