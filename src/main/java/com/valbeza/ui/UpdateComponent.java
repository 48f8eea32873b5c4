package com.valbeza.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Sets the value of a Swing component on the UI event dispatching thread:
 * the text of a text component (String), the selection of a check box or
 * radio button (Boolean), the items of a JList (java.util.List) or the
 * value of a progress bar (Integer).
 */
class UpdateComponent implements Runnable {

    private Object component;
    private Object value;

    public UpdateComponent(Object component, Object value) {
        this.component = component;
        this.value = value;
        // On the UI thread the update happens before the constructor returns. Otherwise it is
        // queued and the caller does not wait.
        if (SwingUtilities.isEventDispatchThread()) {
            // Update the component now.
            run();
        }
        else {
            // Update the component on the UI event dispatching thread.
            SwingUtilities.invokeLater(this);
        }
    }

    public void run() {
        // Any other pairing of component and value is ignored without error. A List is copied into
        // a new Vector for setListData.
        if ((component instanceof JTextComponent) && (value instanceof String)) {
            ((JTextComponent) component).setText((String) value);
        }
        else if ((component instanceof AbstractButton) && (value instanceof Boolean)) {
            ((AbstractButton) component).setSelected(((Boolean) value).booleanValue());
        }
        else if ((component instanceof JList) && (value instanceof List)) {
            ((JList) component).setListData(new Vector((List) value));
        }
        else if ((component instanceof JProgressBar) && (value instanceof Integer)) {
            ((JProgressBar) component).setValue(((Integer) value).intValue());
        }
    }

}
