package io.galnolor.android.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the data sent by the web page when the Consent Management Platform (CMP) is ready.
 *
 * @property showCmp Indicates whether the cookie consent dialog should be displayed to the user.
 * @property subscription Subscription flag sent with the event.
 * @constructor Creates an instance of [WebCookiesReadyEvent].
 */
@JsonClass(generateAdapter = true)
@Keep
data class WebCookiesReadyEvent(
    @Json(name = "showCmp") val showCmp: Boolean? = null,
    @Json(name = "subscription") val subscription: Boolean? = null
)
