/*
 * Serializable snapshot of a queue of events, each event stored as one string.
 */
package io.galnolor.android.datastore.eventqueue

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class EventQueueDataStore(
    val events: List<String>,
)
