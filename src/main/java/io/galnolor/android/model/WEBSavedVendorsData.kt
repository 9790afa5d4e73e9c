/*
 * Holds the accepted and refused string lists. A missing list reads as null, which is distinct
 * from an empty list.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
internal data class WEBSavedVendorsData(
    @Json(name = "accepted")
    val accepted: List<String>?,
    @Json(name = "refused")
    val refused: List<String>?,
)
