package media.decoder;

/**
 * A decoder fed with input buffers and drained of output buffers. A decode error is thrown by the
 * next dequeue or queue call.
 */
public interface Decoder {

  Object dequeueInputBuffer() throws DecoderException;

  void queueInputBuffer(Object inputBuffer) throws DecoderException;

  Object dequeueOutputBuffer() throws DecoderException;

  void flush();

  void release();
}
