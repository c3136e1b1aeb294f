/*
 * Holds the user's consent state as a StateFlow loaded from the settings store and derives from it
 * what each vendor may do. New Consents come in through persist, which updates the flow and stores
 * them. Background workers started in init react to changes and to the privacy permissions. The
 * companion turns the consent platform's per-purpose grants into category answers using the stored
 * purpose mapping, and Privacy keeps the account's privacy permissions in its own flow.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.launchSetSettings

/**
 * The user's consents from the consent platform (TCF) and what they grant. The consents are kept
 * in Setting.Consents, so the last choice holds until the user makes a new one.
 */
class TCF {
    internal val TAG = "se.soltavex.sdk.tcf.TCF"

    /**
     * Loaded with a blocking read, so constructing TCF waits for the store.
     */
    val consents: MutableStateFlow<Consents> =
        MutableStateFlow(getSettingsBlocking<String, Consents>(Setting.Consents))

    init {
        // Stores and logs every new choice, and follows the privacy permissions.
        Omni.config.ioScope.launch { TCFRunOnIO(this@TCF)(this) }
    }

    /**
     * These checks read the current value once; use the Flow properties to follow changes.
     */
    fun isPrebidAndXandrEnabled(): Boolean = consents.value.isPrebidAndXandrEnabled

    fun isBrazeGranted(): Boolean = consents.value.isBrazeGranted

    fun isTwitterEmbedGranted(): Boolean = consents.value.isTwitterEmbedGranted

    fun isCMSAdvertisementGranted(): Boolean = consents.value.isCMSAdvertisementGranted

    fun areDefaultValues(): Boolean = consents.value.areDefaultValues

    val isGDPRResurfaceLinkEnabled: Boolean
        get() = consents.value.isGDPRResurfaceLinkEnabled

    /**
     * distinctUntilChanged keeps repeated equal answers from reaching collectors when unrelated
     * consent fields change.
     */
    fun isGDPRResurfaceLinkEnabledFlow(): Flow<Boolean> = TCFGdprResurfaceFlow(consents).distinctUntilChanged()

    val isTwitterEmbedGrantedFlow: Flow<Boolean> = flow { consents.collect(TCFTwitterEmbedCollector(this)) }.distinctUntilChanged()

    val isBrazeGrantedFlow: Flow<Boolean> = TCFBrazeFlow(consents).distinctUntilChanged()

    /**
     * What the user chose per purpose category; isDefault until the user has chosen.
     */
    @Serializable
    data class Consents(
        val vendor: String? = null,
        val all: Boolean? = null,
        val analytics: Boolean = false,
        val marketing: Boolean = false,
        val ads: Boolean = false,
        val settings: Boolean = false,
        val isDefault: Boolean = true,
        val geolocationTargetedAdvertisement: Boolean = false,
    ) {
        // Each vendor check reads one category. analytics covers Kantar Sifo; marketing covers
        // Brand Studio, Braze and Twitter embeds; ads covers Prebid/Xandr and CMS ads.
        val areDefaultValues: Boolean get() = isDefault
        val consentedAll: Boolean? get() = all
        val isKantarSifoGranted: Boolean get() = analytics
        val isBrandStudioPixelGranted: Boolean get() = marketing
        val isBrazeGranted: Boolean get() = marketing
        val isTwitterEmbedGranted: Boolean get() = marketing
        val isPrebidAndXandrEnabled: Boolean get() = ads
        val isCMSAdvertisementGranted: Boolean get() = ads
        // Needs both flags: ads true with geolocation false gives false.
        val isGlimrGranted: Boolean get() = ads && geolocationTargetedAdvertisement

        /**
         * The link to the privacy settings shows once the user has made a choice.
         */
        val isGDPRResurfaceLinkEnabled: Boolean get() = !isDefault

        /**
         * Makes these the current consents and stores them.
         */
        fun persist() {
            // Sets the flow before starting the store write, so readers see the new consents at
            // once.
            Omni.instance.tcf.consents.value = this
            launchSetSettings<String, Consents>(Setting.Consents, this)
        }

        companion object {
            val default = Consents()
        }
    }

    /**
     * The consent platform's purpose ids of each category. A category with no ids counts as
     * granted only when every purpose is.
     */
    @Serializable
    data class PurposeMapping(
        val analytics: List<String> = emptyList(),
        val marketing: List<String> = emptyList(),
        val advertisement: List<String> = emptyList(),
        val personalisation: List<String> = emptyList(),
    ) {
        companion object {
            val default = PurposeMapping()
        }
    }

    /**
     * The user's privacy permissions from the account's privacy service.
     */
    object Privacy {
        private const val GEOLOCATION_TARGETED_ADVERTISING = "GEOLOCATION_TARGETED_ADVERTISING"

        /**
         * lazy reads the stored permissions on first access only; later values come from writes to
         * this flow.
         */
        val privacyPermissionsFlow: MutableStateFlow<List<Permission>> by lazy {
            MutableStateFlow(getSettingsBlocking<String, List<Permission>>(Setting.PrivacyPermissions))
        }

        /**
         * Whether the permissions allow geolocation targeted advertising.
         */
        fun isPermissionGranted(permissions: List<Permission>): Boolean =
            permissions.any { it.purpose == GEOLOCATION_TARGETED_ADVERTISING }

        /**
         * Checks the flow's current list; an empty list gives false.
         */
        fun geolocationAdvertisementGranted(): Boolean = isPermissionGranted(privacyPermissionsFlow.value)
    }

    companion object {
        /**
         * A getter, so every cms*Grants call reads the mapping from the store again and follows
         * updates to it.
         */
        private val purposeMapping: PurposeMapping
            get() = getSettingsBlocking<String, PurposeMapping>(Setting.GdprPurposeMapping)

        /**
         * For purposes [1, 3], grants {1: true, 3: true, 5: false} give true, while {1: true}
         * gives false because 3 is missing.
         */
        private fun granted(grants: Map<String, Boolean>?, purposes: List<String>): Boolean = when {
            // Null or empty grants are never granted, even for a category with no purpose ids.
            grants.isNullOrEmpty() -> false
            // With no ids every grant must be true, so {1: true, 2: false} gives false.
            purposes.isEmpty() -> grants.values.all { it }
            else -> purposes.all { grants[it] == true }
        }

        fun cmsAnalyticsGrants(grants: Map<String, Boolean>?) = granted(grants, purposeMapping.analytics)

        fun cmsMarketingGrants(grants: Map<String, Boolean>?) = granted(grants, purposeMapping.marketing)

        fun cmsAdvertisementGrants(grants: Map<String, Boolean>?) = granted(grants, purposeMapping.advertisement)

        fun cmsPersonalisationGrants(grants: Map<String, Boolean>?) = granted(grants, purposeMapping.personalisation)
    }
}
