/*
 * Holds one process-wide DataStore of EventDataStore values, created on the first getDataStore
 * call under the holder's lock. The store uses EventPayloadSerializer for its bytes, no
 * migrations, a coroutine scope on the IO dispatcher with a supervisor job, and the file from
 * EventFileProvider. Later calls return the same store whatever Application they pass.
 */
package app.events;

import androidx.datastore.core.DataStore;

import androidx.datastore.core.DataStoreFactory;

import android.app.Application;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class DataStoreHolder {
    public static final DataStoreHolder instance = new DataStoreHolder();
    public static DataStore dataStore;

    public final DataStore getDataStore(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Lazily creates the shared store on first access.
        synchronized (this) {
            if (dataStore == null) {
                // Arguments in order: serializer, no corruption handler, empty migration list,
                // scope, file producer.
                dataStore = DataStoreFactory.INSTANCE.create(new EventPayloadSerializer(), null, CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))), new EventFileProvider(application));
            }
        }
        DataStore dataStore = DataStoreHolder.dataStore;
        if (dataStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataStore");
            dataStore = null;
        }
        return dataStore;
    }
}
