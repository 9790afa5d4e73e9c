/*
 * Runs decoding on its own thread over two fixed pools of input and output buffers, coordinated by
 * a single lock. The client takes one input buffer with dequeueInputBuffer, fills it, and hands it
 * back with queueInputBuffer. This wakes the decode thread, which pairs the oldest queued input
 * with a free output, calls decode outside the lock, and queues the output for
 * dequeueOutputBuffer. Used inputs return to the pool at once. Outputs return through
 * releaseOutputBuffer. flush discards pending work, and release stops the thread. A decode error
 * is stored and rethrown from the next client call.
 */
package media.decoder;

import java.util.ArrayDeque;

public abstract class SimpleDecoder implements Decoder {

  /**
   * Started in the constructor, so decoding can begin as soon as input is queued.
   */
  private final Thread decodeThread;
  private final Object lock;

  private final ArrayDeque<DecoderInputBuffer> queuedInputBuffers;
  private final ArrayDeque<DecoderOutputBuffer> queuedOutputBuffers;

  /**
   * Used as stacks: the matching count is the number of free buffers, and slots at and above it
   * are in use.
   */
  private final DecoderInputBuffer[] availableInputBuffers;
  private final DecoderOutputBuffer[] availableOutputBuffers;

  private int availableInputBufferCount;
  private int availableOutputBufferCount;
  /**
   * The single input buffer the client holds between dequeue and queue. Null when none is out.
   */
  private DecoderInputBuffer dequeuedInputBuffer;
  /**
   * Set once by the decode thread after a failure. Nothing in this class clears it, so every later
   * dequeue or queue call throws it.
   */
  private DecoderException exception;
  /**
   * Set by flush and read by the decode thread. It tells the next decode to reset, and it discards
   * a buffer whose decode was running during the flush.
   */
  private boolean flushed;
  private boolean released;
  /**
   * Decode-only outputs dropped since the last delivered output. The count is handed to the next
   * delivered buffer.
   */
  private int skippedOutputBufferCount;

  protected SimpleDecoder(DecoderInputBuffer[] decoderInputBuffers, DecoderOutputBuffer[] decoderOutputBuffers) {
    lock = new Object();
    queuedInputBuffers = new ArrayDeque<>();
    queuedOutputBuffers = new ArrayDeque<>();
    availableInputBuffers = decoderInputBuffers;
    availableInputBufferCount = decoderInputBuffers.length;
    for (int i = 0; i < availableInputBufferCount; i++) {
      // These factory calls run from the superclass constructor, before any subclass constructor
      // body, so subclass fields are not yet set while they run.
      availableInputBuffers[i] = createInputBuffer();
    }
    availableOutputBuffers = decoderOutputBuffers;
    availableOutputBufferCount = decoderOutputBuffers.length;
    for (int i = 0; i < availableOutputBufferCount; i++) {
      availableOutputBuffers[i] = createOutputBuffer();
    }

    decodeThread = new Thread("ExoPlayer:SimpleDecoder") {
      @Override
      public void run() {
        runDecodeLoop();
      }
    };

    decodeThread.start();
  }

  private boolean canDecode() {
    return !queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0;
  }

  private boolean decodeNextBuffer() throws InterruptedException {
    DecoderInputBuffer inputBuffer;
    DecoderOutputBuffer outputBuffer;
    boolean resetDecoder;
    synchronized (lock) {
      // Sleeps until release is requested, or until there is both queued input and a free output
      // buffer. The loop guards against waking when neither holds.
      while (!released && !canDecode()) {
        lock.wait();
      }
      if (released) {
        return false;
      }
      DecoderInputBuffer nextInputBuffer = queuedInputBuffers.removeFirst();
      DecoderOutputBuffer[] decoderOutputBufferArr = availableOutputBuffers;
      // Pops the top free output. For example, with a count of 3 it takes slot 2 and leaves the
      // count at 2.
      int i = availableOutputBufferCount - 1;
      availableOutputBufferCount = i;
      outputBuffer = decoderOutputBufferArr[i];
      // Takes the flush flag and clears it in one step under the lock, so exactly one decode call
      // sees reset=true after each flush.
      resetDecoder = flushed;
      flushed = false;
      inputBuffer = nextInputBuffer;
    }
    // An end-of-stream input is not decoded; its output only gets flag 4 and is queued as usual.
    if (inputBuffer.isEndOfStream()) {
      outputBuffer.addFlag(4);
    } else {
      if (inputBuffer.isDecodeOnly()) {
        outputBuffer.addFlag(Integer.MIN_VALUE);
      }
      if (inputBuffer.isFirstSample()) {
        outputBuffer.addFlag(134217728);
      }
      DecoderException exception;
      try {
        exception = decode(inputBuffer, outputBuffer, resetDecoder);
      } catch (RuntimeException e) {
        // Runtime errors and OutOfMemoryError from decode are turned into a stored
        // DecoderException, just like a returned one.
        exception = createUnexpectedException(e);
      } catch (OutOfMemoryError e) {
        exception = createUnexpectedException(e);
      }
      if (exception != null) {
        synchronized (lock) {
          this.exception = exception;
        }
        // Returning false ends the decode loop, so the thread stops after any decode failure.
        return false;
      }
    }
    synchronized (lock) {
      // A flush that came while decode ran outside the lock makes this output stale, so it is
      // cleared instead of queued.
      if (flushed) {
        outputBuffer.clear();
      } else {
        // Decode-only outputs are dropped and counted. For example, two dropped buffers followed
        // by a normal one give that buffer a skippedOutputBufferCount of 2 and reset the counter
        // to 0.
        if (outputBuffer.isDecodeOnly()) {
          skippedOutputBufferCount++;
          outputBuffer.clear();
        } else {
          outputBuffer.skippedOutputBufferCount = skippedOutputBufferCount;
          skippedOutputBufferCount = 0;
          queuedOutputBuffers.addLast(outputBuffer);
        }
      }
      // The input is always returned to the pool, whether its output was kept or dropped.
      releaseInputBuffer(inputBuffer);
    }
    return true;
  }

  private void wakeDecodeThread() {
    // Notifies only when there is work, so the waiting decode thread does not wake needlessly.
    if (canDecode()) {
      lock.notify();
    }
  }

  private void maybeThrowException() {
    DecoderException exception = this.exception;
    if (exception != null) {
      throw sneakyThrow(exception);
    }
  }

  private void releaseInputBuffer(DecoderInputBuffer inputBuffer) {
    inputBuffer.reset();
    DecoderInputBuffer[] decoderInputBufferArr = availableInputBuffers;
    int index = availableInputBufferCount;
    availableInputBufferCount = index + 1;
    // Pushes onto the stack. The pool array holds every buffer, so the count cannot go past its
    // length while each buffer is returned only once.
    decoderInputBufferArr[index] = inputBuffer;
  }

  private void releaseOutputBufferInternal(DecoderOutputBuffer outputBuffer) {
    outputBuffer.reset();
    DecoderOutputBuffer[] decoderOutputBufferArr = availableOutputBuffers;
    int index = availableOutputBufferCount;
    availableOutputBufferCount = index + 1;
    decoderOutputBufferArr[index] = outputBuffer;
  }

  private void runDecodeLoop() {
    try {
      while (decodeNextBuffer()) {
      }
    } catch (InterruptedException e) {
      // The decode thread is not expected to be interrupted. If it is, the wait fails with an
      // IllegalStateException on that thread.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void queueInputBuffer(Object inputBuffer) {
    queueInputBuffer((DecoderInputBuffer) inputBuffer);
  }

  @Override
  public final void flush() {
    synchronized (lock) {
      // A buffer still being decoded is not touched here; the flag makes the decode thread discard
      // it afterwards.
      flushed = true;
      skippedOutputBufferCount = 0;
      // Every input buffer, whether held by the client or still queued, goes back to the pool.
      // Queued outputs are cleared without being delivered.
      if (dequeuedInputBuffer != null) {
        releaseInputBuffer(dequeuedInputBuffer);
        dequeuedInputBuffer = null;
      }
      while (!queuedInputBuffers.isEmpty()) {
        releaseInputBuffer(queuedInputBuffers.removeFirst());
      }
      while (!queuedOutputBuffers.isEmpty()) {
        queuedOutputBuffers.removeFirst().clear();
      }
    }
  }

  protected abstract DecoderInputBuffer createInputBuffer();

  protected abstract DecoderOutputBuffer createOutputBuffer();

  protected abstract DecoderException createUnexpectedException(Throwable error);

  protected abstract DecoderException decode(DecoderInputBuffer inputBuffer, DecoderOutputBuffer outputBuffer, boolean reset);

  @Override
  public final DecoderInputBuffer dequeueInputBuffer() {
    DecoderInputBuffer decoderInputBuffer;
    synchronized (lock) {
      maybeThrowException();
      // Only one input buffer may be out at a time, so a second dequeue before queueing throws.
      if (dequeuedInputBuffer != null) throw new IllegalStateException();
      // Returns null when all inputs are in use; the caller must retry later.
      if (availableInputBufferCount == 0) {
        decoderInputBuffer = null;
      } else {
        DecoderInputBuffer[] decoderInputBufferArr = availableInputBuffers;
        int i = availableInputBufferCount - 1;
        availableInputBufferCount = i;
        decoderInputBuffer = decoderInputBufferArr[i];
      }
      dequeuedInputBuffer = decoderInputBuffer;
    }
    return decoderInputBuffer;
  }

  @Override
  public final DecoderOutputBuffer dequeueOutputBuffer() {
    synchronized (lock) {
      maybeThrowException();
      if (queuedOutputBuffers.isEmpty()) {
        return null;
      }
      return queuedOutputBuffers.removeFirst();
    }
  }

  public final void queueInputBuffer(DecoderInputBuffer decoderInputBuffer) {
    synchronized (lock) {
      maybeThrowException();
      // Only the buffer handed out by dequeueInputBuffer is accepted.
      if (decoderInputBuffer != dequeuedInputBuffer) throw new IllegalArgumentException();
      queuedInputBuffers.addLast(decoderInputBuffer);
      wakeDecodeThread();
      dequeuedInputBuffer = null;
    }
  }

  @Override
  public void release() {
    synchronized (lock) {
      released = true;
      // Wakes the decode thread so that it sees released and exits its loop.
      lock.notify();
    }
    try {
      // Blocks until the decode thread has finished. If this thread is interrupted, it stops
      // waiting and keeps its interrupt status.
      decodeThread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  protected void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
    synchronized (lock) {
      releaseOutputBufferInternal(decoderOutputBuffer);
      wakeDecodeThread();
    }
  }

  protected final void setInitialInputBufferSize(int size) {
    // Allowed only while every input buffer is in the pool, that is, before any has been dequeued.
    if (availableInputBufferCount != availableInputBuffers.length) throw new IllegalStateException();
    for (DecoderInputBuffer inputBuffer : availableInputBuffers) {
      inputBuffer.ensureCapacity(size);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
