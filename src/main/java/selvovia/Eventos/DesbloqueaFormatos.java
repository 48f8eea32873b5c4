/*
 * Cell event that unblocks a format by removing args[0] from the shared formatos map; an absent
 * key is ignored.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class DesbloqueaFormatos implements EventosEnCeldas
{
    public DesbloqueaFormatos()
    {
        
    }
    
    public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
    {
         formatos.remove(args[0]);   
    }
}
