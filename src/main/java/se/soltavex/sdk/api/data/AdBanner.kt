/*
 * Holds one deserialized ad banner definition and answers three questions about it: whether it may
 * load now, whether it fits a requested slot, and which targeting keywords go with its request.
 * Eligibility combines bandwidth, TCF-based blocking and the frequency rules. The match methods
 * compare type, position, topics, category and destination against rules. Keywords join the shared
 * Xandr container list with entries built from appnexusData and device values. Shared state is
 * read from Omni.instance and settings, and setRequestTimestamp writes the takeover timestamp back
 * to settings.
 */
package se.soltavex.sdk.api.data

import io.github.aakira.napier.Napier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.settings.setSettingsTakeOverAdTimestamp
import se.soltavex.sdk.settings.settingsForcePrebidFromAppnexus
import se.soltavex.sdk.util.isConnectionFasterThan
import se.soltavex.sdk.util.nowMillis

@Serializable
data class AdBanner(
    val type: BannerType,
    val rules: AdRules,
    @SerialName("sponsor_data") val sponsorData: SponsorData? = null,
    @SerialName("appnexus_data") val appnexusData: AppnexusData? = null,
    @SerialName("prebid_data") private val apiPrebidData: PrebidData? = null,
) {
    companion object {
        const val TAG = "AdBanner"
        /**
         * These characters are deleted outright, before any letter folding or dash substitution
         * happens.
         */
        private val specialCharactersRegex = """["'=!+#*~;^()<>\[\]@:?%]""".toRegex()
        private val aLowerCaseRegex = "[åä]".toRegex()
        private val aUpperCaseRegex = "[ÅÄ]".toRegex()
        private val oLowerCaseRegex = "ö".toRegex()
        private val oUpperCaseRegex = "Ö".toRegex()
        private val andRegex = "&".toRegex()
        private val commaSlashWhitespaceRegex = "[,\\/\\\\\\s]".toRegex()

        /**
         * The steps run in a fixed order: strip symbols, fold å/ä/ö, turn & into two dashes, then
         * turn comma, slash, backslash and whitespace into one dash each. For example, "Kött &
         * Fisk!" loses "!", becomes "Kott & Fisk", then "Kott -- Fisk", and ends as
         * "Kott----Fisk".
         */
        fun removeSpecialCharacters(text: String): String {
            var result = specialCharactersRegex.replace(text, "")
            result = aLowerCaseRegex.replace(result, "a")
            result = aUpperCaseRegex.replace(result, "A")
            result = oLowerCaseRegex.replace(result, "o")
            result = oUpperCaseRegex.replace(result, "O")
            result = andRegex.replace(result, "--")
            result = commaSlashWhitespaceRegex.replace(result, "-")
            return result
        }
    }

    /**
     * This is evaluated once, when the object is built. A later change to the setting does not
     * change an existing banner.
     */
    val prebidData = if (settingsForcePrebidFromAppnexus) appnexusData.toPrebid() else apiPrebidData

    /**
     * The substring match is case-sensitive, and a missing appnexusData or inventory code gives
     * false.
     */
    val isTakeover = appnexusData?.inventoryCode?.contains("takeover") == true
    fun supportsIntegrationCreativeId() = appnexusData?.sizes?.any { it.width == 5 } == true
    fun supportsPanoramaCreativeId() = appnexusData?.sizes?.any { it.width == 320 } == true
    fun supportsFSACreativeId() =
        appnexusData?.sizes?.any { it.width == 1080 || it.width == 1920 || it.width == 371 } == true

    /**
     * The filter drops every size whose width is 2 or whose height is 1. Sizes [2x1, 5x5] leave
     * [5x5], which gives true. Sizes [2x1] leave an empty list, which gives false. Null sizes also
     * give false.
     */
    fun shouldReturnFWCreativeId(): Boolean {
        return appnexusData
            ?.sizes
            ?.filter { it.width != 2 && it.height != 1 }
            ?.let { !it.isEmpty() && it.any { it.width == 5 } }
            ?: false
    }
    /**
     * This uses the same filter as the method above. Both methods can be true at once, for example
     * with [5x5, 320x50].
     */
    fun shouldReturnStandardCreativeId(): Boolean {
        return appnexusData
            ?.sizes
            ?.filter { it.width != 2 && it.height != 1 }
            ?.let { !it.isEmpty() && it.any { it.width != 5 } }
            ?: false
    }

    /**
     * Uses the tallest size. A null or empty size list passes 0.
     */
    fun triggerDistance(): Float = rules.loadTriggerDistance(appnexusData?.sizes?.maxOfOrNull { it.height} ?: 0)

    /**
     * The container keywords come first and the defaults follow. Because the result is a list of
     * pairs, repeated keys are kept rather than merged.
     */
    fun getKeywords(
        screenWidth: String,
        screenHeight: String,
        isTablet: Boolean,
        screenOrientation: String,
        page: String,
        googleAdvertisementId: String? = null,
    ): List<Pair<String, String>> {
        return getXandrKeywords() + getDefaultKeywords(
            screenWidth,
            screenHeight,
            screenOrientation,
            isTablet,
            page,
            googleAdvertisementId
        )
    }

    private fun getXandrKeywords(): List<Pair<String, String>> =
        Omni.instance.ads.xandrKeywordContainer.getKeywords()

    private fun getDefaultKeywords(
        screenWidth: String,
        screenHeight: String,
        screenOrientation: String,
        isTablet: Boolean,
        page: String,
        googleAdvertisementId: String? = null,
    ): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()

        // These fixed keys are always present, whatever appnexusData holds.
        list.add("aa-sch-country_code" to "se")
        list.add("aa-sch-publisher" to xandrConfig.publisherId)

        // The supply type is derived from the inventory code and is only added when that code
        // exists.
        appnexusData?.inventoryCode?.let {
            val supplyType = getSupplyType(it)
            list.add("aa-sch-supply_type" to removeSpecialCharacters(supplyType))
        }

        // This adds one entry per size under the same key, so two sizes yield two
        // "se-generic-adsize" pairs.
        appnexusData?.sizes?.forEach {
            list.add("se-generic-adsize" to "${it.width}x${it.height}")
        }

        appnexusData?.adFormats?.forEach {
            list.add("se-generic-adformat" to it)
        }

        // The TCF advertising grant is sent as "1" or "0".
        list.add(
            "aa-sch-cmp_advertising" to if (Omni.instance.tcf.isCMSAdvertisementGranted()) "1" else "0"
        )

        list.add("se-generic-appmode" to "native")
        list.add("se-generic-appversion" to Omni.config.appVersion)
        list.add("se-generic-pagegen" to "SMP")
        list.add("se-generic-sitemode" to (if (isTablet) "tablet" else "mobile"))
        list.add("se-generic-screenwidth" to screenWidth)
        list.add("se-generic-screenheight" to screenHeight)
        list.add("se-generic-sdk-version" to Omni.config.adUnitManager.getSDKVersion())
        list.add("se-generic-orientation" to screenOrientation)
        // The key is omitted entirely when no advertising id is passed.
        googleAdvertisementId?.let {
            list.add("se-generic-id" to removeSpecialCharacters(googleAdvertisementId))
        }
        list.add("se-generic-page" to page)

        return list
    }

    /**
     * Only PREBID_OR_XANDR banners can report missing Glimr keywords. Every other type reports
     * false.
     */
    private fun isMissingGlimrKeywords(): Boolean {
        return when (type) {
            BannerType.PREBID_OR_XANDR -> Omni.instance.ads.xandrKeywordContainer.missingGlimrKeywords()
            else -> false
        }
    }

    /**
     * SPONSORED needs both linkUrl and imageUrl, and PREBID_OR_XANDR needs appnexusData. Either
     * way, rules.areValid must also hold.
     */
    internal val isValid: Boolean
        get() = when (type) {
            BannerType.PREBID_OR_XANDR -> appnexusData != null
            BannerType.SPONSORED -> sponsorData?.run { linkUrl != null && imageUrl != null } == true
        } && rules.areValid

    /**
     * The first matching branch wins. For example, "x-ata-api" yields app_tablet_android because
     * "ata" is tested before "api".
     */
    private fun getSupplyType(inventoryCode: String) = when {
        inventoryCode.contains("ata") -> "app_tablet_android"
        inventoryCode.contains("apa") -> "app_phone_android"
        inventoryCode.contains("api") -> "app_phone_ios"
        inventoryCode.contains("ati") -> "app_tablet_ios"
        inventoryCode.contains("wde") -> "web_desktop"
        inventoryCode.contains("wph") -> "web_phone"
        inventoryCode.contains("wta") -> "web_tablet"
        else -> "unknown"
    }

    /**
     * A PREBID_OR_XANDR banner is blocked whenever prebid/Xandr is disabled in the TCF state,
     * regardless of position. Beyond that, only takeoverMobile can be blocked, by missing Glimr
     * keywords or by the IAM takeover blocker.
     */
    private val isBlocked: Boolean
        get() {
            if (type == BannerType.PREBID_OR_XANDR && !Omni.instance.tcf.isPrebidAndXandrEnabled()) {
                Napier.d("Xandr Banner blocked until TCF is answered", tag = TAG)
                return true
            }

            return when(rules.position) {
                BannerPosition.takeoverMobile -> {
                    val isBlocked = isMissingGlimrKeywords() || IAMBlocker.Content.Message.TakeoverAd.isBlocked
                    Napier.d("Takeover banner isBlocked by IAM or Glimr keywords missed: $isBlocked", tag = TAG)
                    isBlocked
                }
                else -> false
            }
        }

    /**
     * The checks short-circuit, so willLoadByFrequency is only consulted after the bandwidth and
     * blocking checks pass.
     */
    val isEligible: Boolean
        get() = isEnoughBandwidth && !isBlocked && rules.willLoadByFrequency()

    private val isEnoughBandwidth: Boolean
        get() = when(rules.position) {
            // Comparing with true makes a null result from the connection check count as too slow.
            BannerPosition.takeoverMobile -> isConnectionFasterThan(600) == true
            else -> true
        }

    /**
     * Only a PREBID_OR_XANDR banner in takeoverMobile position stores the timestamp. Any other
     * PREBID_OR_XANDR banner only logs, and other types do nothing.
     */
    fun setRequestTimestamp(timestamp: Long = nowMillis()) {
        when (type) {
            BannerType.PREBID_OR_XANDR -> {
                when(rules.position) {
                    BannerPosition.takeoverMobile -> {
                        setSettingsTakeOverAdTimestamp(timestamp)
                        Napier.i(
                            "Set timestamp for Ad: $this, timestamp: $timestamp",
                            tag = TAG
                        )
                    }
                    else -> Unit
                }
                Napier.i(
                    "Xandr Ad requested: ${appnexusData?.inventoryCode}, timestamp: $timestamp",
                    tag = TAG
                )
            }
            else -> Unit
        }
    }

    /**
     * A null type matches any banner. A requested PREBID_OR_XANDR type also requires prebid/Xandr
     * to be enabled.
     */
    internal fun matchesType(type: BannerType?): Boolean {
        return type?.let { it == this.type && when(it) {
            BannerType.PREBID_OR_XANDR -> Omni.instance.tcf.isPrebidAndXandrEnabled()
            else -> true
        } } ?: true
    }

    internal fun matchesPosition(position: BannerPosition): Boolean {
        return position == rules.position
    }

    /**
     * A null rule list imposes no constraint. With null inTopics, matches returns false, so a
     * banner requiring topics fails while a notTopics rule passes.
     */
    internal fun matchesTopics(inTopics: Array<String>? = null): Boolean {
        return (rules.topics == null || rules.topics.matches(inTopics))
                && (rules.notTopics == null || !rules.notTopics.matches(inTopics))
    }

    /**
     * Null category lists impose no constraint. Otherwise the given category, even null, is looked
     * up as is.
     */
    internal fun matchesCategory(category: String? = null): Boolean = (rules.categories == null || rules.categories.contains(
        category
    )) && (rules.notCategories == null || !rules.notCategories.contains(category))

    /**
     * This returns true when any array element is in the receiver list, stopping at the first hit.
     * A null array gives false.
     */
    private fun <T> List<T>.matches(array: Array<out T>?): Boolean {
        var found: T? = null

        array?.run {
            loop@ for (it in array) {
                if (contains(it)) {
                    found = it
                    break@loop
                }
            }
        }

        return found != null
    }

    /**
     * A null destination always matches. A missing destinations list is treated as empty, so any
     * non-null destination then fails.
     */
    internal fun matchesDestination(destination: BannerDestination?) =
        destination?.let { rules.destinations.orEmpty().contains(it) } ?: true

    /**
     * PREBID_OR_XANDR gets the higher value, 1, and SPONSORED gets 0.
     */
    internal fun priority() = when(type) {
        BannerType.PREBID_OR_XANDR -> 1
        BannerType.SPONSORED -> 0
    }
}
