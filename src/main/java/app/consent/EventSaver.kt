package app.consent

import app.eventqueue.EventsWriteBlock

/**
 * Also called by flushEvents to put failed batches back into the queue.
 */
internal suspend inline fun saveEvents(owner: ConsentContext, events: List<String>) {
    owner.eventQueue.store.write(EventsWriteBlock(events))
}
