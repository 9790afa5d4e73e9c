/*
 * Output buffer base with a presentation timestamp and a count of decode-only buffers dropped
 * before it. Subclasses define clear.
 */
package media.decoder;

public abstract class DecoderOutputBuffer extends DecoderBufferBase {

  public interface BufferReleaseListener {
    void onBufferReleased(DecoderOutputBuffer outputBuffer);
  }

  public long timestampUs;
  public int skippedOutputBufferCount;

  public abstract void clear();

}
