package com.valbeza.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Messages to the user.
 */
public class UiPopups {

    /**
     * Shows a message in a dialog, or on the standard error stream where
     * there is no display.
     */
    public static void note(String message) {
        // Without a display, showMessageDialog would throw HeadlessException.
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(message);
        }
        else {
            // A null parent centers the dialog on screen. The call blocks until it is dismissed.
            JOptionPane.showMessageDialog(null, message);
        }
    }

    /**
     * Tells the user that Swing is missing. Swing can't be used to say so,
     * so the message goes to the standard error stream.
     */
    public static void reportSwingMissing() {
        System.err.println("Unable to use Swing. This program needs the Java Swing classes (Java 2 or later, or swingall.jar on the classpath).");
    }

}
