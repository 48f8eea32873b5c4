package telreza;

import com.bellavel.util.BaseUserLogger;

import java.util.Date;

/**
 * Carrier for a type 1 record. Every field is public, so values can change without going through
 * the getters and setters.
 */
public class str_registro_1 {

	public long secuencia = 0;
	public int periodicidad;
	public int tip_reg;
	public int tip_entidad;
	public int nulo;
	public long cod_entidad = 0;
	/**
	 * This Date and l_fec_reporta below are stored separately. Neither setter updates the other,
	 * so a caller that reads both must set both.
	 */
	private Date fec_reporta;
	public long l_fec_reporta;
	public long reg_enviados = 0; // Total de registros enviados
	public String clave_bd;
	public int nulo1;
	public int tip_informe;

	/**
	 * @return the fec_reporta
	 */
	public Date getFec_reporta() {
		return fec_reporta;
	}

	/**
	 * @param fec_reporta
	 *            the fec_reporta to set
	 */
	public void setFec_reporta(Date fec_reporta) {
		this.fec_reporta = fec_reporta;
	}

	/**
	 * Only these four fields are set here, to 0, which is already their default. clave_bd and
	 * fec_reporta start as null.
	 */
	public str_registro_1() {
		tip_reg = 0;
		nulo1 = 0;
		nulo = 0;
		periodicidad = 0;
	}

	/**
	 * Logs a subset of the fields. nulo, nulo1, periodicidad and l_fec_reporta are not written.
	 */
	public void ver_datos() {
		BaseUserLogger.mainLogger.info("*****************************");
		BaseUserLogger.mainLogger.info("*       REGISTRO TIPO 1     *");
		BaseUserLogger.mainLogger.info("*****************************");
		BaseUserLogger.mainLogger.info("Secuencia__________" + secuencia);
		BaseUserLogger.mainLogger.info("Tipo Registro______" + tip_reg);
		BaseUserLogger.mainLogger.info("tipo entidad_______" + tip_entidad);
		BaseUserLogger.mainLogger.info("Codigo entidad_____" + cod_entidad);
		BaseUserLogger.mainLogger.info("Fecha reporta______" + fec_reporta);
		BaseUserLogger.mainLogger.info("Registros enviados_" + reg_enviados);
		// This label has no padding, so the value follows it directly. A null clave_bd logs as the
		// text "null".
		BaseUserLogger.mainLogger.info("Clave Base de Datos" + clave_bd);
		BaseUserLogger.mainLogger.info("Tipo de Informe____" + tip_informe);
	}

	/**
	 * Returns a new array on each call. periodicidad and l_fec_reporta are not included.
	 */
	public String[] lfx_monitor() {
		// The size must equal the number of entries filled below. Adding a line without growing it
		// throws ArrayIndexOutOfBoundsException.
		String[] ls_datos = new String[11];
		ls_datos[0] = "------------- REGISTRO 1  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
		ls_datos[3] = "-- tip_entidad :" + tip_entidad;
		ls_datos[4] = "-- nulo :" + nulo;
		ls_datos[5] = "-- cod_entidad :" + cod_entidad;
		ls_datos[6] = "-- fec_reporta :" + fec_reporta;
		ls_datos[7] = "-- reg_enviados :" + reg_enviados;
		ls_datos[8] = "-- clave_bd :" + clave_bd;
		ls_datos[9] = "-- nulo1 :" + nulo1;
		ls_datos[10] = "-- tip_informe :" + tip_informe;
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
	 * @return the tip_entidad
	 */
	public int getTip_entidad() {

		return tip_entidad;
	}

	/**
	 * @return the nulo
	 */
	public int getNulo() {

		return nulo;
	}

	/**
	 * @return the cod_entidad
	 */
	public long getCod_entidad() {

		return cod_entidad;
	}

	/**
	 * @return the l_fec_reporta
	 */
	public long getL_fec_reporta() {

		return l_fec_reporta;
	}

	/**
	 * @return the reg_enviados
	 */
	public long getReg_enviados() {

		return reg_enviados;
	}

	/**
	 * @return the clave_bd
	 */
	public String getClave_bd() {

		return clave_bd;
	}

	/**
	 * @return the nulo1
	 */
	public int getNulo1() {

		return nulo1;
	}

	/**
	 * @return the tip_informe
	 */
	public int getTip_informe() {

		return tip_informe;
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
	 * @param arg_tip_entidad
	 *            the tip_entidad to set
	 */
	public void setTip_entidad(int arg_tip_entidad) {

		this.tip_entidad = arg_tip_entidad;
	}

	/**
	 * @param arg_nulo
	 *            the nulo to set
	 */
	public void setNulo(int arg_nulo) {

		this.nulo = arg_nulo;
	}

	/**
	 * @param arg_cod_entidad
	 *            the cod_entidad to set
	 */
	public void setCod_entidad(long arg_cod_entidad) {

		this.cod_entidad = arg_cod_entidad;
	}

	/**
	 * @param arg_fec_reporta
	 *            the l_fec_reporta to set
	 */
	public void setL_fec_reporta(long arg_fec_reporta) {

		// Sets only the long date. getFec_reporta still returns whatever Date was set before.
		this.l_fec_reporta = arg_fec_reporta;
	}

	/**
	 * @param arg_reg_enviados
	 *            the reg_enviados to set
	 */
	public void setReg_enviados(long arg_reg_enviados) {

		this.reg_enviados = arg_reg_enviados;
	}

	/**
	 * @param arg_clave_bd
	 *            the clave_bd to set
	 */
	public void setClave_bd(String arg_clave_bd) {

		this.clave_bd = arg_clave_bd;
	}

	/**
	 * @param arg_nulo1
	 *            the nulo1 to set
	 */
	public void setNulo1(int arg_nulo1) {

		this.nulo1 = arg_nulo1;
	}

	/**
	 * @param arg_tip_informe
	 *            the tip_informe to set
	 */
	public void setTip_informe(int arg_tip_informe) {

		this.tip_informe = arg_tip_informe;
	}

	/**
	 * @return the periodicidad
	 */
	public int getPeriodicidad() {
		return periodicidad;
	}

	/**
	 * @param periodicidad the periodicidad to set
	 */
	public void setPeriodicidad(int periodicidad) {
		this.periodicidad = periodicidad;
	}

}
