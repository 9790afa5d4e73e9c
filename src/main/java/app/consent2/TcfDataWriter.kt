/*
 * Copies each field of a WebTcfData object into the manager's preferences repository under its
 * PreferenceKey key, with nineteen puts in a fixed order. A null field is not skipped: it is
 * replaced by a fallback value before being written. Each put also passes that key's own default
 * as its third argument. Nothing here catches exceptions, so a failing put stops the remaining
 * writes and propagates to the caller.
 */
package app.consent2

import io.galnolor.android.model.WebTcfData
import app.common.PreferenceKey

/**
 * Writes all TCF v2 fields (TCString, vendor/purpose strings, etc.) into the
 * preferences repository of the manager's TCF storage.
 */
class TcfDataWriter(
    private val manager: ConsentManager,
    private val tcfData: WebTcfData,
) {
    /**
     * Every put runs unconditionally, so one call always writes all nineteen keys, whether or not
     * the source fields are filled in.
     */
    fun write() {
        val prefs = manager.prefsRepository

        // A null string field is written as the empty string, here and for every later key that
        // uses the `?: ""` fallback.
        prefs.put(PreferenceKey.TCString.key,                    tcfData.tcString                    ?: "", PreferenceKey.TCString.default)
        // A null numeric field is written as 0; the same holds for CmpSdkVersion, PolicyVersion,
        // PurposeOneTreatment and UseNonStandardTexts.
        prefs.put(PreferenceKey.CmpSdkID.key,                    tcfData.cmpSdkID                    ?: 0,  PreferenceKey.CmpSdkID.default)
        prefs.put(PreferenceKey.CmpSdkVersion.key,               tcfData.cmpSdkVersion               ?: 0,  PreferenceKey.CmpSdkVersion.default)
        prefs.put(PreferenceKey.PolicyVersion.key,               tcfData.policyVersion               ?: 0,  PreferenceKey.PolicyVersion.default)
        // This is the only numeric fallback that is 1 instead of 0, so a missing gdprApplies is
        // stored as 1.
        prefs.put(PreferenceKey.gdprApplies.key,                 tcfData.gdprApplies                 ?: 1,  PreferenceKey.gdprApplies.default)
        prefs.put(PreferenceKey.PublisherCC.key,                 tcfData.publisherCC                 ?: "", PreferenceKey.PublisherCC.default)
        prefs.put(PreferenceKey.PurposeOneTreatment.key,         tcfData.purposeOneTreatment         ?: 0,  PreferenceKey.PurposeOneTreatment.default)
        prefs.put(PreferenceKey.UseNonStandardTexts.key,         tcfData.useNonStandardTexts         ?: 0,  PreferenceKey.UseNonStandardTexts.default)
        prefs.put(PreferenceKey.VendorConsents.key,              tcfData.vendorConsents              ?: "", PreferenceKey.VendorConsents.default)
        prefs.put(PreferenceKey.VendorLegitimateInterests.key,   tcfData.vendorLegitimateInterests   ?: "", PreferenceKey.VendorLegitimateInterests.default)
        prefs.put(PreferenceKey.PurposeConsents.key,             tcfData.purposeConsents             ?: "", PreferenceKey.PurposeConsents.default)
        prefs.put(PreferenceKey.PurposeLegitimateInterests.key,  tcfData.purposeLegitimateInterests  ?: "", PreferenceKey.PurposeLegitimateInterests.default)
        prefs.put(PreferenceKey.SpecialFeaturesOptIns.key,       tcfData.specialFeaturesOptIns       ?: "", PreferenceKey.SpecialFeaturesOptIns.default)
        prefs.put(PreferenceKey.PublisherConsent.key,            tcfData.publisherConsent            ?: "", PreferenceKey.PublisherConsent.default)
        prefs.put(PreferenceKey.PublisherLegitimateInterests.key, tcfData.publisherLegitimateInterests ?: "", PreferenceKey.PublisherLegitimateInterests.default)
        prefs.put(PreferenceKey.PublisherCustomPurposesConsents.key, tcfData.publisherCustomPurposesConsents ?: "", PreferenceKey.PublisherCustomPurposesConsents.default)
        prefs.put(PreferenceKey.PublisherCustomPurposesLegitimateInterests.key, tcfData.publisherCustomPurposesLegitimateInterests ?: "", PreferenceKey.PublisherCustomPurposesLegitimateInterests.default)
        // The key name and the source field name differ here: the value comes from
        // additionalConsent but is stored under IABTCF_AddtlConsent.
        prefs.put(PreferenceKey.IABTCF_AddtlConsent.key,         tcfData.additionalConsent           ?: "", PreferenceKey.IABTCF_AddtlConsent.default)
        // This is the last write, and its fallback is the empty string, the same as the string
        // fields above.
        prefs.put(PreferenceKey.IABTCF_EnableAdvertiserConsentMode.key, tcfData.enableAdvertiserConsentMode ?: "", PreferenceKey.IABTCF_EnableAdvertiserConsentMode.default)
    }
}
