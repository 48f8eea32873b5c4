/*
 * Plain holder for an entity's code, name, password, id type, area and id number; all fields but
 * numid are package-visible.
 */
package belbebex;

public class entidad {
	long codigo=0;
	String nombre;
	String psw;
	int tipoID;
	int area;
	private String numid;
	public entidad(){
	    codigo=0;
	    nombre=null;
	    psw=null;
	    area=0;
	    tipoID=0;
	}
	public long getCodigo(){
		return this.codigo;
	}
	public void setCodigo(long codigo){
		this.codigo=codigo;
	}
	public String getNombre(){
		return this.nombre;
	}
	public void setNombre(String nombre){
		this.nombre=nombre;
	}
	/**
	 * A null password is replaced by "" and stored, so callers get an empty string rather than
	 * null.
	 */
	public String getPsw(){
		if(psw==null)psw="";
		return this.psw;
	}
	public void setPsw(String psw){
		this.psw=psw;
	}
	public int getTipoID(){
		return this.tipoID;
	}
	public void setTipoID(int tipoID){
		this.tipoID=tipoID;
	}
	public int getArea(){
		return this.area;
	}
	public void setArea(int area){
		this.area=area;
	}
	public void setNumid(String numid) {
		this.numid=numid;
	}
	public String getNumid() {
		return numid;
	}
	
}
