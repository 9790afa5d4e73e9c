/*
 * Waits a minute, then launches a flush every minute without waiting for it, looping until
 * cancelled.
 */
package app.consent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend inline fun runPeriodicFlush(owner: AxeptioSdk) {
    delay(60_000)
    while (true) {
        owner.ioScope.launch { flushEvents(owner) }
        delay(60_000)
    }
}
