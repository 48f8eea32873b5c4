/*
 * Finds an input stream for a resource name by trying up to four sources in a fixed order and
 * returning the first stream that opens. The sources are the registered datapath directories, this
 * class's resource lookup, the directories and zip or jar files in java.class.path, and finally
 * the name as a plain file path. The first three can be switched off through static flags, but the
 * file lookup always runs. Exceptions caught in each lookup are only passed to debug, so a caller
 * sees null when nothing matches, and any stream returned is left open for the caller.
 */
package com.valbeza.util;

import com.valbeza.io.FixZipBugInputFilter;
import com.valbeza.io.ZipEntryInputStream;
import com.valbeza.io.Zipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *  To find a stream of data based on a resource name.
 *  <P>
 *  The methods of finding are searched in the following order:
 *  First, the directory list is searched.
 *  Second, the resource enclosed by this jar file is searched.
 *  Third, the resource in jar files named in the class path
 *  are searched.
 *  Finally, the file system is searched.
 */
public class DataFinder {
   /**
    * Being a compile-time false constant, this keeps both debug methods from printing anything.
    */
   private final static boolean debugging = false;

   /**
    * Each later source runs only while in is still null. For example, if a datapath directory
    * holds the file, the resource, classpath and file lookups are skipped.
    */
   public static InputStream getStream(String resourceName) {
      InputStream in = null;

      debug("Getting stream for " + resourceName);

      if (in == null && datapathEnabled)
         in = findInDatapath(resourceName);

      if (in == null && getResourceEnabled)
         in = findAsResource(resourceName);

      if (in == null && classpathEnabled)
         in = findInClasspath(resourceName);

      if (in == null)
         in = findAsFile(resourceName);

      if (in == null)
         debug("Unable to find stream for resource: " + resourceName);
      else
         debug("Got stream for resource: " + resourceName);

      return in;
   }

   public static synchronized void addDirectory(String path) {
      addDirectory(new File(path));
   }

   /**
    * The File is kept only if it is an existing directory at the time of this call. Entries are
    * searched in the order added, and duplicates are not filtered.
    */
   public static synchronized void addDirectory(File directoryPath) {
      if (directoryPath.isDirectory()) {
         datapath.add(directoryPath);
      }
   }

   public static boolean isGetResourceEnabled() {
      return getResourceEnabled;
   }

   public static void setGetResourceEnabled(boolean b) {
      getResourceEnabled = b;
   }

   public static boolean isDatapathEnabled() {
      return datapathEnabled;
   }

   public static void setDatapathEnabled(boolean b) {
      datapathEnabled = b;
   }

   public static boolean isClasspathEnabled() {
      return classpathEnabled;
   }

   public static void setClasspathEnabled(boolean b) {
      classpathEnabled = b;
   }

   /**
    * This shares the class lock with both addDirectory methods, so datapath is not changed by them
    * while it is being iterated.
    */
   private static synchronized InputStream findInDatapath(String resourceName) {
      InputStream in = null;

      debug("Searching for resource in data path");

      // The loop stops at the first directory where getFileStream returns a stream.
      for (Iterator j = datapath.iterator(); in == null && j.hasNext();) {
         File directoryPath = (File)j.next();
         in = getFileStream(directoryPath, resourceName);

         debug("   " + directoryPath.getPath());

         Thread.yield();
      }

      if (in == null)
         debug("Not in datapath");

      return in;
   }

   private static InputStream findAsFile(String resourceName) {
      InputStream in = null;

      debug("Searching for resource as a file");

      //  The resource itself is a file.
      try {
         in = new FileInputStream(new File(resourceName));
         if (in == null)
            debug("Not an ordinary file");
      }
      catch (Throwable t) {
         debug(t);
      }

      return in;
   }

   /**
    * A name without a leading slash is resolved relative to this class's package, while a leading
    * slash makes it absolute on the class path.
    */
   private static InputStream findAsResource(String resourceName) {
      InputStream in = null;

      debug("Searching for resource as a resourceStream");

      //  The resource itself is an enclosed resource on this jar file.
      in = (new DataFinder()).getClass().getResourceAsStream(resourceName);
      if (in == null)
         debug(resourceName + " not found by getResourceAsStream");

      //  Try again by opening the resource URL directly.
      if (in == null) {
         // If getResource returns null, the openStream call throws, the exception is caught, and
         // in stays null.
         try {
            in = (new DataFinder()).getClass().getResource(resourceName).openStream();
         }
         catch (Throwable t) {
            debug(t);
         }
      }

      return in;
   }

   private static InputStream findInClasspath(String resourceName) {
      InputStream in = null;

      debug("Searching for resource in classpath");

      //  The resource is in a directory or jar file named in the class path.
      String classpath = System.getProperty("java.class.path", "");
      // Entries are split on File.pathSeparator by PathEnumeration.
      for (PathEnumeration e = new PathEnumeration(classpath); in == null && e.hasMoreElements();) {
         String classSource = (String)e.nextElement();
         debug("   " + classSource);

         File sourceFile = new File(classSource);
         // Directory entries are probed as files. Any other entry is treated as a zip or jar file
         // through Zipper, and a null from Zipper means that entry is skipped.
         if (sourceFile.isDirectory()) {
            in = getFileStream(sourceFile, resourceName);

         }
         else {

            ZipFile jarFile = Zipper.getZipFile(classSource);

            if (jarFile != null) {
               ZipEntry jarEntry = Zipper.getZipEntry(jarFile, resourceName);

               if (jarEntry != null) {
                  try {
                     // The entry stream is wrapped in FixZipBugInputFilter before being returned.
                     InputStream jarIn = new ZipEntryInputStream(jarFile, jarEntry);
                     in = new FixZipBugInputFilter(jarIn);
                  }
                  catch (Throwable t) {
                     debug(t);
                  }
               }
            }
         }

         Thread.yield();
      }

      if (in == null)
         debug("Not in classpath");

      return in;
   }

   /**
    * Returns null when the file can't be opened, such as when it is missing, because the exception
    * is caught here.
    */
   private static FileInputStream getFileStream(File directoryPath, String resourceName) {
      FileInputStream in = null;
      try {
         debug("Getting " + resourceName + " from " + directoryPath.getPath());
         File resourceFile = new File(directoryPath, resourceName);
         in = new FileInputStream(resourceFile);

      }
      catch (Throwable t) {
         debug(t);
      }
      return in;
   }

   private static void debug(String message) {
      if (debugging) {
         System.out.println("*DataFinder*: " + message);
      }
   }

   private static void debug(Throwable e) {
      if (debugging) {
         System.out.println("*DataFinder*: getting exception: " + e);
         e.printStackTrace(System.out);
      }
   }

   //  Data path to search for resources.
   static List datapath = new Vector();

   /**
    * All three flags default to true and, being package-private, can also be set directly by code
    * in this package.
    */
   static boolean getResourceEnabled = true;
   static boolean datapathEnabled = true;
   static boolean classpathEnabled = true;
}
