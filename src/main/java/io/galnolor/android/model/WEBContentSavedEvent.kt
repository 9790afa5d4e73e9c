/*
 * Pairs optional saved preferences with an optional token. The nested preferences are parsed by
 * their own generated adapter.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
internal data class WEBContentSavedEvent(
    @Json(name = "preferences")
    val preferences: WEBPreferencesData?,
    @Json(name = "token")
    val token: String?,
)
