/*
 * Holds the SDK's shared services, which are the HTTP client, event queue, in-app event
 * repository, preferences and Moshi, and owns a coroutine scope on the given IO dispatcher.
 * Building an instance starts the periodic flush at once, so every instance created runs its own
 * flush loop.
 */
package app.consent;

import app.events.DefaultInAppEventRepository;
import app.events.InAppEventRepository;
import app.prefs.PrefsRepository;
import app.queue.EventQueueRepository;

import com.squareup.moshi.Moshi;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class AxeptioSdk {
    /**
     * Set by AxeptioFactory after construction; volatile so that a thread reading it sees the
     * fully built object.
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
            DefaultInAppEventRepository inAppEventRepo, PrefsRepository prefRepo,
            CoroutineDispatcher ioDispatcher, Moshi moshi) {
        apiClient = axeptioAPI;
        eventQueue = eventQueueRepo;
        inAppEvents = inAppEventRepo;
        prefs = prefRepo;
        this.moshi = moshi;
        // With a SupervisorJob, a failing child coroutine does not cancel its siblings, including
        // the flush loop.
        ioScope = CoroutineScopeKt.CoroutineScope(ioDispatcher.plus(SupervisorKt.SupervisorJob(null)));
        // Starts the periodic flush in the IO scope.
        BuildersKt.launch(ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> PeriodicFlusherKt.runPeriodicFlush(this, c));
    }
}
