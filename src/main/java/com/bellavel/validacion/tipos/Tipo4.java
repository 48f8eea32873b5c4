package com.bellavel.validacion.tipos;

/**
 * Valor de una celda (registro tipo 4): formulario, bloque (ucaptura),
 * renglon, columna, signo de la definicion y el valor como texto. Es el
 * telreza.str_registro_4 con el valor reportado en texto (texto_rep) en lugar
 * del double, por eso no puede heredar de el.
 */
public class Tipo4 {

	private long num_formato;
	private int num_columna;
	private int num_ucaptura;
	private long num_renglon;
	/**
	 * Read by SolucionadorBase.sumar, where a value starting with "T" marks a total cell that is
	 * left out of sums.
	 */
	private String signo;
	private String valor_rep;
	private String textoLista;

	public Tipo4() {
	}

	/** Celda con el valor tal como esta en la matriz de datos */
	public Tipo4(Object valor) {
		// A null value becomes "", so cells built this way never return null from toString. The
		// no-argument constructor leaves valor_rep null.
		valor_rep = valor == null ? "" : valor.toString();
	}

	public long getNum_formato() {
		return num_formato;
	}

	public void setNum_formato(long num_formato) {
		this.num_formato = num_formato;
	}

	public int getNum_columna() {
		return num_columna;
	}

	public void setNum_columna(int num_columna) {
		this.num_columna = num_columna;
	}

	public int getNum_ucaptura() {
		return num_ucaptura;
	}

	public void setNum_ucaptura(int num_ucaptura) {
		this.num_ucaptura = num_ucaptura;
	}

	public long getNum_renglon() {
		return num_renglon;
	}

	public void setNum_renglon(long num_renglon) {
		this.num_renglon = num_renglon;
	}

	public String getSigno() {
		return signo;
	}

	public void setSigno(String signo) {
		this.signo = signo;
	}

	public String getValor_rep() {
		return valor_rep;
	}

	public void setValor_rep(String valor_rep) {
		this.valor_rep = valor_rep;
	}

	public String getTextoLista() {
		return textoLista;
	}

	public void setTextoLista(String textoLista) {
		this.textoLista = textoLista;
	}

	/** El valor como texto: asi lo muestran la vista previa de impresion y los mensajes */
	@Override
	public String toString() {
		// Returns valor_rep as it stands, which is null for a cell built with no arguments whose
		// value was never set.
		return valor_rep;
	}
}
