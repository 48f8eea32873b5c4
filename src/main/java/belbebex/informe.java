/*
 * Holds a report's code and name; toString gives the name, which is null until set.
 */
package belbebex;

public class informe{
	private int codigo=0;
	private String nombre=null;
	public informe(){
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
public String toString() {
	return nombre;
}
}
