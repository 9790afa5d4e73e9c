package media.decoder;

import java.nio.ByteBuffer;

public class DecoderInputBuffer extends DecoderBufferBase {

  /**
   * The input data, or null until a capacity is ensured.
   */
  public ByteBuffer data;

  /**
   * Grows data to hold at least capacity bytes, keeping what has been written so far.
   */
  public void ensureCapacity(int capacity) {
    if (data != null && data.capacity() >= capacity) {
      return;
    }
    ByteBuffer newData = ByteBuffer.allocate(capacity);
    if (data != null) {
      data.flip();
      newData.put(data);
    }
    data = newData;
  }

  /**
   * Clears the flags and the data, keeping the allocated capacity.
   */
  @Override
  public void reset() {
    super.reset();
    if (data != null) {
      data.clear();
    }
  }
}
