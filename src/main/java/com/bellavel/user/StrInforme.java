package com.bellavel.user;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Holds one form's blocks; bloque_ubi maps each block to its component index in pnl_vista_inf.
 */
public class StrInforme{
	/** codigo del informe	 */
	public long cod_inf=0;
	/** paneles que conforman el informe, uno por bloque */
	public JPanel[] paneles=null;	
	/** En los formularios indica el indice del formulario que se esta diligenciando*/
	public int ind_formulario=0;
	/** Panel que contiene la vista del formulario */
	public JPanel pnl_vista_inf;
	/** numero de bloques que conforman cada uno de los formularios */
	public int num_bloques;
	/** true si el bloque ha sido diligenciado */
	public boolean[] bloque_dil;
	/** tabla donde estan ubicados los bloques dentro del panel*/
	public int[] bloque_ubi;

	public StrInforme(){
		cod_inf=0;
		ind_formulario=0;
		num_bloques=0;
		pnl_vista_inf=new JPanel();
		pnl_vista_inf.setPreferredSize(new Dimension(400,400));
		// Zero rows and one column, so each added block becomes a new row.
		pnl_vista_inf.setLayout(new GridLayout(0,1,5,5));
	}

	/** Crea los arreglos de registro de bloques del formulario */
	public void registrar_bloques(){
		// Set num_bloques first; bloque_diligenciado and ordena_vista fail until this runs.
		bloque_dil=new boolean[num_bloques];
		bloque_ubi=new int[num_bloques];
		paneles=new JPanel[num_bloques];
		for(int i=0;i<num_bloques;i++) {
			bloque_dil[i]=false;
			// -1 marks a block with no component in the panel.
			bloque_ubi[i]=-1;
		}
	}

	/** True: Si este bloque ha sido diligenciado. */
	public boolean bloque_diligenciado(int arg_indice_bloque){
		return bloque_dil[arg_indice_bloque];
	}	

	/** comprime y ordena el panel de formulario */
	public void ordena_vista(){
		Vector<Component> fila_objetos=new Vector<Component>();
		for(int i=0;i<bloque_ubi.length;i++){
			if(bloque_ubi[i]<pnl_vista_inf.getComponentCount() && bloque_ubi[i]>-1){
				fila_objetos.addElement(pnl_vista_inf.getComponent(bloque_ubi[i]));
				// Renumbers to the compacted order, e.g. {3,-1,1} over four components becomes
				// {0,-1,1}.
				bloque_ubi[i]=fila_objetos.size()-1;
			}
		}				

		pnl_vista_inf.removeAll();		
		for(int i=0;i<fila_objetos.size();i++){
			pnl_vista_inf.add(fila_objetos.elementAt(i));
		}		
	}

}
