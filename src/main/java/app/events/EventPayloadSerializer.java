package app.events;

import C5.x_2;

import J.A_2;

import android.util.Log;

import io.galnolor.android.datastore.inappevent.EventDataStore;

import j7.l_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EventPayloadSerializer implements A_2 {
    public final EventDataStore store;

    public EventPayloadSerializer() {
        // Default value returned by a(), with an empty payload.
        this.store = new EventDataStore("");
    }

    @Override
    public Object a() {
        return store;
    }

    @Override
    public Object b(Object value, OutputStream outputStream, H5.d_2 continuation) throws IOException {
        EventDataStore event = (EventDataStore) value;
        z7.a_2 format = z7.a_2.d;
        // The store is encoded as JSON text and written out as bytes.
        String json = format.b(EventDataStoreSerializer.instance, event);
        outputStream.write(l_2.q(json));
        return x_2.a;
    }

    @Override
    public Object c(InputStream inputStream, H5.d_2 continuation) throws J.d_2 {
        try {
            z7.a_2 format = z7.a_2.d;
            // The whole stream is read into memory before parsing.
            byte[] eventByte = N5.a_2.c(inputStream);
            String text = l_2.p(eventByte);
            Object obj = format.a(EventDataStoreSerializer.instance, text);
            return obj;
        } catch (Exception exception) {
            Log.e("axeptiosdk", "Unable to read event payload");
            throw new J.d_2("Cannot read proto.", exception);
        }
    }
}
