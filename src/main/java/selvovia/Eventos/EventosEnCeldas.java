/*
 * Contract for cell events taking string arguments, a map of table models and a Contexto, plus
 * three lock maps shared by every implementer.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public interface EventosEnCeldas
{
	public static  HashMap celdas = new HashMap();
	
	public static  HashMap formatos = new HashMap();
	
	public static  HashMap bloques = new HashMap();
	
	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto);
}
