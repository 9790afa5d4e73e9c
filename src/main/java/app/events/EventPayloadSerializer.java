/*
 * Converts EventDataStore to and from the bytes of the DataStore file as JSON text. writeTo
 * encodes through EventDataStoreSerializer with the default Json and writes the UTF-8 bytes.
 * readFrom reads the whole stream, decodes it as UTF-8 and parses it back. Any read or parse
 * failure is logged and rethrown as CorruptionException. The default value, an empty payload, is
 * what the store holds when no file exists yet.
 */
package app.events;

import kotlin.Unit;

import androidx.datastore.core.CorruptionException;

import android.util.Log;

import androidx.datastore.core.Serializer;

import io.galnolor.android.datastore.inappevent.EventDataStore;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlinx.serialization.json.Json;

public final class EventPayloadSerializer implements Serializer {
    public final EventDataStore defaultValue;

    public EventPayloadSerializer() {
        // Default value returned by getDefaultValue(), with an empty payload.
        this.defaultValue = new EventDataStore("");
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Object writeTo(Object value, OutputStream outputStream, Continuation continuation) {
        EventDataStore event = (EventDataStore) value;
        Json format = Json.Default;
        String json = format.encodeToString(EventDataStoreSerializer.instance, event);
        try {
            // encodeToByteArray produces UTF-8, matching decodeToString in readFrom.
            outputStream.write(StringsKt.encodeToByteArray(json));
        } catch (IOException e) {
            // Rethrows the original IOException unchanged rather than wrapping it.
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object readFrom(InputStream inputStream, Continuation continuation) {
        try {
            Json format = Json.Default;
            byte[] bytes = ByteStreamsKt.readBytes(inputStream);
            String text = StringsKt.decodeToString(bytes);
            Object obj = format.decodeFromString(EventDataStoreSerializer.instance, text);
            return obj;
        } catch (Exception exception) {
            Log.e("axeptiosdk", "Unable to read event payload");
            throw sneakyThrow(new CorruptionException("Cannot read proto.", exception));
        }
    }

    // DataStore's Serializer declares no checked exceptions, so its IOExceptions go up undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at runtime. The RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
