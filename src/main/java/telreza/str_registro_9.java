package telreza;

public class str_registro_9 {

	public long secuencia = 0;
	public int tip_reg;

	/**
	 * Both fields are set to 0, their default and the value of the initializer above, so a new
	 * record always starts at zero.
	 */
	public str_registro_9() {
		secuencia = 0;
		tip_reg = 0;
	}

	public String[] lfx_monitor() {
		// Three slots: the header plus the two fields.
		String[] ls_datos = new String[3];
		ls_datos[0] = "------------- REGISTRO 9  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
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

}
