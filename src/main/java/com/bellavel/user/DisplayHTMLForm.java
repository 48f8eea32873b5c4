/*
 * Dialog that shows HTML in a read-only JEditorPane inside a scroll pane, with a print button
 * above it. setFile reads a file, decodes it with the current encoding, points the document base
 * at the file's folder and passes the text to setHtml. The print button sends that same file to
 * Downloader.printHtmlPage. Escape hides the dialog whether the dialog or the editor has the key
 * listener's focus, and Enter hides it too once parserAndShow has set closeIsEnter. Each call that
 * makes it visible first centers it on screen.
 */
package com.bellavel.user;

import com.bellavel.gdoc.common.util.Downloader;
import com.bellavel.storm.excel.util.RiverLayout;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.privemex.util.SwingUtilities;
import org.xml.sax.SAXException;

public class DisplayHTMLForm extends JDialog
  implements KeyListener, DisplayHTML
{
  private String encoding = "UTF-8";
  private static final long serialVersionUID = 1L;
  private HashMap vars;

  public DisplayHTMLForm(Frame parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
    this.vars = new HashMap();
    addKeyListener(this);
    this.editor.addKeyListener(this);
    // Runs after initComponents because the editor only exists from there. Installing the HTML kit
    // gives the editor the HTMLDocument that setFile casts to.
    this.editor.setEditorKit(new HTMLEditorKit());
  }

  public void setHtml(String html) {
    this.editor.getAccessibleContext().setAccessibleDescription("text/html");
    this.editor.setText(html);
    this.editor.updateUI();
  }

  /**
   * Keeps the current position and replaces only the size; 800 and 600 give an 800 by 600 dialog
   * at the same x and y.
   */
  public void setAnchoxAlto(int ancho, int alto) {
    Rectangle bounds = getBounds();
    bounds.height = alto;
    bounds.width = ancho;
    setBounds(bounds);
  }

  private void initComponents()
  {
    this.jScrollPane1 = new JScrollPane();
    this.editor = new JEditorPane();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    this.editor.setEditable(false);

    this.jScrollPane1.setViewportView(this.editor);

    this.editor.getAccessibleContext().setAccessibleDescription("text/html");

    JPanel p = new JPanel();
    p.setLayout(new RiverLayout());

    JButton b = new JButton();
    Dimension dim = new Dimension(30, 30);
    b.setPreferredSize(dim);
    b.setIcon(new ImageIcon(getClass().getResource("/jalritor/resources/logos/botones/print.gif")));
    b.setToolTipText("Imprimir contenido");
    b.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Prints the file last given to setFile; until setFile is called, file is null.
        Downloader.printHtmlPage(DisplayHTMLForm.this.file);
      }
    });
    p.add(b);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(p, BorderLayout.NORTH);

    getContentPane().add(this.jScrollPane1, BorderLayout.CENTER);

    pack();
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      setVisible(false);
    }
    if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (this.closeIsEnter)) {
      setVisible(false);
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void setVar(String pVarName, String pValue) {
    this.vars.put(pVarName, pValue);
  }

  public void cleanVars() {
    this.vars.clear();
  }

  public void parserAndShow(String pResourceName)
    throws SAXException, IOException
  {
    parserAndShow(pResourceName, false);
  }

  /**
   * Stores the Enter behaviour first. It then throws BaseUserException code 22 with the name when
   * the class cannot resolve the resource, and otherwise shows the dialog without loading the
   * resource into the editor.
   */
  public void parserAndShow(String pResourceName, boolean paramCloseIsEnter) throws SAXException, IOException {
    this.closeIsEnter = paramCloseIsEnter;
    URL resource = getClass().getResource(pResourceName);
    if (resource == null) {
      throw new BaseUserException(22, null, pResourceName);
    }
    setVisible(true);
  }

  public void addHyperlinkListener(HyperlinkListener listener) {
    this.editor.addHyperlinkListener(listener);
  }

  private boolean closeIsEnter = false;

  private JEditorPane editor;

  private JScrollPane jScrollPane1;
  private File file;

  public JEditorPane getEditor()
  {
    return this.editor;
  }

  public void setEditor(JEditorPane editor) {
    this.editor = editor;
  }

  public void setFile(File f) {
    try {
      this.file = f;
      // The whole file goes into one buffer sized from its length. Call setEncoding before
      // setFile, because the encoding in effect at this moment decides how the bytes become text.
      int fileSize = (int)f.length();
      byte[] b = new byte[fileSize];
      FileInputStream in = new FileInputStream(f);
      in.read(b);
      in.close();
      String text = new String(b, getEncoding());
      ((HTMLDocument)getEditor().getDocument()).setBase(f.getAbsoluteFile().getParentFile().toURL());
      setHtml(text);
    } catch (Throwable err) {
      // Any failure, such as a missing file, is logged, and the editor keeps its previous text.
      BaseUserLogger.mainLogger.error("", err);
    }
  }

  public String getEncoding()
  {
    return this.encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setVisible(boolean b)
  {
    if (b) {
      SwingUtilities.centerComponentScreen(this);
    }
    super.setVisible(b);
  }
}
