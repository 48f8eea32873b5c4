package belbebex;

/**
 * Periodicidad de un informe (str_periodicidad.xml): el codigo es el numero de meses de cada
 * periodo.
 */
public class Periodicidad {
	/**
	 * Per the class comment, the number of months in each period; e.g. 12 means one period a year.
	 */
	private int id;
	private String nombre;

	public Periodicidad(int id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String toString() {
		return nombre;
	}
}
