/*
 * Contract for a window that shows HTML given as a string, as a file decoded with a chosen
 * encoding, or named as a resource through parserAndShow. It also covers size, title, visibility,
 * variables and hyperlink listeners. DisplayHTMLManager hands out the DisplayHTMLForm
 * implementation.
 */
package com.bellavel.user;

import java.io.File;
import java.io.IOException;

import javax.swing.event.HyperlinkListener;

import org.xml.sax.SAXException;

public abstract interface DisplayHTML
{
  public abstract void setHtml(String html);

  public abstract void setAnchoxAlto(int ancho, int alto);

  public abstract void setFile(File file);

  public abstract void setTitle(String title);

  public abstract void setEncoding(String encoding);

  public abstract void setVisible(boolean visible);

  public abstract void setVar(String varName, String value);

  public abstract boolean isVisible();

  public abstract void transferFocus();

  public abstract void cleanVars();

  public abstract void parserAndShow(String resourceName) throws SAXException, IOException;

  public abstract void parserAndShow(String resourceName, boolean closeIsEnter) throws SAXException, IOException;

  public abstract void addHyperlinkListener(HyperlinkListener listener);
}
