/*
 * Event that blocks a cell by putting the key args[0]_args[1]_args[2]_args[3] with an empty value
 * into celdas; e.g. args {"1003","2","4","7"} gives "1003_2_4_7".
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class BloqueaCeldasDeBloquesDeFormatos implements EventosEnCeldas
{
    public BloqueaCeldasDeBloquesDeFormatos()
    {
        
    }
    
    public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
    {
         celdas.put(args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3], "");   
    }
}
