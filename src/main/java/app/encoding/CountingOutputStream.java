package app.encoding;

import java.io.OutputStream;

/**
 * OutputStream that simply counts how much data was written to it, but does
 * not store it anywhere.
 */
final class CountingOutputStream extends OutputStream {

    private long byteCount = 0L;

    @Override
    public void write(int oneByte) {
        byteCount++;
    }

    @Override
    public void write(byte[] buffer) {
        byteCount += buffer.length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {

        // The offset + count < 0 test catches int overflow, e.g. offset 1 with count
        // Integer.MAX_VALUE wraps negative.
        if (offset < 0 || offset > buffer.length || count < 0
                || offset + count > buffer.length || offset + count < 0) {
            throw new IndexOutOfBoundsException();
        }

        // Only the count is recorded; the bytes are discarded.
        byteCount += count;
    }

    long getByteCount() {
        return byteCount;
    }
}
