/*
 * Forces a relayout and repaint of one component on the Swing event dispatch thread. The
 * constructor does the work: on that thread it redraws at once, and elsewhere it stores the
 * component and schedules run, which redraws and swallows any failure.
 */
package com.valbeza.ui;

import java.awt.Component;

import javax.swing.SwingUtilities;

class UiLayoutUtilitiesRedraw implements Runnable {

    /**
     * Set only when the redraw is queued, for run to read later.
     */
    Component c;
    boolean debugging = false;

    public UiLayoutUtilitiesRedraw(Component c) {
        if (SwingUtilities.isEventDispatchThread()) {
            // Redraw the component now.
            redraw(c);
        }
        else {
            // Redraw the component on the UI event dispatching thread.
            this.c = c;
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        try {
            redraw(c);
        }
        catch (Throwable ex) {
            if (debugging) {
                ex.printStackTrace();
            }
        }
    }

    private void redraw(Component c) {
        c.invalidate();
        Thread.yield();

        c.validate();
        Thread.yield();

        c.repaint();

        // Unlike forceRepaint, this toggle runs only for visible components and always leaves them
        // visible.
        if (c.isVisible()) {
            boolean enabled = c.isEnabled();
            c.setVisible(false);
            c.setEnabled(false);
            // restore visibility
            c.setVisible(true);
            // restore enabled
            if (enabled) {
                c.setEnabled(true);
            }
        }

        Thread.yield();
    }

}
