/*
 * Reads the UTF-8 text file named by the first argument, groups its lines into records and writes
 * the records in reverse order to a file named like the input path with ".revert.txt" added.
 */
package com.bellavel.user;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class InvertFile {
	
	/**
	 * Metodo inverter el contenido de un archivo
	 * @param args
	 * <path del archivo>
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		String pathData = args[0];
		FileInputStream fis = new FileInputStream(pathData);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
		ArrayList<String> fileContent = new ArrayList<String>();
		String line;
		while ((line = br.readLine()) != null) {
			// A line starting with "[" opens a new record, and so does the first line; any other
			// line is joined to the last record with a space, so "[a]", "x", "[b]" gives records
			// "[a] x" and "[b]", written as "[b]" then "[a] x".
			if (line.startsWith("[") || fileContent.isEmpty()) {
				fileContent.add(line);
				continue;
			}
			fileContent.set(fileContent.size() - 1, fileContent.get(fileContent.size() - 1) + " " + line);
		}
		fis.close();
		FileOutputStream fout = new FileOutputStream(pathData + ".revert.txt");
		PrintStream pe = new PrintStream(fout, true, "utf-8");
		for (int i = fileContent.size() - 1; i >= 0; i--) {
			pe.println(fileContent.get(i));
		}
		fout.close();
	}
}
