/*
 * Checks that the delimiter given to one StringArrayString does not reach another. toString writes
 * the item count before the items, and the no-argument constructor uses a comma.
 */
package com.valbeza.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringArrayStringTest {

   @Test
   public void cadaInstanciaUsaSuDelimitador() {
      StringArrayString conPuntoYComa = new StringArrayString(";");
      conPuntoYComa.addItem("a");
      StringArrayString conComa = new StringArrayString();
      conComa.addItem("a");

      assertEquals("1;a", conPuntoYComa.toString());
      assertEquals("1,a", conComa.toString());
   }
}
