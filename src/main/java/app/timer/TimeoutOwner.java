package app.timer;

/**
 * Told by a TimeoutThread when its timeout passes.
 */
interface TimeoutOwner {
    void handleTimeout();
}
