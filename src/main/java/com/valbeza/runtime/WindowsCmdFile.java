package com.valbeza.runtime;

import com.valbeza.io.TempFiles;
import com.valbeza.lang.LangUtilities;

import java.io.File;

/**
 * This class extracts the WinCmds.exe command program to a temporary folder.
 * The program is used to perform Windows commands that
 * can't be run directly from Java.
 */
public class WindowsCmdFile implements WindowsConstants {

    /**
     * Cached after the first successful lookup; it stays null off Windows or when extraction
     * fails, so later calls try again.
     */
    private static File commandProgram = null;

    /** protected access intended with access via WindowsCommands */
    protected static String getCommandProgramFilename() {
        // Empty when not on Windows or when the program could not be provided.
        String filename = "";

        if (OS.isWindows()) {
            if (commandProgram == null) {
                getCommandProgram();
            }

            if (commandProgram != null) {
                try {
                    filename = commandProgram.getCanonicalPath();
                } catch (Throwable e) {
                    // getCanonicalPath can fail on I/O errors; the absolute path still names the
                    // same file.
                    filename = commandProgram.getAbsolutePath();
                }
            }
        }

        WindowsUtils.log("commandProgramFilename is " + filename);
        return filename;
    }

    // Temporarily extract the command executable in a temp. folder
    // for post processing
    protected static File getCommandProgram() {
        if (OS.isWindows() && (commandProgram == null)) {
            commandProgram = getCommandFile();
        }
        return commandProgram;
    }

    // Temporarily extract the command executable in a temp. folder
    // for post processing
    private static File getCommandFile() {
        File commandFile = null;

        File f = new File(TempFiles.getDefaultDirectory(), WindowsCommandsFilename);
        if ((f != null) && !f.exists()) {
            WindowsUtils.log(f.getPath() + " doesn't exist");
            // If the file doesn't yet exist in the temp. dir.
            // then extract it from the jar
            f = TempFiles.getFile(WindowsCommandsFilename);
            TempFiles.add(f);
            // Removed when the JVM exits normally.
            f.deleteOnExit();
            LangUtilities.getResourceAsFile(f.getPath());
            WindowsUtils.log("temporarily extracted " + f.getPath());
        }

        // The extraction call's result is not checked, so existence on disk decides whether the
        // file is usable.
        if ((f != null) && f.exists()) {
            commandFile = f;
            WindowsUtils.log("getCommandFile() is " + commandFile.getPath());
        } else {
            WindowsUtils.log("unable to getCommandFile()");
        }

        return commandFile;
    }

} // End class WindowsCmdFile
