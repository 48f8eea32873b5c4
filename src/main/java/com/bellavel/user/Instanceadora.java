/*
 * Factory contract that builds an object for a parent frame and modality.
 */
package com.bellavel.user;

import java.awt.Frame;

public abstract interface Instanceadora
{
  public abstract Object getInstance(Frame parent, boolean modal);
}
