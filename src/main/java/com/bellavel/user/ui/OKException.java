/*
 * An unchecked exception thrown to end an XML parse early once a match is found.
 */
package com.bellavel.user.ui;

class OKException extends RuntimeException {

	public OKException() {
		super();
		
	}

}
