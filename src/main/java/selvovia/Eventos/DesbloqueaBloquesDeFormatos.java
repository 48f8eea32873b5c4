/*
 * Cell event that lifts a block lock by removing the key args[0]_args[1] from the shared bloques
 * map; an absent key is ignored.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class DesbloqueaBloquesDeFormatos implements EventosEnCeldas
{
    public DesbloqueaBloquesDeFormatos()
    {
        
    }
    
    public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
    {
         bloques.remove(args[0] + "_" + args[1]);   
    }
}
