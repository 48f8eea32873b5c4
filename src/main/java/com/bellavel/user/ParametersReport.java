package com.bellavel.user;

/**
 * Parametros comunes a todos los: nitso y codigo de renglon
 */
public class ParametersReport {
    /**
     * nit sociedad
     */
    public long strnitso;
    /**
     * codigo renglon
     */
    public int strcodren;
}
