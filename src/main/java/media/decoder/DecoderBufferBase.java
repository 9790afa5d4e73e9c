package media.decoder;

/**
 * Flags shared by input and output buffers.
 */
public abstract class DecoderBufferBase {

  private int flags;

  /**
   * Clears all flags.
   */
  public void reset() {
    flags = 0;
  }

  public final void addFlag(int flag) {
    flags |= flag;
  }

  public final boolean isEndOfStream() {
    return (flags & 4) != 0;
  }

  public final boolean isDecodeOnly() {
    return (flags & Integer.MIN_VALUE) != 0;
  }

  public final boolean isFirstSample() {
    return (flags & 134217728) != 0;
  }
}
