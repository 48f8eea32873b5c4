package com.valbeza.lang;

import com.valbeza.util.DataFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Language level utilities.
 */
public class LangUtilities {

    /**
     * Copies the resource named like the file (its last path element,
     * e.g. WinCmds.exe) to the given path.
     *
     * @return the file, or null if the resource couldn't be found or copied
     */
    public static File getResourceAsFile(String path) {
        // Only the last path element names the resource, so "/tmp/x/WinCmds.exe" looks up
        // "WinCmds.exe".
        File f = new File(path);
        InputStream in = DataFinder.getStream(f.getName());
        if (in == null) {
            return null;
        }

        try {
            OutputStream out = new FileOutputStream(f);
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (Throwable e) {
            // A partly written file is deleted, and null tells the caller the copy failed.
            f.delete();
            f = null;
        }

        try {
            // The input is closed on both paths; errors while closing are ignored.
            in.close();
        } catch (Throwable e) {}

        return f;
    }

} // End class LangUtilities
