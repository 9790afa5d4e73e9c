package app.consent2

import io.galnolor.android.model.WebTcfData
import app.common.PreferenceKey as ConsentKey

/**
 * Writes all TCF v2 fields (TCString, vendor/purpose strings, etc.) into the
 * preferences repository of the manager's TCF storage.
 */
class TcfDataWriter(
    private val manager: ConsentManager,
    private val tcfData: WebTcfData,
) {
    fun write() {
        // Every field is written on each call, so a field missing from tcfData overwrites any
        // earlier stored value instead of keeping it.
        val prefs = manager.prefsRepository

        // A null string field is stored as an empty string and a null numeric field as 0;
        // gdprApplies is the one numeric exception.
        prefs.put(ConsentKey.TCString.key,                    tcfData.tcString                    ?: "", ConsentKey.TCString.default)
        prefs.put(ConsentKey.CmpSdkID.key,                    tcfData.cmpSdkID                    ?: 0,  ConsentKey.CmpSdkID.default)
        prefs.put(ConsentKey.CmpSdkVersion.key,               tcfData.cmpSdkVersion               ?: 0,  ConsentKey.CmpSdkVersion.default)
        prefs.put(ConsentKey.PolicyVersion.key,               tcfData.policyVersion               ?: 0,  ConsentKey.PolicyVersion.default)
        // A missing gdprApplies is stored as 1, not 0.
        prefs.put(ConsentKey.gdprApplies.key,                 tcfData.gdprApplies                 ?: 1,  ConsentKey.gdprApplies.default)
        prefs.put(ConsentKey.PublisherCC.key,                 tcfData.publisherCC                 ?: "", ConsentKey.PublisherCC.default)
        prefs.put(ConsentKey.PurposeOneTreatment.key,         tcfData.purposeOneTreatment         ?: 0,  ConsentKey.PurposeOneTreatment.default)
        prefs.put(ConsentKey.UseNonStandardTexts.key,         tcfData.useNonStandardTexts         ?: 0,  ConsentKey.UseNonStandardTexts.default)
        prefs.put(ConsentKey.VendorConsents.key,              tcfData.vendorConsents              ?: "", ConsentKey.VendorConsents.default)
        prefs.put(ConsentKey.VendorLegitimateInterests.key,   tcfData.vendorLegitimateInterests   ?: "", ConsentKey.VendorLegitimateInterests.default)
        prefs.put(ConsentKey.PurposeConsents.key,             tcfData.purposeConsents             ?: "", ConsentKey.PurposeConsents.default)
        prefs.put(ConsentKey.PurposeLegitimateInterests.key,  tcfData.purposeLegitimateInterests  ?: "", ConsentKey.PurposeLegitimateInterests.default)
        prefs.put(ConsentKey.SpecialFeaturesOptIns.key,       tcfData.specialFeaturesOptIns       ?: "", ConsentKey.SpecialFeaturesOptIns.default)
        prefs.put(ConsentKey.PublisherConsent.key,            tcfData.publisherConsent            ?: "", ConsentKey.PublisherConsent.default)
        prefs.put(ConsentKey.PublisherLegitimateInterests.key, tcfData.publisherLegitimateInterests ?: "", ConsentKey.PublisherLegitimateInterests.default)
        prefs.put(ConsentKey.PublisherCustomPurposesConsents.key, tcfData.publisherCustomPurposesConsents ?: "", ConsentKey.PublisherCustomPurposesConsents.default)
        prefs.put(ConsentKey.PublisherCustomPurposesLegitimateInterests.key, tcfData.publisherCustomPurposesLegitimateInterests ?: "", ConsentKey.PublisherCustomPurposesLegitimateInterests.default)
        prefs.put(ConsentKey.IABTCF_AddtlConsent.key,         tcfData.additionalConsent           ?: "", ConsentKey.IABTCF_AddtlConsent.default)
        // This field falls back to an empty string rather than a number.
        prefs.put(ConsentKey.IABTCF_EnableAdvertiserConsentMode.key, tcfData.enableAdvertiserConsentMode ?: "", ConsentKey.IABTCF_EnableAdvertiserConsentMode.default)
    }
}
