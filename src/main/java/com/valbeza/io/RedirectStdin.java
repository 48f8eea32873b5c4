/*
 * Runs as a thread that copies standard input to the given stream one line at a time until end of
 * input, flushing after each line so the receiver gets it at once.
 */
package com.valbeza.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class RedirectStdin extends Thread
{

    OutputStream outputStream;


    public RedirectStdin(OutputStream to)
    {

        outputStream = to;
    }


    public void run()
    {

        try
        {

            InputStreamReader isr = new InputStreamReader(System.in);
            BufferedReader br = new BufferedReader(isr);
            PrintWriter pw = new PrintWriter(outputStream);
            BufferedWriter bw = new BufferedWriter(pw);
            String line = br.readLine();
            while (line != null)
            {

                bw.write(line);
                // readLine strips the line terminator, so put one back
                bw.newLine();
                bw.flush();
                line = br.readLine();
            }
            // Closing these writers also closes the given output stream, and closing the reader
            // closes System.in for the whole process.
            bw.close();
            pw.close();
            br.close();
            isr.close();
        }
        catch (IOException ioe)
        {

            ioe.printStackTrace();
        }
    }
}
