/*
 * Interprets an alert text made of pipe-separated actions such as CODE(a,b,c,d) and runs the
 * matching handler from a fixed table for each one. After each cell-level lock (BC) or unlock (DC)
 * it refreshes that cell. It does this by finding the cell's table model in fto_bloque and firing
 * an update event, or, when there is no model and the context is loading, by changing the form
 * definition instead. DC actions on cells that have dependent formulas are collected, and those
 * formulas run one level deeper once every action of the alert has been handled.
 */
package selvovia;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.BaseUserLogger;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelEvent;

import selvovia.Eventos.BloqueaBloquesDeFormatos;
import selvovia.Eventos.BloqueaCeldasDeBloquesDeFormatos;
import selvovia.Eventos.BloqueaFormatos;
import selvovia.Eventos.BloqueosManager;
import selvovia.Eventos.CeldasListados;
import selvovia.Eventos.CeldasNoEditablesFormatos;
import selvovia.Eventos.DesbloqueaBloquesDeFormatos;
import selvovia.Eventos.DesbloqueaCeldasDeBloquesDeFormatos;
import selvovia.Eventos.DesbloqueaFormatos;
import selvovia.Eventos.EventosEnCeldas;
import selvovia.Eventos.MessageEvento;

public class BloquearCeldas
{

    /**
     * Maps each upper-case action code to the handler that runs it; filled once in the static
     * block and shared by every call, so the same handler instances serve all alerts.
     */
    private static HashMap<String, EventosEnCeldas> bloqueadores;

    static
    {
        bloqueadores = new HashMap<String, EventosEnCeldas>();
        bloqueadores.put("BF", new BloqueaFormatos());
        bloqueadores.put("BB", new BloqueaBloquesDeFormatos());
        bloqueadores.put("BC", new BloqueaCeldasDeBloquesDeFormatos());
        bloqueadores.put("MSG", new MessageEvento());
        bloqueadores.put("DF", new DesbloqueaFormatos());
        bloqueadores.put("DB", new DesbloqueaBloquesDeFormatos());
        bloqueadores.put("DC", new DesbloqueaCeldasDeBloquesDeFormatos());
        bloqueadores.put("NE", new CeldasNoEditablesFormatos());
        bloqueadores.put("CL", new CeldasListados());
    }

    /**
     * Any exception that escapes the two inner catches reaches the outer one, which logs it with
     * codefo and skips the remaining actions and all dependent formulas.
     */
    public static void reconocerBloqueos(String textoAlerta, HashMap<Object, Object> fto_bloque, int level, int codefo, Contexto contexto)
    {
        try
        {
            // Holds the keys of DC actions whose cell has dependent formulas; they are run only
            // after the action loop, so dependents start once every action of this alert has been
            // applied.
            ArrayList celdas = new ArrayList();

            //Buscando palabras claves de acciones
            String[] acciones = textoAlerta.split("\\|");
            for (int i = 0; i < acciones.length; i++)
            {
                String[] parts = acciones[i].split("\\(");
                // The code is upper-cased, so "bc(...)" matches BC; an action with no "(" has only
                // one part and falls to the unrecognized branch below even if its code is known.
                String funcion = parts[0].toUpperCase();
                //Si en el hasmap encuentra una funcion ejecutarla
                EventosEnCeldas bloq = bloqueadores.get(funcion);
                if (bloq != null && parts.length > 1)
                {
                    // Drops the last character, expected to be the closing parenthesis:
                    // "BC(10,2,5,7,X)" gives args "10,2,5,7,X".
                    String args = parts[1].substring(0, parts[1].length() - 1);
                    if (funcion.equals("DC"))
                    {
                        // For DC(10,2,5,7) the key is "10_2_5_7", the form BloqueosManager uses to
                        // look up the formulas depending on that cell.
                        String key = args.replaceAll(",", "_");
                        ArrayList formulas = BloqueosManager.getFormulas(key);
                        if (formulas != null && BloqueosManager.existCelda(key))
                        {
                            celdas.add(key);
                        }
                    }
                    String[] argumentos = args.split(",");
                    bloq.ejecutarEvento(argumentos, fto_bloque, contexto);

                    if (funcion.equals("DC") || funcion.equals("BC"))
                    {   //Actualizar TMI

                        // The model is looked up under the first two arguments joined by an
                        // underscore, e.g. "10_2"; a null fto_bloque is handled like a missing
                        // model.
                        TableModelIntegrado tmi = fto_bloque == null ? null : ((TableModelIntegrado) fto_bloque.get(argumentos[0] + "_" + argumentos[1]));
                        if (tmi != null)
                        {
                            //Configurando el evento que se ejecutará
                            int columnIndex = tmi.getFm().getColumnaIndex(Integer.parseInt(argumentos[3]));
                            int rowIndex = tmi.getFm().getFila(Integer.parseInt(argumentos[2]), tmi.getBloque()); //Convierte el renglon lógico(numcelfo) en su match físico en la tabla

                            // The update event covers just this one cell, from rowIndex to
                            // rowIndex in columnIndex.
                            TableModelEvent evento = new TableModelEvent(tmi, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE);
                            FormularioModel fm = tmi.getFm();
                            try
                            {
                                if (fm.isJerarquico())
                                {
                                    // Only a five-argument BC in a hierarchical form locks and
                                    // hides the whole column; a four-argument BC leaves the column
                                    // state as it is.
                                    if (funcion.equals("BC") && argumentos.length == 5)
                                    {
                                        fm.setColumnaBloqueada(columnIndex, true);
                                        fm.setColumnaVisible(columnIndex, false);
                                    }
                                }
                            } catch (Exception e)
                            {
                                BaseUserLogger.mainLogger.error("", e);
                            }

                            // Fired even if the column step failed, since that exception is caught
                            // and logged just above.
                            tmi.ejecutarEventos(evento);
                        } else
                        {
                            //Aplicar si es una formula onLoad
                            if (contexto.isOnLoad())
                            {
                                try
                                {
                                    FormularioModel fm = FormularioModel.getFormularioDef(argumentos[0]);
                                    int columnIndex = fm.getColumnaIndex(Integer.parseInt(argumentos[3]));
                                    if (funcion.equals("BC") && argumentos.length == 5)
                                    {
                                        fm.setColumnaBloqueada(columnIndex, true);
                                        fm.setColumnaVisible(columnIndex, false);
                                    }
                                } catch (Exception e)
                                {
                                    BaseUserLogger.mainLogger.error("Formula: " + contexto.getFc().getStrcodefo() + " " + e.getMessage());
                                }
                            }
                        }

                    } else if (funcion.equals("CL"))
                    {
                    }

                } else if (!funcion.trim().equals(""))
                {
                    // Blank segments, such as the empty piece after a trailing "|", are skipped
                    // without logging.
                    BaseUserLogger.mainLogger.error("Alerta mal configurada funcion [" + funcion + "] no reconocida");
                }
            }

            //Procedimiento para probar bloqueos en celdas dependientes
            for (int i = 0; i < celdas.size(); i++)
            {
                //Probar si contiene dependientes
                ArrayList formulas = BloqueosManager.getFormulas(celdas.get(i).toString());
                //Ejecuta la formula dependiente
                BloqueosManager.ejecutarFormulas(formulas, null, fto_bloque, level + 1, 0, 0, 0, null);
            }

        } catch (Exception e)
        {
            BaseUserLogger.mainLogger.error("Error al ejecutar la formula de alerta('" + codefo + "') \nMensaje: ", e);
        }
    }
}
