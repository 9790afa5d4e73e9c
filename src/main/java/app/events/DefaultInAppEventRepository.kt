package app.events

import androidx.datastore.core.DataStore
import app.config.ConfigScope
import app.target.TargetService
import com.squareup.moshi.Moshi
import io.galnolor.android.datastore.inappevent.EventDataStore
import io.galnolor.android.model.WEBConfigData
import io.galnolor.android.model.WEBContentSavedEvent
import io.galnolor.android.model.WEBInAppEvent
import io.galnolor.android.model.WEBVendorsData
import java.time.Instant
import kotlinx.coroutines.flow.first

/** The SDK's in-app events; the background jobs use them as [DefaultInAppEventRepository]. */
interface InAppEventRepository

/** The in-app event store: the last `consent:saved` payload, and the event built from it. */
internal class DefaultInAppEventRepository(
    val store: DataStore<EventDataStore>,
    private val moshi: Moshi,
    private val targetService: TargetService,
) : InAppEventRepository {

    /** The in-app event's JSON for the stored payload, or null when none is stored or it fails to parse. */
    suspend fun load(scope: ConfigScope, reason: String, state: String): String? {
        val payload = store.data.first().payload
        if (payload.isEmpty()) return null
        val saved = runCatching { moshi.adapter(WEBContentSavedEvent::class.java).fromJson(payload) }.getOrNull() ?: return null
        val config = saved.preferences?.config
        val vendors = saved.preferences?.vendors
        val event = WEBInAppEvent(
            timestamp = Instant.now().toString(),
            deployment = state,
            source = targetService.name,
            type = scope.name,
            token = saved.token ?: "",
            domain = null,
            projectId = config?.identifier ?: "",
            userAgent = null,
            preferences = WEBVendorsData(enabled = vendors?.accepted, disabled = vendors?.refused),
            pathname = reason,
            referrer = null,
            config = config ?: WEBConfigData(name = null, identifier = null, language = null),
        )
        return moshi.adapter(WEBInAppEvent::class.java).toJson(event)
    }
}
