package com.valbeza.ui;

import com.valbeza.util.DataFinder;

import java.awt.MediaTracker;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Loads the images of buttons, backgrounds and icons.
 */
public class ButtonsIcons {

    public ButtonsIcons() {
    }

    /**
     * Gets an image as an icon. The file is searched for by DataFinder
     * (data directories, resources, class path, file system).
     *
     * @return the icon, or null if the image can't be found or read
     */
    public ImageIcon getIcon(String filename) {
        ImageIcon icon = null;
        try {
            InputStream in = DataFinder.getStream(filename);
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole stream is read into memory because ImageIcon is built from the bytes.
                // read returns -1 at the end.
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                in.close();

                icon = new ImageIcon(bytes.toByteArray());
                // ImageIcon does not throw on bad image data. Any status other than COMPLETE is
                // turned into null, so null is the single failure signal.
                if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
                    icon = null;
                }
            }
        }
        catch (Throwable e) {
            // Any read or decode error also gives null.
            icon = null;
        }
        return icon;
    }

}
