/*
 * Holds the enabled and disabled string lists. A missing list reads as null rather than as an
 * empty list.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
internal data class WEBVendorsData(
    @Json(name = "enabled")
    val enabled: List<String>?,
    @Json(name = "disabled")
    val disabled: List<String>?,
)
