package com.bellavel.user.filtro;

import com.bellavel.conexiondb.ExpresionesVO;

/**
 * Lets callers set the length cap and the character filter on any of the filter documents; an
 * implementation may ignore either one.
 */
public interface DocumentCommon {
	
	public void setmaxCar(int max);
	public void setFilter(ExpresionesVO exp);

}
