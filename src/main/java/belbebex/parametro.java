/*
 * Holds one list parameter: its list code, its parameter code kept as text, name, dependent list
 * code and index.
 */
package belbebex;

public class parametro{
	private int cod_lis=0;
	private String cod_param="0";
	private String nombre;
	private int codlisdep;
	private int index;
	public parametro(){ 
	}
	public int getCod_lis(){
	 return cod_lis;
	}
	public void setCod_lis(int cod_lis){
	 this.cod_lis=cod_lis;
	}
	public String getCod_param(){
	 return cod_param;
	}
	/**
	 * Int codes are stored as text, so 5 becomes "5".
	 */
	public void setCod_param(int cod_param){
	 this.cod_param=""+cod_param;
	}
	public void setCod_param(String cod_param){
		this.cod_param=cod_param;
	}
	public String getNombre(){
	 return nombre;
	}
	public void setNombre(String nombre){
	 this.nombre=nombre;
	}
	public String toString(){
		return nombre;
	}
	public int getCodlisdep() {
		return codlisdep;
	}
	public void setCodlisdep(int codlisdep) {
		this.codlisdep = codlisdep;
	}
	public void setIndex(int index) {
		this.index=index;
	}
	public int getIndex(){
		return index;
	}
	/**
	 * Equal parametros share an index, so hashing by it matches equals.
	 */
	@Override
	public int hashCode() {
		return index;
	}
	@Override
	public boolean equals(Object otro) {
		if(otro==null)return false;
		// Any other type matches by text, for example a String equal to nombre.
		if (!(otro instanceof parametro)){
			return toString().equals(otro.toString()); 
		}
		parametro p=(parametro)otro;
		// nombre is ignored here; list code, index and parameter code must all match.
		return p.getCod_lis()==this.getCod_lis() && p.getIndex()==this.getIndex() && p.getCod_param().equals(getCod_param());
	}
}
