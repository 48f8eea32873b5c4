/*
 * Tests two UnixCommands helpers. Reading the system PATH must leave a file already in the default
 * temporary directory unchanged and create nothing beside it. mkdirs must give only the new
 * directories the requested mode and keep the mode of existing ones. TempFiles is redirected to
 * the JUnit folder and reset to null in a finally block, so the change never outlasts the test.
 */
package com.valbeza.runtime;

import static org.junit.Assert.*;

import com.valbeza.io.TempFiles;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnixCommandsTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void leeElPathSinTocarLosArchivosDelDirectorioTemporal() throws Exception {
      File propio = tmp.newFile("zos.zos");
      Files.write(propio.toPath(), "mio".getBytes("US-ASCII"));
      // The redirection makes any scratch file the lookup writes land in the temporary folder,
      // where the count below would catch it.
      TempFiles.setDefaultDirectory(tmp.getRoot());
      try {
         assertEquals(System.getenv("PATH"), UnixCommands.getSystemPath());
      } finally {
         TempFiles.setDefaultDirectory((File) null);
      }
      assertEquals("mio", new String(Files.readAllBytes(propio.toPath()), "US-ASCII"));
      // zos.zos is the only entry allowed, so a leftover scratch file would push the count above
      // 1.
      assertEquals(1, tmp.getRoot().list().length);
   }

   @Test
   public void mkdirsNoCambiaLosPermisosDeLosDirectoriosQueYaEstaban() throws Exception {
      // ruta relativa: sus directorios existentes quedan dentro de target
      File base = new File("target", "mkdirs-prueba");
      base.mkdirs();
      Files.setPosixFilePermissions(base.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
      try {
         // 700 is the octal form of rwx------, the mode checked on a/b below.
         assertTrue(UnixCommands.mkdirs("target/mkdirs-prueba/a/b", "700"));
         assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(base.toPath())));
         assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(base, "a/b").toPath())));
      } finally {
         // Deletes the innermost directory first, because File.delete fails on a directory that
         // still has entries.
         new File(base, "a/b").delete();
         new File(base, "a").delete();
         base.delete();
      }
   }
}
