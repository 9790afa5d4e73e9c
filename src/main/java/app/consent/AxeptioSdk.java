package app.consent;

import app.events.DefaultInAppEventRepository;
import app.events.InAppEventRepository;
import app.prefs.DefaultPrefsRepository;
import app.prefs.PrefsRepository;
import app.queue.EventQueueRepository;

import com.squareup.moshi.Moshi;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class AxeptioSdk {
    /**
     * Volatile so the factory's unlocked first read never sees a partly built SDK.
     */
    public static volatile AxeptioSdk instance;
    public static final AxeptioFactory factory = new AxeptioFactory();
    public final ApiClient apiClient;
    public final EventQueueRepository eventQueue;
    public final InAppEventRepository inAppEvents;
    public final PrefsRepository prefs;
    public final Moshi moshi;
    public final CoroutineScope ioScope;

    public AxeptioSdk(ApiClient axeptioAPI, EventQueueRepository eventQueueRepo,
            DefaultInAppEventRepository inAppEventRepo, DefaultPrefsRepository prefRepo,
            CoroutineDispatcher ioDispatcher, Moshi moshi) {
        apiClient = axeptioAPI;
        eventQueue = eventQueueRepo;
        inAppEvents = inAppEventRepo;
        prefs = prefRepo;
        this.moshi = moshi;
        // All SDK background work runs on the passed dispatcher through this scope.
        ioScope = CoroutineScopeKt.CoroutineScope(ioDispatcher.plus(l7.Q0_2.b(null, 1, null)));
        // Starts the background job in the IO scope.
        l7.g_2.d(ioScope, null, null, new j_2(this, null), 3, null);
    }
}
