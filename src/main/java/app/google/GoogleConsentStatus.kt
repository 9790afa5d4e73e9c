package app.google

/** The status of one Google consent type. */
enum class GoogleConsentStatus {
    GRANTED,
    DENIED,
}
