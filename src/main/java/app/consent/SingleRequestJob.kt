/*
 * Replaces only the payload field in the in-app event store, keeping its other fields through
 * copy.
 */
@file:JvmName("SingleRequestJob")

package app.consent

import app.events.DefaultInAppEventRepository

internal suspend inline fun singleRequest(owner: AxeptioSdk, payload: String) {
    val store = (owner.inAppEvents as DefaultInAppEventRepository).store
    store.updateData { it.copy(payload = payload) }
}
