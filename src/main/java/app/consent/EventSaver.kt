/*
 * Appends the events to the end of the stored queue in one update.
 */
@file:JvmName("EventSaver")

package app.consent


internal suspend inline fun saveEvents(owner: AxeptioSdk, events: List<String>) {
    owner.eventQueue.store.updateData { it.copy(events = it.events + events) }
}
