package com.valbeza.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An input stream that, for text, turns every line ending
 * ("\r\n", "\r" or "\n") into "\n". Other data passes unchanged.
 */
public class LineEndingInputFilter extends FilterInputStream
{
   private boolean isText = false;


   public LineEndingInputFilter(InputStream in)
   {
      // The one-byte pushback holds the byte that follows a lone '\r'.
      super(new PushbackInputStream(in, 1));
   }


   /**
    * @param name   the name of the stream's source (e.g. a file name); for the record only
    */
   public LineEndingInputFilter(String name, InputStream in)
   {
      this(in);
   }


   /**
    * Set to true if the data is text, so that its line endings are changed.
    */
   public void setIsText(boolean isText)
   {
      this.isText = isText;
   }


   public int read() throws IOException
   {
      int c = in.read();
      if (isText && c == '\r')
      {
         int next = in.read();
         // A byte after '\r' that is not '\n' is pushed back for the next read. A '\r' at the end
         // of the stream still becomes '\n'.
         if (next != '\n' && next != -1)
         {
            ((PushbackInputStream) in).unread(next);
         }
         c = '\n';
      }
      return c;
   }


   public int read(byte[] b, int off, int len) throws IOException
   {
      if (!isText)
      {
         // Binary data bypasses the byte-by-byte conversion.
         return in.read(b, off, len);
      }
      int count = 0;
      while (count < len)
      {
         int c = read();
         if (c == -1)
         {
            break;
         }
         b[off + count] = (byte) c;
         count++;
      }
      // Returns -1 only when nothing was read and len is above zero.
      return (count == 0 && len > 0) ? -1 : count;
   }


   public long skip(long n) throws IOException
   {
      long skipped = 0;
      // Skips through read(), so "\r\n" in text counts as one skipped byte.
      while (skipped < n && read() != -1)
      {
         skipped++;
      }
      return skipped;
   }


   public boolean markSupported()
   {
      return false;
   }
}
