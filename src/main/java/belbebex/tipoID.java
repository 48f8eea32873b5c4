/*
 * Holds an id type code with defaults 0, idTipo "N" and digVerObl 'S'; setters overwrite these
 * without checks.
 */
package belbebex;

public class tipoID {
	int tipo=0;
	String idTipo;
	char digVerObl;
public tipoID(){
    	tipo=0;
    	idTipo="N";
    	digVerObl='S';
	}
	public char getDigVerObl() {
		return digVerObl;
	}
	public void setDigVerObl(char digVerObl) {
		this.digVerObl = digVerObl;
	}
	public String getIdTipo() {
		return idTipo;
	}
	public void setIdTipo(String idTipo) {
		this.idTipo = idTipo;
	}
	public int getTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

}
