package com.valbeza.runtime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs native commands.
 */
public class Exec {

    private final static char Quote = '"';

    /**
     * Starts a program and returns at once. The command line is split by
     * getCommandArray(); the quotes only group, they are not passed on.
     */
    public static Process startAppWithoutWaiting(String command) throws IOException {
        // Each array element reaches the program as one argument, so the grouping quotes are
        // dropped here.
        String[] cmdArray = getCommandArray(command);
        for (int i = 0; i < cmdArray.length; i++) {
            cmdArray[i] = removeQuotes(cmdArray[i]);
        }
        return Runtime.getRuntime().exec(cmdArray);
    }

    /**
     * Splits a command line at the blanks that are not inside double quotes.
     * The quotes stay in the parts.
     */
    public static String[] getCommandArray(String command) {
        // Example: "C:\a b\java" -cp x gives three parts, the first still quoted. Runs of blanks
        // give no empty parts, and an unclosed quote keeps the rest of the line in one part.
        List parts = new ArrayList();
        StringBuffer part = null;
        boolean quoted = false;

        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (Character.isWhitespace(c) && !quoted) {
                if (part != null) {
                    parts.add(part.toString());
                    part = null;
                }
            } else {
                if (part == null) {
                    part = new StringBuffer();
                }
                // A quote inside a part also toggles, so -Dx="a b" stays one part.
                if (c == Quote) {
                    quoted = !quoted;
                }
                part.append(c);
            }
        }
        if (part != null) {
            parts.add(part.toString());
        }

        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * Runs a command line through the system shell (so it may use
     * variables and redirection) and waits for it to end.
     *
     * @return the command's exit code
     */
    public static int runCommand(String command) throws IOException, InterruptedException {
        // The command's output is discarded.
        return runCommand(command, null);
    }

    /**
     * Runs a command line through the system shell in the given directory
     * (which may be quoted) and waits for it to end.
     *
     * @return the command's exit code
     */
    public static int runCommand(String command, String directory) throws IOException, InterruptedException {
        String[] cmdArray;
        if (OS.isWindows()) {
            // The whole command line is one argument to the shell, which does its own splitting.
            cmdArray = new String[] {"cmd.exe", "/c", command};
        } else {
            cmdArray = new String[] {"/bin/sh", "-c", command};
        }
        return run(cmdArray, directory, null);
    }

    /**
     * Runs a program, collects what it writes (standard output and error)
     * into output if that isn't null, and waits for it to end.
     *
     * @return the program's exit code
     */
    static int run(String[] cmdArray, String directory, StringBuffer output)
            throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(cmdArray);
        if ((directory != null) && (directory.length() > 0)) {
            // Quotes are removed because the directory is used as a path, not parsed by a shell.
            pb.directory(new File(removeQuotes(directory)));
        }
        // Standard error is merged into standard output, so draining one stream is enough.
        pb.redirectErrorStream(true);
        Process p = pb.start();

        InputStream in = p.getInputStream();
        byte[] buffer = new byte[4096];
        // Output is read to the end before waitFor(), so a program filling its output pipe is not
        // left blocked. Bytes are decoded in the platform default charset.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            if (output != null) {
                output.append(new String(buffer, 0, n));
            }
        }
        in.close();

        return p.waitFor();
    }

    private static String removeQuotes(String s) {
        return s.replace(String.valueOf(Quote), "");
    }

} // End class Exec
