/*
 * Collects static Swing helpers for choosing a look and feel, spreading a background colour
 * through nested panels, wrapping components in border and margin panels, finding or creating a
 * parent frame, keeping frames on screen, centring windows, moving focus and forcing repaints.
 * Most helpers are independent. The shared state is defaultMargin, which the margin helpers read
 * at call time, and forceRepaint is reused by paintNow and repaintAll after they paint. Redraws
 * are handed to UiLayoutUtilitiesRedraw, value updates create an UpdateComponent, and focus
 * changes are queued on the event dispatch thread.
 */
package com.valbeza.ui;

import com.valbeza.runtime.OS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class UiLayoutUtilities {

    final static int InitialDefaultMargin = 12;
    /**
     * Shared by all callers; setDefaultMargin changes it for every later getMarginBorder and
     * addMargin call.
     */
    static int defaultMargin = InitialDefaultMargin;

    public static final String CrossPlatformLookAndFeelName = "javax.swing.plaf.multi.MultiLookAndFeel";
    public static final String WindowsLookAndFeelName = "javax.swing.plaf.windows.WindowsLookAndFeel";
    public static final String MotifLookAndFeelName = "javax.swing.plaf.motif.MotifLookAndFeel";

    private static boolean debugging = false;

    public UiLayoutUtilities() {
    }

    /**
     * Unix systems other than Mac OS X get Motif; all others get the platform's system look and
     * feel. If that throws anything, errors included, the cross-platform look and feel is tried,
     * and if that fails too the user is told Swing is missing. Returns true only when one of the
     * two was installed.
     */
    public static boolean setLookAndFeel() {
        boolean ok = false;

        try {
            try {
                // Choose the appropriate look and feel for this platform.
                // Although Mac OS X is Unix, let's use the native look and feel.
                String lookAndFeel;
                if (OS.isUnix() && !OS.isMacOsX()) {
                    lookAndFeel = MotifLookAndFeelName;
                }
                else {
                    lookAndFeel = UIManager.getSystemLookAndFeelClassName();
                }

                UIManager.setLookAndFeel(lookAndFeel);
                ok = true;
            }

            catch (Throwable ex1) {
                try {
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
                    ok = true;
                }
                catch (Throwable ex2) {
                    reportSwingMissing();
                }

            }
        }

        catch (Throwable ex3) {
            // Catches anything thrown from the fallback path, including from the inner report, and
            // reports once more.
            reportSwingMissing();
        }

        return ok;
    }

    // Tell the user that Swing is missing.
    public static void reportSwingMissing() {
        UiPopups.reportSwingMissing();
    }

    /**
     * Sets the colour on the container and recurses only into children of the listed kinds, so
     * buttons, text fields and other controls keep their own backgrounds.
     */
    public static void setBackgroundColor(Container mainContainer, Color backgroundColor) {
        mainContainer.setBackground(backgroundColor);

        for (int i=0; i < mainContainer.getComponentCount(); i++) {
            Component subComponent = mainContainer.getComponent(i);
            if ((subComponent instanceof JPanel)
              || (subComponent instanceof JFrame)
              || (subComponent instanceof JLabel)
              || (subComponent instanceof JProgressBar)
              || (subComponent instanceof JScrollBar)
              || (subComponent instanceof JPopupMenu)
              || (subComponent instanceof Border)) {
                // Recurse into contained panels
                setBackgroundColor((Container) subComponent, backgroundColor);
            }
        }
    }

    /**
     * Boxes the int; casting both arguments to Object selects update(Object, Object) directly.
     */
    public static void update(Component c, int value) {
        update((Object) c, (Object) new Integer(value));
    }

    public static void update(Object c, int value) {
        update(c, new Integer(value));
    }

    public static void update(Component c, boolean value) {
        update((Object) c, (Object) Boolean.valueOf(value));
    }

    public static void update(Object c, boolean value) {
        update(c, Boolean.valueOf(value));
    }

    /**
     * The cast to Object is required: without it this call would resolve back to this same
     * overload and recurse without end.
     */
    public static void update(Component c, Object value) {
        update((Object) c, value);
    }

    /**
     * Every overload ends here; the UpdateComponent is constructed with the target and the boxed
     * value, and the new object is not kept.
     */
    public static void update(Object c, Object value) {
        new UpdateComponent(c, value);
    }

    // Try not to let the frame extend beyond the bounds of the
    // largest usable area of the screen.
    public static void adjustBounds(JFrame frame) {
        try {
            // Only Java 1.4 and later.
            String version = System.getProperty("java.version");
            // Compares the version strings character by character, so values such as 1.4, 1.5 or
            // 1.6 pass the check.
            if (version.compareTo("1.4") >= 0) {
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                // Usable desktop area, which excludes space the platform reserves for things such
                // as task bars.
                Rectangle bounds = ge.getMaximumWindowBounds();
                Rectangle frameBounds = frame.getBounds();

                // Clamps in order: pull the corner onto the screen, shrink to the usable size,
                // then move back left or up so the far edge fits. Example: with a usable width of
                // 1280, a frame at x 900 with width 600 ends at 1500, so x becomes 680.
                if (frameBounds.x < 0) {
                    frameBounds.x = 0;
                }

                if (frameBounds.y < 0) {
                    frameBounds.y = 0;
                }

                if (frameBounds.width >= bounds.width) {
                    frameBounds.width = bounds.width;
                }

                if (frameBounds.height >= bounds.height) {
                    frameBounds.height = bounds.height;
                }

                if ((frameBounds.x + frameBounds.width) > bounds.width) {
                    frameBounds.x = bounds.width - frameBounds.width;
                }

                if ((frameBounds.y + frameBounds.height) > bounds.height) {
                    frameBounds.y = bounds.height - frameBounds.height;
                }

                frame.setBounds(frameBounds);

                // A frame that now fills the usable area in both directions is also maximized.
                if ((frameBounds.width == bounds.width) && (frameBounds.height == bounds.height)) {
                    // Maximize the frame
                    frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                }

                frame.validate();
            }
        }

        // Ignore failures, including missing methods on older runtimes.
        catch (Exception ex) {
        }
        catch (NoSuchMethodError nsme) {
        }
    }

    // Set focus on particular component for text entry, among other things
    public static void setFocus(final Object field) {
        // Queued on the event dispatch thread, so focus is requested only after the events already
        // waiting there have run.
        SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    setFieldFocus(field);
                }
                // Puts the caret after the existing text so typing appends; for a combo box this
                // relies on its editor component being a text component. Fields of any other type
                // are ignored.
                private void setFieldFocus(Object field) {
                    if (field instanceof JComboBox) {
                        JComboBox comboBox = (JComboBox) field;
                        ComboBoxEditor editor = comboBox.getEditor();
                        JTextComponent component = (JTextComponent) editor.getEditorComponent();
                        String text = component.getText();
                        component.requestFocus();
                        component.setCaretPosition(text.length());
                    }
                    else if (field instanceof JTextField) {
                        JTextField textField = (JTextField) field;
                        String text = textField.getText();
                        textField.requestFocus();
                        textField.setCaretPosition(text.length());
                    }
                    else if (field instanceof JButton) {
                        JButton button = (JButton) field;
                        button.requestFocus();
                    }
                }
            });
    }

    /**
     * The 1x1 grid makes the label fill the whole panel.
     */
    public static JPanel centerLabel(JLabel l) {
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1,1));
        p.add(l);
        return p;
    }

    /**
     * Walks up the parent chain starting with c itself, and returns null when c is null or no
     * JFrame is found.
     */
    public static JFrame findJFrameParent(Container c) {
        Container jFrame = c;
        while ((jFrame != null) && !(jFrame instanceof JFrame)) {
            jFrame = jFrame.getParent();
        }
        return (JFrame) jFrame;
    }

    // If we're not able to find an existing parent,
    // create a dummy parent for component that require it.
    public static JFrame forceJFrameParent(Container c) {
        // The frame created below is not shown or attached to c.
        Container jFrame = c;
        jFrame = findJFrameParent(jFrame);
        if (jFrame == null) {
            jFrame = new JFrame();
        }
        return (JFrame) jFrame;
    }

    /**
     * Wraps c in a new panel carrying the border, with c filling its centre.
     */
    public static JPanel addBorder(Component c, Border border) {
        JPanel p = new JPanel();
        p.setBorder(border);
        p.setLayout( new BorderLayout() );
        p.add(c, "Center");
        return p;
    }

    public static JPanel addBevel(Component c, int style) {
        return addBorder(c, new BevelBorder(style));
    }

    /**
     * Lowered bevel on the outside, with a 10-pixel empty gap between it and c.
     */
    public static JPanel addBeveledBorder(Component c) {
        BevelBorder outerBorder = new BevelBorder(BevelBorder.LOWERED);
        Border innerBorder = new EmptyBorder(10,10,10,10);
        JPanel outerPanel = new JPanel(new GridLayout(1, 1));
        outerPanel.setBorder(outerBorder);
        JPanel innerPanel = new JPanel(new GridLayout(1, 1));
        innerPanel.setBorder(innerBorder);
        innerPanel.add(c);
        outerPanel.add(innerPanel);
        return outerPanel;
    }

    /**
     * Two nested wrapper panels, each with its own bevel of the same style.
     */
    public static JPanel addDoubleBevel(Component c, int style) {
        JPanel p = addBorder(c, new BevelBorder(style));
        return addBorder(p, new BevelBorder(style));
    }

    public static JPanel addTitledBorder(Component c, String title, int titlePosition) {
        Border bevelBorder = new BevelBorder(BevelBorder.LOWERED);
        Border border;
        if (title != null) {
            border = new TitledBorder(bevelBorder, title, TitledBorder.DEFAULT_JUSTIFICATION, titlePosition);
        }
        else {
            border = bevelBorder;
        }
        JPanel outerPanel = new JPanel(new GridLayout(1, 1));
        // Names the panel from the title, so a null title gives the name nullBorder.
        outerPanel.setName(title+"Border");
        outerPanel.setBorder(border);
        outerPanel.add(c);
        return outerPanel;
    }

    public static JPanel addMargin(Component c) {
        return addBorder(c, getMarginBorder());
    }

    public static int getDefaultMargin() {
        return defaultMargin;
    }

    public static void setDefaultMargin(int m) {
        defaultMargin = m;
    }

    public static Border getMarginBorder() {
        return getMarginBorder(defaultMargin);
    }

    /**
     * Equal empty space on all four sides.
     */
    public static Border getMarginBorder(int margin) {
        return new EmptyBorder(margin, margin, margin, margin);
    }

    /**
     * Paints synchronously instead of waiting for a queued repaint, then toggles the component
     * through forceRepaint if it is visible.
     */
    public static void paintNow(JComponent c) {
        // Paint the visible area immediately.
        c.paintImmediately(c.getVisibleRect());
        if (c.isVisible()) {
            // Fix any component drawing issues
            forceRepaint(c);
        }
    }

    /**
     * Hides and disables the component, then restores only the states it had before, so a hidden
     * component stays hidden and a disabled one stays disabled.
     */
    public static void forceRepaint(Component c) {
        boolean enabled = c.isEnabled();
        boolean visible = c.isVisible();
        c.setVisible(false);
        c.setEnabled(false);
        // restore visibility
        if (visible) {
            c.setVisible(true);
        }
        // restore enabled
        if (enabled) {
            c.setEnabled(true);
        }
    }

    /**
     * The UiLayoutUtilitiesRedraw constructor does all the work: it redraws at once on the event
     * dispatch thread and queues the redraw otherwise.
     */
    public static void redraw(Component c) {
        // Redraw on the UI event dispatching thread.
        new UiLayoutUtilitiesRedraw(c);
    }

    /**
     * Example: a 1920x1080 screen and an 800x600 window give location (560, 240). Errors are
     * swallowed and printed only when debugging is true.
     */
    public static void centerOnScreen(Container c) {
        try {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle bounds = c.getBounds();
            if (bounds != null) {
                c.setLocation((screenSize.width - bounds.width) / 2,
                              (screenSize.height - bounds.height) / 2);
                repaintAll(c);
            }
        }
        catch (Exception e) {
            if (debugging) {
                e.printStackTrace();
            }
        }
    }

    // Center the passed component on the parent component
    public static void centerComponent(Component c) {
        // Same arithmetic as centerOnScreen, but against getParentBounds and offset by its x and
        // y; with no parent this centres on the screen.
        try {
            Rectangle parentBounds = getParentBounds(c);
            Rectangle bounds = c.getBounds();
            c.setLocation((parentBounds.x + (parentBounds.width - bounds.width) / 2),
                          (parentBounds.y + (parentBounds.height - bounds.height) / 2));
            repaintAll(c);
        }
        catch (Exception e) {
            if (debugging) {
                e.printStackTrace();
            }
        }
    }

    // Get the parent bounds.  If they're not present,
    // get the screen size.
    public static Rectangle getParentBounds(Component c) {
        // With no parent, the screen size is returned as a rectangle at 0,0; the result stays null
        // only if an exception happens first.
        Rectangle bounds = null;
        try {
            // Get the size of our parent
            if (c.getParent() != null) {
                    bounds = c.getParent().bounds();
            }
            // Get the screen size
            if (bounds == null) {
                bounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            }
        }
        catch (Exception e) {
            if (debugging) {
                e.printStackTrace();
            }
        }
        return bounds;
    }

    private static void repaintAll(Component c) {
        // Does nothing for invisible components; otherwise paints the component and its children
        // at once, then toggles it through forceRepaint.
        if (c.isVisible()) {
            // Make sure nothing is left out.
            c.paintAll(c.getGraphics());
            // Fix any component drawing issues
            UiLayoutUtilities.forceRepaint(c);
        }
    }

}
