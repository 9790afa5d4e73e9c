/*
 * Groups saved vendor choices with a configuration. Both are nullable, so either may be absent
 * from the JSON.
 */
package io.galnolor.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
internal data class WEBPreferencesData(
    @Json(name = "vendors")
    val vendors: WEBSavedVendorsData?,
    @Json(name = "config")
    val config: WEBConfigData?,
)
