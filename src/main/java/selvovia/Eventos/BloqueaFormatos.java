/*
 * Cell event that marks a format as blocked by putting args[0] into the shared formatos map with
 * an empty value.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class BloqueaFormatos implements EventosEnCeldas
{
    public BloqueaFormatos()
    {
        
    }
    
    public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
    {
         formatos.put(args[0], "");   
    }
}
