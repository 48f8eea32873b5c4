package com.valbeza.runtime;

import com.valbeza.io.Log;
import com.valbeza.io.TempFiles;
import com.valbeza.util.StringConversions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Perform Unix specific commands.
 * <pre>
 * Supported commands:
 *    chmod //changes file permissions
 *    ln -s //creates symbolic links
 *    path  //finds the full system path
 *    env   //finds the environment variables
 * </pre>
 */
public class UnixCommands {

    /**
     * Default name for the lazily created log. setLog replaces that log.
     */
    public final static String UnixOsLogFilename = "unixcmds";

    // Unix Commands
    private final static String EnvCommand = "env";

    private final static String Quote = "\"";
    private final static String BlankString = "";
    private final static String Space = " ";
    private final static String CloseParen = ")";

    private static Log log = null;
    private static String logFilename = UnixOsLogFilename;

    /**
     * This method returns the full system path. It tries, in order:
     * First                = echo $PATH
     * Second               = echo $path
     * Alternate approach   = set, looking for the line starting with "path"
     *
     * @returns String fullSystemPath or null if it couldn't be found
     */
    public static String getSystemPath() {

        String systemPath = null;

        systemPath = getSystemPath("echo $PATH", BlankString);
        if ((systemPath == null) || (systemPath.length() <= 0)) {
            systemPath = getSystemPath("echo $path", BlankString);
        }
        if ((systemPath == null) || (systemPath.length() <= 0)) {
            systemPath = getSystemPath("set", "path"); // Add path to compensate for casing
        }

        return systemPath;
    }


    // chmod calls
    public static boolean chmod(String permissions, String fullpath) {
        // Returns false only when something in the try block throws.
        boolean ok = true;

        try {
            String directory = null;

            // Split the filename spec into a directory and filename
            String filename = null;

            log("chmod " + permissions + Space + fullpath);

            // Filter out quotes as part of the filespec
            if (fullpath.startsWith(Quote) && fullpath.endsWith(Quote)) {
                // Only one pair of surrounding double quotes is removed.
                fullpath = fullpath.substring(1, fullpath.length() - 1);
                log("stripped quotes from filename: " + fullpath);
            }

            File f = new File(fullpath);

            // A directory is chmodded by its full path. A file is chmodded by its bare name, with
            // its parent as the working directory.
            if (f.isDirectory()) {
                filename = fullpath;
            } else {
                directory = f.getParent();
                if (directory != null) {
                    filename = f.getName();
                } else {
                    filename = fullpath;
                }
            }

            // Quote names for the shell
            filename = shellQuote(filename);

            if ((directory != null) && (directory.indexOf(Space) != -1)) {
                directory = Quote + directory + Quote;
            }

            if (directory != null) {
                Exec.runCommand("chmod " + shellQuote(permissions) + Space + filename, directory);

                log("command: chmod " + permissions + Space + filename + " in directory " + directory);
            } else {
                Exec.runCommand("chmod " + shellQuote(permissions) + Space + filename);

                log("command: chmod " + permissions + Space + filename);
            }
        } catch (Throwable e) {
            ok = false;
            log("Unable to change the permissions on " + fullpath);
            log(e);
        }

        return ok;
    }


    // symbolic link calls
    // Format: ln -s targetfile symbolicfile
    public static void ln(String existingFilename, String linkedFilename) {
        symbolicallyLinkFile(existingFilename, linkedFilename);
    }

    public static void symbolicallyLinkFile(String existingFilename, String linkedFilename) {
        // Make a copy of the input filename so that the original, unquoted
        // version can be used if necessary
        String eFilename = existingFilename;
        String lFilename = linkedFilename;

        try {
            boolean needDir = false;

            File existingFile = new File(eFilename);
            File linkedFile = new File(lFilename);

            // Remove any existing symbolic link file
            if (linkedFile.exists()) {
                // "ln -s" refuses to overwrite an existing file, so any old link is removed first.
                linkedFile.delete();
            }

            // Quote names for the shell
            if ((eFilename.indexOf(Space) != -1) && !eFilename.startsWith(Quote)) {
                needDir = true;
            }
            // Strip any double quotes before single-quoting, so the shell sees the bare name
            // exactly once.
            eFilename = shellQuote(unquote(eFilename));
        
            if ((lFilename.indexOf(Space) != -1) && !lFilename.startsWith(Quote)) {
                needDir = true;
            }
            lFilename = shellQuote(unquote(lFilename));
        
            if (needDir) {
                Exec.runCommand("ln -s " + eFilename + Space + lFilename, existingFile.getParent());
            } else {
                Exec.runCommand("ln -s " + eFilename + Space + lFilename);
            }
        } catch (Throwable e) {
            log("Unable to symbolically link " + eFilename + " to " + lFilename);
            log(e);
        }
    }

    public static void setLog(Log l) {
        log = l;
    }

    /**
     * An empty prefix returns the first output line as is. A non-empty prefix must be lowercase,
     * because it is compared to each line lowercased.
     */
    private static String getSystemPath(String command, String prefix) {
        String systemPath = null;

        File outputFile = null;
        FileReader fr = null;
        BufferedReader in = null;

        try {
            // A private temp file for each lookup
            outputFile = File.createTempFile("zos", ".zos", TempFiles.getDefaultDirectory());
            String tempFullname = outputFile.getCanonicalPath();

            log("searching for path using command: " + command);
            // The command writes into the temp file and is read back from there. The target is
            // single-quoted so spaces in the temp path survive the shell.
            Exec.runCommand(command + " >" + shellQuote(tempFullname), getTempDir());

            fr = new FileReader(outputFile);
            in = new BufferedReader(fr);
            // Stops at the first value found. An empty first line gives "", which the caller
            // treats as not found.
            for (String line = in.readLine(); (line != null) && (systemPath == null); line = in.readLine()) {
                line = line.trim();
                log("systemPath: " + line);

                if ((prefix != null) && (prefix.length() > 0)) {
                    String lcLine = line.toLowerCase();
                    if (lcLine.startsWith(prefix)) {
                        log("found " + prefix);
                        // For "PATH=/usr/bin:/bin" this keeps "/usr/bin:/bin". For "path (/usr/bin
                        // /bin)" it keeps "/usr/bin /bin)", and the parenthesis is trimmed below.
                        int index = line.indexOf(File.separator);
                        if (index != -1) {
                            // Remove all text before the first separator
                            systemPath = line.substring(index);
                        } else {
                            // Otherwise just remove the prefix
                            systemPath = line.substring(prefix.length());
                        }
                        // Remove a trailing close parenthesis
                        if (systemPath.endsWith(CloseParen)) {
                            index = systemPath.lastIndexOf(CloseParen);
                            if (index != -1) {
                                systemPath = systemPath.substring(0, index);
                            }
                        }
                    }
                } else {
                    systemPath = line;
                }
            }
        } catch (FileNotFoundException fnfe) {
            log("Unable to get the system's path from command: " + command);
        } catch (Exception e) {
            log("Unable to get the system's path");
            log(e);
        }

        // Runs on every path so the temp file is always closed and deleted.
        try {
            if (fr != null) {fr.close();}
            if (in != null) {in.close();}
            if (outputFile != null) {outputFile.delete();}
        } catch (Exception e) {}
        return systemPath;
    }

    public static String[] getEnvironment() {
        // Starts empty rather than null, so a failed lookup returns an empty array.
        String[] environment = new String[0];

        try {
            // A private temp file for each lookup
            File outputFile = File.createTempFile("zos", ".zos", TempFiles.getDefaultDirectory());
            String tempFullname = outputFile.getCanonicalPath();

            // Let's send the results to a file
            Exec.runCommand(EnvCommand + " >" + shellQuote(tempFullname), getTempDir());

            // Convert the results to an array of strings
            if (outputFile.exists()) {
                FileReader fr = new FileReader(outputFile);
                BufferedReader in = new BufferedReader(fr);
                // Each output line becomes one entry, in output order.
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    environment = OS.addArg(environment, line);
                }
                fr.close();
                in.close();
                outputFile.delete();
            }
        } catch (Throwable e) {
            log("Unable to get the environment");
            log(e);
        }

        return environment;
    }


    // mkdir calls
    public static boolean mkdirs(String dirPath, String permissions) {
        String s = "/";
        String partPath = BlankString;
        boolean ok = true;

        // The path is rebuilt one component at a time so each new level can get its own
        // permissions.
        String[] dirs = StringConversions.splitString(dirPath, File.separator);

        for (int i = 0; (i < dirs.length) && ok; ++i) {
            String dir = dirs[i];

            if (partPath.length() <= 0) {
                // A leading "/" is restored so an absolute path does not become relative to the
                // working directory.
                if (dirPath.startsWith(s)) {
                    // Keep absolute paths absolute
                    partPath = s;
                }
            } else {
                partPath += File.separator;
            }
            partPath += dir;

            File partDir = new File(partPath);
            // Records whether this level was absent before this call. Only levels created here,
            // plus the final one, get chmod, so existing parents keep their modes.
            boolean made = !partDir.exists();
            if (made) {
                partDir.mkdirs();
            }

            if (partDir.isDirectory()) {
                // Use unix to set the permissions of the directories made here
                // and of the last one, not of the existing parents.  Need the full path.
                if (made || (i == dirs.length - 1)) {
                    // chmod's result is not checked. ok turns false only when a level exists and
                    // is not a directory, and that stops the loop.
                    chmod(permissions, partPath);
                }
            } else {
                log(partPath + " exists and is not a directory");
                ok = false;
            }
        }

        return ok;
    }

    // Private Methods
    private static String shellQuote(String s) {
        // Wraps in single quotes and turns each ' into '\'' so that "it's" becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static String unquote(String s) {
        // The length check keeps a lone " from being cut to an empty string.
        if ((s.length() >= 2) && s.startsWith(Quote) && s.endsWith(Quote)) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    static String getTempDir() {
        File f = TempFiles.getDefaultDirectory();
        String tempDir;

        try {
            // Falls back to the absolute path if canonicalisation fails.
            tempDir = f.getCanonicalPath();
        } catch (Throwable e) {
            tempDir = f.getAbsolutePath();
        }

        return tempDir;
    }

    static String tempFilename(String specFilename) {
        String filename = "";

        File f = new File(TempFiles.getDefaultDirectory(), specFilename);

        try {
            filename = f.getCanonicalPath();
        } catch (Throwable e) {
            filename = f.getAbsolutePath();
        }

        return filename;
    }

    private static void log(String s) {
        startLog();
        log.write(s);
    }

    private static void log(Throwable e) {
        startLog();
        log.write(e);
    }

    private static void startLog() {
        // The log is created on first use, under logFilename.
        if (log == null) {
            log = new Log(logFilename);
        }
    }

} // End class UnixCommands
