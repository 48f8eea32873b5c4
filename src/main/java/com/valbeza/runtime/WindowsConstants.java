/*
 * Names shared by WindowsCmdFile and WindowsCommands, which implement this interface to use them
 * unqualified: the helper executable extracted to the temp directory, the command words passed to
 * it as its first argument, and the result files it writes. For example, getShortPathName runs the
 * program with "shortname", the quoted path and the quoted temp directory. It then reads the first
 * line of winsname.txt, located through WindowsUtils.tempFilename.
 */
package com.valbeza.runtime;

public interface WindowsConstants {

    // Command program
    public static final String WindowsCommandsFilename = "WinCmds.exe";

    // Command Specs
    public static final String MenuSpecFilename = "specmenu";
    public static final String DesktopSpecFilename = "specdesktop";
    public static final String RegistrySpecFilename = "specreg";

    // Modifiers
    public static final String CurrentUser = "currentUser";
    public static final String AllUsers = "allUsers";

    // Windows Binary Commands
    public static final String WindowsRegistryEditorCommand = "registry";
    public static final String WindowsProgramsMenuCommand = "programsMenu";
    public static final String WindowsDelProgramsMenu = "deleteProgramsMenu";
    public static final String WindowsOsLogFilename = "wincmds";

    public static final String WindowsStartupMenuCommand = "startupMenu";
    public static final String WindowsProgramManagerDirCommand = "progmandir";
    public static final String WindowsDesktopCommand = "desktop";

    // More menus
    public static final String WindowsAddProgramsMenu = "addProgramsMenu";
    public static final String WindowsAddStartupMenu = "addStartupMenu";
    public static final String WindowsDelStartupMenu = "deleteStartupMenu";
    public static final String WindowsAddDesktop = "addDesktop";
    public static final String WindowsDelDesktop = "deleteDesktop";

    // Short path name processor
    public static final String WindowsPathShortenerCommand = "shortname";
    public static final String WindowsNtCommand = "nt";

    public static final String WindowsDirCommand = "windir";
    public static final String WindowsFreeDiskSpaceCommand = "freespace";
    /**
     * WindowsCommands.getSystemPath passes its own private "path" constant, equal to this one, and
     * then reads winpath.txt.
     */
    public static final String WindowsPathCommand = "path";
    /**
     * WindowsCommands.getEnvironment does not pass this word; it redirects the shell's set command
     * to zos.zos instead.
     */
    public static final String WindowsEnvCommand = "env";

    // Results files
    public static final String ShortnameFilename = "winsname.txt";
    /**
     * Of these files, the code shown reads only winsname.txt, winspace.txt and winpath.txt, and
     * only the first line of each.
     */
    public static final String RegistryResultsFilename = "regstats.txt";
    public static final String NtResultsFilename = "winnt.txt";
    public static final String DirectoryResultsFilename = "windir.txt";
    public static final String FreeDiskSpaceResultsFilename = "winspace.txt";
    public static final String PathOutputFilename = "winpath.txt";
    public static final String EnvOutputFilename = "winenv.txt";

    /**
     * Windows registry commands
     */
    public static final String AddRegistryEntry = "add";
    public static final String ReplaceRegistryEntry = "replace";
    public static final String AppendRegistryEntry = "append";
    public static final String PrependRegistryEntry = "prepend";
    public static final String DeleteRegistryEntry = "delete";
    public static final String QueryRegistryEntry = "query";
    public static final String EnumerateRegistryEntry = "enumerate";
    public static final String InvokerFilename = "invoker.exe";

    /**
     * Windows registry value types
     */
    public static final String StringType = "String";
    public static final String DWordType = "DWord";

} // End interface WindowsConstants
