/*
 * Replaces each non-overlapping occurrence of one string with another inside a file, in place,
 * scanning through a fixed buffer and writing each changed span back at its file offset. The
 * replacement may not be longer than the searched string and is padded with spaces, so the file
 * length stays the same. Callers set the file name, both strings and optionally an error log, then
 * call change. change checks the settings with parametersOk first and returns false on bad
 * settings or on any exception.
 */
package com.valbeza.io;

import java.io.RandomAccessFile;

public class StringOverwriter
{

    Log errorLog;
    String filename;
    String fromString;
    String toString;


    public StringOverwriter()
    {
    }


    public void setErrorLog(Log errorLog)
    {
        this.errorLog = errorLog;
    }


    public void setFilename(String filename)
    {
        this.filename = filename;
    }


    public void setFromString(String fromString)
    {
        this.fromString = fromString;
    }


    public void setToString(String toString)
    {
        this.toString = toString;
    }


    public boolean change()
    {
        boolean ok = true;


        if (parametersOk())
        {

            try
            {
                int bufferSize = 50000;


                RandomAccessFile f = new RandomAccessFile(filename, "rw");
                byte[] bytes = new byte[bufferSize];
                int offset = 0;
                int left = (int) f.length();
                int toRead = bufferSize;
                int read = 0;
                int bufferBase = 0;


                // Loops while unread bytes remain and the carried tail plus those bytes could
                // still hold a full match.
                while ((left > 0) && ((offset + left) >= fromString.length()))
                {

                    toRead = bufferSize - offset;
                    if (toRead > left)
                    {

                        toRead = left;
                    }
                    // New bytes go after the carried tail at the start of the buffer, so a match
                    // split across two reads is still found.
                    read = f.read(bytes, offset, toRead);
                    if (read >= 0)
                    {

                        left -= read;
                        int maxOffset = offset + read;
                        offset = 0;
                        while ((offset + fromString.length()) <= maxOffset)
                        {


                            if (match(bytes, offset))
                            {

                                replace(bytes, offset);
                                long filePosition = f.getFilePointer();
                                // bufferBase is the file offset of bytes[0], so bufferBase +
                                // offset is where this match starts; the read position is restored
                                // afterwards.
                                f.seek(bufferBase + offset);
                                f.write(bytes, offset, fromString.length());
                                f.seek(filePosition);
                                // Jumps past the replaced span, so matches never overlap.
                                offset += fromString.length();
                            }
                            else
                            {

                                offset++;
                            }
                        }
                        // carry the unscanned tail over to the start of the buffer
                        System.arraycopy(bytes, offset, bytes, 0, maxOffset - offset);
                        // Example with a 3-byte fromString: when scanning stops at offset 49998,
                        // the last 2 bytes move to the front, bufferBase grows by 49998, and the
                        // next read fills from index 2.
                        bufferBase += offset;
                        offset = maxOffset - offset;
                    }
                }
                f.close();
            }
            catch (Throwable t)
            {

                logError(t);
                ok = false;
            }
        }
        else
        {

            ok = false;
        }
        return ok;
    }


    public boolean parametersOk()
    {
        boolean ok = true;


        // Checks stop at the first problem, so one error at most is logged per call, and none when
        // errorLog is null.
        if (filename == null)
        {

            logError("No filename specified in StringOverwriter");
            ok = false;
        }
        else if (fromString == null)
        {

            logError("No \"from\" string specified in StringOverwriter");
            ok = false;
        }
        else if (toString == null)
        {

            logError("No \"to\" string specified in StringOverwriter");
            ok = false;
        }
        else if (fromString.length() < toString.length())
        {

            logError("\"To\" string is too long in StringOverwriter");
            ok = false;
        }
        return ok;
    }


    boolean match(byte[] bytes, int offset)
    {

        boolean match = true;


        for (int i = 0; (match && (i < fromString.length())); i++)
        {

            match = (fromString.charAt(i) == bytes[offset + i]);
        }
        return match;
    }


    void replace(byte[] bytes, int offset)
    {


        for (int i = 0; i < fromString.length(); i++)
        {

            if (i < toString.length())
            {

                // The cast keeps only the low eight bits of each char; positions past the end of
                // toString become spaces, so "abcd" to "xy" writes "xy  ".
                bytes[offset + i] = (byte) toString.charAt(i);
            }
            else
            {

                bytes[offset + i] = (byte) ' ';
            }
        }
    }


    void logError(String msg)
    {

        if (errorLog != null)
        {

            errorLog.write(msg);
        }
    }


    void logError(Throwable t)
    {

        if (errorLog != null)
        {

            errorLog.write(t);
        }
    }


    /**
     * Takes the file name, the from string and the to string as the first three arguments; the
     * result of change is not reported.
     */
    public static void main(String[] args)
    {
        StringOverwriter overwriter = new StringOverwriter();


            overwriter.setFilename(args[0]);
            overwriter.setFromString(args[1]);
            overwriter.setToString(args[2]);


        overwriter.change();
    }
}
