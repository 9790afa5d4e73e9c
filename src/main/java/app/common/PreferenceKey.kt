/*
 * Lists the IAB TCF fields that the SDK writes to SharedPreferences. Each entry pairs the literal
 * preference key with String.Companion or Int.Companion, naming the value's kind for
 * PrefsRepository.put. put ignores that argument and stores by the value's runtime type, so the
 * companion only records the kind.
 */
package app.common

/** The IAB TCF preference keys, with the kind of value each holds as `put` takes it. */
enum class PreferenceKey(@JvmField val key: String, val default: Any) {
    TCString("IABTCF_TCString", String.Companion),
    CmpSdkID("IABTCF_CmpSdkID", Int.Companion),
    CmpSdkVersion("IABTCF_CmpSdkVersion", Int.Companion),
    PolicyVersion("IABTCF_PolicyVersion", Int.Companion),
    gdprApplies("IABTCF_gdprApplies", Int.Companion),
    PublisherCC("IABTCF_PublisherCC", String.Companion),
    PurposeOneTreatment("IABTCF_PurposeOneTreatment", Int.Companion),
    UseNonStandardTexts("IABTCF_UseNonStandardTexts", Int.Companion),
    VendorConsents("IABTCF_VendorConsents", String.Companion),
    VendorLegitimateInterests("IABTCF_VendorLegitimateInterests", String.Companion),
    PurposeConsents("IABTCF_PurposeConsents", String.Companion),
    PurposeLegitimateInterests("IABTCF_PurposeLegitimateInterests", String.Companion),
    SpecialFeaturesOptIns("IABTCF_SpecialFeaturesOptIns", String.Companion),
    PublisherConsent("IABTCF_PublisherConsent", String.Companion),
    PublisherLegitimateInterests("IABTCF_PublisherLegitimateInterests", String.Companion),
    PublisherCustomPurposesConsents("IABTCF_PublisherCustomPurposesConsents", String.Companion),
    PublisherCustomPurposesLegitimateInterests("IABTCF_PublisherCustomPurposesLegitimateInterests", String.Companion),
    /**
     * These last two entry names keep the IABTCF_ prefix, unlike the rest, so lookups by name must
     * use them as written.
     */
    IABTCF_AddtlConsent("IABTCF_AddtlConsent", String.Companion),
    IABTCF_EnableAdvertiserConsentMode("IABTCF_EnableAdvertiserConsentMode", Int.Companion),
}
