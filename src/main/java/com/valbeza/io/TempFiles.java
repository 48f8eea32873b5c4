package com.valbeza.io;

import com.valbeza.runtime.OS;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A convenience class for recording and deleting temporary files.
 */
public class TempFiles
{

   /**
    * Makes the full directory structure to hold a given directory.
    * Note that files in any directories that already exist will not 
    * be added to the temp files list unless they were added before.
    */
   static public void makeDirs(String dirname)
   {
      makeDirs(new File(dirname));
   }


   /**
    * Makes the full directory structure to hold a given directory.
    * Note that files in any directories that already exist will not 
    * be added to the temp files list unless they were added before.
    */
   static public void makeDirs(final File dir)
   {
      // Only directories that do not exist yet are recorded, so delete() never removes one that
      // was already there. Each child is recorded before its parent, so delete() meets the child
      // first.
      if (!dir.exists())
      {
         // Make sure we don't leave files around.
         add(dir);
         // Make the parent.
         String parentDirName = dir.getParent();
         // A top-level or single-name path has no parent, which ends the recursion.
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
    * Adds a file to the list of files.
    */
   static public void add(final String filename)
   {
      add(new File(filename));
   }


   /**
    * Adds files to the list of files.
    * The list should contain a list of File objects.
    */
   static public void add(final List filenames)
   {
      // Unlike add(File), this records elements without checking cleanupEnabled. An element that
      // is not a File throws ClassCastException.
      Iterator filenamesIterator = filenames.iterator();
      while (filenamesIterator.hasNext())
      {
         File f = (File) filenamesIterator.next();
         files.add(f);
         debug("Added " + f.getPath());
      }
   }


   /**
    * Adds files to the list of files.
    */
   static public void add(final String[] filenames)
   {
      // A null array is ignored, and an empty one adds nothing.
      if (filenames != null)
      {
         int count = filenames.length;
         debug("Adding " + count + " files");
         for (int i = 0; i < count; i++)
         {
            add(filenames[i]);
         }
      }
   }


   /**
    * Adds files to the list of files.
    * @see #add(String[])
    */
   static public void add(final String dirname, final String[] filenames)
   {
      if (filenames != null)
      {
         int count = filenames.length;
         debug("Adding " + count + " files");
         for (int i = 0; i < count; i++)
         {
            // Each name is resolved against dirname. With a null dirname, the name is used on its
            // own.
            add(new File(dirname, filenames[i]));
         }
      }
   }


   /**
    * Adds a file to the list of files.
    */
   static public void add(final File f)
   {
      if (cleanupEnabled)
      {
         debug("Added " + f.getPath());
         files.add(f);
      }
      else
      {
         debug("Unable to add " + f.getPath());
      }
   }


   /**
    * Deletes the recorded files.
    * It leaves behind any files that it was unable to delete.
    */
   static public void delete()
   {
      // Plain files go first so that recorded directories are more likely to be empty when their
      // turn comes.
      List undeleted = new Vector();
      Iterator filesIterator = files.iterator();
      while (filesIterator.hasNext())
      {
         File f = (File) filesIterator.next();
         // Recorded entries that no longer exist are dropped from the list.
         if (f.exists() && !f.isDirectory())
         {
            if (f.delete())
            {
               debug("Deleted " + f.getPath());
            }
            else
            {	// couldn't delete
               debug("Unable to delete " + f.getPath());
               undeleted.add(f);
            }
         }
      }
      // Now delete directories.
      filesIterator = files.iterator();
      while (filesIterator.hasNext())
      {
         File f = (File) filesIterator.next();
         if (f.exists() && f.isDirectory())
         {
            // Subdirectories are cleared bottom-up first, because File.delete fails on a non-empty
            // directory.
            deleteEmptySubdirs(f, undeleted);
            if (f.delete())
            {
               debug("Deleted directory " + f.getPath());
            }
            else
            {	// couldn't delete
               debug("Unable to delete directory " + f.getPath());
               undeleted.add(f);
            }
         }
      }
      // Only what could not be deleted stays recorded, so a later call tries again. This includes
      // unrecorded subdirectories found inside.
      files = undeleted;
   }


   /**
    * Sets the default directory in which to store temp files.
    */
   static public void setDefaultDirectory(String d)
   {
      setDefaultDirectory(new File(d));
   }


   /**
    * Sets the default directory in which to store temp files.
    */
   static public void setDefaultDirectory(File d)
   {
      defaultDirectory = d;
   }


   /**
    * Returns the default directory in which to store temp files.
    */
   static public File getDefaultDirectory()
   {
      if (defaultDirectory == null)
      {
            // Falls back to the working directory, or "." if that property is unset. The result is
            // kept until setDefaultDirectory replaces it.
            defaultDirectory = new File(System.getProperty("user.dir", "."));
      }
      return defaultDirectory;
   }


   /**
    * Returns a file for the given input file,
    * with the default directory path prepended.
    * The file will be recorded as a temp file,
    * so it will be deleted later.
    */
   static public File getFile(final File f)
   {
       return getFile(f.getPath());
   }


   /**
    * Returns a file for the given filename,
    * with the default directory path prepended.
    * If the filename begins with the file separator (or with
    * a drive letter such as "c:" in Windows), the returned file will
    * just be the file itself.
    * The file will be recorded as a temporary file,
    * so it will be deleted later.
    */
   static public File getFile(final String filename)
   {
      File f;


      // On Windows "c:\tmp\x" has ':' at index 1 and is used as given. "work/x" becomes
      // defaultDirectory/work/x.
      if (filename.startsWith(File.separator) ||
          (OS.isWindows() && (filename.indexOf(":") == 1)))
      {
         f = new File(filename);
      }
      else
      {
         f = new File(getDefaultDirectory(), filename);
      }
      add(f);
      return f;
   }


   /**
    * Removes subdirectories deepest first and never deletes files. A directory still holding a
    * file remains and is added to undeleted.
    */
   static void deleteEmptySubdirs(final File dir, final List undeleted)
   {
      String list[] = dir.list();
      for (int i = 0; i < list.length; i++)
      {
         File f = new File(dir, list[i]);
         if (f.exists() && f.isDirectory())
         {
            deleteEmptySubdirs(f, undeleted);
            if (f.delete())
            {
               debug("Deleted directory " + f.getPath());
            }
            else
            {
               debug("Unable to delete directory " + f.getPath());
               undeleted.add(f);
            }
         }
      }
   }


   /**
    * By default, cleanup is enabled.
    * If you disable it, files passed to add(File)
    * are no longer recorded as temp files.
    */
   static public void setCleanupEnabled(boolean yes)
   {
      // This affects only later add(File) calls. Files already recorded are still removed by
      // delete().
      cleanupEnabled = yes;
   }


   /**
    * Default is true.
    */
   static public boolean getCleanupEnabled()
   {
      return cleanupEnabled;
   }


   static void debug(String message)
   {
      // The log is created on the first message.
      if (log == null)
      {
         log = new Log("tempFiles");
      }
      if (log != null)
      {
         log.write("TempFiles: " + message);
      }
   }


   static Log log;
   /**
    * List of temporary files.
    */
   static List files = new Vector();
   static boolean cleanupEnabled = true;
   static File defaultDirectory = null;
}
