package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.ui.BuscarCoincidenciasEnXMLListadoCodigo;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import belbebex.parametro;

public  class ComponenteValidaListados implements Componente{
	
    public ComponenteValidaListados() {
        }
	
	/**
Este componente valida que los valores reportados en celdas de lista
existan en el listado correspondiente
 */
	
	public int ejecutarComponente(Contexto contexto) throws Exception{
		// Any Throwable ends the whole check with one C4E00001 error that carries the exception
		// text. This covers a missing format, a sign with no characters, or a cell that is neither
		// parametro, Tipo4 nor String. Cells after the failure are not checked.
		try{
			HashMap reg4Recibi = contexto.getReg4Recibi();
			HashMap reg2Enviar = contexto.getReg2Enviar();
			HashMap aplicaFormatos = contexto.getAplicaFormatos();
			Iterator iter_reportada = reg4Recibi.keySet().iterator();
			while(iter_reportada.hasNext()){
				String key = (String) iter_reportada.next();
				String partes[] = key.split("_");
				String strcodfor = partes[0];
				String strcounca = partes[1];
				MatrizDispersa matriz = (MatrizDispersa)reg4Recibi.get(key);
				MatrizDispersa aplica = (MatrizDispersa)aplicaFormatos.get(key);
				// A block without definitions gets a new Matriz instead of failing on null.
				if(aplica==null){
					aplica = new Matriz();
				}
				Str_Grl_Formatos_VO formato = (Str_Grl_Formatos_VO)reg2Enviar.get(strcodfor);
				ArrayList filas = matriz.getOrderRowsKeys();
				for(int i=0;i<filas.size();i++){
					int fila =  ((Integer)filas.get(i)).intValue();
					
					Map aplicaCeldas = null;
					// Dynamic blocks check every row, the totals row included, against row 10.
					// ComponenteLimpiarTotales.definiciones instead keeps the totals row's own
					// definition.
					if(formato.isStrTipFor(Integer.parseInt(strcounca))){
						aplicaCeldas= aplica.getColumsMap(10);
					}else{
						aplicaCeldas= aplica.getColumsMap(fila);	
					}
					if(aplicaCeldas!=null){
						Iterator itCeldas = aplicaCeldas.keySet().iterator();
						while(itCeldas.hasNext()){
							Integer columna = (Integer)itCeldas.next();
							ValidaCeldaVO vc = (ValidaCeldaVO) aplicaCeldas.get(columna);
							Object contenido = matriz.getCell(fila,columna.intValue());	
							if(contenido==null){
								continue;
							}
							char signo = vc.getStrSigno().charAt(0);
							// Cells that already hold a parametro are not checked.
							if(contenido instanceof parametro) continue;
							String valor = null;
							if(contenido instanceof Tipo4){
								Tipo4 registro = (Tipo4) contenido;
								valor = registro.getValor_rep();
							}else{
								valor = (String) contenido;
							}		
							// Only list cells (codList above 0) with a non-empty value and sign P
							// or B are checked.
							if(vc.getCodList()>0 && valor!=null && valor.length()>0 && (signo=='P' || signo=='B')){
								//Validación de listas
								boolean encontrado = false;
									
								if(signo=='P'){
									List lista = DatosBasicosCargados.getInstance().getListado(vc);
									indexListado:
									for(int indexI = 1; indexI<lista.size();indexI++){
										parametro param = (parametro)lista.get(indexI);
										if(param.getCod_param().equals(valor) ){
											encontrado=true;
											break indexListado;
										}
									}
									if(!encontrado){
										contexto.agregarError("CPE009",new String [] { 
											"CODIGO DE LISTA INVALIDO ( FMT: "+formato.getStrCodFor()+", BLK:"+strcounca+", FILA:"+fila+", COL: "+columna+")",
											""+formato.getStrCodFor(), ""+strcounca, ""+fila, ""+columna,"0","0" });
									}
								}else{
									//listas de busqueda
									try{
										// The XML for a B list is opened again for every cell
										// checked.
										InputStream ie = ResourceLoader.getResourceAsStream("/user_files/listas/"+vc.getCodList()+".xml");
										
										// For B only the text before the first "_" is the code,
										// e.g. "123_NOMBRE" is searched as "123".
										if(signo=='B' && valor.contains("_")){
											valor = valor.substring(0,valor.indexOf("_"));
										}
										
										// If the XML is missing or the search throws, the empty
										// catch leaves the cell unreported.
										ArrayList res = BuscarCoincidenciasEnXMLListadoCodigo.buscarCodigo(ie,valor);
										ie.close();
										
										// An empty result means the code is not in the list.
										if(res.size()==0){
											contexto.agregarError("CPE009",new String [] { 
												"CODIGO DE LISTA DE BUSQUEDA INVALIDO ( FMT: "+formato.getStrCodFor()+", BLK:"+strcounca+", FILA:"+fila+", COL: "+columna+")",
												""+formato.getStrCodFor(), ""+strcounca, ""+fila, ""+columna,"0","0" });

										}
											
									}catch(Exception e){
									}
									
								}
							}
						}
					}
				}
			}
		}catch(Throwable e){
			BaseUserLogger.mainLogger.error("",e);
			contexto.agregarError("C4E00001",  new String [] {""+e });
		}		
		return 0;
	}
	
	public String getDescripcionComponente(){
		return "";
	}
	
	public String getNombreComponente(){
		return "ValidarListados";
	}
	/**
	Crea una copia del componente
	@return Clon del Objeto
	*/
	@Override
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
