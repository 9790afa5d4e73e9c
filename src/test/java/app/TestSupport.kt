/*
 * Shared helpers for the Robolectric tests. eventually polls a condition while draining the main
 * looper. The other helpers build an activity, start ConsentApiServer, and read or replace the
 * SDK's persisted event queue, blocking with runBlocking.
 */
package app

import android.app.Activity
import android.os.Looper
import app.consent.AxeptioSdk
import app.consent2.ConsentManager
import io.galnolor.android.datastore.eventqueue.EventQueueDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.ConsentApiServer

/** Runs the main looper and waits until [done] holds, for up to ten seconds. */
fun eventually(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        shadowOf(Looper.getMainLooper()).idle()
        // After ten seconds this throws IllegalStateException and fails the calling test, unlike
        // the example's silent waitFor.
        check(System.currentTimeMillis() < end) { "not reached in time" }
        Thread.sleep(20)
    }
}

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun api(): ConsentApiServer = ConsentApiServer.start()

val managerPrefs get() = ConsentManager.instance.prefsRepository.preferences

internal fun queued(sdk: AxeptioSdk): List<String> = runBlocking { sdk.eventQueue.store.data.first().events }

internal fun setQueue(sdk: AxeptioSdk, events: List<String>) {
    runBlocking { sdk.eventQueue.store.updateData { EventQueueDataStore(events) } }
}
