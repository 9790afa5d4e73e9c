@file:JvmName("SingleRequestJob")

package app.consent

import app.events.DefaultInAppEventRepository

internal suspend inline fun singleRequest(owner: AxeptioSdk, payload: String) {
    // Any other inAppEvents implementation throws ClassCastException here.
    val fetchStore = (owner.inAppEvents as DefaultInAppEventRepository).let { it.store }
    fetchStore.updateData { it.copy(payload = payload) }
}
