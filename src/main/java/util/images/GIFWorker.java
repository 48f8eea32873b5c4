package util.images;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Escribe una imagen en formato GIF. El JDK ya trae un escritor GIF en ImageIO, asi que aqui
 * solo se le entrega la imagen.
 */
public class GIFWorker {

  private final BufferedImage image;

  public GIFWorker(BufferedImage image) {
    this.image = image;
  }

  public void write(OutputStream output) throws IOException, UnknownImageException {
    // ImageIO.write returns false instead of throwing when no writer handles the format, so that
    // case becomes an exception.
    if (!ImageIO.write(image, "gif", output)) {
      throw new UnknownImageException("No hay un escritor GIF disponible");
    }
  }
}
