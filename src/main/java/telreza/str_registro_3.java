/*
 * Holds one type 3 record as public fields and lists them through lfx_monitor; str_genera_xml has
 * no case for this class, so it writes such an object as a registro element without attributes.
 */
package telreza;

public class str_registro_3 {

	public long   secuencia   = 0 ; 
	public int    tip_reg     = 0 ;
	public int    clase       ;
	public int    grupo       ;
	public int    cuenta      ;
	public int    subcta      ;
	public String signo       = "";
	public long   valor_rep   ;
	public int    signo_natural ;
	public long   cta_numero    ;
	
	
	public String[] lfx_monitor(){
		// Eleven slots, one header plus ten fields; the size must grow with any added line.
		String[] ls_datos = new String[11];
		ls_datos[0]="------------- REGISTRO 3  ---------";
		ls_datos[1]="-- secuencia :"+ secuencia ; 
	 	ls_datos[2]="-- tip_reg :"+ tip_reg ;
	 	ls_datos[3]="-- clase :"+ clase ;
	 	ls_datos[4]="-- grupo :"+ grupo ;
	 	ls_datos[5]="-- cuenta :"+ cuenta ;
	 	ls_datos[6]="-- subcta :"+ subcta ;
	 	ls_datos[7]="-- signo :"+ signo ;
	 	ls_datos[8]="-- valor_rep :"+ valor_rep ;
	 	ls_datos[9]="-- signo_natural :"+ signo_natural ;
	 	ls_datos[10]="-- cta_numero :"+ cta_numero ;
		return  ls_datos;
	}
}
