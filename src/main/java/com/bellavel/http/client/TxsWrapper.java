/*
 * Holds the data for one file transmission. WSHTTPSender.transmitirArchivo sends every String
 * field as a request header of the same name, except strusr, and sends strarcenv as the raw POST
 * body.
 */
package com.bellavel.http.client;

public class TxsWrapper {

	private String strnitso;

	private String strcotiin;

	private String strfecbal;

	private String strfecrec;

	private String strhorrec;

	private String strnomarc;

	private String strcodper;

	private String strsecuencia;

	/**
	 * Sent under the header name struser, not strusr.
	 */
	private String strusr;

	/**
	 * Travels as an ordinary request header named strpasswd, alongside the user.
	 */
	private String strpasswd;

	/**
	 * Holds the file bytes, not text. It must be non-null before transmitting, because
	 * ByteArrayInputStream throws on a null array.
	 */
	private byte[] strarcenv;

	public String getStrnitso() {
		return strnitso;
	}

	public void setStrnitso(String strnitso) {
		this.strnitso = strnitso;
	}

	public String getStrcotiin() {
		return strcotiin;
	}

	public void setStrcotiin(String strcotiin) {
		this.strcotiin = strcotiin;
	}

	public String getStrfecbal() {
		return strfecbal;
	}

	public void setStrfecbal(String strfecbal) {
		this.strfecbal = strfecbal;
	}

	public String getStrfecrec() {
		return strfecrec;
	}

	public void setStrfecrec(String strfecrec) {
		this.strfecrec = strfecrec;
	}

	public String getStrhorrec() {
		return strhorrec;
	}

	public void setStrhorrec(String strhorrec) {
		this.strhorrec = strhorrec;
	}

	public String getStrnomarc() {
		return strnomarc;
	}

	public void setStrnomarc(String strnomarc) {
		this.strnomarc = strnomarc;
	}

	public String getStrcodper() {
		return strcodper;
	}

	public void setStrcodper(String strcodper) {
		this.strcodper = strcodper;
	}

	public String getStrsecuencia() {
		return strsecuencia;
	}

	public void setStrsecuencia(String strsecuencia) {
		this.strsecuencia = strsecuencia;
	}

	public byte[] getStrarcenv() {
		return strarcenv;
	}

	public void setStrarcenv(byte[] strarcenv) {
		this.strarcenv = strarcenv;
	}

	public String getStrusr() {
		return strusr;
	}

	public void setStrusr(String strusr) {
		this.strusr = strusr;
	}

	public String getStrpasswd() {
		return strpasswd;
	}

	public void setStrpasswd(String strpasswd) {
		this.strpasswd = strpasswd;
	}

}
