/*
 * Pulls cell coordinates out of free-text error messages. seachObjLog first reads an error code
 * from before the first colon and a six-number id in parentheses. If the column is still zero it
 * falls back to the FORMATO/BLOQUE/FILA/COLUMNA keywords parsed by searchVR, and then to a "(col N
 * " fragment for the column.
 */
package selvovia;

import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.dao.ObjLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogExpresionRegular 
{
	private static Pattern formato = 
	     Pattern.compile("(FORMATO ([0-9]+))");
	private static Pattern bloque = 
	     Pattern.compile("(BLOQUE ([0-9]+))");
	private static Pattern fila = 
	     Pattern.compile("(FILA ([0-9]+))");
	private static Pattern columna = 
	     Pattern.compile("(COLUMNA ([0-9]+))");
	
	/**
	 * Matches six digit runs joined by underscores inside parentheses, e.g. "(3_1_4_0_77_2)".
	 */
	private static Pattern parentesisID = Pattern.compile("\\(([0-9]+)_([0-9]+)_([0-9]+)_([0-9]+)_([0-9]+)_([0-9]+)\\)");
	
	
	
	/**
	 * The first occurrence of each keyword is used and group 2 holds its digits, so "FILA 12"
	 * gives "12"; a keyword that is absent leaves that field null.
	 */
	public static VR searchVR(String origen) 
    {
		VR vr = new VR();
		Matcher matcher;
		
		String formularioNum = null, bloqueNum = null, renglonNum = null, 
		   columnaNum = null;
		matcher = formato.matcher(origen);
    	if (matcher.find()) 
    		formularioNum = matcher.group(2);
    	matcher = bloque.matcher(origen);
    	if (matcher.find()) 
    		bloqueNum = matcher.group(2);
    	matcher = fila.matcher(origen);
    	if (matcher.find()) 
    		renglonNum = matcher.group(2);
    	matcher = columna.matcher(origen);
    	if (matcher.find()) 
    		columnaNum = matcher.group(2);
    	vr.setFormulario(formularioNum);
		vr.setBloque(bloqueNum);
		vr.setRenglon(renglonNum);
		vr.setColumna(columnaNum);
    	return vr;
    }
	
	
	/**
	 * Obtiene datos importantes desde un log de error
	 */
	public static ObjLog seachObjLog(String origen) 
    {
		ObjLog detalle = new ObjLog();
		Matcher matcher = parentesisID.matcher(origen);
		// A colon at index 0 gives no code, since pos must be positive.
		int pos = origen.indexOf(':');
		if(pos > 0)
			detalle.setCodErr(origen.substring(0, pos));
		if (matcher.find())
		{
			String cadena = matcher.group(0);
			cadena = cadena.substring(1);
			cadena = cadena.substring(0, cadena.length()-1);
			//Se retornan lo datos
			
			String[] partes = cadena.split("_");
			int index=0;
			detalle.setFormulario(partes[index++]);
			detalle.setBloque(partes[index++]);
			detalle.setFila(partes[index++]);
			detalle.setColumna(partes[index++]);
			detalle.setCodefo(partes[index++]);
			detalle.setCotifo(partes[index]);
			//Para detallar los errores tiene preferencia los datos obtenidos entre paretesis
			if(!detalle.getColumna().equals("0"))
				return detalle;
		}
		
		// This fallback replaces all four coordinates, setting the column to null when COLUMNA is
		// absent, which also skips the "(col " step below.
		if(detalle.getFormulario() == null || detalle.getFormulario().equals("0"))
		{
			VR vr = searchVR(origen);
			if(vr != null)
			{
				detalle.setFormulario(vr.getFormulario());
				detalle.setBloque(vr.getBloque());
				detalle.setFila(vr.getRenglon());
				detalle.setColumna(vr.getColumna());
			}
		}
		if(detalle.getColumna() != null && (detalle.getColumna().length() == 0||detalle.getColumna().equals("0")))
		{	
			// Worked case: in "... (col 5 x" the text after the five characters of "(col " up to
			// the next space is "5"; with no later space the column stays as it was.
			pos = origen.toLowerCase().indexOf("(col ");
			if(pos > 0)
			{
				int pos2 = origen.indexOf(" ", pos+5);
				if(pos2 > 0)
				{
					String col = origen.substring(pos+5, pos2);
					detalle.setColumna(col);
				}
			}
		}
		return detalle;
    }
	
}
