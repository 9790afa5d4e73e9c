package app.events;

import C5.x_2;

import J.j_2;

import Q5.n_2;

import android.app.Application;

import l7.K_2;
import l7.Q0_2;
import l7.Y_2;

public final class DataStoreHolder {
    public static final DataStoreHolder instance = new DataStoreHolder();
    public static J.i_2 dataStore;

    /**
     * Only the first call's application is used; later calls return the existing store whatever is
     * passed.
     */
    public final J.i_2 getDataStore(Application application) {
        n_2.e(application, "application");
        // Lazily creates the shared store on first access.
        synchronized (this) {
            if (dataStore == null) {
                dataStore = j_2.c(j_2.a, new EventPayloadSerializer(), null, null, K_2.a(Y_2.b().h0(Q0_2.b(null, 1, null))), new EventFileProvider(application), 6, null);
            }
            x_2 unit = x_2.a;
        }
        // Read after the lock; it was assigned inside the synchronized block above.
        J.i_2 dataStore = DataStoreHolder.dataStore;
        if (dataStore == null) {
            n_2.q("dataStore");
            dataStore = null;
        }
        return dataStore;
    }
}
