/*
 * Creates HTML documents with a negative "load priority", which makes a JEditorPane load pages
 * synchronously.
 */
package com.bellavel.gdoc.common.util.xml;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class SyncHTMLEditorKit extends HTMLEditorKit{	
	private static final long serialVersionUID = 1L;
	public Document createDefaultDocument() {
		Document doc = super.createDefaultDocument();
		doc.putProperty("load priority", new Integer(-1));
		return doc;
	}
	
}
