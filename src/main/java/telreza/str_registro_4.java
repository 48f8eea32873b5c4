package telreza;

/**
 * Type 4 record. Unlike type 3, valor_rep is a double and signo_natural is a String.
 */
public class str_registro_4 {

	public long secuencia = 0;
	public int tip_reg = 0;
	public long num_formato;
	public int num_columna;
	public int num_ucaptura;
	public long num_renglon;
	/**
	 * Unlike type 3, this starts as null, so lfx_monitor prints "-- signo :null" until it is set.
	 * The same holds for signo_natural and texto_rep.
	 */
	public String signo;
	/**
	 * 0.00 is the same double as 0.0, and the monitor line shows "0.0". Values from 10^7 up appear
	 * in exponent form; for example, 12345678.5 prints as "1.23456785E7".
	 */
	public double valor_rep = 0.00;
	public long fto_numero;
	public String signo_natural;
	public String texto_rep;
	public int rubro;

	public String[] lfx_monitor() {
		// Thirteen slots, one per line below. Both must grow together, or the extra assignment
		// throws ArrayIndexOutOfBoundsException.
		String[] ls_datos = new String[13];
		ls_datos[0] = "------------- REGISTRO 4  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
		ls_datos[3] = "-- num_formato :" + num_formato;
		ls_datos[4] = "-- num_columna :" + num_columna;
		ls_datos[5] = "-- num_ucaptura :" + num_ucaptura;
		ls_datos[6] = "-- num_renglon :" + num_renglon;
		ls_datos[7] = "-- signo :" + signo;
		ls_datos[8] = "-- valor_rep :" + valor_rep;
		ls_datos[9] = "-- fto_numero :" + fto_numero;
		ls_datos[10] = "-- signo_natural :" + signo_natural;
		ls_datos[11] = "-- texto_rep :" + texto_rep;
		ls_datos[12] = "-- rubro :" + rubro;
		return ls_datos;
	}

	/**
	 * @return the secuencia
	 */
	public long getSecuencia() {

		return secuencia;
	}

	/**
	 * @return the tip_reg
	 */
	public int getTip_reg() {

		return tip_reg;
	}

	/**
	 * @return the num_formato
	 */
	public long getNum_formato() {

		return num_formato;
	}

	/**
	 * @return the num_columna
	 */
	public int getNum_columna() {

		return num_columna;
	}

	/**
	 * @return the num_ucaptura
	 */
	public int getNum_ucaptura() {

		return num_ucaptura;
	}

	/**
	 * @return the num_renglon
	 */
	public long getNum_renglon() {

		return num_renglon;
	}

	/**
	 * @return the signo
	 */
	public String getSigno() {

		return signo;
	}

	/**
	 * @return the valor_rep
	 */
	public double getValor_rep() {

		return valor_rep;
	}

	/**
	 * @return the fto_numero
	 */
	public long getFto_numero() {

		return fto_numero;
	}

	/**
	 * @return the signo_natural
	 */
	public String getSigno_natural() {

		return signo_natural;
	}

	/**
	 * @return the texto_rep
	 */
	public String getTexto_rep() {

		return texto_rep;
	}

	/**
	 * @return the rubro
	 */
	public int getRubro() {

		return rubro;
	}

	/**
	 * @param arg_secuencia
	 *            the secuencia to set
	 */
	public void setSecuencia(long arg_secuencia) {

		this.secuencia = arg_secuencia;
	}

	/**
	 * @param arg_tip_reg
	 *            the tip_reg to set
	 */
	public void setTip_reg(int arg_tip_reg) {

		this.tip_reg = arg_tip_reg;
	}

	/**
	 * @param arg_num_formato
	 *            the num_formato to set
	 */
	public void setNum_formato(long arg_num_formato) {

		this.num_formato = arg_num_formato;
	}

	/**
	 * @param arg_num_columna
	 *            the num_columna to set
	 */
	public void setNum_columna(int arg_num_columna) {

		this.num_columna = arg_num_columna;
	}

	/**
	 * @param arg_num_ucaptura
	 *            the num_ucaptura to set
	 */
	public void setNum_ucaptura(int arg_num_ucaptura) {

		this.num_ucaptura = arg_num_ucaptura;
	}

	/**
	 * @param arg_num_renglon
	 *            the num_renglon to set
	 */
	public void setNum_renglon(long arg_num_renglon) {

		this.num_renglon = arg_num_renglon;
	}

	/**
	 * @param arg_signo
	 *            the signo to set
	 */
	public void setSigno(String arg_signo) {

		this.signo = arg_signo;
	}

	/**
	 * @param arg_valor_rep
	 *            the valor_rep to set
	 */
	public void setValor_rep(double arg_valor_rep) {

		this.valor_rep = arg_valor_rep;
	}

	/**
	 * @param arg_fto_numero
	 *            the fto_numero to set
	 */
	public void setFto_numero(long arg_fto_numero) {

		this.fto_numero = arg_fto_numero;
	}

	/**
	 * @param arg_signo_natural
	 *            the signo_natural to set
	 */
	public void setSigno_natural(String arg_signo_natural) {

		this.signo_natural = arg_signo_natural;
	}

	/**
	 * @param arg_texto_rep
	 *            the texto_rep to set
	 */
	public void setTexto_rep(String arg_texto_rep) {

		this.texto_rep = arg_texto_rep;
	}

	/**
	 * @param arg_rubro
	 *            the rubro to set
	 */
	public void setRubro(int arg_rubro) {

		this.rubro = arg_rubro;
	}

}
