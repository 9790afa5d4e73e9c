/*
 * Loads one event body and queues it; a null body ends early, and APP_CLOSE also launches a
 * background flush.
 */
package app.consent

import app.config.ConfigScope
import app.events.DefaultInAppEventRepository
import kotlinx.coroutines.launch

internal suspend fun syncConfig(owner: AxeptioSdk, scope: ConfigScope, reason: String, state: String) {
    val body = (owner.inAppEvents as DefaultInAppEventRepository).load(scope, reason, state) ?: return
    saveEvents(owner, listOf(body))
    if (scope == ConfigScope.APP_CLOSE) {
        // The flush runs on ioScope, so this returns without waiting for the upload.
        owner.ioScope.launch { flushEvents(owner) }
    }
}
