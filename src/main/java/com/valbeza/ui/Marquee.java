/*
 * Shows a window without decorations that paints an optional background image with lines of text
 * over it, an optional line centred at the bottom, and an optional close button below. Callers set
 * the appearance through the setters, then call showWindow or getPanel, which builds the outer
 * panel, the inner MainPanel that paints, and the button panel. updatePanel reapplies later setter
 * changes to those same stored panels, so getPanel must have run first. MainPanel reads the outer
 * object's fields directly: it measures the text in setup and draws in paintComponent. All
 * instances write through one lazily created static log.
 */
package com.valbeza.ui;

import com.valbeza.io.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class Marquee extends JWindow {

    /**
     * UIManager key of the label font; it is both the starting value of fontName and the last
     * fallback in getPlainFont.
     */
    private static final String DefaultFontName = "Label.font";

    /**
     * Shared by every Marquee; startLogging creates it on first use, so it stays null until
     * something is logged.
     */
    private static Log log = null;

    private String fontName = DefaultFontName;
    /**
     * Zero or less keeps the base font's size; a positive value replaces it in getPlainFont.
     */
    private int fontSize = 0;
    private String backgroundFilename = null;
    private Color backgroundColor = null;
    private Color textColor = Color.black;
    /**
     * Lines to paint, each cast to String when measured and drawn; null or empty means no main
     * text is painted.
     */
    private List text = null;
    /**
     * Margins in pixels around the text block; top and bottom also reduce how many lines fit.
     */
    private int topMargin = 25;
    private int bottomMargin = 25;
    private int leftMargin = 10;
    private int rightMargin = 10;
    private String bottomText = null;
    private JButton closeButton = null;
    /**
     * A null label means no close button and no button panel at all.
     */
    private String closeLabel = null;
    private String closeTip = null;
    /**
     * When true the close button becomes the root pane's default button, so Enter activates it,
     * and it requests focus.
     */
    private boolean setDefaultButton = false;

    /**
     * Counts the children added to marqueePanel, so marqueeIndex-1 is the position of the last one
     * added, which is the button panel when present.
     */
    private int marqueeIndex = 0;
    private JPanel marqueePanel;
    private MainPanel mainPanel;
    private JPanel buttonPanel;

    private boolean debugging = false;

    public Marquee() {
    }

    /**
     * Replaces the content pane with a freshly built panel on each call, then packs before showing
     * so the window takes the panel's preferred size.
     */
    public void showWindow() {
        logMessage("showing marquee");
        this.setContentPane(getPanel());
        this.pack();
        this.setVisible(true);
    }

    public JPanel getPanel() {
        // Each call builds new panels from scratch, so the count restarts; without the reset
        // updatePanel would remove the wrong child.
        marqueeIndex = 0;

        marqueePanel = new JPanel(new BorderLayout());
        setComponentBackground(marqueePanel);

        mainPanel = new MainPanel(this);
        marqueePanel.add(mainPanel, BorderLayout.CENTER);
        marqueeIndex++;

        buttonPanel = getButtonPanel();
        if (buttonPanel != null) {
            marqueePanel.add(buttonPanel, BorderLayout.SOUTH);
            marqueeIndex++;
        }

        logMessage("got marquee");
        return marqueePanel;
    }

    /**
     * Works on the panels stored by an earlier getPanel call. It reruns MainPanel.setup to pick up
     * the new image, font, colour and text, then swaps the button panel: the old one is removed
     * and a new one is added only if closeLabel is still set, so clearing the label removes the
     * button.
     */
    public JPanel updatePanel() {
        setComponentBackground(marqueePanel);
        mainPanel.setup();

        JPanel newButtonPanel = getButtonPanel();

        if (buttonPanel != null) {
            // Remove the old button panel.
            marqueePanel.remove(marqueeIndex-1);
            marqueeIndex--;
            buttonPanel = null;
        }

        if (newButtonPanel != null) {
            // Add the new button panel.
            buttonPanel = newButtonPanel;
            marqueePanel.add(buttonPanel, BorderLayout.SOUTH);
            marqueeIndex++;
        }

        logMessage("updated marquee");
        return marqueePanel;
    }

    public void exit() {
        dispose();
    }

    public JButton getCloseButton() {
        return closeButton;
    }

    public void setBackgroundFilename(String filename) {
        this.backgroundFilename = filename;
        logMessage("setBackgroundFilename: "+backgroundFilename);
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
        logMessage("setBackgroundColor: "+backgroundColor);
    }

    public void setText(List text) {
        this.text = text;
        int textSize = 0;
        if (text != null) {
            textSize = text.size();
        }
        logMessage("set text size: "+textSize);
    }

    public void setTextColor(Color color) {
        this.textColor = color;
        logMessage("setTextColor: "+textColor);
    }

    public void setFontName(String name) {
        this.fontName = name;
        logMessage("setFontName: "+fontName);
    }

    public void setFontSize(int size) {
        this.fontSize = size;
        logMessage("setFontSize: "+fontSize);
    }

    public void setBottomText(String text) {
        this.bottomText = text;
        logMessage("setBottomText: "+bottomText);
    }

    public void setTopMargin(int margin) {
        this.topMargin = margin;
        logMessage("setTopMargin: "+topMargin);
    }

    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
        logMessage("setBottomMargin: "+bottomMargin);
    }

    public void setLeftMargin(int margin) {
        this.leftMargin = margin;
        logMessage("setLeftMargin: "+leftMargin);
    }

    public void setRightMargin(int margin) {
        this.rightMargin = margin;
        logMessage("setRightMargin: "+rightMargin);
    }

    public void setCloseLabel(String label) {
        this.closeLabel = label;
        logMessage("setCloseLabel: "+closeLabel);
    }

    public void setCloseTip(String tip) {
        this.closeTip = tip;
        logMessage("setCloseTip: "+closeTip);
    }

    public void setDefaultButton(boolean set) {
        this.setDefaultButton = set;
        logMessage("setDefaultButton: "+setDefaultButton);
    }

    /**
     * Builds the row holding the close button, or returns null when closeLabel is null. Each call
     * creates a new JButton and stores it in closeButton, so getCloseButton returns the newest
     * one.
     */
    private JPanel getButtonPanel() {
        JPanel buttonsPanel = null;

        if (closeLabel != null) {

            // Set up a close button that disposes of the window
            Box buttonBox = Box.createHorizontalBox();
            String buttonsPosition = BorderLayout.CENTER;
            buttonBox.add(Box.createHorizontalGlue(), buttonsPosition);
            closeButton = new JButton(closeLabel);
            closeButton.setName("CloseButton");
            buttonBox.add(closeButton);
            closeButton.addActionListener( new ButtonAction() );
            setComponentBackground(closeButton);
        
            if (closeTip != null) {
                closeButton.setToolTipText(closeTip);
            }

            buttonsPanel = new JPanel();
            setComponentBackground(buttonsPanel);
            buttonsPanel.add(buttonBox);

            if (setDefaultButton) {
                this.getRootPane().setDefaultButton(closeButton);
                closeButton.requestFocus();
            }

        }

        return buttonsPanel;
    }

    /**
     * Leaves the component's own background alone when no colour has been set.
     */
    private void setComponentBackground(JComponent component) {
        if (backgroundColor != null) {
            component.setBackground(backgroundColor);
        }
    }

    /**
     * handle user action
     */
    private class ButtonAction implements ActionListener {
        /**
         * Acts only when the source is the current closeButton; the window is disposed before the
         * click is logged.
         */
        public void actionPerformed(ActionEvent e) {
            Object object = e.getSource();

            if (object == closeButton) {
                exit();
                logMessage("close button clicked");
            }
        }
    }

    /**
     * Draw background and text
     */
    private static class MainPanel extends JComponent {

        /**
         * Background image, null when none was loaded; it is painted at offset (1,1), which is why
         * getPreferredSize adds one pixel each way.
         */
        private ImageIcon imageIcon;
        /**
         * Widest text line in pixels under the component font, set by calculateMaxWidth; stays 0
         * until there is text.
         */
        private int maxTextWidth;
        final Marquee marquee;

        /**
         * Runs setup immediately, so the marquee's fields must already be set when getPanel
         * creates this panel.
         */
        public MainPanel(Marquee marquee) {
            this.marquee = marquee;

            maxTextWidth = 0;

            marquee.logMessage("instantiating MainPanel");
            setup();
        }

        /**
         * Paints in layers, image first, then bottom text, then main text, so text sits on top of
         * the image.
         */
        public void paintComponent(Graphics g) {
            g.setColor(marquee.textColor);
            FontMetrics fontMetrics = g.getFontMetrics();

            if (imageIcon != null) {
                imageIcon.paintIcon(this, g, 1, 1);
            }

            if (marquee.bottomText != null) {
                // Centred horizontally with its baseline 5 pixels above the bottom edge; for
                // example, width 400 and a 120-pixel string give x = 140.
                g.drawString(marquee.bottomText,
                    (this.getWidth() - fontMetrics.stringWidth(marquee.bottomText)) / 2,
                    this.getHeight() - 5);
            }

            if ((marquee.text != null) && (marquee.text.size() > 0)) {
                paintText(g, fontMetrics);
            }

            marquee.logMessage("painted component");
        }

        /**
         * Without an image the usual JComponent size is used; with one, a 300x200 image yields
         * 301x201.
         */
        public Dimension getPreferredSize() {
            Dimension d = null;
            if (imageIcon == null) {
                d = super.getPreferredSize();
            }
            else {
                d = new Dimension(1 + imageIcon.getIconWidth(), 1 + imageIcon.getIconHeight());
            }

            return d;
        }

        /**
         * Draws the text inside a clipped, translated copy of the Graphics, horizontally centred
         * on a box as wide as the widest line plus both side margins. The first line is centred
         * within that box and the rest start at leftMargin. Any exception, such as a non-String
         * element, is logged instead of escaping from painting.
         */
        private void paintText(Graphics g, FontMetrics fontMetrics) {
            try {
                int maxWidth = maxTextWidth + marquee.leftMargin + marquee.rightMargin;
                int maxHeight = this.getHeight() + marquee.topMargin + marquee.bottomMargin;
                // Example: component width 400, maxTextWidth 200 and side margins of 10 give
                // maxWidth 220 and xAxis (400 - 220) / 2 = 90.
                int xAxis = (this.getWidth() - maxWidth) / 2;
                int yAxis = marquee.topMargin;
                marquee.logMessage("text area: x:" + xAxis +
                                   " y:" + marquee.topMargin +
                                   " w:" + maxWidth +
                                   " h:" + maxHeight);
                // Use a subcontext for the text area
                Graphics textArea = g.create(xAxis, marquee.topMargin, maxWidth, maxHeight);

                int lineHeight = fontMetrics.getHeight();
                // Caps the lines at what fits between the top and bottom margins; height 300,
                // margins of 25 and line height 16 allow 250 / 16 = 15 lines.
                int maxLines = Math.min(marquee.text.size(), (this.getHeight() - marquee.topMargin - marquee.bottomMargin) / lineHeight);

                int i = 0;
                String line = null;

                // Center the first line
                if (i < maxLines) {
                    line = (String) marquee.text.get(i);
                    // Continuing the example, a 100-pixel line starts at (220 - 110) / 2 = 55
                    // within the box.
                    int start = (maxWidth - (fontMetrics.stringWidth(line) + marquee.leftMargin)) / 2;
                    textArea.drawString(line, start, yAxis);
                    yAxis += fontMetrics.getHeight();
                    i++;
                }

                // Left justify the subsequent lines
                for (; i < maxLines; i++) {
                    line = (String) marquee.text.get(i);
                    textArea.drawString(line, marquee.leftMargin, yAxis);
                    yAxis += fontMetrics.getHeight();
                }

                textArea.dispose();
                marquee.logMessage("painted "+i+" text lines");
            }
            catch (Exception e) {
                marquee.logException(e);
            }
        }

        /**
         * Re-reads the marquee's current settings, so updatePanel can call it again after setters
         * change. The font must be set before calculateMaxWidth runs, since that measures with
         * this component's font.
         */
        public void setup() {
            ButtonsIcons icons = new ButtonsIcons();

            // A null result means no image is painted and getPreferredSize falls back to the
            // default size.
            imageIcon = icons.getIcon(marquee.backgroundFilename);
            boolean found = (imageIcon != null);
            marquee.logMessage("got "+marquee.backgroundFilename+": "+found);

            setFont(getPlainFont());
            setForeground(marquee.textColor);

            if ((marquee.text != null) && (marquee.text.size() > 0)) {
                calculateMaxWidth();
            }
            else {
                marquee.logMessage("no main text to display");
            }
        }

        /**
         * Starts again from 0, so removing the widest line shrinks the width on the next setup.
         */
        private void calculateMaxWidth() {
            FontMetrics fontMetrics = getFontMetrics(getFont());
            maxTextWidth = 0;
            Iterator iterator = marquee.text.iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                maxTextWidth = Math.max(maxTextWidth, fontMetrics.stringWidth(line));
            }
        }

        /**
         * Picks a base font in order: the plain version of a new JLabel's font, else the UIManager
         * font under fontName, else the UIManager font under DefaultFontName. A positive fontSize
         * then replaces the size, keeping the name and plain style.
         */
        private Font getPlainFont() {
            // Start from the plain label font, falling back to the named
            // UI font and then to the default label font.
            Font font = null;
            Font testFont = null;

            try {
                // Use the system default as the base font
                JLabel label = new JLabel();
                Font labelFont = label.getFont();
                testFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize());
            }
            catch (Exception e) {
                // Use the named UI font
                try {
                    testFont = UIManager.getFont(marquee.fontName);
                }
                catch (Exception e2) {
                    marquee.logException(e);
                }
            }

            // If we didn't get a base font, use the default label font
            if (testFont == null) {
                testFont = UIManager.getFont(DefaultFontName);
            }

            // Apply the requested font size, if any
            if (marquee.fontSize > 0) {
                try {
                    testFont = new Font(testFont.getName(), Font.PLAIN, marquee.fontSize);
                }
                catch (Exception e) {
                    marquee.logException(e);
                }
            }

            // We're ready to go with the test font.
            font = testFont;
            marquee.logMessage("font name: "+font.getName());
            marquee.logMessage("font style: "+font.getStyle());
            marquee.logMessage("font size: "+font.getSize());

            return font;
        }

    }

    /**
     * Every message goes to the shared log and, only while debugging is true, to standard output
     * as well.
     */
    private void logMessage(String message) {
        startLogging();
        log.write(message);
        debug(message);
    }

    private void logException(Exception e) {
        startLogging();
        log.write(e);

        if (debugging) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared log on the first call only; its logging is switched on only if debugging
     * is true at that moment.
     */
    private void startLogging() {
        if (log == null) {
            log = new Log("marquee");
            if (debugging) {
                log.setLogging(true);
            }
        }
    }

    private void debug(String message) {
        if (debugging) {
            System.out.println(message);
        }
    }

}
