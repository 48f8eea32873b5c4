/*
 * Appends timestamped lines to a text log file, can copy each line to a second Log, and can show
 * the bare message on a text display. Constructors resolve the file to an absolute path ending in
 * .log. They turn writing on only if that file already exists. The file is opened on the first
 * write while writing is on, and it stays open, positioned at its end, until logging is stopped.
 * The flush and temp-directory flags are static, so they apply to every Log instance at once.
 */
package com.valbeza.io;

import com.valbeza.ui.TextDisplayable;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class Log
{
    /**
     * Constant false, so debug() prints nothing.
     */
    private static final boolean debugging = false;
    static private final String logSuffix = ".log";
    /**
     * Static: when set, every message written on any Log closes and reopens that Log's file right
     * after the write.
     */
    private static boolean alwaysFlush = false;
    /**
     * Static and read only by getDir, so it affects only Log objects built afterwards without an
     * explicit directory.
     */
    private static boolean useTempDir = false;
    private static final String ExceptionMessage = "Exception: ";


    private RandomAccessFile out;
    private String logFilename;
    /**
     * True while out is open on logFilename; enabled is the separate gate that lets messages
     * through at all.
     */
    private boolean logging;
    /**
     * Messages are dropped while false; set by setLogging(true) or at construction when the file
     * exists, cleared by stopLogging, end and setLogging(false).
     */
    private boolean enabled;
    private TextDisplayable statusDisplay;
    /**
     * Each line written here is also passed, already timestamped, to this Log's write, which adds
     * its own timestamp and thread prefix again.
     */
    private Log alsoLogTo = null;


    public Log(String dirname, String logFilename)
    {

        initLog(new File(dirname), logFilename);
    }


    public Log(File file, String logFilename)
    {

        // A null or empty path falls back to the same directory choice as the single-argument
        // constructor.
        if ((file == null) || (file.getPath().length() <= 0))
        {

            file = getDir();
        }
        initLog(file, logFilename);
    }


    public Log(String logFilename)
    {

        initLog(getDir(), logFilename);
    }


    public static void setAlwaysFlush(boolean flush)
    {

        alwaysFlush = flush;
    }


    public static boolean getAlwaysFlush()
    {

        return alwaysFlush;
    }


    public static void setUseTempDirectory(boolean useTemp)
    {

        useTempDir = useTemp;
    }


    public static boolean getUseTempDirectory()
    {

        return useTempDir;
    }


    public void end()
    {
        stopLogging();
    }


    public synchronized void write(String s)
    {

        writeMessage(s);
    }


    public synchronized void write(Throwable t)
    {

        logException(t);
    }


    /**
     * The message line goes before the stack trace lines; the nested write calls re-enter this
     * object's monitor, which Java allows.
     */
    public synchronized void write(Throwable t, String m)
    {

        write(m);
        logException(t);
    }


    public boolean getLogging()
    {

        return logging;
    }


    public void setLogging(boolean now)
    {

        changeLoggingStatus(now);
    }


    public TextDisplayable getStatusDisplay()
    {

        return statusDisplay;
    }


    public void setStatusDisplay(TextDisplayable d)
    {

        statusDisplay = d;
    }


    public Log getAlsoLogTo()
    {

        return alsoLogTo;
    }


    public void setAlsoLogTo(Log toLog)
    {

        alsoLogTo = toLog;
    }


    /**
     * Opens the file, creating it if absent, but does not set enabled, so writes still need an
     * existing file at construction or setLogging(true).
     */
    public void startLogging()
    {

        enableLogging();
    }


    public void stopLogging()
    {

        disableLogging();
    }


    public void flush()
    {

        forceWrite();
    }


    private void writeMessage(String message)
    {

        if (enabled)
        {

            if (!logging)
            {

                // Lazy open: if it fails, logging stays false and the line can still reach
                // alsoLogTo and the display.
                enableLogging();
            }
            if (logging || (alsoLogTo != null))
            {

                writeData(message);
            }
            if (alwaysFlush)
            {

                forceWrite();
            }
            if (statusDisplay != null)
            {

                // The display gets the bare message, without the timestamp and thread prefix.
                statusDisplay.displayText(message);
            }
        }
    }


    private void writeData(String message)
    {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        // Builds "yyyy-MM-dd HH:mm:ss.SSS: [thread] message" in GMT plus the platform line
        // separator; a new formatter per call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf.setTimeZone(tz);
        Date d = new Date();
        StringBuffer text = new StringBuffer(sdf.format(d));
        text.append(": ");
        text.append(new StringBuffer("[").append(Thread.currentThread().toString()).append("] ").toString());
        text.append(message);
        text.append(System.getProperty("line.separator"));
        if (logging)
        {

            output(text.toString());
        }
        if (alsoLogTo != null)
        {

            alsoLogTo.write(text.toString());
        }
    }


    private void forceWrite()
    {

        if (enabled && logging)
        {

            try
            {

                // Flushing works by closing and reopening the file, then seeking to its end so
                // later writes still append.
                out.close();
                out = new RandomAccessFile(new File(logFilename), "rw");
                out.seek(out.length());
            }
            catch (Throwable t)
            {

                System.err.println(new StringBuffer(ExceptionMessage).append(t).toString());
                t.printStackTrace();
            }
        }
    }


    /**
     * Uses TempFiles' default directory when useTempDir is set, else the user.dir property, or "."
     * when that property is absent.
     */
    private File getDir()
    {
        File dir = null;


        if (useTempDir)
        {

            dir = TempFiles.getDefaultDirectory();
            debug(new StringBuffer("using temp dir ").append(dir).toString());
        }
        if ((dir == null) || (dir.getPath().length() <= 0))
        {

            dir = new File(System.getProperty("user.dir", "."));
            debug(new StringBuffer("using user.dir ").append(dir).toString());
        }

        return dir;
    }


    private void initLog(File dir, String logname)
    {
        File logFile = null;
        StringBuffer s = new StringBuffer(logname);
        // Example: "app" becomes "app.log", while "app.log" is kept as it is.
        if (!logname.endsWith(logSuffix))
        {

            s.append(logSuffix);
        }
        logFile = new File(dir, s.toString());
        try
        {

            logFilename = logFile.getAbsolutePath();
            debug(new StringBuffer("initing absolute path for log ").append(logFilename).toString());
        }
        catch (Throwable t)
        {

            logFilename = logFile.getPath();
            debug(new StringBuffer("initing log ").append(logFilename).toString());
        }
        logFile = new File(logFilename);
        // A missing file leaves writes off, because disableLogging with nothing open only clears
        // enabled.
        if (logFile.exists())
        {

            changeLoggingStatus(true);
        }
        else
        {

            changeLoggingStatus(false);
        }
        debug(new StringBuffer("log exists ").append(String.valueOf(logFile.exists())).toString());
    }


    private void changeLoggingStatus(boolean now)
    {

        if (now)
        {

            enabled = true;
        }
        else
        {

            disableLogging();
        }
    }


    private void enableLogging()
    {

        if (!logging)
        {
            try
            {
                File file = new File(logFilename);
                out = new RandomAccessFile(file, "rw");
                // Seeking to the end makes the rw file append instead of overwrite; the blank line
                // then separates this session from earlier lines.
                out.seek(out.length());
                logging = true;

                output(System.getProperty("line.separator"));
            }
            catch (IOException ioe)
            {
                System.err.println(new StringBuffer(ExceptionMessage).append(ioe).toString());
                ioe.printStackTrace();
            }
            // After a failed open, out may be null or a file closed earlier; any exception from
            // this close is ignored.
            if (!logging)
            {
                try
                {
                    out.close();
                }
                catch (Exception ioe)
                {
                }
            }
        }
    }


    private void disableLogging()
    {

        if (logging)
        {

            // Written while out is still open and before enabled is cleared, since writeMessage
            // drops messages once enabled is false.
            writeMessage("Ended logging");
            try
            {

                out.close();
            }
            catch (IOException ioe)
            {

                System.err.println(new StringBuffer(ExceptionMessage).append(ioe).toString());
                ioe.printStackTrace();
            }
            logging = false;
        }
        enabled = false;
    }


    private void output(String line)
    {

        try
        {

            // writeBytes keeps only the low eight bits of each char, so characters above 0xFF are
            // not stored as given.
            out.writeBytes(line);
        }
        catch (IOException ioe)
        {

            System.err.println(new StringBuffer(ExceptionMessage).append(ioe).toString());
            ioe.printStackTrace();
        }
    }


    private void logException(Throwable t)
    {

        if (t != null)
        {


            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            // Splitting on CR and LF drops blank lines, and each trace line becomes its own
            // timestamped entry.
            StringTokenizer st = new StringTokenizer(sw.toString(), "\r\n");
            while (st.hasMoreTokens())
            {

                String s = st.nextToken();
                write(s);
            }
            pw.close();
        }
    }


    private void debug(String s)
    {

        if (debugging)
        {

            System.out.println(new StringBuffer("Log: ").append(s).toString());
        }
    }
}
