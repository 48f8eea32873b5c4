/*
 * Instanceadora that returns a new DisplayHTMLIEForm on each call.
 */
package com.bellavel.user;

import java.awt.Frame;

public class InstanciaHTMLIE
  implements Instanceadora
{
  public Object getInstance(Frame parent, boolean modal)
  {
    return new DisplayHTMLIEForm(parent, modal);
  }
}
