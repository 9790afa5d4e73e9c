package app.google

/** The Google consent mode v2 types that the page reports. */
enum class GoogleConsentType {
    ANALYTICS_STORAGE,
    AD_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION,
}
