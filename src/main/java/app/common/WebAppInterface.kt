package app.common

/** What the consent page calls, as `axeptioAppSdk.onEvent(event, payload)`. */
interface WebAppInterface {
    fun onEvent(event: String, payload: String?)
}
