/*
 * Renders text into a raster image file. The text is split into at most a given number of rows,
 * the last row is padded, each row is word-wrapped, and each wrapped segment is drawn into its own
 * line buffer. Buffers collect in the shared images list until the row limit or image height is
 * reached. saveImage then stacks them on one canvas, rotates it a quarter turn and passes it to
 * save, which writes JPG, PNG or JPEG through ImageIO or GIF through GIFWorker. Colours given to
 * text2Image go into static fields read by the later drawing steps.
 */
package util.images;

import com.bellavel.util.BaseUserException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import util.log.JalriTorLogger;

/*
 * Image on the fly creation from Text to image
 */
public class ImageProcessor {

  /**
   * Line buffers made by processString and waiting to be stacked by saveImage; cleared after each
   * save.
   */
  List images = new ArrayList();
  /**
   * Static, so colours set by text2Image on one instance are what every instance draws with
   * afterwards.
   */
  static Color background;
  static Color foreground;

  public ImageProcessor(){
    imageFileName = "ConvertedImage";
    imageLocalPath = System.getProperty("user.dir");
  }

  public ImageProcessor(String imageLocalPath, String imageFileName){
    this.imageLocalPath = imageLocalPath;
    this.imageFileName = imageFileName;
  }


  /**
   * The format is checked case-insensitively against the four supported names, and anything else
   * throws BaseUserException code 29 with the format as argument. A non-null localPath replaces
   * the output folder for this call and later ones. Height is rows times the line height plus two
   * margins, e.g. 20-pixel lines and 3 rows give 20*3+2 = 62.
   */
  public void text2Image(String text, Font f, int rows, int pixelsWidth, String imageFormat, String localPath, boolean dotFill, Color background, Color foreground) throws IOException, NullPointerException, UnknownImageException{
    this.background = background;
    this.foreground = foreground;

    if (imageFormat != null && (imageFormat.equalsIgnoreCase(JPG_IMAGE_FORMAT) ||
        imageFormat.equalsIgnoreCase(PNG_IMAGE_FORMAT) ||
        imageFormat.equalsIgnoreCase(GIF_IMAGE_FORMAT) ||
        imageFormat.equalsIgnoreCase(JPEG_IMAGE_FORMAT)
       )){

      if (localPath != null){
        this.imageLocalPath = localPath;
      }

      int width = pixelsWidth;
      // A throwaway 1x1 image supplies a FontRenderContext for measuring before the real image
      // size is known.
      BufferedImage prototype = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      Graphics2D graphics2D = prototype.createGraphics();

      int wrappingWidth = width - (2 * MARGIN);
      FontRenderContext fontRenderContext = graphics2D.getFontRenderContext();
      // The whole text is measured as one string, and every row uses that single height.
      int lineHeight = getLineHeight(fontRenderContext, f, text);

      int height = (lineHeight * rows) + (2 * MARGIN);

      graphics2D.dispose();

      BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

      graphics2D = output.createGraphics();
      graphics2D.setFont(f);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics2D.setBackground(this.background);
      graphics2D.setColor(this.background);

      int lineCnt = MARGIN + MARGIN; //Se inicia el contador de lineas incluyendo las de márgen...

      processString(text, f, fontRenderContext, graphics2D, imageFormat, width, height, lineHeight, wrappingWidth, lineCnt, rows, dotFill);

      graphics2D.dispose();
    }
    else{
      throw new BaseUserException(29, null, new Object[]{imageFormat});
    }
  }

  /**
   * Writes to imageLocalPath/imageFileName.imageFormat. Any exception is logged and not rethrown,
   * so callers never learn that a write failed.
   */
  private void save(BufferedImage output, String imageFormat){
    File outputFile = new File(imageLocalPath, imageFileName+"."+imageFormat);
    GIFWorker gifWorker = null;
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(outputFile);
      //if GIF, then use special worker
      if (imageFormat.equalsIgnoreCase(GIF_IMAGE_FORMAT)){
        gifWorker = new GIFWorker(output);
        gifWorker.write(fileOutputStream);
      }
      else ImageIO.write(output, imageFormat.toUpperCase(), fileOutputStream);
      fileOutputStream.close();
    }
    catch (Exception e) {
      JalriTorLogger.mainLogger.info("IO Error: " + e.toString());
    }
  }

  /**
   * The bounds are truncated to int and measured with the same render context used for layout.
   */
  private int getLineHeight(FontRenderContext fontRenderContext, Font font, String text){
    Rectangle2D bounds = font.getStringBounds(text, fontRenderContext);
    return (int) bounds.getHeight();
  }

  private int getLineWidth(FontRenderContext fontRenderContext, Font font, String text){
    Rectangle2D bounds = font.getStringBounds(text, fontRenderContext);
    return (int) bounds.getWidth();
  }

  /**
   * Clears a width x height canvas to the background colour, then draws each queued buffer at x =
   * MARGIN, y = MARGIN + i*lineHeight, scaled to width-2*MARGIN by lineHeight; with lineHeight 20
   * the third buffer lands at y = 41.
   */
  private void saveImage(int height, int width, int lineHeight, String imageFormat) throws IOException {
    Graphics2D baseGraphic = null;
    BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    baseGraphic = buffer.createGraphics();
    baseGraphic.setBackground(this.background);
    baseGraphic.setColor(this.background);
    baseGraphic.clearRect(0,0,width,height);

    baseGraphic.setBackground(this.background);
    baseGraphic.setColor(this.background);

    for (int i = 0; i < images.size(); i++) {
      baseGraphic.drawImage((BufferedImage)images.get(i), MARGIN, MARGIN + (i * lineHeight), width - (2 * MARGIN), lineHeight, null);
    }

    //Ahora debe procesarse para rotar la imagen
    AffineTransform at = new AffineTransform();
    // Together the rotate and translate map (x, y) to (y, width-x), so the result is height wide
    // and width tall, turned a quarter counter-clockwise, with the old top edge on the left.
    at.rotate(Math.toRadians(270));
    at.translate(-buffer.getWidth(),0);
    BufferedImageOp bio = new AffineTransformOp(at,AffineTransformOp.TYPE_BILINEAR);
    BufferedImage destinationBI = bio.filter(buffer,null);

    //Ahora debe enviar a guardar
    save(destinationBI, imageFormat);
  }

  /**
   * Reads up to maxRows lines and draws each wrapped segment into a lineHeight-tall buffer. It
   * stops at the first segment that would overflow the image or reaches maxRows buffers. lineCnt
   * is the running pixel height and starts at the two margins.
   */
  private void processString(String text, Font f, FontRenderContext fontRenderContext, Graphics2D graphics2D, String imageFormat, int width, int height, int lineHeight, int wrappingWidth, int lineCnt, int maxRows, boolean dotFill){

    StringReader strReader = new StringReader(text);
    BufferedReader br = new BufferedReader(strReader);
    String[] lines = new String[maxRows];
    int i=0;
    String singleLine = null;
    try {
      singleLine = br.readLine();
      while(i<maxRows && singleLine != null){
        if ("".equals(singleLine)) {
          singleLine = " "; // se incorpora para evitar errores, si la linea
              // solo tiene enter
        }
        lines[i++] = singleLine;
        singleLine = br.readLine();
      }

      // Se completa la última línea leída con relleno hasta cubrir
      // el ancho de todas las filas.
      if (i > 0 && i-1 < maxRows){
        // Pads the last line read with two spaces, or with ". " when dotFill is set. A line
        // already ending in "." skips the first filling, but the loop below still pads it.
        if (lines[i-1] == null) lines[i-1] = " ";
        String filling = "  "; //Relleno inicial es con dos espacios.
        if (dotFill){
          filling = ". ";
        }
        if (!lines[i-1].endsWith(".")){
          lines[i-1] += filling;
        }
        // Width 200 and 3 rows give (3+1)*198 = 792, so filling is appended until the line
        // measures at least 792 pixels, which gives wrapping enough segments to fill the remaining
        // rows.
        while (((maxRows+1) * (width - (2 * MARGIN))) > getLineWidth(fontRenderContext, f, lines[i-1])){
          lines[i-1] += filling;
        }
      }
    }
    catch(IOException e) {
      JalriTorLogger.mainLogger.info("IO Error: " + e.toString());
    }

    int numLine = 0;
    boolean lineWrap = true;

    // Rows past the lines actually read stay null and are drawn as two spaces.
    while ((numLine < maxRows) && lineWrap){
      String line = null;

      line = lines[numLine++];

      if (line == null) line = "  "; //Más relleno si line es nulo/

      int lineLength = getLineWidth(fontRenderContext, f, line);
      AttributedString attribString = new AttributedString(line);
      attribString.addAttribute(TextAttribute.FOREGROUND, this.foreground, 0, line.length());
      attribString.addAttribute(TextAttribute.BACKGROUND, this.background, 0, line.length());
      attribString.addAttribute(TextAttribute.FONT, f, 0, line.length());

      AttributedCharacterIterator aci = attribString.getIterator();
      LineBreakMeasurer lbm = new LineBreakMeasurer(aci, fontRenderContext);
      Map attributes = new HashMap();
      attributes.put(TextAttribute.FOREGROUND, this.foreground);
      attributes.put(TextAttribute.BACKGROUND, this.background);
      attributes.put(TextAttribute.FONT, f);
      int k = 0;

      // LineBreakMeasurer cuts segments that fit wrappingWidth, and k follows the same position in
      // the plain string so each segment's text can be re-laid out after padding.
      while (lbm.getPosition()<line.length()){

        TextLayout layout = lbm.nextLayout(wrappingWidth);
        String stringTextLayout = line.substring(k, k+layout.getCharacterCount());
        k += layout.getCharacterCount();

        // Pad with spaces until the segment reaches the image width
        while (getLineWidth(fontRenderContext, f, stringTextLayout) < width){
            stringTextLayout += " ";
        }

        // Rebuilding the layout with background, foreground and font attributes paints the
        // background colour behind the trailing spaces as well.
        layout = new TextLayout(stringTextLayout, attributes, fontRenderContext);

        // Drawing at the ascent puts the baseline so the text starts at the buffer's top edge.
        int y = (int)layout.getAscent();

        // Each segment gets its own wrappingWidth x lineHeight buffer, which is narrower than the
        // padded text, so the trailing padding is cut off at the right edge.
        BufferedImage lineBuffer = new BufferedImage(wrappingWidth, lineHeight, BufferedImage.TYPE_INT_RGB);
        graphics2D = lineBuffer.createGraphics();
        graphics2D.setFont(f);
        graphics2D.setBackground(this.background);

        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics2D.setBackground(this.background);
        graphics2D.setColor(this.background);
        layout.draw(graphics2D, 0, y);
        images.add(lineBuffer);

        lineCnt += lineHeight;

        // With height 62 and lineHeight 20, lineCnt goes 2, 22, 42, 62. The third segment triggers
        // the save because 62+20 > 62, and by then three buffers also exist.
        if(lineCnt + lineHeight > height || images.size() >= maxRows){
          //If too many lines, then save image with got lines
          try {
            saveImage(height, width, lineHeight, imageFormat);
          } catch (IOException e) {
            JalriTorLogger.mainLogger.info("Error writing image : " + e.getMessage());
          }
          images.clear();
          lineCnt = MARGIN + MARGIN; //Se reinicia el contador de lineas incluyendo las de márgen...
          lineWrap = false;
          break;
        }
      }
    }

    // Saves the segments left over when the text ran out before any limit. After a limit save,
    // images is already empty, so at most one file is written per call.
    if(lineCnt != 0 && images != null && images.size()>0){
      //If Image is not empty, then wrapup process.
      //Store finally, if something was left over.
      try {
        saveImage(height, width, lineHeight, imageFormat);
      } catch (IOException e) {
        JalriTorLogger.mainLogger.info("Error writing image : " + e.getMessage());
      }
      images.clear();
    }
  }

	/**
	 * Returns a translation by minus the transformed y of the origin and minus the transformed x
	 * of the corner (0, height). For a 90-degree rotation, (0, height) maps to (-height, 0), so
	 * the shift of +height brings the image back to non-negative x.
	 */
	public static AffineTransform findTranslation(AffineTransform at, BufferedImage bi) {

	    Point2D p2din, p2dout;

	    p2din = new Point2D.Double(0.0, 0.0);
	    p2dout = at.transform(p2din, null);
	    double ytrans = p2dout.getY();

	    p2din = new Point2D.Double(0, bi.getHeight());
	    p2dout = at.transform(p2din, null);
	    double xtrans = p2dout.getX();

	    AffineTransform tat = new AffineTransform();
	    tat.translate(-xtrans, -ytrans);
	    return tat;
	}


  /**
   * Border in pixels on each side; the sizes throughout add or subtract 2*MARGIN.
   */
  private static int    MARGIN = 1;
  private String       imageFileName;
  private String imageLocalPath;

  /**
   * Formats are matched case-insensitively and passed to ImageIO in upper case.
   */
  private static String JPG_IMAGE_FORMAT = "JPG";
  private static String PNG_IMAGE_FORMAT = "PNG";
  private static String GIF_IMAGE_FORMAT = "GIF";
  private static String JPEG_IMAGE_FORMAT = "JPEG";

}
