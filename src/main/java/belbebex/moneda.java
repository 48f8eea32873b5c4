/*
 * Holds a currency code and name, starting at 0 and null; fields are package-visible.
 */
package belbebex;

public class moneda{
	int codigo=0;
	String nombre;
	public moneda(){
	  codigo=0;
	  nombre=null;
	}
	public String getNombre(){
	  return nombre;
	}
	public int getCodigo(){
	  return codigo;
	}
	public void setNombre(String argumento){
	  nombre=argumento;
	}
	public void setCodigo(int argumento){
	  codigo=argumento;
	}
}
