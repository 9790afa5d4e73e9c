/*
 * Creates the single shared AxeptioSdk and wires its parts together. These are an ApiClient over a
 * new OkHttpClient, an event queue and an in-app event repository each backed by a DataStore taken
 * from the Application, a preferences repository, the IO dispatcher and a Moshi with Kotlin
 * reflection support. The result is kept in the static AxeptioSdk.instance field, which both the
 * unlocked check and the locked re-check read.
 */
package app.consent;

import android.app.Application;

import androidx.datastore.core.DataStore;

import app.events.DataStoreHolder;
import app.events.DefaultInAppEventRepository;
import app.prefs.PrefsRepository;
import app.queue.EventQueueRepository;
import app.queue.QueueDataStoreHolder;
import app.target.TargetService;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

/**
 * Axeptio SDK entry point.
 */
public final class AxeptioFactory {

    /**
     * Returns the singleton instance, creating it if necessary.
     *
     * Thread-safe: uses double-checked locking on the volatile {@link AxeptioSdk#instance}.
     *
     * @param app The Application instance, required to initialise the DataStore.
     */
    public final AxeptioSdk getInstance(Application app, TargetService targetService) {
        // A Moshi is built on every call, but only the one built by the call that creates the SDK
        // is kept.
        Moshi moshi = new Moshi.Builder()
                .add(new KotlinJsonAdapterFactory())
                .build();
        AxeptioSdk instance = AxeptioSdk.instance;
        if (instance == null) {
            synchronized (this) {
                instance = AxeptioSdk.instance;
                // Re-read under the lock so that a thread that waited here does not build a second
                // SDK after another thread has finished one.
                if (instance == null) {
                    OkHttpClient okHttp = new OkHttpClient();
                    ApiClient apiClient = new ApiClient(okHttp);
                    DataStore queueStore = QueueDataStoreHolder.instance.getDataStore(app);
                    EventQueueRepository eventQueue = new EventQueueRepository(queueStore);
                    DataStore eventStore = DataStoreHolder.instance.getDataStore(app);
                    DefaultInAppEventRepository inAppEvents =
                            new DefaultInAppEventRepository(eventStore, moshi, targetService);
                    PrefsRepository prefRepo = new PrefsRepository(app);
                    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                    instance = new AxeptioSdk(apiClient, eventQueue, inAppEvents, prefRepo, ioDispatcher, moshi);
                    // Assigned only after the constructor returns, and that constructor has
                    // already launched the flush coroutine.
                    AxeptioSdk.instance = instance;
                }
            }
        }
        return instance;
    }
}
