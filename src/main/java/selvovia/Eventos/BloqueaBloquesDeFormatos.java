/*
 * Cell event that marks a format and block as blocked by putting the key args[0]_args[1] into the
 * shared bloques map.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class BloqueaBloquesDeFormatos implements EventosEnCeldas
{
    public BloqueaBloquesDeFormatos()
    {
        
    }
    
    public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
    {
         bloques.put(args[0] + "_" + args[1], "");   
    }
}
