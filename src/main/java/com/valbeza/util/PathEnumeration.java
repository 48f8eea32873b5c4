/*
 * Splits a path string at each occurrence of a separator, which is File.pathSeparator unless
 * changed, and returns the pieces in order as an Enumeration. The field start marks the beginning
 * of the next piece, and end marks its separator or the end of the string.
 */
package com.valbeza.util;

import java.io.File;
import java.util.Enumeration;

/**
 * This class Enumerates the paths in a PATH specification,
 * typically as a CLASSPATH or a PATH.
 */
public class PathEnumeration implements Enumeration {
   String path;
   String pathSeparator;
   int start;
   int end;

   public PathEnumeration() {
      pathSeparator = File.pathSeparator;
      start = 0;
      end = 0;
   }

   public PathEnumeration(String pathString) {
      path = pathString;
      pathSeparator = File.pathSeparator;
      start = 0;
      end = path.indexOf(pathSeparator);
      if (end < 0) {
         end = path.length();
      }
   }

   public void setPath(String pathString) {
      path = pathString;
      start = 0;
      end = path.indexOf(pathSeparator);
      if (end < 0) {
         end = path.length();
      }
   }

   public void setPathSeparator(String newPathSeparator) {
      pathSeparator = newPathSeparator;
   }

   public boolean hasMoreElements() {
      if (start < path.length())
         return true;
      return false;
   }

   /**
    * For example, with "a:b" and ":" this returns "a" (end 1), then "b" (start 2, end 3), and then
    * start is 4, which ends the enumeration.
    */
   public Object nextElement() {
      String p = path.substring(start, end);
      start = end + 1;
      if (start < path.length()) {
         end = path.indexOf(pathSeparator, start);
         if (end < 0) {
            end = path.length();
         }
      }
      return p;
   }
}
