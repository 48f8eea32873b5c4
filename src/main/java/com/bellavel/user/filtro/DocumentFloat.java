package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * <P>
 * Titulo: Documento para dejar escribir en el campo de texto solo valores numericos.
 * </P>
 */
public class DocumentFloat extends PlainDocument implements DocumentCommon{

	private static final long serialVersionUID = 1L;
	private int m_nMaxChars;
	private float m_fMinValue;
	private float m_fMaxValue;
	/**
	 * Limits apply only when a constructor set them; setmaxCar changes nothing.
	 */
	private boolean m_boMaxCharsSet = false;
	private boolean m_boMinMaxValuesSet = false;
	
	/**
	 * Constructor.
	 */
	public DocumentFloat(){}
	
	/**
	 * Constructor.
	 * @param p_nNumChars Int
	 */
	public DocumentFloat(int p_nNumChars){
		this.m_nMaxChars = p_nNumChars;
		this.m_boMaxCharsSet = true;
	}
	
	/**
	 * Constructor. Recibe el maximo y el minimo valor para la entrada del campo de texto.
	 * @param p_fMinValue float
	 * @param p_fMaxValue float
	 */
	public DocumentFloat(float p_fMinValue, float p_fMaxValue){
		this.m_fMinValue = p_fMinValue;
		this.m_fMaxValue = p_fMaxValue;
		this.m_boMinMaxValuesSet = true;
	}
	
	/**
	 * Constructor. Recibe el maximo y el minimo valor para la entrada del campo de texto.
	 * @param p_fMinValue float
	 * @param p_fMaxValue float
	 * @param p_nNumChars int
	 */
	public DocumentFloat(float p_fMinValue, float p_fMaxValue, int p_nNumChars){
		this.m_fMinValue = p_fMinValue;
		this.m_fMaxValue = p_fMaxValue;
		this.m_boMinMaxValuesSet = true;
		
		this.m_nMaxChars = p_nNumChars;
		this.m_boMaxCharsSet = true;
	}
	
	/**
	 * Constructor.
	 * @param p_oDocument Document
	 * @param p_nNumChars int
	 */
	public DocumentFloat(Document p_oDocument, int p_nNumChars){
		// Copies the other document's text, cut to p_nNumChars, through insertString so the same
		// checks apply. The flag is always true here, since this(p_nNumChars) sets it.
		this(p_nNumChars);
		if(m_boMaxCharsSet) {
			this.m_nMaxChars = p_nNumChars;
			try{
				String l_strText = p_oDocument.getText(0, p_oDocument.getLength());
				if( l_strText.length() > this.m_nMaxChars ){
					l_strText = l_strText.substring(0, this.m_nMaxChars);
				}
				this.insertString(0, l_strText, null);
			}
			catch(BadLocationException e){}
		}
	}
	
	/**
	 * Este metodo verifica si el caracter introducido es valido para campos numericos.
	 * Reimplementa el metodo del padre para colocar las validaciones del campo.
	 */
	@Override
	public void insertString(int p_nOffset, String p_strString, AttributeSet p_oAttributeSet) throws BadLocationException {
		String l_strNewValue;
		float l_fNewFloatValue;
		float currentFloat;
		String l_strCurrentContent;
		String l_strCurrentFloat;
		StringBuffer l_strCurrentBuffer;
		
		if( p_strString == null ) {
            return;
        }
		
		// Going over the length limit rejects the whole insert; it is not truncated.
		if ( this.m_boMaxCharsSet && ( this.getLength() + p_strString.length() ) > this.m_nMaxChars ) {
            return;
        }
		
		int l_nLength = this.getLength();
		if (l_nLength == 0) {
			l_strNewValue = p_strString;
		} else {
			// la cadena que ya tiene el textField
			l_strCurrentContent = this.getText( 0, l_nLength );
			// el buffer sobre el que se efectuara la cadena
			l_strCurrentBuffer = new StringBuffer( l_strCurrentContent );
			// colocamos la cadena en el offset
			l_strCurrentBuffer.insert( p_nOffset, p_strString );
			l_strNewValue = l_strCurrentBuffer.toString();
		}

		// Se ejecuta el parse del valor a logintud float
		try{
			// The whole resulting text is parsed. With range -10..100, "-15" and "150" are
			// refused, but "5" is accepted with a minimum of 10, because only values past the
			// limit on their own sign side are refused.
			l_fNewFloatValue = Float.parseFloat( l_strNewValue );

			// al teclear el valor crece en magnitud: solo se rechaza el que ya paso el limite de su signo
			if ( this.m_boMinMaxValuesSet && ((l_fNewFloatValue < this.m_fMinValue && l_fNewFloatValue < 0) || (l_fNewFloatValue > this.m_fMaxValue && l_fNewFloatValue > 0)) ) {
                return;
            }

			// A point that still parses, e.g. "12" becoming "12.", replaces the whole content.
			if ( p_strString.equals( "." ) ) {
				super.remove( 0, l_nLength );
				super.insertString( 0, l_strNewValue, p_oAttributeSet );
				return;
			}
				
			// Validamos el parse 
			currentFloat = 0;
			if ( l_nLength > 0 ) {
				l_strCurrentFloat = this.getText( 0, l_nLength );
				if (! l_strCurrentFloat.equals( "-" ) ) {
	                currentFloat = Float.parseFloat( l_strCurrentFloat );
	            }
			}
			else {
	            currentFloat = 0;
	        }
			
			// Refuses a second zero after a lone "0" or "-", so "00" and "-0" cannot be formed.
			// "05" is accepted.
			if( currentFloat == 0 && l_fNewFloatValue == 0 && l_nLength == 1 ) {
	            return;
	        }

			// The content is replaced wholesale, so listeners see a remove and then an insert.
			super.remove( 0, l_nLength );
			super.insertString( 0, l_strNewValue, p_oAttributeSet );

			return;
		}
		catch (NumberFormatException l_oNfe) {
			// si el parse no es valido solo se anade el simbolo de menos
			if (!l_strNewValue.equals( "-" ) ) {
                return;
            }
			super.insertString( p_nOffset, p_strString, p_oAttributeSet );
			return;
		}
	}

	@Override
	public void setmaxCar(int max) {
	}

	@Override
	public void setFilter(ExpresionesVO exp) {
	}
}
