@file:JvmName("EventQueueFlusher")

package app.consent

import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun flushEvents(owner: AxeptioSdk) {
    // The events are taken and the queue cleared in one update, so events added meanwhile wait
    // for the next flush.
    var pending = emptyList<String>()
    // The queue is cleared before sending, so batches failing with non-retryable codes are
    // dropped.
    owner.eventQueue.store.updateData { pending = it.events; it.copy(events = emptyList()) }
    if (pending.isEmpty()) return
    // Events are sent in batches of 20
    for (offset in pending.indices step 20) {
        // For example, 45 events go out as 0–19, 20–39 and 40–44.
        val batch = pending.subList(offset, minOf(offset + 20, pending.size))
        val request = Request.Builder()
            .url("https://api.galnolor.io/v1/analytics/evts")
            .post(batch.toString().toRequestBody("application/json".toMediaType()))
            .build()
        when (val result = owner.apiClient.execute(request)) {
            is SuccessResult -> Unit
            // Put the batch back into the queue when no response was received or the server failed
            is ErrorResult -> if (result.error.code == 0 || result.error.code in 500..599) {
                // This runs in its own coroutine, so the loop does not wait for the write.
                owner.ioScope.launch { saveEvents(owner, batch) }
            }
        }
    }
}
