/*
 * Keeps a static registry of cell event formulas and runs them. updateListEventos reads a format's
 * event XML once. It hands on-load formulas back to the caller and stores the rest in
 * formatosEventos under format_block_row_column keys, which getFormulas and listEventosInforme
 * later read. ejecutarFormulas sorts a formula list, builds a Contexto from the optional
 * DatosDiligenciamiento given to setDe, loads and validates the formulas, then adopts any area
 * change. ejecutarTodosLosEventos walks every loaded table model key, gathers its formulas by
 * prefix and runs them with the shared ejecutandoTodosLosEventos flag raised.
 */
package selvovia.Eventos;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXMLUser;
import com.bellavel.stormserver.componentes.ComponenteValidaFormulasUser;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.JNLPServiceManager;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;

import java.awt.Component;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.privemex.util.Util;

import belbebex.bloque;

public class BloqueosManager implements EventosEnCeldas
{
    /**
     * Component repainted by updateUIComponent; it stays null until setComponent is called, and
     * repainting is then skipped.
     */
    private static Component component = null;
    /**
     * Read and written only through isEjecutarEventos and setEjecutarEventos; no other method of
     * this class consults it.
     */
    private static boolean ejecutarEventos = true;
  
	public BloqueosManager()
	{
		
	}
    
    public static boolean isEjecutarEventos()
    {
        return ejecutarEventos;
    }   

    public static void setEjecutarEventos(boolean aEjecutarEventos)
    {
        ejecutarEventos = aEjecutarEventos;
    }

    /**
     * True only while ejecutarTodosLosEventos is looping, so events such as CeldasListados can
     * tell a bulk run from a single cell change.
     */
    private static boolean ejecutandoTodosLosEventos = false;
    /**
     * Registry with two kinds of keys: a bare format code mapped to an empty string, marking that
     * format's events as loaded, and format_block_row_column keys mapped to ArrayLists of formula
     * codes.
     */
    private static HashMap formatosEventos = new HashMap();
    /**
     * Optional filing data set through setDe; when present it supplies the forms list, area and
     * company data to the Contexto built in ejecutarFormulas.
     */
    private static DatosDiligenciamiento de;   
 
    /**
     * Exact-key lookup: returns the stored list for a format_block_row_column key, or a new empty
     * list when the key is absent.
     */
    public static ArrayList getFormulas(String key)
	{
		return getFormulas(key,false);
	}
    /**
     * Does nothing; all behaviour of this class sits in its static methods.
     */
    @Override
	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
	}
	
	/**
	 * Checks the shared celdas map; the empty-map shortcut gives the same answer containsKey
	 * would.
	 */
	public static boolean existCelda(String key)
	{
        if (celdas.size()==0)
        {
            return false;
            
        }
		return celdas.containsKey(key);
	}
	
	
	/**
	 * Same check against the shared bloques map, which BloqueaBloquesDeFormatos fills with
	 * format_block keys and DesbloqueaBloquesDeFormatos empties.
	 */
	public static boolean existBloque(String key)
	{
        if (bloques.size()==0)
        {
            return false;            
        }
        
		return bloques.containsKey(key);
	}
	
	/**
	 * Same check against the shared formatos map, keyed by bare format code as written by
	 * BloqueaFormatos and removed by DesbloqueaFormatos.
	 */
	public static boolean existFormato(String key)
	{
        if (formatos.size()==0)
        {
            return false;            
        }
		return formatos.containsKey(key);
	}
	
	/**
	 * Resets the three shared lock maps and the formula registry; dropping the loaded markers
	 * makes the next updateListEventos call reread each format's event XML.
	 */
	public static void clear()
	{
		celdas.clear();
		formatos.clear();
		bloques.clear();
		formatosEventos.clear();
	}
	
	/**
	 * Loads a format's events at most once per registry. Formulas marked //OnLoad-Formulario go
	 * into the caller's formulas list, ones marked //OnLoad-Informe are dropped, and all others,
	 * including those whose formula file is missing, are registered per cell.
	 */
	public static void updateListEventos(long codFto, FormularioModel fm, ArrayList<String> formulas)
	{
        // The marker key stops repeat loads, and formats that DatosBasicosCargados reports as
        // having no events are never read.
        if (!formatosEventos.containsKey(codFto + "") &&
            DatosBasicosCargados.formularioContainsEvents(codFto+""))
        {
            // Marked before parsing, so a format whose XML fails to load is not retried until
            // clear or setFormatosEventos replaces the registry.
            formatosEventos.put(codFto + "", ""); // Marcar Formato Cargado
            
            InputStream ieventos = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/" + codFto + ".xml");
                Document doc = null;
            try
    		{
    		 // A read failure is logged and leaves doc null, which skips the whole format.
    		 doc = Util.streamToDocument(ieventos);
    		}
    		catch (Exception e1){BaseUserLogger.mainLogger.error("",e1);}
   
    		if (doc!=null)
    		{
    			try
    			{
    				Element root = doc.getRootElement();
    				
    				List list =  root.getChildren("evento");
    				
    				
    				
    				for (int i=0;i<list.size();i++)
    				{
                        
    					Element e = (Element)list.get(i);
                                
                                 // Each evento element names its formula by the codefo attribute;
                                 // the formula text is read whole to look for the on-load markers.
                                 InputStream ieformula = ResourceLoader.getResourceAsStream("/user_files/formulas/4/" + e.getAttributeValue("codefo") + ".xml");
                                 
                                 if (ieformula!=null)
             					 {
                                     String formula = IOUtils.toString(ieformula);
                                     
                                     // An on-load formula is handed back to the caller instead of
                                     // being tied to a cell, so continue skips the registration
                                     // below.
                                     if (formula.contains("//OnLoad-Formulario"))
                                     {
                                         formulas.add(e.getAttributeValue("codefo"));
                                         continue;
                                     }
                                     else if (formula.contains("//OnLoad-Informe"))
                                     {
                                         continue;
                                     }
                                 }                                 
                                
                                // In hierarchical forms the event's bloque attribute is ignored
                                // and the formula is registered for every leaf block, e.g. format
                                // 12, leaves 3 and 4, fila 5, columna 2 give keys 12_3_5_2 and
                                // 12_4_5_2.
                                if (fm.isJerarquico())
                				{
                					for (int ii=0;ii<fm.getListas_bloques().size();ii++)
                					{
                						bloque bl = fm.getListas_bloques().get(ii);
                						
                						if (bl.isLeaf())
                						{
                        					StringBuilder str = new StringBuilder(codFto+"");
                        					str.append("_").append(bl.getCod_bloque()).append("_").append(e.getAttributeValue("fila")).append("_").append(e.getAttributeValue("columna"));
                        					String key = str.toString();
                        					//inicializa el registro generico
                                            
                        					ArrayList ret = (ArrayList)formatosEventos.get(key);
                        					
                        					// The first formula for a cell starts a new list and
                        					// later ones append, so a code listed twice for one
                        					// cell is stored twice.
                        					if (ret==null)
                        						ret = new ArrayList();
                        					
                        					ret.add(e.getAttributeValue("codefo"));
                        					formatosEventos.put(key,ret);
                						}
                					}
                				}
                				else
                				{
                                
                					StringBuilder str = new StringBuilder(codFto+"");
                					// Non-hierarchical forms take the block from the event's
                					// bloque attribute, e.g. format 12, bloque 3, fila 5, columna
                					// 2 give key 12_3_5_2.
                					str.append("_").append(e.getAttributeValue("bloque")).append("_").append(e.getAttributeValue("fila")).append("_").append(e.getAttributeValue("columna"));
                					
                					String key = str.toString();
                					//inicializa el registro generico
                                    
                					ArrayList ret = (ArrayList)formatosEventos.get(key);
                					
                					if (ret==null)
                						ret = new ArrayList();
                					
                					ret.add(e.getAttributeValue("codefo"));
                					formatosEventos.put(key,ret);
                				}
    				}
    				
    			}
    			catch (Exception e)
    			{
    				
    			}
    			
    			
    		}
        }
        
        
	}

	/**
	 * Collects, across several formats, the codes of formulas marked //OnLoad-Informe into
	 * formulas; it never touches formatosEventos.
	 */
	public static void listEventosInforme(ArrayList<String> codFtos,ArrayList<String> formulas)
	{
        for (String codFto : codFtos)
        {
           InputStream ieventos = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/" + codFto + ".xml");
                Document doc = null;
            try
    		{
                // A missing events file gives a null stream, which is skipped, so a format without
                // events adds nothing.
                if (ieventos!=null)
                {
    		       doc = Util.streamToDocument(ieventos);
                }
    		}
    		catch (Throwable e1){BaseUserLogger.mainLogger.error("",e1);}
   
    		if (doc!=null)
    		{
    			try
    			{
    				Element root = doc.getRootElement();
    				
    				List list =  root.getChildren("evento");
    					
    				for (int i=0;i<list.size();i++)
    				{
    					Element e = (Element)list.get(i);
                                			
                        InputStream ieformula = ResourceLoader.getResourceAsStream("/user_files/formulas/4/" + e.getAttributeValue("codefo") + ".xml");
                                 
                        if (ieformula!=null)
     					{
                            String formula = IOUtils.toString(ieformula);
                                         
                            // The contains check keeps each code once even when several formats
                            // share a formula.
                            if (formula.contains("//OnLoad-Informe") &&
                                !formulas.contains(e.getAttributeValue("codefo")))
                            {
                                formulas.add(e.getAttributeValue("codefo"));                                     
                            }                                     
                        }                                                                                           
    			      }
    				}
    				
    			
    			catch (Exception e)
    			{
    				
    			}
    			
    			
    		}
        }
		    
	}
	
	/**
	 * With all set, key is a format_block prefix and the lists of every key starting with key plus
	 * underscore are concatenated, e.g. 12_3 gathers 12_3_5_2 and 12_3_7_1; without it the exact
	 * key is looked up.
	 */
	public static ArrayList getFormulas(String key,boolean all)
	{
		if (all)
		{
			ArrayList fe = new ArrayList();
			
			Iterator it = formatosEventos.keySet().iterator();
			
			while (it.hasNext())
			{
				String k = it.next().toString();
				
				// The trailing underscore stops 12_3 from also matching keys of block 30 such as
				// 12_30_1_1.
				if (k.startsWith(key + "_"))
				{
					fe.addAll((List)formatosEventos.get(k));
				}
			}
			
			// A new list is built, so a formula registered in several cells appears once per cell.
			return fe;
		}
		else
		{
			ArrayList ret = null;
			
			// The stored list itself is returned, not a copy, so sorting or adding to it changes
			// the registry.
			if (formatosEventos.containsKey(key))
				ret = (ArrayList)formatosEventos.get(key);
			else
				ret = new ArrayList();
			
			return ret;
		}
	}
	
	/**
	 * Live iterator over all registry keys, bare format markers included; removing through it
	 * removes entries.
	 */
	public static Iterator getKeysFormulasEventos()
	{
		return formatosEventos.keySet().iterator();
	}
	//Si a Formato_Bloque se le envia null, se asume que todo es sobre formulario completo
	public static void ejecutarFormulas(ArrayList formulas,Component componente,HashMap fto_bloques,int level,int codFto,int coUnca,int fila,FormularioModel fm)
	{
        // Runs a list of formula codes in a fresh Contexto. A null fto_bloques marks the run as
        // on-load; fila, coUnca and codFto give the cell the formulas work on.
        BaseUserLogger.mainLogger.info("ejecutarFormulas(");
        
        
        if (componente != null)
        {
            BaseUserLogger.mainLogger.info("+ " + componente.getName());
        }
        
        BaseUserLogger.mainLogger.info("+ " + level + "," + codFto + "," + coUnca  + "," + fila);
        
		// Recursion guard: level is copied into the Contexto, and any call above 10 returns before
		// loading anything.
		if (level > 10)
		{
			BaseUserLogger.mainLogger.info("Deteniendo recursion nivel :" + level);
			
			return;
		}
		
		// A null or empty list only logs that the format and block have no events.
		if (formulas!=null && !formulas.isEmpty())
		{
			BaseUserLogger.mainLogger.info("Cargar eventos ... ");
			
			ComponenteCargarFormulasNuevasDeXMLUser cargaFormulas;
			
			cargaFormulas = new ComponenteCargarFormulasNuevasDeXMLUser(ResourceLoader.getloader());
            
            // Codes are compared as numbers, so 9, 10, 100 run in that order instead of the string
            // order 10, 100, 9; a non-numeric code throws NumberFormatException outside the try
            // below and reaches the caller.
            Comparator<? super Object> sort = new Comparator<Object>() 
            {
                public int compare(Object o1, Object o2) 
                {
                    return Integer.valueOf(Integer.parseInt(o1.toString())).compareTo(Integer.valueOf(Integer.parseInt(o2.toString())));
                }
            };
            
            // Sorts the caller's list in place, so an exact-key getFormulas result is reordered
            // inside the registry itself.
            Collections.sort(formulas,sort);
            
			BaseUserLogger.mainLogger.info("Eventos cargados para su ejecucion : " + formulas + " : total " + formulas.size());
			
			cargaFormulas.setListaArchivos(formulas);
            
            ArrayList lf = new ArrayList();
            
            if (fm!=null)
            {
                lf.add(fm);
            }
            
            BaseUserLogger.mainLogger.info("Inicializando contexto ... ");
            
            FramedeEspera.getInstance("Inicializando Contexto", null);
            
			// fm is used only when no DatosDiligenciamiento is set; with both null the context
			// starts from an empty forms list.
			Contexto contexto = FormularioModel.inicializaContexto(de!=null?de.getListFormularios():lf, false, 0);
            
			// On-load mode depends solely on fto_bloques being null.
			contexto.setOnLoad(fto_bloques == null);
			//Indica que se valida desde los eventos de las celdas (sobre FormatosBloque)
            
			
			contexto.setCotifo(4);
			
            contexto.setLevel(level);
			
			//Cargar los FormatosBloques en el contexto para que todas las formulas tengan visibilidad sobre TableModels
                
            contexto.setReg4Recibi(fto_bloques);
			
                try
                {
                	BaseUserLogger.mainLogger.info("Cargando formulas ... ");
                    FramedeEspera.getInstance("Cargando formulas", null);
                	
                	// Formulas must be loaded before the validation component runs them; any
                	// exception is logged and skips the rest of this block.
                	cargaFormulas.ejecutarComponente(contexto);
                    
                    
                    ComponenteValidaFormulasUser va = new  ComponenteValidaFormulasUser(); 
                    // The cell position is set after loading and before validation, so the
                    // formulas see the row, block and format passed in.
                    contexto.setFilaFormula(fila);
                    contexto.setBloqueFormula(coUnca);
                    contexto.setFormatoFormula(codFto);
                    contexto.setValidarFormatosVacios(false);
                    
                    //setea datos basicos (para DatosDiligenciamiento estandar only);
                    if (de != null)
                    {
                        contexto.setArea(de.getCodArea());
                        contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
                        contexto.setNit(de.getNit());
                        contexto.setCotiIn(de.getCotiin());
                        contexto.setRazonSocial(de.getNomEmpresa());
                    }
                    
                    // Only calls with a positive row and block are flagged as events;
                    // ejecutarTodosLosEventos passes zeros, so its runs are not.
                    if (fila > 0 && coUnca > 0)
                    {
                        contexto.setEvent(true);
                    }
                    
                    BaseUserLogger.mainLogger.info("Ejecutando Eventos ... ");
                    FramedeEspera.getInstance("Ejecutando eventos ...", null);
                    
                    va.ejecutarComponente(contexto);
                    
                     FramedeEspera.getInstance("Eventos ejecutados", null); 
                     BaseUserLogger.mainLogger.info("Eventos Ejecutados ... ");
                    
                }
                catch(Exception e)
                {
                	BaseUserLogger.mainLogger.error("",e);
                }
                
                // Runs even when the try block failed; if a formula changed the context's area, de
                // adopts it and its resources are loaded.
                if (de != null)
                {
                BaseUserLogger.mainLogger.info("compara  areas ..." + de.getCodArea() + " - " + contexto.getArea() );
                
                 if (contexto.getArea()!=de.getCodArea() )
                    {
                        // The old area must be saved before setCodArea overwrites it.
                        de.setOriginalArea(de.getCodArea());
                        de.setCodArea(contexto.getArea());
                        
                        try
                        {
                            BaseUserLogger.mainLogger.info("Cargar areas ..." + de.getCodArea());
                            
                            JNLPServiceManager jns = new  JNLPServiceManager();
                            // Fetches the area's resource jar before ResourceLoader switches to
                            // it; a failure is logged at info level and de keeps the new area
                            // anyway.
                            jns.getFile("userFiles/" + de.getCodArea() + ".jar");         

                            ResourceLoader.setCurrentArea(de.getCodArea());
                            ResourceLoader.buildAreas(de.getCodArea());                
                        }
                        catch(Exception e)
                        {
                             BaseUserLogger.mainLogger.info("Error cargando areas " + de.getCodArea());
                        }                                        
                    }
                }
		}
		else
		{
			BaseUserLogger.mainLogger.info("Sin eventos para Formato: " + codFto + " Bloque: " + coUnca);
		}
	}
	
	/**
	 * Runs events for every key, with no format or block filter.
	 */
	public static void ejecutarTodosLosEventos(HashMap fto_bloques)
	{
        ejecutarTodosLosEventos(fto_bloques,null,null);
    }
    
    /**
     * When afto is given, afto and abl narrow the run to one format_block key, e.g. 12 and 3 give
     * 12_3.
     */
    public static void ejecutarTodosLosEventos(HashMap fto_bloques,String afto,String abl)
    {
		BaseUserLogger.mainLogger.info("Ejecutando todos los eventos ... ");
        
        String subFilter = afto == null? null: afto + "_" + abl;
        // The keys are copied so formulas that add or remove table models during the run cannot
        // break the iteration with a ConcurrentModificationException.
        Set<String> keys =new HashSet<String>(FormularioModel.getReg4recibi().keySet());
		Iterator<String> it = keys.iterator();
		
		BaseUserLogger.mainLogger.info("Llaves en Reg4Recibi : " + FormularioModel.getReg4recibi().keySet().size());
		
		//Iterar sobre los tableModelIntegrado de la tabla del formulario
		//y ejecutar las formulas para cada fila correspondiente al respectivo bloque
		
		setEjecutandoTodosLosEventos(true);
		
		BaseUserLogger.mainLogger.info("Iterando llaves ... ");
		BaseUserLogger.mainLogger.info("---------------------");
		
		// Each key's failure is caught inside the loop, so one bad key does not stop the rest.
		while (it.hasNext())
		{
			
			try
			{
				
				BaseUserLogger.mainLogger.info("Todos los eventos :" + isEjecutandoTodosLosEventos());
				
				String key = it.next().toString();
				
				BaseUserLogger.mainLogger.info("Keys .... " + key);
				
				// Keys without an underscore are skipped; splitting at the first underscore and
				// joining the halves rebuilds the key unchanged, so fto_bl equals key, e.g. 12_3.
				int index = key.indexOf('_');
				
				if (index < 0)
				{
					continue;
				}
				
				String fto_bl = key.substring(0,index+1);
				String key2 = key.substring(index+1);
				
				fto_bl = fto_bl + key2;
								
                if (subFilter != null && !subFilter.equals(fto_bl))
                {
                    continue;
                }
                
                // Keys with no table model in fto_bloques are skipped.
                TableModelIntegrado tmi = (TableModelIntegrado)fto_bloques.get(fto_bl);
                
                if (tmi==null)
                {
                  continue;
                }
				
				// In hierarchical forms only leaf blocks run, matching updateListEventos, which
				// registers hierarchical events only under leaf block codes.
				if (tmi.getFm().isJerarquico())
				{
					if (!tmi.getFm().getListas_bloques().get(tmi.getBloque()).isLeaf())
					{
						continue;
					}
				}
                
                
				BaseUserLogger.mainLogger.info("Ejecutando todas las formulas ... ");
                                                
            	// Every formula of every cell in this format and block is gathered and run
            	// together at level 0, with no cell position and no form.
            	ArrayList formulas = getFormulas(key,true);
            	
				ejecutarFormulas(formulas,null,fto_bloques,0,0,0,0,null);
				
			}
			catch (Throwable e)
			{
				BaseUserLogger.mainLogger.info("Error al ejecutar formulas " + e);
				BaseUserLogger.mainLogger.error("",e);
				
			}
		}
		
		// The loop catches Throwable per key, so this reset is reached after every run.
		setEjecutandoTodosLosEventos(false);
	}

	

	
	
	/**
	 * Returns the live registry, not a copy.
	 */
	public static HashMap getFormatosEventos()
	{
		return formatosEventos;
	}
	
	/**
	 * Replaces the whole registry, loaded markers included, so later updateListEventos calls check
	 * loads against the new map.
	 */
	public static void setFormatosEventos(HashMap formatosEventos)
	{
		BloqueosManager.formatosEventos = formatosEventos;
	}

	public static boolean isEjecutandoTodosLosEventos()
	{
		return ejecutandoTodosLosEventos;
	}

	public static void setEjecutandoTodosLosEventos(boolean b)
	{
		ejecutandoTodosLosEventos = b;
	}

    public static Component getComponent()
    {
        return component;
    }

    public static void setComponent(Component aComponent)
    {
        component = aComponent;
    }
    
    /**
     * Repaints the registered component; does nothing when none is set.
     */
    public static void updateUIComponent()
    {
        if (component != null)
        {
            component.repaint();
        }
    }
    
    /**
     * Passing null makes ejecutarFormulas build its context from the given form and skip the
     * basic-data and area steps.
     */
    public static void setDe(DatosDiligenciamiento ade)
    {
        de = ade;
    }   
}
