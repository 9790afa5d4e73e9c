/*
 * Background thread, started by its own constructor, that waits up to the timeout on a latch with
 * a count of one. If the latch is counted down in time, the thread exits quietly. Otherwise it
 * calls the owner's handleTimeout and sets timedOut. Because the owner is held weakly, an owner
 * that has been garbage collected is simply skipped.
 */
package app.timer;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Notifies the owner unless the latch is released before the timeout; also notifies on interruption. */
final class TimeoutThread extends Thread {
    private final WeakReference<TimeoutOwner> ref;
    private final long timeoutMillis;
    final CountDownLatch latch;
    boolean timedOut;

    public TimeoutThread(TimeoutOwner owner, long timeoutMillis) {
        ref = new WeakReference<>(owner);
        this.timeoutMillis = timeoutMillis;
        latch = new CountDownLatch(1);
        timedOut = false;
        start();
    }

    private void onTimeout() {
        TimeoutOwner owner = ref.get();
        if (owner != null) {
            owner.handleTimeout();
            // Set only when the owner was still reachable and has been notified.
            timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            onTimeout();
        }
    }
}
