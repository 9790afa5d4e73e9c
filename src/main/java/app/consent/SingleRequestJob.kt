@file:JvmName("SingleRequestJob")

package app.consent

import app.events.EventsRepositoryImpl

internal suspend inline fun singleRequest(owner: ConsentContext, payload: String) {
    // Any other inAppEvents implementation throws ClassCastException here.
    val fetchStore = (owner.inAppEvents as EventsRepositoryImpl).let { it.store }
    fetchStore.updateData { it.copy(payload = payload) }
}
