/*
 * Drives SimpleDecoder through a subclass that decodes one byte per input buffer, checking skipped
 * output, end of stream, flush and error reporting. The tests poll dequeueOutputBuffer and the
 * volatile fields from the test thread, with a timeout on each.
 */
package media.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SimpleDecoderTest {

  /** Decodes the first input byte into timestampUs; a negative byte fails. */
  static class TestDecoder extends SimpleDecoder {
    /**
     * Written by decode and read by the polling test thread, hence volatile.
     */
    volatile int decoded;
    volatile boolean reset;

    TestDecoder() {
      super(new DecoderInputBuffer[3], new DecoderOutputBuffer[3]);
    }

    @Override
    protected DecoderInputBuffer createInputBuffer() {
      return new DecoderInputBuffer();
    }

    @Override
    protected DecoderOutputBuffer createOutputBuffer() {
      return new DecoderOutputBuffer() {
        @Override
        public void clear() {
          // Clearing an output buffer hands it back to the decoder, freeing it for the next
          // decode.
          releaseOutputBuffer(this);
        }
      };
    }

    @Override
    protected DecoderException createUnexpectedException(Throwable th) {
      return new DecoderException(th);
    }

    @Override
    protected DecoderException decode(DecoderInputBuffer in, DecoderOutputBuffer out, boolean reset) {
      this.reset = reset;
      // The byte is sign-extended, so queueing -1 gives timestampUs -1 and an error.
      out.timestampUs = in.data.get(0);
      decoded++;
      return out.timestampUs < 0 ? new DecoderException("bad input") : null;
    }

    void queue(int value, int flag) {
      DecoderInputBuffer in = dequeueInputBuffer();
      in.ensureCapacity(1);
      in.data.put((byte) value);
      in.addFlag(flag);
      queueInputBuffer(in);
    }

    DecoderOutputBuffer awaitOutput() throws InterruptedException {
      DecoderOutputBuffer out;
      while ((out = dequeueOutputBuffer()) == null) {
        Thread.sleep(1);
      }
      return out;
    }
  }

  @Test(timeout = 5000)
  public void decodesSkippingDecodeOnlyUntilEndOfStream() throws Exception {
    TestDecoder decoder = new TestDecoder();
    // With flag Integer.MIN_VALUE, values 1 and 2 are decoded but their output is dropped, which
    // skippedOutputBufferCount of 2 shows.
    decoder.queue(1, Integer.MIN_VALUE);
    decoder.queue(2, Integer.MIN_VALUE);
    decoder.queue(3, 0);
    DecoderOutputBuffer out = decoder.awaitOutput();
    assertEquals(3, out.timestampUs);
    assertEquals(2, out.skippedOutputBufferCount);
    out.clear();
    // Flag 4 yields an output that reports isEndOfStream.
    decoder.queue(4, 4);
    assertTrue(decoder.awaitOutput().isEndOfStream());
    decoder.release();
  }

  @Test(timeout = 5000)
  public void flushDropsPendingWorkAndResetsTheNextDecode() throws Exception {
    TestDecoder decoder = new TestDecoder();
    decoder.queue(1, 0);
    while (decoder.decoded < 1) {
      Thread.sleep(1);
    }
    // An input buffer stays dequeued but unqueued across the flush.
    decoder.dequeueInputBuffer();
    decoder.flush();
    // Value 1's output is dropped by flush, so nothing is waiting.
    assertNull(decoder.dequeueOutputBuffer());
    decoder.queue(2, 0);
    assertEquals(2, decoder.awaitOutput().timestampUs);
    // The first decode after flush is called with reset true.
    assertTrue(decoder.reset);
    decoder.release();
  }

  @Test(timeout = 5000)
  public void decodeErrorIsThrownOnTheNextCall() throws Exception {
    TestDecoder decoder = new TestDecoder();
    decoder.queue(-1, 0);
    try {
      // queue(-1) did not throw; the decode error surfaces here, from dequeueOutputBuffer.
      decoder.awaitOutput();
      fail();
    } catch (Exception e) {
      assertTrue(e instanceof DecoderException);
      assertEquals("bad input", e.getMessage());
    }
    decoder.release();
  }
}
