/*
 * Checks that the counter adds up single bytes, whole arrays and array slices, and that a slice
 * reaching past the buffer throws without changing the count.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CountingOutputStreamTest {

    @Test
    public void countsEveryByteWritten() {
        CountingOutputStream out = new CountingOutputStream();
        out.write(7);
        out.write(new byte[3]);
        out.write(new byte[10], 2, 5);
        // 1 + 3 + 5 = 9; for the slice only its length of 5 counts, not the offset 2.
        assertEquals(9, out.getByteCount());
    }

    @Test
    public void refusesARangeOutsideTheBuffer() {
        CountingOutputStream out = new CountingOutputStream();
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[2], 1, Integer.MAX_VALUE));
        assertEquals(0, out.getByteCount());
    }
}
