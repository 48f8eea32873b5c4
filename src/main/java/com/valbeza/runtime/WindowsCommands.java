package com.valbeza.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

/**
 * Perform Windows specific commands.
 * <pre>
 * Supported commands:
 *    path      //finds the full system path
 *    set       //finds the environment variables
 *    freespace //finds the free disk space
 *    shortname //finds the short path name
 * </pre>
 */
public class WindowsCommands implements WindowsConstants {

    /**
     * Name of the file that "set" output is redirected into, inside the short-named temp
     * directory. It is deleted after reading.
     */
    private final static String TempFilename = "zos.zos";

    // Windows Binary Commands
    private final static String PathCommand = "path";
    private final static String SetCommand = "set";

    /**
     * This method returns the full system path as reported by the
     * Windows command program.
     *
     * @return fullSystemPath or null if it couldn't be found
     */
    public static String getSystemPath() {
        // Stays null if the command fails, or if its result file is missing, empty or unreadable.
        // Callers must handle null.
        String systemPath = null;

        // Use the short path of the temp directory since it may contain spaces
        String tempDirname = WindowsCommands.getShortPathName(WindowsUtils.getTempDir());
        // The command program writes its answer to PathOutputFilename in the temp directory. The
        // exit code is not looked at, so success is judged only by reading that file.
        String[] command = new String[] {
            WindowsCmdFile.getCommandProgramFilename(),
            PathCommand,
            tempDirname};

        try {
            // Let's send the results to a file
            WindowsUtils.log("get system path command: " + Arrays.toString(command));

            WindowsUtils.runCommand(command);

            String resultsFilename = WindowsUtils.tempFilename(PathOutputFilename);
            try {
                File outputFile = new File(resultsFilename);

                FileReader fr = new FileReader(outputFile);
                BufferedReader in = new BufferedReader(fr);
                // Only the first line is used. Any further lines are ignored.
                String line = in.readLine(); // Get the path from the 1st line
                if (line != null) {
                    systemPath = line.trim();
                } else {
                    WindowsUtils.log("file was empty");
                }
                fr.close();
                in.close();
                // Removing the result file means a later call that fails to write it finds
                // nothing, instead of reading this value again.
                outputFile.delete();
            } catch (Throwable e) {
                WindowsUtils.rememberError("Unable to read " + resultsFilename, e);
            }
        } catch (Throwable e) {
            WindowsUtils.rememberError("Unable to execute command " + Arrays.toString(command), e);
        }

        WindowsUtils.log("system path: " + systemPath);
        return systemPath;
    }

    /**
     * This method returns the environment by using the "set" command.
     *
     * @returns String[] environmentVariables
     */
    public static String[] getEnvironment() {
        // Starts empty, so this method never returns null. On failure the caller gets an empty or
        // partial array.
        String[] environment = new String[0];

        try {
            String tempDirname = WindowsCommands.getShortPathName(WindowsUtils.getTempDir());
            String tempFullname = tempDirname + File.separator + TempFilename;

            // Output reaches the temp file through a redirection inside the command string. The
            // command is run with the temp directory as its working directory.
            String command = SetCommand + " >" + tempFullname;

            // Let's send the results to a file
            WindowsUtils.log("get environment command: " + command);

            Exec.runCommand(command, tempDirname);

            // Convert the results to an array of strings
            File outputFile = new File(tempFullname);
            // If the command made no file, the environment stays empty.
            if (outputFile.exists()) {
                FileReader fr = new FileReader(outputFile);
                BufferedReader in = new BufferedReader(fr);
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // Each output line becomes one entry, kept in output order.
                    environment = OS.addArg(environment, line);
                }
                fr.close();
                in.close();
                outputFile.delete();
            }

            if (environment.length <= 0) {
                WindowsUtils.log("Unable to get environment");
            }
        } catch (Throwable e) {
            WindowsUtils.log("Unable to get the environment");
            WindowsUtils.log(e);
        }

        return environment;
    }

    /**
     * This method returns the free disk space at the given location.
     *
     * @returns Long freeDiskSpace or -1 if an error occurs
     */
    public static Long getFreeDiskSpace(String rootPath) {
        // -1 means unknown: not Windows, the command failed, or the result was missing, empty or
        // not a number.
        Long freeDiskSpace = new Long(-1);

        if (OS.isWindows()) {
            String[] command = new String[] {
                WindowsCmdFile.getCommandProgramFilename(),
                WindowsFreeDiskSpaceCommand,
                '"' + rootPath + '"',
                '"' + WindowsUtils.getTempDir() + '"'};

            try {
                WindowsUtils.runCommand(command);

                String resultsFilename = WindowsUtils.tempFilename(FreeDiskSpaceResultsFilename);
                try {
                    File outputFile = new File(resultsFilename);
                    FileReader fr = new FileReader(outputFile);
                    BufferedReader in = new BufferedReader(fr);
                    String line = in.readLine(); // Get the free disk space from the 1st line
                    fr.close();
                    in.close();
                    outputFile.delete();
                    if (line != null) {
                        // parseLong throws NumberFormatException on non-numeric text. It is caught
                        // below and leaves -1.
                        freeDiskSpace = new Long(Long.parseLong(line.trim()));
                    }
                } catch (Throwable e) {
                    WindowsUtils.rememberError("Unable to read " + resultsFilename, e);
                }
            } catch (Throwable e) {
                WindowsUtils.rememberError("Unable to execute command " + Arrays.toString(command), e);
            }
        }

        return freeDiskSpace;
    }

    /**
     * Get the "short path name" of the given path.
     * Returns the path unchanged if the short name couldn't be found.
     */
    public static String getShortPathName(String path) {
        // The path comes back unchanged if it doesn't exist, if this isn't Windows, if there is no
        // command program, or if any step fails.
        String shortPath = path;

        boolean ok = false;

        File f = new File(path);
        if (f.exists() && OS.isWindows()) {
            String cmdFilename = WindowsCmdFile.getCommandProgramFilename();
            // With a null or empty program name no command runs, ok stays false and the file is
            // not read.
            if ((cmdFilename != null) && (cmdFilename.length() > 0)) {
                String[] command = new String[] {
                    cmdFilename,
                    WindowsPathShortenerCommand,
                    '"' + path + '"',
                    '"' + WindowsUtils.getTempDir() + '"'};

                try {
                    WindowsUtils.runCommand(command);
                    // ok only means the command ran without throwing. Its exit code is not
                    // checked.
                    ok = true;
                } catch (Throwable e) {
                    WindowsUtils.rememberError("Unable to execute command " + Arrays.toString(command), e);
                    ok = false;
                }
            }

            if (ok) {
                try {
                    File outputFile = new File(WindowsUtils.tempFilename(ShortnameFilename));

                    FileReader fr = new FileReader(outputFile);
                    BufferedReader in = new BufferedReader(fr);
                    String line = in.readLine(); // Get the shortname from the 1st line
                    if (line != null) {
                        shortPath = line.trim();
                    }
                    fr.close();
                    in.close();
                    outputFile.delete();
                } catch (Throwable e) {
                    WindowsUtils.rememberError("Unable to read " + WindowsCmdFile.getCommandProgramFilename(), e);
                }
            }
        } else {
            shortPath = path;
        }

        return shortPath;
    }

} // End class WindowsCommands
