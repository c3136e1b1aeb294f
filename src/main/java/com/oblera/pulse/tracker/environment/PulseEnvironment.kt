/*
 * Gathers everything a tracker needs to run: the app, device, provider and tracker properties, the
 * advertising-id and location providers, the HTTP interceptors and a map of configuration options.
 * Callers fill in a Builder, which turns empty strings into null so that constructor defaults
 * apply, warns about a missing deploy tag, and passes copies of its interceptor lists to the
 * constructor. The init block assigns fields in dependency order: organization before the SDRN
 * client id, the property objects before the providers, and device properties before the hasher.
 * Getters for user, environment, token and tracking state read the shared LiveDataHolder, not this
 * instance.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow

import com.oblera.pulse.tracker.advertising.PulseAdvertisingIdentifiersFlowProvider
import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors
import com.oblera.pulse.tracker.hasher.PulseHasher
import com.oblera.pulse.tracker.internal.utils.AssertionUtils
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils

import java.util.Collections
import java.util.LinkedList

import kotlinx.coroutines.flow.Flow

import okhttp3.Interceptor

/**
 * The configurationUrl parameter is accepted, but the stored configurationUrl comes from
 * getConfigurationEndpoint(); isTablet is accepted but not read here.
 */
class PulseEnvironment(
    context: Context,
    configurationUrl: String?,
    organization: String?,
    clientId: String,
    deployStage: String?,
    deployTag: String?,
    applicationId: String?,
    applicationVersionCode: Int?,
    applicationLabel: String?,
    providerProduct: String?,
    providerProductType: String?,
    providerProductTag: String?,
    isTablet: Boolean?,
    advertisingIdProvider: AdvertisingIdProvider?,
    locationProvider: LocationProvider?,
    requireAdvertisingOptIn: Boolean,
    advertisingVendors: List<AdvertisingVendors>?,
    additionalUserAgentTokens: String?,
    interceptors: List<Interceptor>,
    networkInterceptors: List<Interceptor>,
    isDebug: Boolean,
    configurationOptions: Map<String, Any?>,
    val companyBelonging: CompanyBelonging,
) {
    private val context: Context
    /**
     * Fallback for organization when the given value is empty; it holds the companion constant.
     */
    private val defaultOrganization = DEFAULT_ORGANIZATION
    val deployStage: String?
    val deployTag: String?
    val configurationUrl: String
    val organization: String
    private val clientId: String
    /**
     * Built from the resolved organization, so it must be assigned after organization.
     */
    private val sdrnClientId: String
    val trackerProperties: TrackerProperties
    val applicationProperties: ApplicationProperties
    val deviceProperties: DeviceProperties
    val providerProperties: ProviderProperties
    private val advertisingIdProvider: AdvertisingIdProvider
    private val locationProvider: LocationProvider
    val requireAdvertisingOptIn: Boolean
    private val vendors: List<AdvertisingVendors>?
    val interceptors: List<Interceptor>
    val networkInterceptors: List<Interceptor>
    private val debugEnabled: Boolean
    /**
     * A mutable copy owned by this instance. Later changes to the Builder's map do not reach an
     * environment that is already built.
     */
    private val configurationOptions: MutableMap<String, Any?>
    private val hasher: PulseHasher
    private val advertisingIdentifiersPrefs: SharedPreferences

    init {
        this.context = context
        this.deployStage = deployStage
        this.deployTag = deployTag
        // The endpoint is derived from the company belonging and deploy stage, not from the passed URL.
        this.configurationUrl = getConfigurationEndpoint()
        // When TextUtils.isEmpty reports the organization empty, "oblera" is used; otherwise the
        // given value is kept.
        this.organization = if (TextUtils.isEmpty(organization)) defaultOrganization else organization!!
        this.clientId = clientId
        this.sdrnClientId = ObleraUtils.formatClientId(this.organization, clientId)
        this.trackerProperties = TrackerProperties()
        this.applicationProperties =
            ApplicationProperties(this.context, this.organization, applicationId, applicationVersionCode, applicationLabel)
        this.deviceProperties =
            DeviceProperties(this.context, trackerProperties, this, additionalUserAgentTokens)
        this.providerProperties = ProviderProperties(
            applicationProperties,
            deviceProperties,
            sdrnClientId,
            providerProduct,
            providerProductType,
            providerProductTag,
        )
        // Read from the constructor parameter, because this.configurationOptions is only assigned
        // further down. An absent key or a non-Boolean value yields null, which becomes false.
        val advancedTestingEnabled: Boolean? = configurationOptions["enable_advanced_testing"] as? Boolean
        val isAdvancedTestingEnabled: Boolean = advancedTestingEnabled ?: false
        // A provider supplied to the Builder wins; the factory is used only when none was set.
        this.advertisingIdProvider = advertisingIdProvider ?: AdvertisingIdProviderFactory
            .create(this.context, isAdvancedTestingEnabled)
        // The !! throws NullPointerException if no provider was supplied and the factory returns
        // null.
        this.locationProvider = locationProvider ?: LocationProviderFactory.create(this.context)!!

        this.requireAdvertisingOptIn = requireAdvertisingOptIn
        this.vendors = advertisingVendors
        // Read-only views over the LinkedList copies made in build(), so later addInterceptor
        // calls on the Builder do not show up here.
        this.interceptors = Collections.unmodifiableList(interceptors)
        this.networkInterceptors = Collections.unmodifiableList(networkInterceptors)
        this.debugEnabled = isDebug
        this.configurationOptions = configurationOptions.toMutableMap()
        // Application interceptors come first, then network interceptors, in the order they were
        // added.
        val allInterceptors = this.interceptors + this.networkInterceptors
        // Needs deviceProperties.userAgent, so it must stay after deviceProperties is assigned. It
        // takes the raw deployStage parameter, which may be null.
        this.hasher = PulseHasher(allInterceptors, this.deviceProperties.userAgent, deployStage)
        // Private preferences file handed to the advertising-identifiers flow provider.
        this.advertisingIdentifiersPrefs =
            this.context.getSharedPreferences("pulse_advertising_identifiers_prefs", Context.MODE_PRIVATE)
    }

    private fun getConfigurationEndpoint(): String {
        // A null deploy stage is resolved as PRO. The URL therefore depends only on
        // companyBelonging and that stage.
        val stage = DeployStage.fromDeployStageString(deployStage ?: DeployStage.PRO.value)
        return ConfigurationEndpoints.getConfigurationUrl(companyBelonging, stage)
    }

    fun getApplicationContext(): Context = context.applicationContext

    fun getAppClientId(): String = clientId

    fun getSdrnAppClientId(): String = sdrnClientId

    /**
     * Asks the provider on every call; nothing is cached here.
     */
    fun getAdvertisingId(): String? = advertisingIdProvider.get()

    fun getLocation(): Location? = locationProvider.get()

    @Deprecated(
        message = ("Use [getConfigurationOption] to fetch a specific option.\n      " + "This flag doesn't carry any meaning now."),
    )
    fun isDebug(): Boolean = debugEnabled

    /**
     * Backed by the shared LiveDataHolder, so every environment returns the same LiveData.
     */
    fun getEnvironmentIdLiveData(): LiveData<String> = LiveDataHolder.getEnvironmentIdLiveData()

    fun getJweTokenLiveData(): LiveData<String> = LiveDataHolder.getJweTokenLiveData()

    fun getUserIdLiveData(): LiveData<String> = LiveDataHolder.getUserIdLiveData()

    fun getDoTrackingLiveData(): LiveData<Boolean> = LiveDataHolder.getDoTrackingLiveData()

    @Deprecated(
        message = "getAdvertisingIdentifiersLiveData won't return PPID3 values",
        replaceWith = ReplaceWith("getAdvertisingIdentifiersFlow()"),
    )
    /**
     * Computed on each access from the same LiveDataHolder source that
     * getAdvertisingIdentifiersFlow builds on.
     */
    val advertisingIdentifiersLiveData: LiveData<AdvertisingIdentifiers> get() = LiveDataHolder.getAdvertisingIdentifiersLiveData()

    /**
     * Each call creates a new provider. It combines the environment id, user id and advertising
     * identifiers from LiveDataHolder with the hasher and the preferences.
     */
    fun getAdvertisingIdentifiersFlow(): Flow<AdvertisingIdentifiers> {
        return PulseAdvertisingIdentifiersFlowProvider(
            hasher,
            getAppClientId(),
            trackerProperties.type,
            trackerProperties.versionName,
            LiveDataHolder.getEnvironmentIdLiveData().asFlow(),
            LiveDataHolder.getUserIdLiveData().asFlow(),
            LiveDataHolder.getAdvertisingIdentifiersLiveData().asFlow(),
            advertisingIdentifiersPrefs,
        ).getHashedAdvertisingIdentifiersFlow()
    }

    /**
     * A null vendor list is returned as an empty list.
     */
    fun getAdvertisingVendors(): List<AdvertisingVendors> = vendors ?: emptyList()

    /**
     * Returns null both for an absent key and for a key set to null; the two cases cannot be told
     * apart here.
     */
    fun getConfigurationOption(key: String): Any? = configurationOptions[key]

    /**
     * Collects optional settings and creates a PulseEnvironment from them. Unset values stay null,
     * so the constructor's defaults and factories apply.
     */
    class Builder {
        private val context: Context
        private val clientId: String
        private val companyBelonging: CompanyBelonging
        private val interceptors: MutableList<Interceptor>
        private val networkInterceptors: MutableList<Interceptor>
        private val configurationOptions: MutableMap<String, Any?>
        private var configurationUrl: String? = null
        private var organization: String? = null
        private var applicationId: String? = null
        private var applicationVersionCode: Int? = null
        private var applicationLabel: String? = null
        private var providerProduct: String? = null
        private var providerProductType: String? = null
        private var providerProductTag: String? = null
        private var isTablet: Boolean? = null
        private var deployStage: String? = null
        private var deployTag: String? = null
        private var advertisingIdProvider: AdvertisingIdProvider? = null
        private var locationProvider: LocationProvider? = null
        private var requireAdvertisingOptIn = false
        private var advertisingVendors: List<AdvertisingVendors>? = null
        private var additionalUserAgentTokens: String? = null
        private var isDebug = false

        constructor(
            context: Context,
            clientId: String,
            companyBelonging: CompanyBelonging,
        ) {
            this.clientId = clientId
            this.companyBelonging = companyBelonging
            // Keeps the application context instead of the given one, so neither the Builder nor
            // the environment holds a shorter-lived context such as an Activity.
            this.context = context.applicationContext
            this.interceptors = LinkedList()
            this.networkInterceptors = LinkedList()
            // Starts from the default options; setConfigurationOption and the helpers below
            // overwrite entries by key.
            this.configurationOptions = ConfigurationOptions.createDefault()
        }

        /**
         * Defaults the company belonging to MEDIA, which in turn picks the configuration endpoint.
         */
        constructor(
            appContext: Context,
            appClientId: String,
        ) : this(appContext, appClientId, CompanyBelonging.MEDIA)

        fun configurationUrl(configurationUrl: String): Builder {
            // The URL is checked with TextUtils.isValidBaseUrl before it is stored.
            AssertionUtils.assertTrue(
                "Configuration URL must end with '/' and be a proper URL.",
                TextUtils.isValidBaseUrl(configurationUrl),
            )
            this.configurationUrl = configurationUrl
            return this
        }

        fun organization(organization: String): Builder {
            this.organization = if (TextUtils.isEmpty(organization)) null else organization
            return this
        }

        fun applicationId(applicationId: String): Builder {
            this.applicationId = if (TextUtils.isEmpty(applicationId)) null else applicationId
            return this
        }

        fun applicationVersionCode(applicationVersionCode: Int): Builder {
            this.applicationVersionCode = applicationVersionCode
            return this
        }

        fun applicationLabel(applicationLabel: String): Builder {
            this.applicationLabel = if (TextUtils.isEmpty(applicationLabel)) null else applicationLabel
            return this
        }

        fun providerProduct(providerProduct: String): Builder {
            this.providerProduct = if (TextUtils.isEmpty(providerProduct)) null else providerProduct
            return this
        }

        fun providerProductType(productType: String): Builder {
            this.providerProductType = if (TextUtils.isEmpty(productType)) null else productType
            return this
        }

        fun providerProductTag(productTag: String?): Builder {
            this.providerProductTag = if (TextUtils.isEmpty(productTag)) null else productTag
            return this
        }

        fun tablet(isTablet: Boolean): Builder {
            this.isTablet = isTablet
            return this
        }

        fun deployStage(deployStage: DeployStage): Builder {
            // An empty stage value is stored as null, which the environment then treats as PRO.
            this.deployStage = if (!TextUtils.isEmpty(deployStage.value)) deployStage.value else null
            return this
        }

        fun deployTag(deployTag: String?): Builder {
            this.deployTag = if (TextUtils.isEmpty(deployTag)) null else deployTag
            return this
        }

        fun advertisingIdProvider(provider: AdvertisingIdProvider): Builder {
            this.advertisingIdProvider = provider
            return this
        }

        fun locationProvider(provider: LocationProvider): Builder {
            this.locationProvider = provider
            return this
        }

        fun requireAdvertisingOptIn(requireAdvertisingOptIn: Boolean): Builder {
            this.requireAdvertisingOptIn = requireAdvertisingOptIn
            return this
        }

        fun advertisingVendors(advertisingVendors: List<AdvertisingVendors>): Builder {
            this.advertisingVendors = advertisingVendors
            return this
        }

        fun additionalUserAgentTokens(additionalUserAgentTokens: String): Builder {
            this.additionalUserAgentTokens = additionalUserAgentTokens
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            this.interceptors.add(interceptor)
            return this
        }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder {
            this.networkInterceptors.add(interceptor)
            return this
        }

        /**
         * Setting a key again replaces its value; a null value is stored under the key rather than
         * removing it.
         */
        fun setConfigurationOption(key: String, value: Any?): Builder {
            this.configurationOptions[key] = value
            return this
        }

        /**
         * Same effect as setConfigurationOption("configuration_name", tag).
         */
        fun configurationTag(tag: String): Builder {
            this.configurationOptions["configuration_name"] = tag
            return this
        }

        @Deprecated(
            message = ("Use {@link #setConfigurationOption(String, Object)} to set a specific\n          option. " +
                "This flag doesn't carry any meaning now."),
        )
        /**
         * Writes both options every time it is called. Whichever call comes later wins:
         * debug(true) after setConfigurationOption("interval_between_dispatches", x) replaces x
         * with 10000L, and the reverse order keeps x.
         */
        fun debug(isDebug: Boolean): Builder {
            if (isDebug) {
                setConfigurationOption("interval_between_dispatches", 10000L)
                setConfigurationOption("enable_http_logging", true)
            } else {
                setConfigurationOption("interval_between_dispatches", 120000L)
                setConfigurationOption("enable_http_logging", false)
            }
            this.isDebug = isDebug
            return this
        }

        /**
         * Can be called more than once. Each call passes fresh interceptor lists; the options map
         * is copied by the constructor.
         */
        fun build(): PulseEnvironment {
            validateDeployTag()
            return PulseEnvironment(
                this.context,
                this.configurationUrl,
                this.organization,
                this.clientId,
                this.deployStage,
                this.deployTag,
                this.applicationId,
                this.applicationVersionCode,
                this.applicationLabel,
                this.providerProduct,
                this.providerProductType,
                this.providerProductTag,
                this.isTablet,
                this.advertisingIdProvider,
                this.locationProvider,
                this.requireAdvertisingOptIn,
                this.advertisingVendors,
                this.additionalUserAgentTokens,
                LinkedList(this.interceptors),
                LinkedList(this.networkInterceptors),
                this.isDebug,
                this.configurationOptions,
                this.companyBelonging,
            )
        }

        /**
         * Only logs a warning and never stops the build. It fires for a non-null stage other than
         * PRO's value with an empty tag; a null stage counts as production.
         */
        private fun validateDeployTag() {
            val isNotProduction = this.deployStage != null && DeployStage.PRO.value != this.deployStage
            val isTagEmpty = TextUtils.isEmpty(this.deployTag)
            if (isNotProduction && isTagEmpty) {
                try {
                    Log.w(
                        "PULSE",
                        "If deployStage isn't 'pro', non-empty deployTag must also be set.",
                    )
                } catch (ignored: Exception) {
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_CONFIGURATION_URL =
            "https://config.analytics.example/default/config/"
        private const val DEFAULT_ORGANIZATION = "oblera"
    }
}
