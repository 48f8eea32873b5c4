package com.bellavel.user.util;

public class CellRangeAddress {

	public CellRangeAddress(int row1, int row2, int typeColumn, int treatCellFormulas) {
	}

}
