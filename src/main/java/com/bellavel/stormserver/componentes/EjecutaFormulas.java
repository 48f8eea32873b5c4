/*
 * Builds fixed chains of processing components and runs them in list order through
 * EjecutaComponentes against one shared context. Each entry point installs a
 * ComponenteFinalizerUser on the context first, then hands over the list. Any exception is logged
 * and swallowed, and every method returns true whatever happened.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.EjecutaComponentes;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;

import java.util.ArrayList;

public class EjecutaFormulas  {

	public boolean ejecutaAsignaciones(Contexto ctx){	

	 
	boolean correcto = true;

		try{	
		
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();		
			
			ComponenteValidaListados validaListados			 = new ComponenteValidaListados();
			ComponenteCargarFormulasNuevasDeXML cargaFormulas        = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
			ComponenteValidaFormulasUser validaFormulas        = new ComponenteValidaFormulasUser();
			ComponenteFinalizerUser finalizador		 = new ComponenteFinalizerUser();
			
			ctx.setFinalizer(finalizador);
	
			// The components run in the order added, so loading precedes validation and
			// ComponenteValidarFCP comes last.
			componentes.add(validaListados);
	        componentes.add(new ComponenteLimpiarTotales());
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
			componentes.add(new ComponenteValidarFCP());

		
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		    
		}catch(Exception e){
		    BaseUserLogger.mainLogger.error("",e);
		}
		
		return correcto;
	} 	
	
	public boolean ejecutaValidaciones(Contexto ctx){	

	 
	boolean correcto = true;

		try{	
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();		
			
			ComponenteValidaListados validaListados							 = new ComponenteValidaListados();
			ComponenteCargarFormulasNuevasDeXML cargaFormulas        = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
			ComponenteValidaFormulasUser validaFormulas        = new ComponenteValidaFormulasUser();
			ComponenteFinalizerUser finalizador		 = new ComponenteFinalizerUser();
			
			ctx.setFinalizer(finalizador);
	
			componentes.add(validaListados);
	        componentes.add(new ComponenteLimpiarTotales());
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
			componentes.add(new ComponenteValidarFCP());
			// The same loader and validator instances are added again, so they run a second time
			// after ComponenteValidarFCP within one execution.
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
		
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		    
		}catch(Exception e){
		    BaseUserLogger.mainLogger.error("",e);
		}
		
		return correcto;
	} 	
	

	
	public boolean ejecutaAlertasIndicadores(Contexto ctx, ArrayList alertasList, int cotifo){	
	 
		boolean correcto = true;

		try{	
			// The formulas come from the caller's list rather than from an XML load, so this chain
			// has no loading step, and cotifo is set on the context before the run.
			ctx.setCotifo(cotifo);
			ctx.setFormulasCargadas(alertasList);
		
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();		
			// Uses the base validator, not ComponenteValidaFormulasUser, so that subclass's solver
			// registration and per-formula message do not apply on this path.
			ComponenteValidaFormulasCargadas validaFormulas        = new ComponenteValidaFormulasCargadas();
			ComponenteFinalizerUser finalizador		 = new ComponenteFinalizerUser();
			
			ctx.setFinalizer(finalizador);
	
			componentes.add(validaFormulas);
		
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		    
		}catch(Exception e){
		    BaseUserLogger.mainLogger.error("",e);
		}
		
		return correcto;
	} 	
	

	
}
