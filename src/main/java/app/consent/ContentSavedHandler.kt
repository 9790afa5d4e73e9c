/*
 * Parses a content-saved JSON body and stores its token, then posts the raw body to the consents
 * endpoint until a success or a non-retryable error, waiting three seconds after each attempt.
 */
@file:JvmName("ContentSavedHandler")

package app.consent

import android.util.Log
import io.galnolor.android.model.WEBContentSavedEvent
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun handleContentSaved(owner: AxeptioSdk, body: String?, clientId: String?) {
    val payload: WEBContentSavedEvent? = try {
        // Any parse failure leaves payload null, but the request is still
        // sent.
        owner.moshi.adapter(WEBContentSavedEvent::class.java).fromJson(body ?: "")
    } catch (e: Exception) {
        Log.e("axeptiosdk", "Failed to parse content:saved payload", e)
        null
    }
    // The token is saved only when parsing succeeded and gave a non-null token.
    payload?.token?.let { owner.prefs.put("AX_CLIENT_TOKEN", it, String.Companion) }
    var loop = true
    while (loop) {
        // With no parsed identifier, the URL ends in an empty service segment.
        val serviceId = payload?.preferences?.config?.identifier ?: ""
        val request = Request.Builder()
            .url("https://api.galnolor.io/v1/app/consents/${clientId}/cookies/$serviceId")
            .post((body ?: "").toRequestBody("application/json".toMediaType()))
            .build()
        when (val result = owner.apiClient.execute(request)) {
            is SuccessResult -> loop = false
            // Retry only when no response was received or the server failed
            is ErrorResult -> loop = result.error.code == 0 || result.error.code in 500..599
        }
        // The delay also runs after the last attempt, so the call returns about three seconds
        // after it.
        delay(3000)
    }
}
