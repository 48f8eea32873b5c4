/*
 * Opens a URL in a browser and prints an HTML file through the Windows HTML print handler, picking
 * the command from the os.name property. openURL and printHtmlPage both start external processes
 * with Runtime.exec. Failures are only printed to standard error, never thrown to the caller.
 * printHtmlPage reads the Internet Explorer page-setup header and footer before printing and
 * writes them back afterwards.
 */
package com.bellavel.gdoc.common.util;

import com.valbeza.runtime.WindowsRegistry;

import java.io.File;
import java.io.IOException;


public class Downloader {

	
  public static void openURL(String url) {
    String WIN_PATH = "rundll32";
    String WIN_FLAG = "url.dll,FileProtocolHandler";
    String UNIX_PATH = "netscape";
    String UNIX_FLAG = "-remote openURL";
    boolean windows = sobrePlataformaWindows();
    // cmd only records the command line for the error messages; the process itself receives the
    // separate argument array built below.
    String cmd = null;
    try {
      if (windows) {
        cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
        Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
      }
      else {
        cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
        // Splitting UNIX_FLAG gives "-remote" and "openURL", so the second argument becomes
        // openURL(url) with the URL inside the parentheses.
        String[] remoteArgs = UNIX_FLAG.split(" ");
        Process p = Runtime.getRuntime().exec(new String[] { UNIX_PATH, remoteArgs[0], remoteArgs[1] + "(" + url + ")" });
        try {
          int exitCode = p.waitFor();
          // A non-zero exit from the remote call counts as failure, so UNIX_PATH is run again with
          // only the URL, and this second process is not waited for.
          if (exitCode != 0) {
            cmd = UNIX_PATH + " " + url;
            p = Runtime.getRuntime().exec(new String[] { UNIX_PATH, url });
          }
        }
        catch (InterruptedException e) {
          System.err.println("Error lanzando el navegador, comando='" + cmd + "'");
        e.printStackTrace();
        }
      }
    }
    catch (IOException e) {
      System.err.println("No se puede invocar al navegador, comando=" + cmd);
      e.printStackTrace();
    }
  }
  
  public static boolean sobrePlataformaWindows(){
	  String os = System.getProperty("os.name");
	  // A null os.name counts as non-Windows.
	  if (os != null && os.startsWith("Windows")) {
		  return true;
	  }
	  return false;
  }
  
  public static void printHtmlPage(File file){
	  boolean	useReg = true;
	  String 	dirwin = System.getenv("windir");
	  String	footer = null;
	  String	header = null;
	  if(useReg){
		  footer = WindowsRegistry.queryWindowsRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Internet Explorer\\PageSetup", "footer");
		  header = WindowsRegistry.queryWindowsRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Internet Explorer\\PageSetup", "header");
		  // A missing value, or the literal text "string", is written back as an empty header or
		  // footer.
		  if(footer == null || footer.equals("string")) footer = "";
		  if(header == null || header.equals("string")) header = "";
	  }
	  String cadprint = "rundll32.exe " + dirwin + "\\System32\\mshtml.dll,PrintHTML \"" + file.getAbsolutePath() + "\"";
	  try{
		  Process p = Runtime.getRuntime().exec(cadprint);
		  // Waiting for the print process keeps the registry restore below from running until
		  // printing has finished.
		  p.waitFor();
	  }catch (Exception e) {
		  e.printStackTrace();
	  }
	  if(useReg){
		  System.out.println("header " + header + " footer " + footer);
		  WindowsRegistry.replaceWindowsRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Internet Explorer\\PageSetup", "footer", footer );
		  WindowsRegistry.replaceWindowsRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Internet Explorer\\PageSetup", "header", header );
	  }
  }

  
}
