/*
 * Times building a MatrizExcel from a fixed file path and reading cell (0, 0), printing the value
 * and the elapsed seconds.
 */
package com.bellavel.utils;

public class Main {

	public static void main(String[] args) throws Exception {
		long time1=System.currentTimeMillis();
		
		MatrizExcel me = new MatrizExcel("C:\\home\\10000.xlsx");
		System.out.println("dato " + me.getCell(0, 0));
		
		long time2=System.currentTimeMillis();
		System.out.println("Tiempo : " + (time2-time1)/1000.0 + " SEG "); 
		
	}

}
