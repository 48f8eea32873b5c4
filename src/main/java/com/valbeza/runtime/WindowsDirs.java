package com.valbeza.runtime;

/**
 * Windows directories.
 */
public class WindowsDirs {

    /**
     * The Windows directory (e.g. C:\WINDOWS or C:\WINNT), from the
     * environment variable Windows sets for it; null if it isn't set.
     */
    public static String getWindowsDirectory() {
        // On Windows, System.getenv matches names ignoring case, so this finds WINDIR too.
        return System.getenv("windir");
    }

} // End class WindowsDirs
