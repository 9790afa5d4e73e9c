package app.events;

import Q5.n_2;

import io.galnolor.android.datastore.inappevent.EventDataStore;

import collections.k_2;
import collections.p_2;

public final class EventDataStoreSerializer implements y7.g_2 {
    public static final EventDataStoreSerializer instance = new EventDataStoreSerializer();
    public static final k_2 descriptor;

    static {
        k_2 desc = new k_2("io.galnolor.android.datastore.inappevent.EventDataStore", instance, 1);
        // The only element, at index 0, matching the index check in d().
        desc.k("payload", false);
        descriptor = desc;
    }

    @Override
    public final w7.c_2 a() {
        return descriptor;
    }

    @Override
    public final v7.b_2[] b() {
        return y7.g_2.a_2.a(this);
    }

    @Override
    public final v7.b_2[] c() {
        return new v7.b_2[]{p_2.a};
    }

    @Override
    public final Object d(x7.e_2 decoder) {

        n_2.e(decoder, "decoder");
        k_2 descriptor = this.descriptor;
        x7.c_2 input = decoder.a(descriptor);
        boolean decodeWholeObject = true;
        // When g() is true, element 0 is read directly without the index loop.
        boolean all = input.g();
        // Becomes the first constructor argument: 1 when payload was read, 0 when the structure
        // ended without it.
        int payload = 1;
        String challengeResult = null;
        if (!all) {
            int result = 0;
            // Reads elements until the decoder reports the end of the structure (-1).
            while (decodeWholeObject) {
                int injectedIndex = input.d(descriptor);
                if (injectedIndex == -1) {
                    decodeWholeObject = false;
                } else {
                    // The descriptor declares only index 0, so any other index is rejected.
                    if (injectedIndex != 0) {
                        throw new v7.f_2(injectedIndex);
                    }
                    challengeResult = input.c(descriptor, 0);
                    result = 1;
                }
            }
            payload = result;
        } else
            challengeResult = input.c(descriptor, 0);
        {
            // The structure is closed before the result is built, on both paths.
            input.b(descriptor);
            return new EventDataStore(payload, challengeResult, null);
        }
    }

    @Override
    public final void e(x7.f_2 encoder, Object value) {
        EventDataStore value2 = (EventDataStore) value;
        n_2.e(encoder, "encoder");
        n_2.e(value2, "value");
        k_2 descriptor = this.descriptor;
        x7.d_2 output = encoder.a(descriptor);
        EventDataStore.write$Self(value2, output, descriptor);
        output.b(descriptor);
    }
}
