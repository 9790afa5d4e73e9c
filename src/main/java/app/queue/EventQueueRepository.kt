package app.queue

import androidx.datastore.core.DataStore
import io.galnolor.android.datastore.eventqueue.EventQueueDataStore

/** The analytics events waiting to be sent. */
internal class EventQueueRepository(val store: DataStore<EventQueueDataStore>)
