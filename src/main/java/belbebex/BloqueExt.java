/*
 * Builds a filtered copy of a bloque tree, keeping only branches that reach a leaf whose table
 * model holds data, and hands codes, names and text to the wrapped node. Recursion runs through
 * the constructor, so the whole subtree exists once it returns.
 */
package belbebex;

import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

public class BloqueExt extends bloque {
	private ArrayList<bloque> childs=new ArrayList<bloque>();
	private bloque ref;
	private bloque parent;
	public BloqueExt(bloque abloque,bloque aparent){
		ref=abloque;
		parent=aparent;
		// Also fills the inherited parent field, which getLevel reads.
		setParent(aparent);
		buildtree(ref);
	}
	private void buildtree(bloque node){
		for (bloque b:node.getChilds()){
			if(containDataDesc(b)){
				BloqueExt bn= new BloqueExt(b,this);
				childs.add(bn);
			}
		}
	}
	private boolean containDataDesc(bloque b) {
		if(!b.isLeaf()){
			for (bloque b1:b.getChilds()){
				if(containDataDesc(b1))return true;
			}
			return false;
		}
		// Key example: formato 3 and bloque 12 give "3_12"; no model means no data.
		TableModelIntegrado tbi=(TableModelIntegrado)FormularioModel.getReg4recibi().get(b.getCod_formato()+"_"+b.getCod_bloque());
		if(tbi==null)return false;
		// More than two rows counts as data; otherwise only row 0 is checked for a non-empty cell.
		if (tbi.getRowCount()>2)return true;
		int cc=tbi.getColumnCount();
		boolean dato=false;
		for (int i=0;i<cc;i++){
			Object valor=tbi.getValueAt(0, i);
			if (valor!=null &&valor.toString().length()>0){
				dato=true;
				break;
			}
		}
		return dato;
	}
	public String toString() {
		return ref.toString();
	}
	public TreeNode getChildAt(int childIndex) {
		return childs.get(childIndex);
	}
	public int getChildCount() {
		return childs.size();
	}
	public int getIndex(TreeNode node) {
		return childs.indexOf(node);
	}
	/**
	 * Overriding this makes the inherited children() use the filtered list.
	 */
	public ArrayList<bloque> getChilds(){
    	return childs;
	}
	public TreeNode getParent() {
		return parent;
	}
	public int getCod_bloque(){
		return ref.getCod_bloque();
	}
	public String getNom_bloque(){
		return ref.getNom_bloque();
	}
	public String getStrCodigo(){
		return ref.getStrCodigo();
	}
	public boolean isLeaf() {
		return childs.size()==0;
	}
	public int getCod_formato(){
		return ref.getCod_formato();
	}
}
