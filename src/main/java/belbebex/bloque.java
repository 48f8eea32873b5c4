/*
 * Holds one block's codes, names and flags, and links blocks into a Swing TreeNode tree through a
 * child list and a parent reference. The child navigation methods all go through getChilds(), so a
 * subclass that overrides it, such as BloqueExt, changes what the tree exposes.
 */
package belbebex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class bloque implements TreeNode {
	private int cod_formato,cod_bloque,num_renglones,indiceBloque,strcouncaref;
	private String strDiligenciable,strCodigo,strTipoCuenta,strTipoDestinacion,strFecIni;
	private String strFecFin;
	private String nom_bloque;
	private boolean strtipunca;
	private ArrayList<bloque> childs=new ArrayList<bloque>();
	private bloque parent;
	/**
	 * This is the only way to set parent, and getLevel depends on it, so a node left without one
	 * reports level 0.
	 */
	public void setParent(bloque parent){
		this.parent=parent;	
	}
	public String getStrFecIni() {
		return strFecIni;
	}
	public void setStrFecIni(String strFecIni) {
		this.strFecIni = strFecIni;
	}
	public String getStrFecFin() {
		return strFecFin;
	}
	public void setStrFecFin(String strFecFin) {
		this.strFecFin = strFecFin;
	}
	/**
	 * Leaves the other ints at 0, the strings null and strtipunca false.
	 */
	public bloque(){
		cod_formato=0;
		cod_bloque=0;
		nom_bloque=null;
		num_renglones=0;
    }
	public int getCod_formato() {
		return cod_formato;
	}
	public int getCod_bloque() {
		return cod_bloque;
	}
	public String getNom_bloque() {
		return nom_bloque;
	}
	public int getNum_renglones() {
		return num_renglones;
	}
	public void setCod_formato(int argumento) {
		this.cod_formato = argumento;
	}
	public void setCod_bloque(int argumento) {
		this.cod_bloque = argumento;
	}
	public void setNom_bloque(String argumento) {
		this.nom_bloque = argumento;
	}
	public void setNum_renglones(int argumento) {
		this.num_renglones = argumento;
	}
	/**
	 * With strtipunca true, cod_bloque 7 and nom_bloque "Ventas" this gives "D 7 Ventas"; with
	 * strtipunca false the prefix is "F ".
	 */
	public String toString(){
		return (strtipunca?"D ":"F ")+cod_bloque+" " + nom_bloque;
	}
	public int getIndiceBloque() {
		return indiceBloque;
	}
	public void setIndiceBloque(int indiceBloque) {
		this.indiceBloque = indiceBloque;
	}
	public boolean isStrtipunca() {
		return strtipunca;
	}
	public void setStrtipunca(boolean strtipunca) {
		this.strtipunca = strtipunca;
	}
	/**
	 * Null or exactly "F" clears the flag; any other text, even "", sets it.
	 */
	public void setStrtipuca(String attributeValue) {
		if (attributeValue!=null && !attributeValue.equals("F")){
			this.strtipunca= true;
		} else {			
			this.strtipunca= false;
		}
	}
	public TreeNode getChildAt(int childIndex) {
		return getChilds().get(childIndex);
	}
	public int getChildCount() {
		return getChilds().size();
	}
	public TreeNode getParent() {
		return parent;
	}
	public int getIndex(TreeNode node) {
		return getChilds().indexOf(node);
	}
	public boolean getAllowsChildren() {
		return true;
	}
	public boolean isLeaf() {
		return getChilds().size()==0;
	}
	/**
	 * Copies into a Vector because TreeNode needs an Enumeration; the enumeration walks that copy,
	 * not later changes to the list.
	 */
	public Enumeration children() {
		Vector<bloque> aux=new Vector<bloque>(getChilds());
		return aux.elements();
	}
	/**
	 * Returns the live list, so callers build the tree by adding to it; add does not set the
	 * child's parent.
	 */
	public ArrayList<bloque> getChilds() {
		return childs;
	}
	public int getStrcouncaref() {
		return strcouncaref;
	}
	public void setStrcouncaref(int strcouncaref) {
		this.strcouncaref = strcouncaref;
	}
	public void setStrCodigo(String astrcodigo) {
		this.strCodigo=astrcodigo;
	}
	public void setStrTipoCuenta(String astrtipocuenta) {
		this.strTipoCuenta=astrtipocuenta;
	}
	public void setStrTipoDestinacion(String astrtipodestinacion) {
		this.strTipoDestinacion=astrtipodestinacion;
	}
	public void setStrDiligenciable(String astrdiligenciable) {
		this.strDiligenciable=astrdiligenciable;
	}
	public String getStrCodigo() {
		return strCodigo;
	}
	public String getStrTipoCuenta() {
		return strTipoCuenta;
	}
	public String getStrTipoDestinacion() {
		return strTipoDestinacion;
	}
	public String getStrDiligenciable() {
		return strDiligenciable;
	}
	/**
	 * Counts parent links up to the root: root 0, its child 1, a grandchild 2.
	 */
	public int getLevel() {
		if(parent==null)return 0;
		return parent.getLevel()+1;
	}
}
