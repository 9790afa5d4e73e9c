package io.galnolor.android.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the TCF (Transparency and Consent Framework) values sent by the web page,
 * keyed by their `IABTCF_` names.
 *
 * @property cmpSdkID The ID of the CMP.
 * @property cmpSdkVersion The version of the CMP.
 * @property policyVersion The TCF policy version.
 * @property gdprApplies Indicates whether GDPR applies.
 * @property publisherCC The publisher country code.
 * @property purposeOneTreatment Whether purpose one is treated specially.
 * @property useNonStandardTexts Whether non-standard texts are used.
 * @property tcString The encoded TC string.
 * @property vendorConsents The vendor consents string.
 * @property vendorLegitimateInterests The vendor legitimate interests string.
 * @property purposeConsents The purpose consents string.
 * @property purposeLegitimateInterests The purpose legitimate interests string.
 * @property specialFeaturesOptIns The special features opt-ins string.
 * @property publisherRestrictions The publisher restrictions string.
 * @property publisherConsent The publisher consent string.
 * @property publisherLegitimateInterests The publisher legitimate interests string.
 * @property publisherCustomPurposesConsents The publisher custom purposes consents string.
 * @property publisherCustomPurposesLegitimateInterests The publisher custom purposes legitimate interests string.
 * @property additionalConsent The additional consent string.
 * @property enableAdvertiserConsentMode Advertiser consent mode flag.
 * @constructor Creates an instance of [WebTcfData].
 */
@JsonClass(generateAdapter = true)
@Keep
data class WebTcfData(
    @Json(name = "IABTCF_CmpSdkID") val cmpSdkID: Int?,
    @Json(name = "IABTCF_CmpSdkVersion") val cmpSdkVersion: Int?,
    @Json(name = "IABTCF_PolicyVersion") val policyVersion: Int?,
    @Json(name = "IABTCF_gdprApplies") val gdprApplies: Int?,
    @Json(name = "IABTCF_PublisherCC") val publisherCC: String?,
    @Json(name = "IABTCF_PurposeOneTreatment") val purposeOneTreatment: Int?,
    @Json(name = "IABTCF_UseNonStandardTexts") val useNonStandardTexts: Int?,
    @Json(name = "IABTCF_TCString") val tcString: String?,
    @Json(name = "IABTCF_VendorConsents") val vendorConsents: String?,
    @Json(name = "IABTCF_VendorLegitimateInterests") val vendorLegitimateInterests: String?,
    @Json(name = "IABTCF_PurposeConsents") val purposeConsents: String?,
    @Json(name = "IABTCF_PurposeLegitimateInterests") val purposeLegitimateInterests: String?,
    @Json(name = "IABTCF_SpecialFeaturesOptIns") val specialFeaturesOptIns: String?,
    @Json(name = "IABTCF_PublisherRestrictions") val publisherRestrictions: String?,
    @Json(name = "IABTCF_PublisherConsent") val publisherConsent: String?,
    @Json(name = "IABTCF_PublisherLegitimateInterests") val publisherLegitimateInterests: String?,
    @Json(name = "IABTCF_PublisherCustomPurposesConsents") val publisherCustomPurposesConsents: String?,
    @Json(name = "IABTCF_PublisherCustomPurposesLegitimateInterests") val publisherCustomPurposesLegitimateInterests: String?,
    @Json(name = "IABTCF_AddtlConsent") val additionalConsent: String?,
    @Json(name = "IABTCF_EnableAdvertiserConsentMode") val enableAdvertiserConsentMode: Int?
)
