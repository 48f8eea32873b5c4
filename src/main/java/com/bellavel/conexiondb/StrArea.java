/*
 * Holds an area's numeric code and name with plain getters and setters.
 */
package com.bellavel.conexiondb;

/**
 * Area (str_areas.xml / str_grl_areas).
 */
public class StrArea {

	private int strcodare;
	private String strnomare;

	public int getStrcodare() {
		return strcodare;
	}

	public void setStrcodare(int strcodare) {
		this.strcodare = strcodare;
	}

	public String getStrnomare() {
		return strnomare;
	}

	public void setStrnomare(String strnomare) {
		this.strnomare = strnomare;
	}
}
