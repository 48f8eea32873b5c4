package com.valbeza.runtime;

import com.valbeza.io.Log;

/**
 * Helpers for the Windows commands: temporary files, running the
 * WinCmds.exe command program, and the "wincmds" log.
 */
public class WindowsUtils implements WindowsConstants {

    /**
     * Created on first use by getLog.
     */
    private static Log log = null;

    /** The directory where the command program writes its result files. */
    public static String getTempDir() {
        return UnixCommands.getTempDir();
    }

    /** The full name of a result file in the temp directory. */
    public static String tempFilename(String specFilename) {
        return UnixCommands.tempFilename(specFilename);
    }

    /**
     * Runs the command program with its arguments and waits for it to end.
     *
     * @return the exit code
     */
    public static int runCommand(String[] command) throws Exception {
        // Output is not captured. Results come back through files in the temp directory.
        return Exec.run(command, null, null);
    }

    /** Logs an error with its cause. */
    public static void rememberError(String message, Throwable e) {
        log(message);
        log(e);
    }

    public static void log(String s) {
        getLog().write(s);
    }

    public static void log(Throwable e) {
        getLog().write(e);
    }

    /**
     * Synchronized so that concurrent first calls create only one Log.
     */
    private static synchronized Log getLog() {
        if (log == null) {
            log = new Log(WindowsOsLogFilename);
        }
        return log;
    }

} // End class WindowsUtils
