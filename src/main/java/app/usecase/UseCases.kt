package app.usecase

import app.prefs.PrefsRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

private fun kotlinMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

/** Kept by the consent manager with the preferences that consents are stored in. */
class StoreConsentsUseCase(val prefs: PrefsRepository)

/** The Google consent mode payload is parsed where the event arrives. */
class ParseGoogleConsentUseCase

/** Reads the page's `iabtcf` payload into WebTcfData. */
class ParseTcfPayloadUseCase {
    @JvmField
    val jsonParser: Moshi = kotlinMoshi()
}

/** Reads the page's `axeptio:cookies` payload into AxeptioCookies. */
class ParseCookiesPayloadUseCase {
    val json: Moshi = kotlinMoshi()
}
