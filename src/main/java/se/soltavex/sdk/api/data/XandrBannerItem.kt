/*
 * Serializable "AppnexusBanner" content item pairing ad rules with banner data, deriving its
 * frequency-cap flag from those rules.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AppnexusBanner")
data class XandrBannerItem(
    val rules: AdRules,
    @SerialName("appnexus_data")
    val data: AppnexusData
) : ContentItem() {
    /**
     * Evaluated once on first read, then cached for this instance.
     */
    override val willLoadByFrequencyCap: Boolean by lazy {
        willLoadByFrequency(rules)
    }
}
