package media.decoder;

/**
 * Thrown when a decoder fails.
 */
public class DecoderException extends Exception {

  public DecoderException(String message) {
    super(message);
  }

  public DecoderException(Throwable cause) {
    super(cause);
  }
}
