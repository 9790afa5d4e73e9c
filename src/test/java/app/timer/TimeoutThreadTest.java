/*
 * Checks that the thread calls its owner once when its wait runs out, and not at all when its
 * latch is released first, with timedOut telling which happened.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class TimeoutThreadTest {

    private final AtomicInteger calls = new AtomicInteger();
    // A field, so the thread's weak reference keeps reaching the owner.
    private final TimeoutOwner owner = calls::incrementAndGet;

    @Test
    public void tellsTheOwnerOnTimeout() throws Exception {
        // A wait of 10 ends on its own, so after join the owner has been called exactly once.
        TimeoutThread thread = new TimeoutThread(owner, 10);
        thread.join();
        assertTrue(thread.timedOut);
        assertEquals(1, calls.get());
    }

    @Test
    public void releasedLatchTellsNoOne() throws Exception {
        TimeoutThread thread = new TimeoutThread(owner, 10_000);
        // Releasing the latch long before the wait of 10_000 ends lets the thread finish without
        // telling the owner.
        thread.latch.countDown();
        thread.join();
        assertFalse(thread.timedOut);
        assertEquals(0, calls.get());
    }
}
