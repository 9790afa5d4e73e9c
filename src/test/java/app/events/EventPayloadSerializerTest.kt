/*
 * Round-trips an EventDataStore through the serializer, then checks that JSON not written by
 * writeTo is refused with CorruptionException.
 */
package app.events

import androidx.datastore.core.CorruptionException
import io.galnolor.android.datastore.inappevent.EventDataStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventPayloadSerializerTest {
    private val serializer = EventPayloadSerializer()

    @Test
    fun writtenStoreReadsBackAndForeignJsonIsCorrupt() = runBlocking {
        val out = ByteArrayOutputStream()
        // The payload is a JSON array holding one string, itself an escaped JSON object, so
        // reading it back unchanged shows nested escapes survive the round trip.
        serializer.writeTo(EventDataStore("[\"{\\\"a\\\":1}\"]"), out)
        val read = serializer.readFrom(ByteArrayInputStream(out.toByteArray())) as EventDataStore
        assertEquals("[\"{\\\"a\\\":1}\"]", read.payload)
        try {
            // Reaching fail means the read succeeded; only a CorruptionException counts as a pass.
            serializer.readFrom(ByteArrayInputStream("{\"nope\":1}".toByteArray()))
            fail("foreign JSON was read")
        } catch (expected: CorruptionException) {
        }
    }
}
