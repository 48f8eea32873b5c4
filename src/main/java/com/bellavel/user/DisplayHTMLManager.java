/*
 * Factory for HTML display windows. getInstance returns a new DisplayHTMLForm on each call
 * whatever useJDIC holds, and the flag is only stored and read back.
 */
package com.bellavel.user;

import java.awt.Frame;

public class DisplayHTMLManager
{
  private static boolean useJDIC = false;

  public static DisplayHTML getInstance(Frame parent, boolean modal)
  {
    DisplayHTML result = null;

    result = new DisplayHTMLForm(parent, modal);
    return result;
  }

  public static boolean isUseJDIC()
  {
    return useJDIC;
  }

  public static void setUseJDIC(boolean useJDIC)
  {
    DisplayHTMLManager.useJDIC = useJDIC;
  }
}
