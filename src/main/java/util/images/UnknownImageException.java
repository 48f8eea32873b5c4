package util.images;

/**
 * Formato de imagen que no se sabe escribir.
 */
public class UnknownImageException extends Exception {

  /**
   * Keeps only the message, passed unchanged to Exception; no cause is attached.
   */
  public UnknownImageException(String message) {
    super(message);
  }
}
