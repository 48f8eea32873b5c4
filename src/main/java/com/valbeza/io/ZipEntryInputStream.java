package com.valbeza.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes a zip file entry available as an input stream.
 */
public class ZipEntryInputStream extends java.io.InputStream
{


    InputStream in = null;
    int available = 0;


    public ZipEntryInputStream(ZipFile zipfile, ZipEntry zipEntry) throws IOException
    {
        super();
        in = zipfile.getInputStream(zipEntry);
        // The entry's uncompressed size bounds every read and is counted down as bytes are read.
        available = (int) zipEntry.getSize();
    }


    /**
     * Returns the number of uncompressed bytes
     * that can be read without blocking.
     */
    public int available() throws IOException
    {
        return available;
    }


    public int read() throws IOException
    {
        int b = -1;

        // Once the count reaches zero, this returns -1 without touching the underlying stream.
        if (available > 0)
        {
            available--;
            b = in.read();
        }
        return b;
    }


    public int read(byte b[], int off, int len) throws IOException
    {
        int l = len;
        // With 10 bytes left and len 4096, only 10 are requested.
        if (l > available)
        {
            l = available;
        }
        // nothing left in this entry: signal end of stream
        if (l <= 0 && len > 0)
        {
            return -1;
        }
        int bytesRead = in.read(b, off, l);
        available -= bytesRead;
        return bytesRead;
    }
}
