/*
 * Round-trips a PropertyList through a file and through a single string. Values hold backslashes,
 * commas, equals signs, spaces, empty text and non-ASCII letters, and each must come back equal.
 * Failures of save and load must show up as a false result, never as an exception.
 */
package com.valbeza.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyListTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void guardaYCargaUnArchivo() throws Exception {
      PropertyList props = new PropertyList();
      props.setProperty("ruta", "C:\\datos\\informes");
      props.setProperty("lista", "a,b=c d");
      props.setProperty("numero", 42);
      props.setBooleanProperty("activo", true);
      File f = new File(tmp.getRoot(), "conf.properties");
      assertTrue(props.save(f));
      // disco lleno
      assertFalse(props.save(new File("/dev/full")));

      PropertyList loaded = new PropertyList();
      // This key must not survive the load: the equality check on the next lines needs load to
      // replace the contents, not merge into them.
      loaded.setProperty("viejo", "se borra al cargar");
      assertTrue(loaded.load(f.getPath()));
      assertEquals(props, loaded);
      assertEquals(42, loaded.getIntProperty("numero"));
      assertTrue(loaded.getBooleanProperty("activo"));

      // finales de linea de Windows y de Mac antiguo
      Files.write(f.toPath(), "uno=1\r\ndos=2\rtres=3\n".getBytes("ISO-8859-1"));
      assertTrue(loaded.load(f));
      assertEquals("2", loaded.getProperty("dos"));
      // Three keys are expected, so a lone \r counts as a line break and none of the earlier keys
      // remain.
      assertEquals(3, loaded.size());

      assertFalse(loaded.load(new File(tmp.getRoot(), "no-existe.properties")));
      // After a failed load, the error is kept for later reading.
      assertNotNull(loaded.getLastError());

      // contenido que no se puede leer como propiedades
      Files.write(f.toPath(), "mal=\\u00G1\n".getBytes("ISO-8859-1"));
      // The escape has a non-hex digit, so the content is malformed and load must report false
      // rather than throw.
      assertFalse(loaded.load(f));
   }

   @Test
   public void pasaPorUnaSolaCadena() {
      PropertyList props = new PropertyList();
      props.setProperty("lista", "a,b=c d");
      props.setProperty("vacio", "");
      props.setProperty("acento", "año");

      PropertyList copia = new PropertyList();
      // The text from toString, fed to fromString, must rebuild an equal list.
      assertTrue(copia.fromString(props.toString()));
      assertEquals(props, copia);
   }
}
