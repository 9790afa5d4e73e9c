/*
 * Converts the persisted event queue between bytes and EventQueueDataStore for the DataStore built
 * in QueueDataStoreHolder. It reads the whole stream at once and writes the full queue on every
 * update.
 */
package app.queue

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import io.galnolor.android.datastore.eventqueue.EventQueueDataStore
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

/** Keeps the event queue as JSON text; an empty store is an empty queue. */
internal object EventQueueSerializer : Serializer<EventQueueDataStore> {
    /**
     * Returned by DataStore while no queue file has been written yet.
     */
    override val defaultValue = EventQueueDataStore(emptyList())

    override suspend fun readFrom(input: InputStream): EventQueueDataStore = try {
        Json.decodeFromString(EventQueueDataStore.serializer(), input.readBytes().decodeToString())
    } catch (exception: Exception) {
        Log.e("axeptiosdk", "Unable to read event queue")
        // Wraps any parse error so that DataStore treats the file as corrupt rather than as a
        // plain I/O error.
        throw CorruptionException("Cannot read proto.", exception)
    }

    override suspend fun writeTo(t: EventQueueDataStore, output: OutputStream) {
        output.write(Json.encodeToString(EventQueueDataStore.serializer(), t).encodeToByteArray())
    }
}
