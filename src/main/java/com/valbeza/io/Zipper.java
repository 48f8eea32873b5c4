package com.valbeza.io;

import com.valbeza.runtime.OS;
import com.valbeza.ui.TextDisplayable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers to unpack and pack zip archives. Files and directories created while unzipping go
 * into one list shared by the whole JVM, for cleanupFiles().
 */
public class Zipper
{

   static public void unzipFiles(String filename) throws Exception
   {
      // Extracts into the process's current directory.
      unzipFilesToDirectory(filename, System.getProperty("user.dir"));
   }


   static public void unzipFilesToDirectory(final String filename,
      						      				final File dir)
      throws Exception
   {
      unzipFilesToDirectory(filename, dir.getPath());
   }


   static public void unzipFilesToDirectory(final String filename,
												  	    		 final String dirname)
   	throws Exception
   {

       FileInputStream fis = new FileInputStream(filename);



       // The stream is also closed when extraction fails, and the exception is passed on.
       try
       {

      		unzipFilesToDirectory(fis, dirname);
       }
       catch(Exception e)
       {

       	fis.close();
       	throw e;
       }
       if(null != fis)
       {

       	fis.close();
       }
   }


	public static void unzipFilesToDirectory(InputStream in, String dirname) throws Exception
	{

      unzipFilesToDirectory(new ZipInputStream(in), dirname);
      in.close();
	}


   /**
    * Reads entries until getNextEntry() returns null and closes zIn at the end, so the caller must
    * not reuse it.
    */
   public static void unzipFilesToDirectory(ZipInputStream zIn, String dirname) throws Exception
   {
      ZipEntry zEntry = zIn.getNextEntry();
      while (zEntry != null)
      {
         // Take care of the data.
         String name = zEntry.getName().replace('/', File.separatorChar);
         // Entry names use '/', which is turned into the native separator first, e.g. "docs/a.txt"
         // becomes "docs\a.txt" on Windows.
         log("Unzipping " + name);
         // Get the output file.
         File f = new File(dirname, name);
         // Rejects names such as "../x" that resolve outside dirname; the check runs before any
         // directory or file is created.
         checkInsideDirectory(dirname, f, name);
         if (f.getParent() != null)
         {
            makeDirs(f.getParent());
         }
         // A file entry whose path already is a directory is not written; closeEntry() skips its
         // data.
         if (zEntry.isDirectory())
         {
            makeDirs(f.getPath());
         }
         // Extract the entry if it's not a directory.
         else if (!f.isDirectory())
         {
            // record it for later cleanup, if necessary
            addToCleanupFiles(f);
            FileOutputStream fOut = new FileOutputStream(f);
            byte buffer[] = new byte[50000];
            // get the bytes from this entry
            int byteCount = zIn.read(buffer, 0, 50000);
            while (byteCount >= 0)
            {
               // write the bytes
               fOut.write(buffer, 0, byteCount);
               // get the next chunk of bytes from the entry
               if (zIn.available() > 0)
               {
                  byteCount = zIn.read(buffer, 0, 50000);
               }
               else
               {
                  byteCount = 0;
               }
            }
            fOut.close();
         }
         // Take care of the record.
         zIn.closeEntry();
         zEntry = zIn.getNextEntry();
         // Be kind.
         OS.yield();
      }
      zIn.close();
   }


   /**
    * Makes sure that an entry's output file lies within the target directory.
    */
   static private void checkInsideDirectory(String dirname, File f, String name)
      throws IOException
   {
      // Canonical paths resolve ".", ".." and symbolic links, so both sides are compared as the
      // file system sees them.
      String basePath = new File(dirname, ".").getCanonicalPath();
      String filePath = f.getCanonicalPath();
      // The trailing separator keeps "/tmp/out2/x" from passing as inside "/tmp/out".
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      // The target directory itself is accepted, e.g. for an entry named "./".
      if (!filePath.equals(basePath) && !filePath.startsWith(prefix))
      {
         throw new IOException("Zip entry is outside of the target directory: " + name);
      }
   }


   static public void zipFilesFromDirectory(String filename, File dir) throws Exception
   {
      zipFilesFromDirectory(filename, dir.getPath());
   }


   static public void zipFilesFromDirectory(
   	final String filename,
   	final String dirname) throws Exception
   {
         // The file stream is closed by the overload below once the archive is written.
         zipFilesFromDirectory(new FileOutputStream(filename), dirname);
		}


	static public void zipFilesFromDirectory(OutputStream out, String dirname)
      throws Exception
	{
      zipFilesFromDirectory(new ZipOutputStream(out), dirname);
      out.close();
	}


   static public void zipFilesFromDirectory(ZipOutputStream zOut, String dirname)
   	throws Exception
	{
      zipFilesFromDirectory(zOut, dirname, true);
	}


   /**
    * Add all files in a directory to a zip.
    * Set the close flag to false if you want to add more files
    * to the output stream.
    */
   static public void zipFilesFromDirectory(
      ZipOutputStream zOut, String dirname, boolean close)
      throws Exception
	{
	
		File dir = new File(dirname);
		String filename;
		String[] zipFiles = dir.list();



	   // Only the names directly in dir are listed; each is handed to
	   // FileSystem.copyFileToZipStream with dir as the base.
	   for (int i = 0; i < zipFiles.length; i++)
	   {
	

            filename = zipFiles[i];
           	File fromFile = new File(dir, filename);


                   	FileSystem.copyFileToZipStream(fromFile, filename, dir, zOut);
	   }
	   // With close false the caller must close zOut itself, which finishes the archive.
	   if(close)
	   {
		      zOut.close();
	   }
	}


   /**
    * Set the status display
    * where this class writes its text messages.
    */
   static public void setTextDisplay(TextDisplayable td)
   {
      textDisplay = td;
   }


   static public TextDisplayable getTextDisplay()
   {
       return textDisplay;
   }


   /**
    * A safer version of makeDirs that records all created directories.
    */
   static void makeDirs(String dirname)
   {
      // Each new directory is recorded before its parents, so the list holds the deepest new
      // directory first. Existing directories are neither recorded nor touched.
      File dir = new File(dirname);
      if (!dir.exists())
      {
         // Make sure we don't leave files around.
         addToCleanupFiles(dir);
         // Make the parent.
         String parentDirName = dir.getParent();
         if (parentDirName != null)
         {
            // recursive
            makeDirs(parentDirName);
         }
         // Now make the kid, the rightmost directory.
         dir.mkdir();
      }
   }


   /**
    * @return may return null if there was a problem.
    */
   static public ZipFile getZipFile(String zipPathname)
   {	
       // Opened archives stay in zipFileCache and are not closed here, so later calls with the
       // same path share one ZipFile. A missing or unreadable path gives null.
       ZipFile zipFile = null;
       try
       {
          zipFile = (ZipFile) zipFileCache.get(zipPathname);
          if (zipFile == null)
          {
              File f = new File(zipPathname);
              if (f.exists())
              {
                  zipFile = new ZipFile(zipPathname);
              }
          }
          if (zipFile != null)
          {
              zipFileCache.put(zipPathname, zipFile);
          }
          else
          {
              logBadZipFile(zipPathname);
          }
       }
       catch (Throwable e)
       {
           logBadZipFile(zipPathname);
           log(e);
       }
       return zipFile;
   }


   static public ZipEntry getZipEntry(ZipFile zipFile, String entryName)
   {
      ZipEntry zipEntry = null;
      try
      {
         if (zipFile != null)
         {
	         zipEntry = zipFile.getEntry(entryName);
	         if (zipEntry == null)
	         {
	    	         // Archive entry names use '/', so a native name such as "lib\a.class" is
	    	         // retried as "lib/a.class".
	    	         String altEntryName = entryName.replace(File.separatorChar, '/');
			     		 zipEntry = zipFile.getEntry(altEntryName);
		         }
	         if (zipEntry == null)
	         {
	            log("Unable to get entry from archive: " + entryName + " from " + zipFile.getName());
	         }
         }
      }
      catch (Throwable t)
      {

	    	log("Error getting entry from archive: " + entryName + " from " + zipFile.getName());
		     log(t);
      }
      return zipEntry;
   }


   static void logBadZipFile(String zipPathname)
   {
      // Only keeps a bad path from being logged twice; getZipFile() still tries it again on the
      // next call.
      if (!badZipFileCache.contains(zipPathname))
      {
         badZipFileCache.add(zipPathname);
         log("Unable to open zip file: " + zipPathname);
      }
   }


   /**
    * Records a file so that it can be removed later.
    * @see #cleanupFiles
    */
   static public void addToCleanupFiles(String dirname)
   {
      File f = new File(dirname);
      addToCleanupFiles(f);
   }


   /**
    * Records a file so that it can be removed later.
    * @see #cleanupFiles
    */
   static public void addToCleanupFiles(File f)
   {
      if (Zipper.files == null)
      {
         Zipper.files = new Vector();
      }
      Zipper.files.add(f);
   }


   /**
    * Removes files recorded via addToCleanupFiles.
    * @see #addToCleanupFiles
    */
   static public void cleanupFiles()
   {
      // Deletes in the order recorded; a failed delete, such as of a non-empty directory, is
      // ignored and the list is emptied anyway.
      if (Zipper.files != null)
      {
         Iterator filesIterator = Zipper.files.iterator();
         while (filesIterator.hasNext())
         {
            File f = (File) filesIterator.next();
            f.delete();
            OS.yield();
         }
         Zipper.files = new Vector();
      }
   }


   static private void log(String message)
   {
      // Messages also go to the text display when one is set; exceptions only go to the log.
      startLog();
      zipLog.write(message);
      if (textDisplay != null)
      {
         textDisplay.displayText(message);
      }
   }


   static private void log(Throwable t)
   {
      startLog();
      zipLog.write(t);
   }


   static private void startLog()
   {
      // The log is created on first use, in the default temp directory when there is one.
      if (zipLog == null)
      {
         File tempDir = TempFiles.getDefaultDirectory();
         if (tempDir != null)
         {
            zipLog = new Log(tempDir.toString(), "zipper");
         }
         else
         {
            zipLog = new Log("zipper");
         }
      }
   }


   static Hashtable zipFileCache = new Hashtable();
   static List badZipFileCache = new Vector();
   static Log zipLog;
   /**
    * Keep track of the files I add so that I can remove
    * them later if necessary.
    */
   static List files = new Vector();
   static TextDisplayable textDisplay;
}
