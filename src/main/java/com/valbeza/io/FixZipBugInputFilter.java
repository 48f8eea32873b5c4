package com.valbeza.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the stream of a zip (jar) entry. Some runtimes return fewer bytes
 * than asked for, or zero, from a zip entry before its end; this filter keeps
 * reading until the request is filled or the entry ends, so that readers
 * which expect full reads get all the data.
 */
public class FixZipBugInputFilter extends FilterInputStream
{

   public FixZipBugInputFilter(InputStream in)
   {
      super(in);
   }


   public int read(byte[] b, int off, int len) throws IOException
   {
      int count = 0;
      while (count < len)
      {
         // Keeps reading after short or zero-length reads until len bytes have arrived or the
         // entry ends.
         int n = in.read(b, off + count, len - count);
         if (n < 0)
         {
            break;
         }
         count += n;
      }
      // Returns -1 only when nothing was read and bytes were asked for. A request with len 0
      // returns 0.
      return (count == 0 && len > 0) ? -1 : count;
   }
}
