package com.valbeza.runtime;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes string values of the Windows registry with the
 * Windows command reg.exe. Where reg.exe can't be run (e.g. not on
 * Windows) a query gives null and a replace gives false.
 */
public class WindowsRegistry implements WindowsConstants {

    private final static String RegCommand = "reg";

    // A value line of "reg query": "    <name>    REG_<type>    <data>"
    private final static Pattern ValueLine = Pattern.compile("^\\s*(.*?)\\s+(REG_[A-Z_]+)(?:\\s(.*))?$");

    /**
     * The data of a value under a registry key.
     *
     * @return the data, or null if the value isn't there or can't be read
     */
    public static String queryWindowsRegistry(String key, String valueName) {
        String value = null;
        String[] command = new String[] {RegCommand, QueryRegistryEntry, key, "/v", valueName};
        try {
            StringBuffer output = new StringBuffer();
            // Output is parsed only when reg exits with 0. Otherwise the result stays null.
            if (Exec.run(command, null, output) == 0) {
                BufferedReader in = new BufferedReader(new StringReader(output.toString()));
                // Stops at the first line whose name matches, ignoring case.
                for (String line = in.readLine(); (line != null) && (value == null); line = in.readLine()) {
                    Matcher m = ValueLine.matcher(line);
                    if (m.matches() && m.group(1).equalsIgnoreCase(valueName)) {
                        // A value with no data gives "" rather than null, so null still means "not
                        // found".
                        value = (m.group(3) == null) ? "" : m.group(3).trim();
                    }
                }
            }
        } catch (Throwable e) {
            WindowsUtils.rememberError("Unable to query registry " + key + " " + valueName, e);
        }
        WindowsUtils.log("registry " + key + " " + valueName + ": " + value);
        return value;
    }

    /**
     * Sets (adds or replaces) a string value under a registry key.
     *
     * @return true if it was set
     */
    public static boolean replaceWindowsRegistry(String key, String valueName, String value) {
        boolean ok = false;
        // The type is always REG_SZ. /f overwrites an existing value without prompting.
        String[] command = new String[] {RegCommand, AddRegistryEntry, key, "/v", valueName, "/t", "REG_SZ", "/d", value, "/f"};
        try {
            ok = (Exec.run(command, null, null) == 0);
        } catch (Throwable e) {
            WindowsUtils.rememberError("Unable to replace registry " + key + " " + valueName, e);
        }
        return ok;
    }

} // End class WindowsRegistry
