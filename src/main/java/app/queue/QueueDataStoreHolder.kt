/*
 * Builds the event queue's DataStore lazily and hands the same one to every caller in the process.
 * It is backed by datastore/event_queue.pb under the app's files directory and writes on an IO
 * scope whose SupervisorJob keeps one failed child from cancelling the rest.
 */
package app.queue

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import io.galnolor.android.datastore.eventqueue.EventQueueDataStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Holds the event queue's store, made once per process like DataStoreHolder's. */
internal class QueueDataStoreHolder private constructor() {
    private var dataStore: DataStore<EventQueueDataStore>? = null

    /** Only the first call's application is used. */
    @Synchronized
    fun getDataStore(application: Application): DataStore<EventQueueDataStore> =
        dataStore ?: DataStoreFactory.create(
            serializer = EventQueueSerializer,
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { File(application.applicationContext.filesDir, "datastore/event_queue.pb") },
        ).also { dataStore = it }

    companion object {
        @JvmField
        val instance = QueueDataStoreHolder()
    }
}
