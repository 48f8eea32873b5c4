package com.valbeza.runtime;

import com.valbeza.io.Log;

import java.io.File;

/**
 * The JRE class manages java runtime environments.
 *
 */
public class JRE {

	/**
	 * A quotation mark constant.
	 */
	static final String Quote = "\"";

	/**
	 * A dot constant.
	 */
	static final String Dot = ".";

	/**
	 * A space constant.
	 */
	static final String Space = " ";

	/**
	 * The classpath command line switch.
	 */
	public static final String ClasspathSwitch = "-cp";

	/**
	 * The command to open an old JRE VM.
	 */
	public static final String OldJreCommand = "jre";

	/**
	 * The command to open a Java 2 JRE VM.
	 */
	public static final String NewJreCommand = "java";

	/**
	 * The swing jar filename.
	 */
	public static final String SwingJarFilename = "swingall.jar";

	/**
	 * Enable or disable debugging to stdout.
	 */
	static final boolean debugging = false;

	/**
	 * Get the active JVM's installation directory.
	 */
	public static String getActiveJavaHome() {
		// The canonical path resolves links and relative parts; if that fails the absolute path is
		// used.
		String activeJavaHome = System.getProperty("java.home");
		File f = new File(activeJavaHome);
		try {
			activeJavaHome = f.getCanonicalPath();
		} catch (Throwable e) {
			activeJavaHome = f.getAbsolutePath();
		}
		// The trailing separator lets callers append "bin" or "lib" directly.
		if (!activeJavaHome.endsWith(File.separator)) {
			activeJavaHome = activeJavaHome + File.separator;
		}
		return activeJavaHome;
	}

	/**
	 * Get the java installation directory.
	 */
	public static String getJavaHome() {
		// If no home was set, the running JVM's home and version are used and kept.
		if (javaHome == null || javaHome.length() <= 0) {
			javaHome = getActiveJavaHome();
			javaVersion = System.getProperty("java.version");
		}
		return javaHome;
	}

	/**
	 * Get the java version of the previously set java installation directory.
	 */
	public static String getJavaVersion() {
		return javaVersion;
	}

	/**
	 * Set the java installation directory.
	 */
	public static void setJavaHome(String newJavaHome) {
		// A path that is not an existing directory is ignored and the old home kept. The version
		// becomes "" because it is unknown for the new home.
		File f = new File(newJavaHome);
		if (f.exists() && f.isDirectory()) {
			javaHome = newJavaHome;
			if (!javaHome.endsWith(File.separator)) {
				javaHome = javaHome + File.separator;
			}
			javaVersion = "";
		}
	}

	/**
	 * Set the java installation directory.
	 */
	public static void setJavaHome(String newJavaHome, String newJavaVersion) {
		File f = new File(newJavaHome);
		// Same check as above; the given version is stored as it is.
		if (f.exists() && f.isDirectory()) {
			javaHome = newJavaHome;
			javaVersion = newJavaVersion;
			if (!javaHome.endsWith(File.separator)) {
				javaHome = javaHome + File.separator;
			}
		}
	}

	/**
	 * Get the path of the native executable.
	 */
	public static String getNativeExecutable(String baseName) {
		// Without a console, javaw is preferred on Windows.
		boolean windowsConsole = false;
		return getNativeExecutable(baseName, windowsConsole);
	}

	/**
	 * Get the path of the native executable.
	 */
	public static String getNativeExecutable(String baseName,
			boolean useJavaConsole) {

		/*
		 * 'baseName' can be the name of any program in the java bin directory.
		 */

		String defaultName = baseName;
		// A null or empty name means "jre".
		if (defaultName == null || defaultName.length() <= 0) {
			defaultName = OldJreCommand;
		}

		String executable = getNativeExecBaseName(defaultName);

		/*
		 * Fall back to 'java' if 'jre' was asked for but not found.
		 */
		if ((executable == null || executable.length() <= 0)
				&& defaultName.equalsIgnoreCase(OldJreCommand)) {
			// When "jre" is missing, "java" is tried; if neither exists the bare name "jre" is
			// returned.
			executable = getNativeExecBaseName(NewJreCommand);
			if (executable == null || executable.length() <= 0) {
				executable = defaultName;
			}
		}

		/*
		 * Windowed programs without a console have a 'w' appended.
		 */
		if (OS.isWindows() && !useJavaConsole) {
			// executable has no extension here, so ".../bin/java" is checked as
			// ".../bin/javaw.exe"; the console-less variant is only used when it exists.
			String filename = executable + "w.exe";
			File f = new File(filename);
			if (f.exists()) {
				executable += "w";
			}
		}

		// The bare fallback name gets ".exe" too, e.g. "jre.exe".
		if (OS.isWindows() && !executable.endsWith(".exe")) {
			executable += ".exe";
		}

		return executable;
	}

	/**
	 * Get the path of the native executable without suffixes like 'w' or '.exe'
	 * on Windows.
	 */
	public static String getNativeExecBaseName(String baseName) {
		// Returns the path without the extension it was found under, e.g. ".../bin/java" even if
		// only "java.exe" exists, and "" when no candidate exists.
		String defaultName = baseName;
		if (defaultName == null || defaultName.length() <= 0) {
			defaultName = OldJreCommand;
		}
		String executable = getJavaHome() + "bin" + File.separator
				+ defaultName;
		File f = new File(executable);
		if (!f.exists()) {
			String filename = executable + ".exe";
			f = new File(filename);
		}
		/*
		 * Also try a '.bin' extension.
		 */
		if (!f.exists()) {
			String filename = executable + ".bin";
			f = new File(filename);
		}
		if (!f.exists()) {
			executable = "";
		}
		return executable;
	}

	/**
	 * Get a properly formed JRE command string prefix that can be used to start
	 * a JRE program from the command line. The arguments of the desired file
	 * should be specified on the command line (after calling this function).
	 */
	public static String getCommandPrefix(String baseName) {
		String classpath = null;
		return getCommandPrefix(baseName, classpath);
	}

	/**
	 * Get a properly formed JRE command string prefix that can be used to start
	 * a JRE program from the command line. The arguments of the desired file
	 * should be specified on the command line (after calling this function).
	 */
	public static String getCommandPrefix(String baseName, String localClasspath) {
		boolean windowsConsole = false;
		return getCommandPrefix(baseName, localClasspath, windowsConsole);
	}

	/**
	 * Get a properly formed JRE command string prefix that can be used to start
	 * a JRE program from the command line. The arguments of the desired file
	 * should be specified on the command line (after calling this function).
	 */
	public static String getCommandPrefix(String baseName, String localClasspath,
			boolean useJavaConsole) {

		// No JVM parameters and no Swing jar.
		String jvmParameters = null;
		boolean addSwing = false;
		return getCommandPrefix(baseName, localClasspath, jvmParameters,
				useJavaConsole, addSwing);
	}

	/**
	 * Get a properly formed JRE command string prefix that can be used to start
	 * a JRE program from the command line. The arguments of the desired file
	 * should be specified on the command line (after calling this function).
	 */
	public static String getCommandPrefix(String baseName, String localClasspath,
			String jvmParameters, boolean useJavaConsole, boolean useSwing) {

		// Example: executable "/usr/j/bin/java" and classpath "/a b/x.jar:lib" give
		// /usr/j/bin/java -cp "/a b/x.jar":lib with a trailing space, so callers can append the
		// class name directly.
		String swingPathname = getSwingPath();

		String classpath = localClasspath;
		String parameters = jvmParameters;

		/*
		 * Get the path of the native executable.
		 */
		String executable = getNativeExecutable(baseName, useJavaConsole);
		log("executable: " + executable);

		/*
		 * Quote the executable if its path contains spaces.
		 */
		String cmd;
		// Quoting keeps Exec.getCommandArray() from splitting the path at its blanks.
		if (executable.indexOf(Space) != -1) {
			cmd = Quote + executable + Quote;
		} else {
			cmd = executable;
		}

		/*
		 * Add the JVM parameters.
		 */
		if (parameters != null && parameters.length() > 0) {
			parameters = parameters.trim();
			cmd += Space;
			cmd += parameters;
		}

		/*
		 * Add the classpath switch.
		 */
		cmd += Space;
		// "-cp" is always written; getClasspath() and adjustJreClasspath() look for this exact
		// token.
		cmd += ClasspathSwitch;
		cmd += Space;

		/*
		 * Add swing to the classpath.
		 */
		if (useSwing) {
			cmd += swingPathname;
			cmd += File.pathSeparator;
		}

		/*
		 * Convert the classpath.
		 */
		if (classpath != null && classpath.length() > 0) {

			// One pair of surrounding quotes is removed so each element can be quoted on its own.
			if (classpath.startsWith(Quote) && classpath.endsWith(Quote)) {
				int endIndex = classpath.lastIndexOf(Quote);
				classpath = classpath.substring(1, endIndex);
			}

			String newClasspath = "";

			/*
			 * If the filename contains spaces, quote it (do it for each file in
			 * the classpath).
			 */
			int index = classpath.indexOf(File.pathSeparator);
			// Every element before a separator is handled here; the last or only element is
			// handled after the loop.
			while (index != -1) {
				String path = classpath.substring(0, index);
				if (path.indexOf(Space) != -1) {
					path = Quote + path + Quote;
				}
				if (newClasspath.length() > 0) {
					newClasspath += File.pathSeparator;
				}
				newClasspath += path;

				if (index + 1 < classpath.length()) {
					classpath = classpath.substring(index + 1);
					index = classpath.indexOf(File.pathSeparator);
				} else {
					index = -1;
				}
			}

			/*
			 * If the filename contains spaces, quote it (do it for the only file
			 * in the classpath or the last file from the previous loop.
			 */
			if (classpath.indexOf(Space) != -1) {
				classpath = Quote + classpath + Quote;
			}
			if (newClasspath.length() > 0) {
				newClasspath += File.pathSeparator;
			}
			newClasspath += classpath;

			/*
			 * Append the classpath to the command.
			 */
			cmd += newClasspath;

		}

		/*
		 * Append a separating space.
		 */
		cmd += Space;

		log("command prefix: " + cmd);

		/*
		 * Do _not_ adjust the classpath here. This function returns the prefix
		 * of the command and the caller must decide how to run it.
		 */

		return cmd;
	}

	/**
	 * Exec a JRE program.
	 *
	 * @param javaClassname
	 *            fully qualified classname of the program, optionally followed
	 *            by its arguments
	 *
	 * @param localClasspath
	 *            the paths to the desired java *.jar, *.zip or *.class archives
	 *
	 * @param jvmParameters
	 *            parameters to pass to the java virtual machine
	 *
	 * @exception Exception.
	 */
	public static void execJRE(
			String javaClassname,
			String localClasspath,
			String jvmParameters,
			File directory,
			boolean useJavaConsole,
			boolean useSwing) throws Exception {

		log("Classname: " + javaClassname);
		if (localClasspath != null) {
			log("Local classpath: " + localClasspath);
		}

		String baseName;
		// "jre" is asked for; getNativeExecutable() falls back to "java" when it is missing.
		baseName = OldJreCommand;

		String command;
		String execPrefix = getCommandPrefix(baseName, localClasspath,
				jvmParameters, useJavaConsole, useSwing);
		String execClassname = javaClassname;
		command = execPrefix + execClassname;
		log("Command: " + command);

		// Without a directory the classpath is used unchanged.
		if (directory == null) {
			Exec.startAppWithoutWaiting(command);
		} else {
			log("Directory: " + directory.getPath());
			// The directory is used only to rewrite the classpath; startAppWithoutWaiting() is
			// given no directory.
			boolean changeDots = true;
			command = adjustJreClasspath(command, directory.getPath(), changeDots,
					useSwing);
			log("Command after classpath adjustment: " + command);

			/*
			 * Start the command.
			 */
			Exec.startAppWithoutWaiting(command);
		}
	}

	/**
	 * Get the classpath contained in the java command.
	 */
	public static String getClasspath(String javaCommand) {
		// Returns the token after the first "-cp" with its quotes, or "" when there is none or it
		// is the last token. Errors are logged and give "".
		String classpath = "";
		try {
			String[] cmdArray = Exec.getCommandArray(javaCommand);
			if (cmdArray != null && cmdArray.length > 0) {
				int index = 0;
				boolean found = false;
				while (index < cmdArray.length && !found) {
					if (cmdArray[index].equals(ClasspathSwitch)) {
						found = true;
					}
					index++;
				}
				if (found && index < cmdArray.length) {
					classpath = cmdArray[index];
				}
			}
		} catch (Throwable e) {
			log(e);
		}
		log("getClasspath() = " + classpath);
		return classpath;
	}

	/**
	 * Adjust the classpath of a java command so that it works when run from
	 * the given directory. Change dots to the current directory.
	 *
	 * @param command
	 *            the command that is going to be used to launch the java
	 *            program
	 * @param currentDir
	 *            the new current directory that will be set prior to launching
	 *            the program
	 * @param changeDots
	 *            if true, adjust the dots, otherwise, don't change them
	 */
	public static String adjustJreClasspath(String command, String currentDir,
			boolean changeDots) {
		// This overload always adds the Swing jar when it is found.
		boolean useSwing = true;
		return adjustJreClasspath(command, currentDir, changeDots, useSwing);
	}

	/**
	 * Adjust the classpath of a java command so that it works when run from
	 * the given directory. Change dots to the current directory.
	 *
	 * @param command
	 *            the command that is going to be used to launch the java
	 *            program
	 * @param currentDir
	 *            the new current directory that will be set prior to launching
	 *            the program
	 * @param changeDots
	 *            if true, adjust the dots, otherwise, don't change them
	 * @param useSwing
	 *            add swing to the classpath
	 */
	public static String adjustJreClasspath(String command, String currentDir,
			boolean changeDots, boolean useSwing) {

		String programName = "";
		String[] cmdArray = null;
		String cmd = command;

		log("command before adjustment: " + Quote + cmd + Quote);

		try {

			cmdArray = Exec.getCommandArray(cmd);

			if (cmdArray != null && cmdArray.length > 0) {

				/*
				 * Get the program name.
				 */
				int index = 0;
				programName = cmdArray[index];
				File programFile = new File(programName);
				if (programFile != null) {

					/*
					 * Only adjust commands run by a java vm (jre or java).
					 */
					programName = programFile.getName().toLowerCase();
					// Only the file name is tested, case-insensitively and by prefix, so
					// "javaw.exe" or "JRE" qualify too. Other commands come back unchanged.
					if (programName.startsWith(OldJreCommand)
							|| programName.startsWith(NewJreCommand)) {
						cmd = adjustJreClasspath(cmdArray, programName,
								currentDir, changeDots, useSwing);

					}

				} else {
					programName = "";
				}

			}

		} catch (Throwable e) {
			// On any error the command is returned as it was.
			log(e);
		}

		log("command after adjustment: " + Quote + cmd + Quote);

		return cmd;
	}

	/**
	 * Adjust the classpath of a java command so that it works when run from
	 * the given directory. Change dots to the current directory.
	 *
	 * @param cmdArray
	 *            the command array that will be used to launch the java program
	 * @param programName
	 *            the java command that is going to be used to launch the java
	 *            program, either 'jre' or 'java'
	 * @param currentDir
	 *            the new current directory that will be set prior to launching
	 *            the program
	 * @param changeDots
	 *            if true, adjust the dots, otherwise, don't change them
	 * @param useSwing
	 *            add swing to the classpath
	 */
	public static String adjustJreClasspath(String[] cmdArray,
			String programName, String currentDir, boolean changeDots, boolean useSwing) {

		// Tokens are rejoined with single spaces, so the original spacing between them is lost.
		String command = "";

		/*
		 * Split the command line into the part up to and including the '-cp'
		 * switch, the classpath, and the rest of the command line.
		 */
		String prefix = "";
		String remainder = "";
		String classpath = "";

		/*
		 * Programs started with 'java' are treated as Java 2.
		 */
		boolean usingJava2 = programName.startsWith(NewJreCommand);

		/*
		 * Search for the classpath switch.
		 */
		int index = 0;
		boolean found = false;
		// The prefix ends with "-cp"; without "-cp" the whole command becomes the prefix and the
		// classpath stays "".
		while (index < cmdArray.length && !found) {
			if (cmdArray[index].equals(ClasspathSwitch)) {
				found = true;
			}
			prefix += cmdArray[index];
			prefix += Space;
			index++;
		}

		/*
		 * Get the classpath and remainder of the command.
		 */
		if (index < cmdArray.length) {
			// index now points just past "-cp", at the classpath token.
			if (found) {
				classpath = cmdArray[index];
				index++;
			}
			while (index < cmdArray.length) {
				remainder += Space;
				remainder += cmdArray[index];
				index++;
			}
		}

		/*
		 * Adjust the prefix
		 */
		prefix = prefix.trim();

		/*
		 * Adjust the remainder
		 */
		remainder = remainder.trim();

		/*
		 * Swap the current directory in for the dots contained in the
		 * classpath.
		 */
		if (changeDots) {
			classpath = changeDotsToCurrentDirectory(classpath, currentDir);
		}

		/*
		 * Add swing to the classpath.
		 */
		if (useSwing) {
			classpath = addSwingToClasspath(classpath, usingJava2);
		}

		/*
		 * Windows version? Shorten the classpath file names.
		 */
		if (OS.isWindows()) {
			// A classpath without any separator comes back "" from getWindowsClasspath() and is
			// then kept as it is.
			String winClasspath = getWindowsClasspath(classpath);
			if (winClasspath.length() > 0) {
				classpath = winClasspath;
			}
		} else {
			/*
			 * If the entire classpath isn't in quotes, then any spaces that
			 * aren't contained in quotes might cause trouble.
			 */
			if (classpath.indexOf(Space.charAt(0)) != -1
					&& classpath.indexOf(Quote.charAt(0)) == -1) {
				// A classpath that already holds a quote is left alone.
				classpath = Quote + classpath + Quote;
			}
		}

		/*
		 * Merge the parts together, and separate them with a space.
		 */
		command = (convertOnlyFileSeparators(prefix + Space + classpath + Space + remainder));

		/*
		 * Merge the parts together, and remove the escaping of forward slashes.
		 */
		command = (adjustEscapedCharacters(prefix + Space + classpath + Space + remainder));

		return command;
	}

	/*
	 * Convert the classpath on Windows.
	 */
	private static String getWindowsClasspath(String classpath) {
		String winClasspath = "";

		/*
		 * Shorten each class file name.
		 */
		int startIndex = 0;
		// Each element is replaced by its short name when WindowsCommands finds one, and quoted if
		// it still contains a space.
		int endIndex = classpath.indexOf(File.pathSeparatorChar);
		while (endIndex != -1 && startIndex >= 0
				&& startIndex < classpath.length() && endIndex < classpath.length()) {
			String filename = getWinShortName(classpath.substring(startIndex,
					endIndex));
			if (winClasspath.length() > 0) {
				winClasspath += File.pathSeparator + filename;
			} else {
				winClasspath = filename;
			}

			startIndex = endIndex + 1;
			if (startIndex < classpath.length()) {
				endIndex = classpath.indexOf(File.pathSeparatorChar, startIndex);
			} else {
				endIndex = -1;
			}
		}

		// startIndex stays 0 when there was no separator, so a single-element classpath yields "".
		if (startIndex > 0 && startIndex < classpath.length()) {
			String filename = getWinShortName(classpath.substring(startIndex));
			if (winClasspath.length() > 0) {
				winClasspath += File.pathSeparator + filename;
			} else {
				winClasspath = filename;
			}
		}

		return winClasspath;
	}

	/*
	 * Add swing to the classpath.
	 */
	private static String addSwingToClasspath(String classpath,
			boolean usingJava2) {

		String newClasspath = classpath;
		String swingPathname = getSwingPath();

		/*
		 * If swing was found, add the swing pathname to the classpath.
		 */
		if (swingPathname.length() > 0) {

			/*
			 * Only add swing if the classpath doesn't already contain it.
			 */
			if (newClasspath.indexOf(swingPathname) == -1) {

				/*
				 * Add swing to the classpath using the native path separator.
				 */
				log("classpath before swing: " + Quote + newClasspath + Quote);
				// Swing goes last, after trailing blanks are trimmed.
				newClasspath = newClasspath.trim() + File.pathSeparator
						+ swingPathname;
				log("classpath after swing: " + Quote + newClasspath + Quote);

			} else {
				log("classpath already contains swing");
			}

		} else {
			// Only logged for programs whose name does not start with "java".
			if (!usingJava2) {
				log("no swing path found");
			}
		}

		return newClasspath;
	}

	/**
	 * Convert the file and path separators in the java command to the native
	 * ones. A backslash in front of '/' or ':' escapes that character, which is
	 * then kept as it is.
	 */
	public static String convertOnlyFileSeparators(String command) {

		String cmd = command;
		StringBuffer commandBuffer = new StringBuffer();

		log("command before convertOnlyFileSeparators: " + Quote + cmd + Quote);

		/*
		 * Scan each character, converting files and classpath separators as we
		 * go.
		 */
		for (int index = 0; index < cmd.length(); index++) {

			// ':' and ';' both become the native path separator, so on Windows a drive letter must
			// be written "C\:" to be kept.
			if (cmd.charAt(index) == '\\') {

				/*
				 * Escaped forward slashes and colons are kept unchanged, other
				 * back slashes become the native file separator.
				 */
				if (index + 1 < cmd.length()) {
					char nextChar = cmd.charAt(index + 1);
					if (nextChar == '/' || nextChar == ':') {
						// The escaped character is copied once and not converted; the backslash
						// itself is dropped.
						index++;
						commandBuffer.append(cmd.charAt(index));
					} else {
						commandBuffer.append(File.separatorChar);
					}

				} else  {
					// A trailing backslash also becomes the native separator.
					commandBuffer.append(File.separatorChar);
				}

			}

			else if (cmd.charAt(index) == '/') {
				commandBuffer.append(File.separatorChar);
			}

			else if (cmd.charAt(index) == ':') {
				commandBuffer.append(File.pathSeparatorChar);
			}

			else if (cmd.charAt(index) == ';') {
				commandBuffer.append(File.pathSeparatorChar);
			}

			else {
				commandBuffer.append(cmd.charAt(index));
			}

		}

		// Only an empty command gives an empty buffer, and it is returned as given.
		if (commandBuffer.length() > 0) {
			cmd = commandBuffer.toString();
		}

		log("command after convertOnlyFileSeparators: " + Quote + cmd + Quote);

		return cmd;
	}

	/**
	 * Remove the backslash that escapes a forward slash.
	 */
	public static String adjustEscapedCharacters(String command) {

		String cmd = command;
		StringBuffer commandBuffer = new StringBuffer();

		log("command before adjustEscapedCharacters: " + Quote + cmd + Quote);

		/*
		 * Scan each character, un-escaping forward slashes as we go.
		 */
		for (int index = 0; index < cmd.length(); index++) {

			/*
			 * Escaped forward slashes are converted to forward slashes, other
			 * back slashes are kept.
			 */
			if (cmd.charAt(index) == '\\') {

				// "\/" becomes "/"; any other backslash, such as in "\:", is copied and the next
				// character is handled normally.
				if (index + 1 < cmd.length()) {
					char nextChar = cmd.charAt(index + 1);
					if (nextChar == '/') {
						index++;
					}
				}

				commandBuffer.append(cmd.charAt(index));

			} else {
				commandBuffer.append(cmd.charAt(index));
			}

		}

		if (commandBuffer.length() > 0) {
			cmd = commandBuffer.toString();
		}

		log("command after adjustEscapedCharacters: " + Quote + cmd + Quote);

		return cmd;
	}

	/*
	 * Change dots to the current directory. On Windows the short pathname of
	 * the current directory is used.
	 */
	static String changeDotsToCurrentDirectory(String classpath, String currentDir) {

		// Example: ".:./lib/x.jar" with directory "/w" gives "/w:/w/lib/x.jar".
		String localClasspath = classpath;
		String currentDirectory = currentDir;

		/*
		 * Replace the directory with its 8.3-friendly short name.
		 */
		if (OS.isWindows()) {
			// The short name avoids blanks in the directory.
			String shortCurrentDir = WindowsCommands
					.getShortPathName(currentDirectory);
			if (shortCurrentDir != null && shortCurrentDir.length() > 0) {
				currentDirectory = shortCurrentDir;
			}
		}

		/*
		 * Replace a dot at the very beginning of the classpath with the
		 * current directory.
		 */
		if (localClasspath.startsWith(Dot)) {
			if (currentDirectory.indexOf(Space) != -1) {
				currentDirectory = Quote + currentDirectory + Quote;
			}
			localClasspath = currentDirectory
					+ localClasspath.substring(Dot.length());
		}

		/*
		 * Replace all dots that follow a path separator (in the middle of the
		 * classpath) with the current directory.
		 */
		int pathIndex = localClasspath.indexOf(File.pathSeparator);
		while (pathIndex >= 0) {
			String restOfPath = localClasspath.substring(pathIndex
					+ File.pathSeparator.length());
			if (restOfPath.startsWith(Dot)) {
				localClasspath = localClasspath.substring(0, pathIndex)
						+ File.pathSeparator + currentDirectory
						+ restOfPath.substring(Dot.length());
				// Skips over the inserted directory so separators inside it are not taken as
				// element starts.
				pathIndex += currentDirectory.length();
			}
			/*
			 * The next filename in the classpath.
			 */
			pathIndex += File.pathSeparator.length();
			pathIndex = localClasspath.indexOf(File.pathSeparator, pathIndex);
		}

		return localClasspath;
	}

	public static void setSwingPath(String path) {
		swingPath = path;
	}

	public static String getSwingPath() {
		// Computed once and cached; setSwingPath() overrides it, and setting null makes it
		// computed again. It is "" when the jar is missing from the Java home's lib directory.
		if (swingPath == null) {
			swingPath = getJavaHome() + "lib" + File.separator + SwingJarFilename;
			File f = new File(swingPath);
			if (f.exists()) {
				/*
				 * For windows, prevent space separated file names by using the
				 * 8.3-friendly short name.
				 */
				if (OS.isWindows()) {
					String shortSwingPath = WindowsCommands
							.getShortPathName(swingPath);
					if (shortSwingPath != null && shortSwingPath.length() > 0) {
						swingPath = shortSwingPath;
					}
				}
			} else {
				swingPath = "";
			}
			// Quoted when it still has a space, so it stays one token in a command line.
			if (swingPath.length() > 0 && swingPath.indexOf(Space) != -1) {
				swingPath = Quote + swingPath + Quote;
			}
		}
		return swingPath;
	}

	private static String getWinShortName(String filename) {
		String fname = filename;
		// Elements starting with '.' are not looked up; changeDotsToCurrentDirectory() handles
		// them.
		if (fname.length() > 0 && !fname.startsWith(Dot)) {
			/*
			 * Strip surrounding quotes.
			 */
			if (fname.startsWith(Quote) && fname.endsWith(Quote)) {
				int endIndex = fname.length() - 1;
				if (endIndex < fname.length() && endIndex >= 0) {
					fname = fname.substring(1, endIndex);
				}
			}
			if (fname.length() > 0 && !fname.startsWith(Quote)) {
				String shortFilename = WindowsCommands.getShortPathName(fname);
				if (shortFilename != null && shortFilename.length() > 0) {
					fname = shortFilename;
				}
			}
		}
		if (fname.indexOf(Space) != -1) {
			fname = Quote + fname + Quote;
		}
		return fname;
	}

	static String getSwingpathname() {

		String swingPathname = "";

		File swingFile = new File(swingPathname);
		if (!swingFile.exists()) {
			swingPathname = swingFile.getPath();
		}

		return swingPathname;
	}

	static void log(String s) {
		// Every message goes to the "jre" log; it is printed to standard output only when
		// debugging is true.
		String message = "JRE: " + s;
		startLogging();
		jreLog.write(message);
		debug(message);
	}

	static void log(Throwable e) {
		startLogging();
		jreLog.write(e);
	}

	static void startLogging() {
		if (jreLog == null) {
			jreLog = new Log("jre");
		}
	}

	static void debug(String s) {
		if (debugging) {
			System.out.println(s);
		}
	}

	/**
	 * Test code only.
	 */
	public static void main(String[] args) {
		try {
			File dir = new File(
					"\"C:\\Archivos de programa\\JavaSoft\\JRE1.3\\1.3\\bin\\install\"");
			JRE.execJRE("com.valbeza.JExpress.Installer.JExpressInstaller -a " + System.getProperty("valbeza.jre.url", "http://10.0.0.2:10637/Hello/platforms/PureJava/Web/jex.control"),
					"\".;C:\\Archivos de programa\\JavaSoft\\JRE1.3\\1.3\\bin\\install\\JExpressInstaller.jar\"",
					"", dir, false, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logging.
	 */
	static Log jreLog = null;

	/**
	 * Swing class location.
	 */
	static String swingPath = null;

	/**
	 * Java installation directory.
	 */
	static String javaHome = null;

	/**
	 * Java version (examples: "1.1.8", "1.2", "1.3").
	 */
	static String javaVersion = null;

};
