/*
 * Cell event that turns off editing of one cell in a loaded table model, found in fto_bloques
 * under format_block built from args[0] and args[1].
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserLogger;

import java.util.HashMap;

public class CeldasNoEditablesFormatos implements EventosEnCeldas
{
	public CeldasNoEditablesFormatos()
	{
		
	}
	
	public void ejecutarEvento(String[] args, HashMap fto_bloques, Contexto contexto)
	{
		// Non-numeric row or column text throws NumberFormatException before any lookup.
		int fila = Integer.parseInt(args[2]);
		int columna = Integer.parseInt(args[3]);
		
		TableModelIntegrado tm = (TableModelIntegrado)fto_bloques.get(args[0] + "_" + args[1]);
		
		if (tm != null)
		{
			tm.desactivarEdicion(fila, columna);
		}
		else//No se encontro el FormatoBloque
		{
			BaseUserLogger.mainLogger.error("Problema: FormatoBloque no encontrado NE: " + args[0] + "_" + args[1]);
		}
		
	}
}
