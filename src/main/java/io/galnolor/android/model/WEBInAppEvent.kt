/*
 * Models one in-app event as flat JSON: string metadata plus nested vendor preferences and
 * configuration, each parsed by its own generated Moshi adapter.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

/**
 * Only domain, userAgent and referrer are nullable. Moshi's generated adapter throws on a missing
 * or null value for any other property.
 */
@JsonClass(generateAdapter = true)
@Keep
internal data class WEBInAppEvent(
    @Json(name = "timestamp")
    val timestamp: String,
    @Json(name = "deployment")
    val deployment: String,
    @Json(name = "source")
    val source: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "token")
    val token: String,
    @Json(name = "domain")
    val domain: String?,
    @Json(name = "projectId")
    val projectId: String,
    @Json(name = "userAgent")
    val userAgent: String?,
    @Json(name = "preferences")
    val preferences: WEBVendorsData,
    @Json(name = "pathname")
    val pathname: String,
    @Json(name = "referrer")
    val referrer: String?,
    @Json(name = "config")
    val config: WEBConfigData,
)
