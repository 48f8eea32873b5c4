package com.valbeza.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File system utilities.
 */
public class FileSystem
{

   /**
    * Adds a file to a zip stream as the entry entryName, the file's path
    * relative to dir. A directory is added with all the files under it.
    */
   static public void copyFileToZipStream(File fromFile, String entryName,
                                          File dir, ZipOutputStream zOut)
      throws IOException
   {
      // Zip entry names always use '/', whatever the platform separator, so a path like a\b
      // becomes a/b.
      String name = entryName.replace(File.separatorChar, '/');
      if (fromFile.isDirectory())
      {
         // list() returns null when the directory cannot be read; such a directory is skipped. An
         // empty directory adds no entry at all.
         String[] children = fromFile.list();
         for (int i = 0; children != null && i < children.length; i++)
         {
            File child = new File(fromFile, children[i]);
            copyFileToZipStream(child, name + "/" + children[i], dir, zOut);
         }
      }
      else
      {
         zOut.putNextEntry(new ZipEntry(name));
         InputStream in = new FileInputStream(fromFile);
         try
         {
            byte[] buffer = new byte[50000];
            // read returns -1 only at the end of the file. A zero-byte read simply loops again.
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
            {
               zOut.write(buffer, 0, n);
            }
         }
         finally
         {
            in.close();
         }
         zOut.closeEntry();
      }
   }

}
