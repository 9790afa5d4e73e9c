/*
 * Describes a configuration by name, identifier and language. Every field is nullable, so a
 * missing key deserializes to null.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
internal data class WEBConfigData(
    @Json(name = "name")
    val name: String?,
    @Json(name = "identifier")
    val identifier: String?,
    @Json(name = "language")
    val language: String?,
)
