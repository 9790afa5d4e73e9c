/*
 * Serializes EventDataStore with kotlinx.serialization as a structure with one required string
 * element, payload. The serialize method writes the payload as element 0. The deserialize method
 * reads it either sequentially or through an element-index loop, rejects any index other than 0,
 * and fails if the structure ends without the payload. EventPayloadSerializer passes the shared
 * instance to Json to turn the stored text into EventDataStore and back.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import io.galnolor.android.datastore.inappevent.EventDataStore;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class EventDataStoreSerializer implements GeneratedSerializer {
    public static final EventDataStoreSerializer instance = new EventDataStoreSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The descriptor refers to instance, which is already set because static initializers run
        // in textual order; the last argument is the element count, 1.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("io.galnolor.android.datastore.inappevent.EventDataStore", instance, 1);
        // The only element, at index 0, matching the index check in deserialize().
        desc.addElement("payload", false);
        descriptor = desc;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Array positions match element indices, so StringSerializer serves payload at index 0.
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {

        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor descriptor = this.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
        boolean reading = true;
        // When decodeSequentially() is true, element 0 is read directly without the index loop.
        boolean sequential = input.decodeSequentially();
        // The mask of fields read: 1 when payload was read, 0 when the structure
        // ended without it.
        int seen = 1;
        String payload = null;
        // Example: input {"payload":"a"} gives index 0 then -1, so read becomes 1 and payload is
        // "a". Input {} gives -1 at once, so seen becomes 0 and the check below throws. A repeated
        // payload key overwrites the earlier value, so the last one is kept.
        if (!sequential) {
            int read = 0;
            // Reads elements until the decoder reports the end of the structure (-1).
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    payload = input.decodeStringElement(descriptor, 0);
                    read = 1;
                }
            }
            seen = read;
        } else
            payload = input.decodeStringElement(descriptor, 0);
        {
            // The structure is closed before the missing-field check. In sequential mode seen
            // stays 1, so the check passes.
            input.endStructure(descriptor);
            // A payload that was never read fails as the generated constructor would.
            if (seen != 1) PluginExceptionsKt.throwMissingFieldException(seen, 1, descriptor);
            return new EventDataStore(payload);
        }
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        EventDataStore event = (EventDataStore) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(event, "value");
        PluginGeneratedSerialDescriptor descriptor = this.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, event.getPayload());
        output.endStructure(descriptor);
    }
}
