/*
 * Turns a cookies JSON string into up to three string preferences, using the manager's JSON
 * adapter and preferences repository. A null payload, a null parse result or a parse failure
 * writes nothing.
 */
package app.consent2

import android.util.Log
import io.galnolor.android.model.AxeptioCookies

/**
 * Parses [payload] (the raw cookies JSON string) and writes the three
 * cookie fields that are present to the preferences repository.
 */
class CookiePayloadSaver(
    private val payload: String?,
    private val manager: ConsentManager,
) {
    fun save() {
        val pairs = payload?.let { raw ->
            val useCase = manager.parseCookiesPayloadUseCase
                try {
                    // If fromJson returns null, every mapped value below is null, so no key gets
                    // written.
                    val cookies = useCase.json.adapter(AxeptioCookies::class.java).fromJson(raw)
                    mapOf(
                        "axeptio_cookies"            to cookies?.cookies,
                        "axeptio_all_vendors"        to cookies?.allVendors,
                        "axeptio_authorized_vendors" to cookies?.authorizedVendors,
                    )
                } catch (e: Exception) {
                    // The exception is logged and swallowed, so the caller never sees it and the
                    // null result skips all writes.
                    Log.e("axeptiosdk", "Failed to parse cookies data", e)
                    null
                }
        }
        // A null field skips its put, so whatever that key already held is left unchanged.
        pairs?.forEach { (key, value) ->
            value?.let { manager.prefsRepository.put(key, it, String.Companion) }
        }
    }
}
