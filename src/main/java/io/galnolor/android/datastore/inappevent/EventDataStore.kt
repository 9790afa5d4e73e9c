/*
 * Serializable wrapper that holds one event's payload as a single string.
 */
package io.galnolor.android.datastore.inappevent

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class EventDataStore(
    val payload: String,
)
