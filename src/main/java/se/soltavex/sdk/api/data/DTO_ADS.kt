/*
 * Maps ad inventory data to Prebid settings and decides whether an ad may load under a frequency
 * cap. Outside production, fixed inventory codes select config ids and sizes. The frequency check
 * combines the ad rules with local settings overrides and a stored takeover timestamp to decide
 * whether enough time has passed.
 */
package se.soltavex.sdk.api.data

import io.github.aakira.napier.Napier
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsForcePixelUrl
import se.soltavex.sdk.settings.settingsFrequencyInHours
import se.soltavex.sdk.settings.settingsTakeOverAdTimestamp
import se.soltavex.sdk.settings.settingsTakeoverFrequencyInHours
import se.soltavex.sdk.util.nowMillis

/**
 * Returns null for a null receiver, in production builds, or for any inventory code not listed, so
 * Prebid only applies to these exact codes outside production.
 */
internal fun AppnexusData?.toPrebid(): PrebidData? {
    if (this == null) return null
    if (isProductionVersion()) return null
    // Entries built with only a config id use the default sizes of PrebidData's constructor;
    // fsaSize is passed only where a different size is wanted.
    return when (inventoryCode) {
        "se-omni-apa-front-panorama_1" -> PrebidData(
            configId = "69ddf253d02d1e3ee5c73eb9_69ddd27dab83c88060c73e78",
            sizes = PrebidData.fsaSize // Front Banner 1
        )
        "se-omni-apa-front-panorama_2" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd28aefccececc5c73e79") // Front Banner 2
        "se-omni-apa-front-panorama_3" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd2910629d6b8a3c73e7a") // Front Banner 3
        "se-omni-apa-front-panorama_4" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd299b4aa728367c73e7b") // Front Banner 4
        "se-omni-apa-front-panorama_5" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd29ab9348b0c7ac73e7c") // Front Banner 5
        "se-omni-apa-front-panorama_6" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd29bb307fbdb8fc73e7d") // Front Banner 6
        "se-omni-apa-front-panorama_7" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd29e99ac1e2d93c73e7e") // Front Banner 7

        "se-omni-apa-front-fullscreen_scroll" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd2c113d5743ffbc73e7f", PrebidData.fsaSize)

        "se-omni-apa-article-takeover" -> PrebidData(
            configId = "69ddf253d02d1e3ee5c73eb9_69ddd3c57df924d9aec73e8e",
            sizes = PrebidData.fsaSize
        )
        "se-omni-apa-article-panorama_1" -> PrebidData("69ddf253d02d1e3ee5c73eb9_69ddd3bef9d9d06da3c73e8d")

        "se-omni-apa-front-takeover" -> PrebidData(
            configId = "69ddf253d02d1e3ee5c73eb9_69ddd27dab83c88060c73e78",
            sizes = PrebidData.fsaSize
        )
        else -> null
    }
}

/**
 * Frequency is in hours, and a value of 0 means no cap. Outside production, a setting is used only
 * when it is zero or more; otherwise the rule's minFetchPeriodInHours applies, then 0.
 */
fun AdRules.willLoadByFrequency(now: Long = nowMillis()): Boolean {
        val frequency =
            if (isProductionVersion()) {
                minFetchPeriodInHours ?: 0f
            } else {
                if(position == BannerPosition.takeoverMobile){
                    settingsTakeoverFrequencyInHours?.takeIf { it >= 0f } ?: minFetchPeriodInHours ?: 0f

                } else {
                    // Outside production, forcing the pixel URL blocks every non-takeover ad
                    // before any timing is checked.
                    if(settingsForcePixelUrl) return false
                    settingsFrequencyInHours?.takeIf { it >= 0f } ?: minFetchPeriodInHours ?: 0f
                }
            }.coerceAtLeast(0f)

        // Without a cap, the stored timestamp is never read.
        if (frequency == 0f) return true

        val minDelay = (frequency * (3600 * 1000)).toLong()
        val lastRequestedAt = getLastRequestTimestamp()
        // For example, a 2-hour cap gives minDelay 7,200,000 ms. With the last request 30 minutes
        // ago (1,800,000 ms), delta is 5,400,000, so the ad cannot load and the log shows 90
        // minutes.
        val delta = minDelay - (now - lastRequestedAt)
        val canLoad = delta <= 0L
        // The integer division rounds down to whole minutes before the float conversion, and a
        // negative delta is shown as 0.
        Napier.d("Frequency cap applied: ${!canLoad}, position: $position, view: ${destinations?.getOrNull(0)}, will load in: ${(delta / 1000 / 60).toFloat().coerceAtLeast(0f)} minutes", tag = "AdBanner")
        return canLoad
    }

/**
 * Only the takeover position has a stored timestamp. Other positions return 0, so the elapsed time
 * counts from the epoch.
 */
private fun AdRules.getLastRequestTimestamp(): Long = when (position) {
    BannerPosition.takeoverMobile -> settingsTakeOverAdTimestamp
    else -> 0L
}
