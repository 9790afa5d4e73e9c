package app.consent2

/**
 * Collects the host SDK's stateFlow with [ConsentMapCollector.instance]
 * for as long as the calling coroutine stays active.
 */
class ConsentStateCollector(private val host: ConsentPopup) {

    /**
     * Suspends until the event flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        host.sdk.stateFlow.collect(ConsentMapCollector.instance)
    }
}
