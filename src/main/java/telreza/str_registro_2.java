/*
 * Holds one type 2 record as public fields with getters and setters, and shows it three ways:
 * ver_datos sends labelled lines to the shared logger, lfx_monitor returns them as a string array,
 * and info_grf builds a Swing panel with five of the fields. str_genera_xml reads only secuencia,
 * tip_reg, moneda, fto_puc and tip_informacion through the getters when it writes this record to
 * XML, so the other fields reach only the log, the monitor lines and the panel.
 */
package telreza;

import com.bellavel.util.BaseUserLogger;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class str_registro_2 {

	/**
	 * Starts at 0 until a caller assigns it; both XML writers copy it into the secuencia
	 * attribute.
	 */
	public long secuencia = 0;
	public int tip_reg;
	public String ciiu;
	public int moneda;
	/**
	 * Starts at -1 rather than the int default of 0, so a record whose value was never assigned
	 * shows -1 in the log, the monitor lines, the panel and the XML.
	 */
	public int tip_informacion = -1;
	public long fto_puc;
	public int tip_patrimo;
	public long apunta_ini;
	public long apunta_fin;
	/**
	 * Raw Vector created empty by the constructor, so it is not null on a fresh object; it is not
	 * part of the log, monitor, panel or XML output.
	 */
	public Vector filas_bloques;

	public str_registro_2() {
		tip_reg = 0;

		filas_bloques = new Vector();
	}

	/**
	 * Writes one line per field through BaseUserLogger.mainLogger at info level; filas_bloques is
	 * not logged.
	 */
	public void ver_datos() {
		BaseUserLogger.mainLogger.info("*****************************");
		BaseUserLogger.mainLogger.info("*       REGISTRO TIPO 2     *");
		BaseUserLogger.mainLogger.info("*****************************");
		BaseUserLogger.mainLogger.info("Secuencia_______" + secuencia);
		BaseUserLogger.mainLogger.info("Tipo Reg istro__" + tip_reg);
		BaseUserLogger.mainLogger.info("Ciudad__________" + ciiu);
		BaseUserLogger.mainLogger.info("Moneda__________" + moneda);
		BaseUserLogger.mainLogger.info("Tipo de Informe_" + tip_informacion);
		BaseUserLogger.mainLogger.info("Formato PUC_____" + fto_puc);
		BaseUserLogger.mainLogger.info("Tipo Patrimonio_" + tip_patrimo);
		BaseUserLogger.mainLogger.info("Apunta inicio___" + apunta_ini);
		BaseUserLogger.mainLogger.info("Apunta fin______" + apunta_fin);

	}

	public String[] lfx_monitor() {
		// The array size must match the number of entries filled below; adding a monitor line
		// without raising the size from 10 throws ArrayIndexOutOfBoundsException.
		String[] ls_datos = new String[10];
		ls_datos[0] = "------------- REGISTRO 2  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
		ls_datos[3] = "-- ciiu :" + ciiu;
		ls_datos[4] = "-- moneda :" + moneda;
		ls_datos[5] = "-- tip_informacion :" + tip_informacion;
		ls_datos[6] = "-- fto_puc :" + fto_puc;
		ls_datos[7] = "-- tip_patrimo :" + tip_patrimo;
		ls_datos[8] = "-- apunta_ini :" + apunta_ini;
		ls_datos[9] = "-- apunta_fin :" + apunta_fin;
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
	 * @return the ciiu
	 */
	public String getCiiu() {

		return ciiu;
	}

	/**
	 * @return the moneda
	 */
	public int getMoneda() {

		return moneda;
	}

	/**
	 * @return the tip_informacion
	 */
	public int getTip_informacion() {

		return tip_informacion;
	}

	/**
	 * @return the fto_puc
	 */
	public long getFto_puc() {

		return fto_puc;
	}

	/**
	 * @return the tip_patrimo
	 */
	public int getTip_patrimo() {

		return tip_patrimo;
	}

	/**
	 * @return the apunta_ini
	 */
	public long getApunta_ini() {

		return apunta_ini;
	}

	/**
	 * @return the apunta_fin
	 */
	public long getApunta_fin() {

		return apunta_fin;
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
	 * @param arg_ciiu
	 *            the ciiu to set
	 */
	public void setCiiu(String arg_ciiu) {

		this.ciiu = arg_ciiu;
	}

	/**
	 * @param arg_moneda
	 *            the moneda to set
	 */
	public void setMoneda(int arg_moneda) {

		this.moneda = arg_moneda;
	}

	/**
	 * @param arg_tip_info
	 *            the tip_informacion to set
	 */
	public void setTip_informacion(int arg_tip_info) {

		this.tip_informacion = arg_tip_info;
	}

	/**
	 * @param arg_fto_puc
	 *            the fto_puc to set
	 */
	public void setFto_puc(long arg_fto_puc) {

		this.fto_puc = arg_fto_puc;
	}

	/**
	 * @param arg_tip_patrimo
	 *            the tip_patrimo to set
	 */
	public void setTip_patrimo(int arg_tip_patrimo) {

		this.tip_patrimo = arg_tip_patrimo;
	}

	/**
	 * @param arg_apunta_ini
	 *            the apunta_ini to set
	 */
	public void setApunta_ini(long arg_apunta_ini) {

		this.apunta_ini = arg_apunta_ini;
	}

	/**
	 * @param arg_apunta_fin
	 *            the apunta_fin to set
	 */
	public void setApunta_fin(long arg_apunta_fin) {

		this.apunta_fin = arg_apunta_fin;
	}

	/**
	 * Builds a new panel on each call, with label text fixed from the field values at that moment,
	 * so later changes to the fields do not update a panel already returned.
	 */
	public JPanel info_grf() {
		JPanel pnl_inf_reg2 = new JPanel();
		JLabel lb_tip_info = new JLabel("Tipo Informaci\u00f3n  :  " + tip_informacion);
		JLabel lb_fto_puc = new JLabel("Formato           :  " + fto_puc);
		JLabel lb_tip_pat = new JLabel("Tipo patrimonio   :  " + tip_patrimo);
		JLabel lb_ciiu = new JLabel("ciiu              :  " + ciiu);
		JLabel lb_tip_mon = new JLabel("Moneda            :  " + moneda);
		// With rows fixed at 5, GridLayout puts one of these five labels on each row; adding a
		// sixth label would make it compute a second column.
		pnl_inf_reg2.setLayout(new GridLayout(5, 1, 0, 0));
		pnl_inf_reg2.add(lb_tip_info);
		pnl_inf_reg2.add(lb_fto_puc);
		pnl_inf_reg2.add(lb_tip_pat);
		pnl_inf_reg2.add(lb_ciiu);
		pnl_inf_reg2.add(lb_tip_mon);
		return pnl_inf_reg2;
	}

}
