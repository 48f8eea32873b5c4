/*
 * Document for dates typed as yyyy/mm/dd. With the flag true, which is the default, any text at
 * offsets 0–9 is inserted unchecked. With the flag false, a single keystroke at the end is checked
 * by position and may be padded or followed by a separator. A single keystroke elsewhere must be a
 * digit or "/", and longer text is checked as a whole against the date shape before it is
 * inserted.
 */
package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.util.BaseUserLogger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document para la mdficacion de fechas 
 *  yyyy/mm/dd
 */
public class DocumentDate extends PlainDocument implements DocumentCommon {

	private static final long serialVersionUID = 1L;
	private boolean filter=true;
	
	public DocumentDate(){
		super();
	}
	
	public DocumentDate(boolean filterValue){
		super();
		filter=filterValue;
	}

    /**
     * Soloo acepta nuemros yyyy/mm/dd
     *
     * @param offs int
     * @param str String
     * @param a AttributeSet
     * @throws BadLocationException
     */

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException{
		
		// Offsets 0–9 cover the ten characters of yyyy/mm/dd, so nothing is accepted past the day.
		if(offs>9) {
			return;
		}
		if(filter){
			super.insertString(offs, str, a);
			return;
		}
		else{
			if((this.getLength()+str.length())>10) {
				return;
			}
		}
		
		String text=getText(0,getLength());
		
		// This branch handles typing at the end of the text; the offset is the position in
		// yyyy/mm/dd, with separators at 4 and 7.
		if(str.length()==1&&text.length()<=offs){
			// Positions 5 and 8 hold the first month and day digits, so a separator there is
			// refused.
			if(str.equals("/")&&(offs==5||offs==8)) {
				return;
			}
			switch(offs){
			case 0:
								
				// A leading "0" is expanded to "200", so one more digit completes the year: "0"
				// then "7" gives "2007/".
				if(str.equals("0")) {
                    super.insertString(offs, "200", a);
                } else if(Character.isDigit(str.charAt(0))) {
                    super.insertString(offs, str, a);
                }				
				break;
			case 1:case 2:
				if(Character.isDigit(str.charAt(0))) {
                    super.insertString(offs, str, a);
                }
	
				break;
			case 3:
				if(Character.isDigit(str.charAt(0))) {
                    // Typing the fourth year digit also adds the separator, so the month is typed
                    // next at offset 5.
                    super.insertString(offs, str+"/", a);
                }				
				break;
			case 4:
				if(str.equals("/")) {
                    super.insertString(offs, str, a);
                    return;
                }
				else if(!Character.isDigit(str.charAt(0))) {
                    return;
                }
				// A month digit from 2 to 9 can only be a one-digit month, so it is zero-padded
				// and closed: "7" after "2024" gives "2024/07/". A 0 or 1 waits for a second
				// digit.
				if(!str.equals("1")&&!str.equals("0")) {
                    super.insertString(offs, "/0"+str+"/", a);
                } else {
                    super.insertString(offs, "/"+str, a);
                }
				break;
			case 5:				
				if(!Character.isDigit(str.charAt(0))) {
                    return;
                }
				// Applies the same padding when the separator is already present: "2024/" plus "7"
				// gives "2024/07/".
				if(!str.equals("1")&&!str.equals("0")) {
                    super.insertString(offs, "0"+str+"/", a);
                } else {
                    super.insertString(offs, str, a);
                }				
				break;
			case 6:				
				if(!Character.isDigit(str.charAt(0))) {
                    return;
                }
				// After a leading month digit of 1, only 0–2 is allowed, which keeps the month at
				// 12 or below; the separator is then appended.
				if(text.charAt(5)=='1'&&!str.equals("0")&&!str.equals("1")&&!str.equals("2")) {
                    return;
                }				
					super.insertString(offs, str+"/", a);				

				break;
			case 7:
				if(str.equals("/")) {
                    super.insertString(offs, str, a);
                    return;
                }
				else if(!Character.isDigit(str.charAt(0))) {
                    return;
                }
				// Day digits from 4 to 9 can only be one-digit days and are zero-padded; 0–3 wait
				// for a second digit.
				if(!str.equals("1")&&!str.equals("0")&&!str.equals("2")&&!str.equals("3")) {
                    super.insertString(offs, "/0"+str, a);
                } else {
                    super.insertString(offs, "/"+str, a);
                }				
				break;
			case 8:				
				if(!Character.isDigit(str.charAt(0))) {
                    return;
                }				
				if(!str.equals("1")&&!str.equals("0")&&!str.equals("2")&&!str.equals("3")) {
                    // For example, "2024/07/" plus "5" gives "2024/07/05".
                    super.insertString(offs, "0"+str, a);
                } else {
                    super.insertString(offs, str, a);
                }				
				break;
			case 9:
				if(!Character.isDigit(str.charAt(0))) {
                    return;
                }
				// Rejects day 00 and, after a leading 3, any day above 31.
				if(text.charAt(8)=='0'&&str.equals("0")) {
                    return;
                }
				if(text.charAt(8)=='3'&&!str.equals("0")&&!str.equals("1")) {
                    return;
                }
				super.insertString(offs, str, a);
				break;
				
			}
		}
		else if(str.length()==1){
			// Keystrokes inside existing text are only limited to digits and "/", with no check by
			// position.
			if(!Character.isDigit(str.charAt(0))
					&&!str.equals("/")) {
				return;
			}
            super.insertString(offs, str, a);
        }
		else{
			// Pasted or multi-character text is checked on the whole result; any parse failure is
			// logged and the insert is dropped.
			StringBuffer buff=new StringBuffer(text);
			buff.insert(offs, str);
			if(buff.length()>10) {
				return;
			}			
				try{
					if(buff.length()<=4) {
                        Integer.parseInt(buff.toString());
                    } else if(buff.length()==5){
						if(buff.charAt(4)!='/') {
                            return;
                        }
						Integer.parseInt(buff.substring(0,4));
					}
					else if(buff.length()<=8){
						Integer.parseInt(buff.substring(0, 3));
						if(buff.charAt(4)!='/') {
                            return;
                        }
						if(buff.length()==8&&buff.charAt(7)!='/') {
                            return;
                        }
						int i=buff.length();
						if(buff.length()==8) {
                            i--;
                        }
						int mes=Integer.parseInt(buff.substring(5, i-1));
						if(mes>12) {
                            return;
                        }
					}
					else{
						// A full-length result must have a numeric year, separators at 4 and 7, a
						// month of at most 12 and a day of at most 31, so "2024/13/01" is refused.
						Integer.parseInt(buff.substring(0, 4));
						if(buff.charAt(4)!='/'||buff.charAt(7)!='/') {
                            return;
                        }
						int mes=Integer.parseInt(buff.substring(5, 7));
						if(mes>12) {
                            return;
                        }
						int dia=Integer.parseInt(buff.substring(8, buff.length()));
						if(dia>31) {
                            return;
                        }
					}
					super.insertString(offs, str, a);
				}catch(Exception e){BaseUserLogger.mainLogger.debug("",e);}
		}
	}

	@Override
	public void setmaxCar(int max) {
	}

	@Override
	public void setFilter(ExpresionesVO exp) {
	}

}
