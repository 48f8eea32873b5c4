/*
 * Answers which operating system the JVM reports by lowercasing the os.name system property on
 * each call and matching substrings, with nothing cached. The Unix check combines the Linux, AIX,
 * HP-UX, Solaris, MPE/iX and Mac OS X checks. The Windows 2000 and XP checks also consult the
 * Windows directory. The path, environment and directory-creation helpers branch on these checks,
 * testing Unix first.
 */
package com.valbeza.runtime;

import java.io.File;

/**
 * Utilities to help distinguish the type of operating system, whether Windows, Unix, etc. 
 */
public class OS {

    /**
     * Key of the JVM system property holding the operating system name; each check below reads it
     * afresh.
     */
    private static final String OsName = "os.name";

    /** 
     * Determine if the operating system is Windows.
     */
    public static boolean isWindows() {
        boolean windows = false;

        // Lowercasing makes the match case-insensitive, so "Windows XP" and "WINDOWS" both start
        // with "win".
        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.startsWith("win")) {
            windows = true;
        }
        return windows;
    }

    /** 
     * Determine if the operating system is Windows 2000.
     */
    public static boolean isWindows2000() {
        boolean win2000 = false;

        String osname = System.getProperty(OsName).toLowerCase();
        if (isWindows()) {
            String winDir = null;
            // The test is > 0, not >= 0, so "2000" must follow other text; "windows 2000" gives
            // index 8 and passes. For any other name winDir stays null, which makes the check
            // below false.
            if (osname.indexOf("2000") > 0) {
                winDir = WindowsDirs.getWindowsDirectory();
                winDir = winDir.toLowerCase();
            }

            // Both the name and the Windows directory must agree: the directory path must contain
            // "winnt" after its first character.
            if (winDir != null && winDir.indexOf("winnt") > 0) {
                win2000 = true;
            }
        }
        return win2000;
    }

    /** 
     * Determine if the operating system is Windows NT.
     */
    public static boolean isWindowsNT() {
        String osname = System.getProperty(OsName).toLowerCase();
        // Example: "windows nt" gives index 8, so this returns true; "nt" found only at index 0
        // would not match.
        if (isWindows() && (osname.indexOf("nt") > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Windows XP.
     */
    public static boolean isWindowsXP() {
        boolean winXP = false;

        String osname = System.getProperty(OsName).toLowerCase();
        if (isWindows()) {
            String winDir = null;
            osname = osname.toLowerCase();
            // True if the name contains "xp" after its start. It is also true if the name contains
            // "2000" and the Windows directory contains "windows" after its first character,
            // whereas isWindows2000 needs "winnt" there.
            if (osname.indexOf("xp") > 0) {
                winXP = true;
            } else if (osname.indexOf("2000") > 0) {
                winDir = WindowsDirs.getWindowsDirectory();
                winDir = winDir.toLowerCase();
            }
            if (winDir != null && winDir.indexOf("windows") > 0) {
                winXP = true;
            }
        }
        return winXP;
    }

    /** 
     * Determine if the operating system is Windows 98.
     */
    public static boolean isWindows98() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (isWindows() && (osname.indexOf("98") > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Windows 95.
     */
    public static boolean isWindows95() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (isWindows() && (osname.indexOf("95") > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Unix.
     */
    public static boolean isUnix() {

        // Unlike the Windows checks this uses >= 0, so a name of just "unix" matches. Mac OS X
        // counts as Unix, so the helpers below take their Unix branch there.
        String osname = System.getProperty(OsName).toLowerCase();
        if ((osname.indexOf("unix") >= 0) ||
             isLinux() ||
             isAix() ||
             isHpUnix() ||
             isSolaris() ||
             isMpeUnix() ||
             isMacOsX()) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Linux.
     */
    public static boolean isLinux() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.indexOf("linux") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Aix.
     */
    public static boolean isAix() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.indexOf("aix") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is HP Unix.
     */
    public static boolean isHpUnix() {

        String osname = System.getProperty(OsName).toLowerCase();
        // Names containing "irix" also count as HP Unix here.
        if ((osname.indexOf("hp-ux") >= 0) || 
            (osname.indexOf("hpux") >= 0) || 
            (osname.indexOf("irix") >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Solaris.
     */
    public static boolean isSolaris() {

        String osname = System.getProperty(OsName).toLowerCase();
        if ((osname.indexOf("solaris") >= 0) || (osname.indexOf("sunos") >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Mac OS X.
     */
    public static boolean isMacOsX() {

        String osname = System.getProperty(OsName).toLowerCase();
        // Whenever the mrj.version property is set, the method returns true whatever the name.
        String mrjVersion = System.getProperty("mrj.version");

        if (mrjVersion != null ||
            (osname.indexOf("mac os x") >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Mac.
     */
    public static boolean isMac() {

        String osname = System.getProperty(OsName).toLowerCase();
        // Also matches "mac os x", so on Mac OS X both this and isMacOsX are true.
        if ((osname.indexOf("mac os") >= 0) || 
            (osname.indexOf("macos") >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is OS/2.
     */
    public static boolean isOs2() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.indexOf("os/2") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is Netware.
     */
    public static boolean isNetware() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.indexOf("netware") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Determine if the operating system is MPE/iX.
     */
    public static boolean isMpeUnix() {

        String osname = System.getProperty(OsName).toLowerCase();
        if (osname.indexOf("mpe/ix") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any Throwable, including an interruption, is swallowed, so callers cannot tell whether the
     * full delay elapsed.
     */
    public static void sleep(long milliseconds) {
        try {Thread.sleep(milliseconds);} catch (Throwable e) {}
    }

    public static void yield() {
        Thread.yield();
    }

    /**
     * Returns null when neither the Unix nor the Windows check matches. On Unix, UnixCommands
     * tries echo $PATH, then echo $path, then the set output.
     */
    public static String getSystemPath() {
        String path = null;
        if (isUnix()) {
            path = UnixCommands.getSystemPath();
        } else if (isWindows()) {
            path = WindowsCommands.getSystemPath();
        }
        return path;
    }

    /**
     * Returns null on other systems, while both platform implementations return an empty array
     * when their command fails.
     */
    public static String[] getEnvironment() {
        String[] environment = null;
        if (isUnix()) {
            environment = UnixCommands.getEnvironment();
        } else if (isWindows()) {
            environment = WindowsCommands.getEnvironment();
        }
        return environment;
    }

    /**
     * The success flag of the String overload is not passed on; callers needing it call that
     * overload directly.
     */
    public static void mkdirs(File dirPath, String permissions) {
        mkdirs(dirPath.getAbsolutePath(), permissions);
    }

    /**
     * On Unix, chmod applies the permissions to each directory created and to the final one.
     * Elsewhere the permissions are ignored, and File.mkdirs returns false if the directory
     * already exists.
     */
    public static boolean mkdirs(String dirPath, String permissions) {
        boolean ok = false;

        if (OS.isUnix()) {
            ok = UnixCommands.mkdirs(dirPath, permissions);
        } else {
            File dirFile = new File(dirPath);
            ok = dirFile.mkdirs();
        }

        return ok;
    }

    /**
     * Copies into a new array one slot longer and leaves args untouched; for example, ["a","b"]
     * plus "c" gives ["a","b","c"]. Both getEnvironment implementations grow their result one line
     * at a time with this.
     */
    public static String[] addArg(String[] args, String newArg) {
        String[] newArgs = new String[args.length + 1];
        System.arraycopy(args, 0, newArgs, 0, args.length);
        newArgs[args.length] = newArg;
        return newArgs;
    }
} // End class OS
