/*
 * Tests Zipper.unzipFilesToDirectory through three call forms: file path with File target, stream
 * with path target, and path with path. A zip with a top-level file, a directory entry, a large
 * file and a file in a nested folder must be recreated with identical contents. An entry named
 * ../fuera.txt must raise IOException and leave nothing outside the target folder.
 */
package com.valbeza.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipperTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Builds zip bytes in memory from alternating name and content arguments, so the count must be
    * even; null content makes an empty entry, used here for a directory name ending in a slash.
    */
   private static byte[] zip(String... nameAndText) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ZipOutputStream zOut = new ZipOutputStream(bytes);
      for (int i = 0; i < nameAndText.length; i += 2) {
         zOut.putNextEntry(new ZipEntry(nameAndText[i]));
         if (nameAndText[i + 1] != null) {
            zOut.write(nameAndText[i + 1].getBytes("UTF-8"));
         }
         zOut.closeEntry();
      }
      zOut.close();
      return bytes.toByteArray();
   }

   private static String read(File f) throws IOException {
      return new String(Files.readAllBytes(f.toPath()), "UTF-8");
   }

   @Test
   public void descomprimeArchivosYDirectorios() throws Exception {
      StringBuilder big = new StringBuilder();
      // The numbers 0 to 19999 plus newlines come to 108890 characters, so extraction must copy
      // far more than one small read to match exactly.
      for (int i = 0; i < 20000; i++) {
         big.append(i).append('\n');
      }
      File zipFile = tmp.newFile("datos.zip");
      FileOutputStream out = new FileOutputStream(zipFile);
      // No entry exists for sub/c/, so extraction itself must create that parent folder before
      // writing d.txt.
      out.write(zip("a.txt", "hola", "sub/", null, "sub/b.txt", big.toString(), "sub/c/d.txt", "d"));
      out.close();
      File dir = tmp.newFolder("destino");

      Zipper.unzipFilesToDirectory(zipFile.getPath(), dir);

      assertEquals("hola", read(new File(dir, "a.txt")));
      assertEquals(big.toString(), read(new File(dir, "sub/b.txt")));
      assertEquals("d", read(new File(dir, "sub/c/d.txt")));
   }

   @Test
   public void rechazaEntradasFueraDelDirectorio() throws Exception {
      File dir = tmp.newFolder("destino");
      try {
         Zipper.unzipFilesToDirectory(new ByteArrayInputStream(zip("../fuera.txt", "x")), dir.getPath());
         fail("una entrada con ../ debe rechazarse");
      } catch (IOException e) {
         // Besides the exception type, its message must say the entry lies outside the target
         // directory.
         assertTrue(e.getMessage().contains("outside of the target directory"));
      }
      // The rejected entry would resolve to the temporary root, one level above destino, and
      // nothing may be written there.
      assertFalse(new File(tmp.getRoot(), "fuera.txt").exists());
   }

   @Test(expected = IOException.class)
   public void rechazaEntradasFueraDelDirectorioPorNombreDeArchivo() throws Exception {
      File zipFile = tmp.newFile("fuera.zip");
      Files.write(zipFile.toPath(), zip("../fuera.txt", "x"));
      // The same escaping entry through the path-and-path form; only the exception type is
      // checked.
      Zipper.unzipFilesToDirectory(zipFile.getPath(), tmp.newFolder("destino").getPath());
   }
}
