package selvovia.Eventos;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.MatrizDispersa;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import belbebex.parametro;

public class CeldasListados implements EventosEnCeldas
{
	public CeldasListados()
	{
		
	}
	
	/**
	 * args hold origin format, block, row and column, then destination format, block, row and
	 * column. An optional ninth value is a list code. Any exception, including a bad number, is
	 * only logged.
	 */
	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto)
	{
		try
		{
		//celda_destino (cod_form,bloque,fila,columna,fto_destino,blq_destino,fl_destino,col_destino)
        int columnIndexD = Integer.parseInt(args[7]);
            
        //Si se esta ejecutando al cargar el formato, se cargan las valisCeldas para aplicar los codlist (si no se encontraban disponibles)
        if (contexto.isOnLoad())
        {
            FormularioModel fm = FormularioModel.getFormularioDef(args[0]);
            
            if (fm == null)
            {
                return;
            }
              
            MatrizDispersa[] def = fm.getDefinicion();
            
            // On load, args[8] is read unconditionally, so nine values are required there.
            int codlistD = Integer.parseInt(args[8]);
                            
            for (int i=0;i<def.length;i++)
            {
                MatrizDispersa bl = def[i];
                
                if (bl != null)
                {       
                    // Row 10 of each block definition is read as a ValidaCeldaVO for the
                    // destination column.
                    ValidaCeldaVO vc = (ValidaCeldaVO)bl.getCell(10, columnIndexD);
                    
                    if (vc != null)
                    {
                        vc.setCodList(codlistD);
                    }
                }
            }
            
            return;
        }

            
		//*\cargar parametro origen (para ejecutar evento) **/
		FormularioModel fm = FormularioModel.obtenerFormulario(args[0]);
        
        if (fm == null)
        {
            return;
        }
        
		// A value starting with "$" takes the block or row from the context formula.
		int bloqueO = args[1].startsWith("$")?contexto.getBloqueFormula():Integer.parseInt(args[1]); 
		int rowIndexO = args[2].startsWith("$")?contexto.getFilaFormula():Integer.parseInt(args[2]);
		int columnIndexO = Integer.parseInt(args[3]);
		
		// Block 0 stays index 0; other block numbers map through getBloqueIndex.
		bloqueO = bloqueO > 0?fm.getBloqueIndex(bloqueO):0; 
		TableModelIntegrado model = fm.getModels()[bloqueO];
		
		Object o = model.getDatos().getCell(rowIndexO,columnIndexO);
		
		// Stays -1 when the origin cell holds no parametro and no ninth value is given.
		int codlistD  = -1;
		
		if (o!=null && o instanceof parametro)
        {
    		parametro param = (parametro)o;
    		codlistD  =param.getCodlisdep();
        }
		
		//forzar listado
		if (args.length==9)
		{
			// The ninth value overrides the origin cell's dependent list.
			codlistD = Integer.parseInt(args[8]);
		}
		
        //si se esta indicando que la celda existia desde antes, se tendra encuenta la configuracion anterior para su posterior manejo
        //se envia FTO, BLOQUE, FILA, COLUMNA DEL FORMATO DESTINO (FTO_D,BLQ_D,FL_D,COL_D)
		boolean existia = DatosBasicosCargados.setListDep(args[4],
                                                          args[5].equals("$bloque")?contexto.getBloqueFormula()+"":args[5],
                                                          args[6].equals("$fila")?contexto.getFilaFormula()+"":args[6],
                                                          args[7],codlistD);
		
		//*\cargar parametro destino (a donde se pega) */
		int bloqueD = args[5].equals("$bloque")?contexto.getBloqueFormula():Integer.parseInt(args[5]);
		int rowIndexD = args[6].equals("$fila")?contexto.getFilaFormula():Integer.parseInt(args[6]);
		
		Vector listado = DatosBasicosCargados.getInstance().getListado("P " + codlistD);
		
		FormularioModel fmD = FormularioModel.obtenerFormulario(args[4]);
        
        // Keeps the block number for the log, since bloqueD becomes an index.
        int strcounca = bloqueD;
		
		if (fmD==null)
		{
			BaseUserLogger.mainLogger.info("El formato " + args[4] + " no se encontro cargado al ejecutar evento");
			return;
		}
		
		bloqueD = fmD.getBloqueIndex(bloqueD);
		
		TableModelIntegrado modelD = fmD.getModels()[bloqueD];
		
		if (modelD == null)
		{
			BaseUserLogger.mainLogger.info("El bloque " + strcounca + " no se encontro cargado al ejecutar evento");
			return;
		}
        
		o = modelD.getDatos().getCell(rowIndexD,columnIndexD);

		// An empty destination is not changed; only its event fires.
		if (o==null || o.toString().length() == 0)
		{
            dispararEvento(modelD,rowIndexD,columnIndexD);
			return;
		}
        
		if (!FormularioModel.isResaltarAsignaciones())//si no se marca. se borra
		{
            BaseUserLogger.mainLogger.info("borrando dato");
            
            modelD.getDatos().setCell(rowIndexD,columnIndexD,null);
		}
		else
		{
            
			String id="";
			
			if (o instanceof parametro)
	        {
	    		parametro p= (parametro)o;
	    		id=p.getCod_param()+"";
	        }
			else
			{
				id=o.toString();
			}
            
			// If the cell was configured before, its value is left as is and no event fires.
			if (existia)//Si ya estaba, se deja como esta
			{
				return;
			}
			else
			{
				if (BloqueosManager.isEjecutandoTodosLosEventos())
				{
					
					// Starts at 1, so element 0 is never matched.
					for (int i=1;i<listado.size();i++)//se asignan las celdas marcadas (para que si existe algun cambio en el item, la nueva informacion se refleje en la celda)
					{
						parametro p = (parametro)listado.get(i);
						
						if ((p.getCod_param()+"").equals(id))
						{
							modelD.getDatos().setCell(rowIndexD,columnIndexD,p);
							// Returns without firing the event.
							return;
						}
					}
					
					modelD.getDatos().setCell(rowIndexD,columnIndexD,null);
				}
				else
				{
					if (!existia)//si es desde el evento, se debe borrar la celda
					{
						modelD.getDatos().setCell(rowIndexD,columnIndexD, null); 
					}
				}
			}
		}
        
        dispararEvento(modelD,rowIndexD,columnIndexD);
	}
    catch(Exception e)
    {
        BaseUserLogger.mainLogger.error("",e);
    } 
	}
    
    public void dispararEvento(TableModelIntegrado tmi,int rowIndex,int columnIndex) throws Exception
    {
         // Converts the model's column and row to the indexes the table uses, then fires a
         // one-cell UPDATE.
         columnIndex = tmi.getFm().getColumnaIndex(columnIndex); 
         
         rowIndex = tmi.getFm().getFilaIndex(rowIndex,tmi.getBloque());
         
         TableModelEvent evento = new TableModelEvent(tmi,rowIndex,rowIndex,columnIndex,TableModelEvent.UPDATE);

         tmi.ejecutarEventos(evento);
    }
}
