/*
 * Holds three optional strings that a Moshi-generated adapter reads from snake_case JSON keys.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

/**
 * This is a plain class rather than a data class, so it has no copy, and equals compares instances
 * by identity.
 */
@JsonClass(generateAdapter = true)
@Keep
internal class AxeptioCookies(
    @Json(name = "axeptio_cookies")
    val cookies: String?,
    @Json(name = "axeptio_all_vendors")
    val allVendors: String?,
    @Json(name = "axeptio_authorized_vendors")
    val authorizedVendors: String?,
)
