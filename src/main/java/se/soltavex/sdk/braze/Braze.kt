/*
 * Keeps the Braze SDK and this device's exported Braze user profile in line with the TCF consent.
 * On grant, the SDK is configured and enabled and a handler starts verifying the profile. Each
 * verification exports the profile over the Braze REST API, waits longer after every retry, and
 * stores the result. It then enables content cards, repairs custom attributes, or resets the SDK
 * and deletes anonymous users. On revoke, collection and verification jobs are cancelled and the
 * SDK is disabled. The exported profile lives in `brazeProfile`, which every check reads and which
 * is also persisted in settings.
 */
package se.soltavex.sdk.braze

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.httpclient.defaultSetup
import se.soltavex.sdk.interfaces.IBrazeManager
import se.soltavex.sdk.settings.settingsBrazeProfile
import se.soltavex.sdk.util.installationDate
import se.soltavex.sdk.util.nowMillis
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlin.uuid.Uuid

// Keeps the Braze SDK and the Braze profile of this device in line with the TCF consent
class Braze(
    private val brazeManager: IBrazeManager,
) {

    /**
     * The single running verification coroutine. It is replaced on each `verifyProfile` call so
     * that only one verification loop is active.
     */
    private var verifyProfileJob: Job? = null
    /**
     * The coroutine started on TCF grant. It is cancelled on revoke or on a repeated grant so that
     * two handlers never run at once.
     */
    private var spidUserIdFlowCollectionJob: Job? = null
    /**
     * Counts `verifyProfile` calls and sets the export delay. `requireNewDeviceId` also uses it to
     * detect the first verification. Nothing in this file resets it.
     */
    internal var verificationRetryCount = 0

    /**
     * Read once on first use. When the config has no Braze manager, this is null, and requests go
     * out without a bearer token.
     */
    internal val brazeRestApiKey: String? by lazy { Omni.config.brazeManager?.restApiKey }

    /**
     * Starts from the persisted profile. Every assignment also writes the new value back to
     * `settingsBrazeProfile`, so the last export survives restarts.
     */
    internal var brazeProfile: UserProfileResponse = settingsBrazeProfile
        private set(value) {
            field = value
            settingsBrazeProfile = value
        }

    /**
     * Built on first use. Bearer auth supplies the REST API key as the access token.
     */
    private val httpClient: HttpClient by lazy {
        HttpClient {
            defaultSetup(this)
            install(Auth) {
                bearer {
                    // Attaches the token to every request up front instead of waiting for a 401
                    // challenge. `loadTokens` returning null, when no key is set, means no
                    // Authorization header.
                    sendWithoutRequest { true }
                    loadTokens {
                        brazeRestApiKey?.let { BearerTokens(it, "") }
                    }
                }
            }
        }
    }

    init {
        Napier.i(
            message = "Initializing Braze ${2.0} is, Braze usage is granted by TCF: ${Omni.instance.tcf.isBrazeGranted()}",
            tag = TAG
        )
        // The consent observer runs on the IO scope, so construction does not block on reading the
        // TCF state.
        Omni.config.ioScope.launch { runSpecialOnIo() }
    }

    // Follows the TCF consent for Braze, the current one first
    private suspend fun runSpecialOnIo() {
        BrazeTcfConsentObserver(this).observe()
    }

    // Checks the exported Braze profile of this device and repairs it when needed
    private suspend fun runVerifyProfileOnIo() {
        // A null device id means the SDK is disabled, so there is nothing to verify.
        val currentDeviceId = deviceId ?: return
        // On the first verification, when the stored profile has no user for this device, the SDK
        // is reset instead of trusting local data.
        if (requireNewDeviceId()) {
            resetProfile(Omni.instance.session.spidUserId())
            return
        }
        val user = userProfile
        // A profile older than the sync interval, or with no matching user, is refreshed by
        // exporting again rather than validated.
        if (user == null || brazeProfile.requireSync()) {
            requestImmediateDataFlushAndExportProfile()
            return
        }
        // Only an anonymous user can be missing the token, since `missingPrivacyVerificationToken`
        // requires `isAnonymous`.
        if (user.missingPrivacyVerificationToken(currentDeviceId)) setBrace2PrivacyVerificationToken()
        setInstallationDateCustomAttributeIfNeeded(user)
        // A valid profile ends the loop: content cards and profile setup run and no further
        // verification is scheduled. Otherwise another export follows.
        if (brazeProfile.isValid(Omni.instance.session.spidUserId(), currentDeviceId)) {
            enableContentCards()
            onProfileSetup()
        } else {
            requestImmediateDataFlushAndExportProfile()
        }
    }

    // Verifies the profile now and again for every new SPiD user
    private fun CoroutineScope.runTcfGrantedOnIo() {
        BrazeTcfGrantedHandler(this@Braze).start(this)
    }

    /**
     * Null whenever the manager reports the SDK disabled. Every profile operation below returns
     * early on null, so nothing runs while disabled.
     */
    val deviceId: String?
        get() =
            if (brazeManager.isDisabled) null
            else brazeManager.deviceId

    /**
     * The stored user for the current SPiD user, or the anonymous user of this device. It is null
     * when no device id exists or no single match is found.
     */
    val userProfile get() = deviceId?.let { brazeProfile.getUser(Omni.instance.session.spidUserId(), it) }

    /**
     * Delay grows linearly with the retry count: count 1 waits 10 000 ms, count 3 waits 30 000 ms,
     * and from count 30 on it stays at the 300 000 ms cap.
     */
    @Suppress("MagicNumber")
    internal suspend fun exportProfileAfterDelay() {
        @Suppress("MagicNumber")
        val retryIn = (verificationRetryCount * BRAZE_DATA_FLUSH_INTERVAL).coerceAtMost(300_000) // 5 min
        Napier.i("--------------- Waiting for data consistency: $retryIn ms ---------------", tag = TAG)
        @Suppress("MagicNumber")
        delay(retryIn)
        exportUserProfile()
    }

    /**
     * The flush comes first so that attributes set locally reach Braze before the export after the
     * delay reads them back.
     */
    internal suspend fun requestImmediateDataFlushAndExportProfile() {
        Napier.i("requestImmediateDataFlush", tag = TAG)
        brazeManager.requestImmediateDataFlush()
        exportProfileAfterDelay()
    }

    private fun wipeData() {
        Napier.i(message = "wipeData", tag = TAG)
        brazeManager.wipeData()
    }

    private fun enableSdk() {
        Napier.i(message = "enableSdk", tag = TAG)
        brazeManager.enableSdk()
    }

    internal fun enableContentCards() {
        Napier.i(message = "enableContentCards", tag = TAG)
        brazeManager.enableContentCards()
    }

    private fun configureSdk() {
        Napier.i(message = "configureSdk", tag = TAG)
        brazeManager.configure()
    }

    /**
     * Cancels only a job that is still active, but always drops the reference.
     */
    private fun cancelOngoingVerification() {
        if (verifyProfileJob?.isActive == true) {
            verifyProfileJob?.cancel(CancellationException("Cancelling verification"))
            Napier.i("--------------------------------------------------------------------------------", tag = TAG)
            Napier.i("Verification cancelled", tag = TAG)
            Napier.i("--------------------------------------------------------------------------------", tag = TAG)
        }
        verifyProfileJob = null
    }

    /**
     * The new job is launched before the old one is cancelled. When `exportUserProfile` calls this
     * from inside the running verification, the follow-up job already exists when its caller's job
     * is cancelled.
     */
    internal fun verifyProfile(): Job {
        val job = Omni.config.ioScope.launch { runVerifyProfileOnIo() }
        cancelOngoingVerification()
        verifyProfileJob = job
        // Incremented on every call, so each retry after a failed, empty or invalid export waits
        // 10 seconds longer than the last.
        verificationRetryCount++
        return job
    }

    /**
     * Returns false when the SDK is disabled, and true when it is enabled but has no device id.
     * Otherwise it returns true only if no stored user matches the session user and device and
     * `verificationRetryCount` is exactly 1.
     */
    internal fun requireNewDeviceId() =
        if (brazeManager.isDisabled) false
        else deviceId?.let { deviceId ->
            brazeProfile.getUser(Omni.instance.session.token.userId, deviceId) == null &&
                verificationRetryCount == 1
        } ?: true

    internal fun onProfileSetup() {
        Napier.i(message = "onProfileSetup", tag = TAG)
        brazeManager.onProfileSetup()
    }

    /**
     * Deletes the anonymous users first, while `brazeProfile` still lists them, then wipes and
     * reinitialises the SDK. Next it identifies the user and schedules an export.
     */
    internal suspend fun resetProfile(spidUserId: String?) {
        val currentDeviceId = deviceId ?: return
        Napier.i("--------------------------------------------------------------------------------", tag = TAG)
        Napier.i("Resetting profile for spidUserId: ${spidUserId ?: "Anonymous"}", tag = TAG)
        Napier.i("--------------------------------------------------------------------------------", tag = TAG)
        deleteAnonymousUsers(currentDeviceId)
        resetSDK()
        // A logged-in user is switched to their external id. An anonymous one instead gets a fresh
        // privacy token and the install date set on the new SDK profile.
        spidUserId?.let { changeUser(it) } ?: run {
            setBrace2PrivacyVerificationToken()
            setInstallationDateCustomAttribute()
        }
        requestImmediateDataFlushAndExportProfile()
    }

    private fun resetSDK() {
        Napier.i(message = "Reset SDK", tag = TAG)
        wipeData()
        enableSdk()
        configureSdk()
    }

    /**
     * Configures and enables the SDK before flushing, then restarts the grant handler on a new
     * job.
     */
    internal fun onTCFConsentsGranted() {
        Napier.i(message = "onTCFConsentsGranted -> enable the sdk and verify the current Braze profile", tag = TAG)
        configureSdk()
        if (brazeManager.isDisabled) enableSdk()
        brazeManager.requestImmediateDataFlush()
        // Cancelling the previous handler stops a repeated grant from leaving two handlers
        // collecting SPiD user ids.
        spidUserIdFlowCollectionJob?.cancel(CancellationException("onTCFConsentsGranted"))
        spidUserIdFlowCollectionJob = Omni.config.ioScope.launch { runTcfGrantedOnIo() }
    }

    /**
     * Stops both jobs before disabling, so no pending export or verification runs against a
     * disabled SDK.
     */
    internal fun onTCFConsentsRevoked() {
        Napier.i(message = "onTCFConsentsRevoked", tag = TAG)
        spidUserIdFlowCollectionJob?.cancel(CancellationException("onTCFConsentsRevoked"))
        spidUserIdFlowCollectionJob = null
        cancelOngoingVerification()
        if (!brazeManager.isDisabled) {
            Napier.d(message = "Disable SDK", tag = TAG)
            brazeManager.disableSdk()
        }
    }

    /**
     * Each call generates a new random UUID, so an anonymous user's token changes on every reset.
     * Returns the manager's result for setting the attribute.
     */
    internal fun setBrace2PrivacyVerificationToken(): Boolean =
        Uuid.random().toString().also { token ->
            Napier.d(message = "Braze - set omni_privacy_verification_token: $token", tag = TAG)
        }.let { token ->
            brazeManager.setCustomAttribute("omni_privacy_verification_token", token)
        }

    /**
     * The non-null assertion cannot fail, because `externalId` only returns null for a null id.
     */
    private fun changeUser(spidUserId: String) {
        val externalId = externalId(spidUserId)!!
        brazeManager.changeUser(externalId)
        Napier.d("Braze - user changed to $externalId", tag = TAG)
    }

    private fun externalId(spidId: String?) = spidId?.let { "$EXTERNAL_ID_PREFIX$it" }

    /**
     * Writes the attribute when Braze has none or when its stored date is later than the app's
     * install date. The comparison uses whole epoch seconds, so differences under a second are
     * ignored. A malformed stored date makes `Instant.parse` throw here.
     */
    internal fun setInstallationDateCustomAttributeIfNeeded(user: UserProfileResponse.BrazeUser) {
        val installationDate = user.customAttributes?.installationDate?.let { Instant.parse(it) }
        val appInstallationDate = Instant.fromEpochMilliseconds(installationDate())
        if (installationDate == null || installationDate.epochSeconds > appInstallationDate.epochSeconds) {
            setInstallationDateCustomAttribute()
        }
    }

    private fun setInstallationDateCustomAttribute() =
        getInstallationDate().toString().also { installationDate ->
            Napier.d(message = "Braze - set omni_app_install_date: $installationDate", tag = TAG)
        }.let { installationDate ->
            brazeManager.setCustomAttribute("omni_app_install_date", installationDate)
        }

    /**
     * Runs after the delay in `exportProfileAfterDelay`. Every outcome except a fatal error
     * schedules another verification, which continues the retry loop.
     */
    private suspend fun exportUserProfile() {
        val currentDeviceId = deviceId ?: return
        Napier.i("Exporting profile for device: $currentDeviceId", tag = TAG)
        runCatching {
            val httpClient = httpClient ?: throw IllegalStateException("Http client not set")
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(BRAZE_API)
                url { path("users", "export", "ids") }
                contentType(ContentType.Application.Json)
                setBody(ExportUserProfileBody(deviceId = currentDeviceId))
                method = HttpMethod.Post
            }
            httpClient.request(request).body<UserProfileResponse?>()
                ?: throw IllegalStateException("Http client not set")
        }.onSuccess { response ->
            when {
                // Any message other than "success" counts as fatal. It ends the loop without
                // touching the stored profile or verifying again.
                response.isFatalError() -> {
                    Napier.d(
                        message = "Export profile fatal error: ${response.message}, ${response.errors}",
                        tag = TAG
                    )
                    cancelOngoingVerification()
                    return@onSuccess
                }

                // An empty result keeps the previous profile, and verification runs again with a
                // longer delay.
                !response.hasUsers() -> {
                    Napier.d(message = "Export profile is empty", tag = TAG)
                }

                else -> {
                    Napier.d(message = "Profile exported: $response in device: $currentDeviceId", tag = TAG)
                    brazeProfile = response
                }
            }
            verifyProfile()
        }.onFailure {
            Napier.d(message = "Export profile request failed - retry verification", tag = TAG)
            verifyProfile()
        }
    }

    /**
     * Sends no request when the device has no anonymous users, and then returns null.
     */
    private suspend fun deleteAnonymousUsers(deviceId: String): DeleteUsersResponse? =
        brazeProfile.getAnonymousUsersBrazeIds(deviceId).takeIf { it.isNotEmpty() }?.let { brazeIds ->
            deleteUsers(brazeIds)
        }

    /**
     * Returns null on any failure and leaves `brazeProfile` unchanged in that case.
     */
    private suspend fun deleteUsers(brazeIds: List<String>): DeleteUsersResponse? =
        runCatching {
            val httpClient = httpClient ?: throw IllegalStateException("Http client not set")
            val request = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(BRAZE_API)
                Napier.d(
                    "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                        " ------------> Delete braze users with braze id: $brazeIds",
                    tag = TAG
                )
                url { path("users", "delete") }
                contentType(ContentType.Application.Json)
                setBody(DeleteUsersBody(brazeIds))
                method = HttpMethod.Post
            }
            val response = httpClient.request(request).body<DeleteUsersResponse?>()
                ?: throw IllegalStateException("Http client not set")
            response
        }.onFailure {
            Napier.w(message = "Failed to delete users: $brazeIds, response: $it", tag = TAG)
        }.onSuccess { response ->
            Napier.d(
                message = "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                    " ------------> Deleted users count: ${response.deleted}, brazeIds: $brazeIds",
                tag = TAG
            )
            // Removes the deleted ids from the stored profile and persists it, so later lookups no
            // longer see those users.
            brazeProfile.let { profile ->
                profile.copy(users = profile.users.filterNot { it.brazeId in brazeIds }.toSet())
            }.let { profile ->
                brazeProfile = profile
            }
        }.getOrNull()

    /**
     * `timestamp` is not among the exported fields, so kotlinx.serialization fills it with the
     * local time of parsing. This stamps each export for `requireSync`.
     */
    @Serializable
    data class UserProfileResponse(
        val message: String,
        val errors: List<String>? = null,
        val users: Set<BrazeUser>,
        val timestamp: Long = nowMillis()
    ) {
        @Serializable
        data class BrazeUser(
            val devices: List<Device>,
            @SerialName("external_id")
            val externalId: String? = null,
            @SerialName("braze_id")
            val brazeId: String,
            @SerialName("custom_attributes")
            val customAttributes: CustomAttributes? = null
        ) {
            @Serializable
            data class CustomAttributes(
                @SerialName("omni_app_install_date")
                val installationDate: String? = null,
                @SerialName("omni_privacy_verification_token")
                val privacyVerificationToken: String? = null
            ) {
                override fun toString(): String =
                    "custom_attributes:" +
                        "\n       omni_app_install_date: $installationDate" +
                        "\n       omni_privacy_verification_token: $privacyVerificationToken"
            }

            /**
             * A user with an external id passes the token check, so for such users only the
             * install date decides validity.
             */
            fun isValid(sdkDeviceId: String) =
                !missingPrivacyVerificationToken(sdkDeviceId) && !missingInstallationDate()

            /**
             * Anonymous means no external id and exactly one device, which is this SDK's device. A
             * user seen on two devices is never anonymous.
             */
            fun isAnonymous(sdkDeviceId: String): Boolean =
                externalId == null && devices.size == 1 && devices[0].deviceId == sdkDeviceId

            /**
             * False for every non-anonymous user, whatever its attributes.
             */
            fun missingPrivacyVerificationToken(sdkDeviceId: String) =
                (isAnonymous(sdkDeviceId) && customAttributes?.privacyVerificationToken == null)

            private fun missingInstallationDate() = customAttributes?.installationDate == null

            override fun toString(): String =
                "\n   external_id: $externalId" +
                    "\n   braze_id: $brazeId" +
                    "\n   devices: ${devices.map { it.deviceId }}" +
                    "\n   $customAttributes" +
                    "\n"
        }

        internal fun hasUsers() = users.isNotEmpty()

        internal fun isFatalError() = !isSuccess()

        // Only the exact message "success" counts. Any other text, including different casing, is
        // fatal.
        private fun isSuccess() = message == "success"

        fun isValid(spidId: String?, sdkDeviceId: String) =
            getUser(spidId, sdkDeviceId)?.isValid(sdkDeviceId) ?: false

        // True once more than three days have passed since the export was parsed. For `default`,
        // whose timestamp is 0, it is always true.
        fun requireSync() = nowMillis() - timestamp > SYNC_INTERVAL

        // With a SPiD id, users are matched by the prefixed external id; without one, the device's
        // anonymous users are used. Both then keep only users listing this device. `singleOrNull`
        // returns null on zero or on two or more matches, for example two anonymous users on the
        // same device.
        fun getUser(spidId: String?, sdkDeviceId: String): BrazeUser? =
            (
                spidId?.let {
                    users.filter { it.externalId == "$EXTERNAL_ID_PREFIX$spidId" }
                } ?: run {
                    users.filter { it.isAnonymous(sdkDeviceId) }
                }
                ).filter { it.devices.any { it.deviceId == sdkDeviceId } }.singleOrNull()

        // Collects every anonymous user of this device, not just one, so `resetProfile` can delete
        // duplicates that make `getUser` return null.
        fun getAnonymousUsersBrazeIds(sdkDeviceId: String): List<String> =
            users.filter { it.devices.size == 1 && it.devices[0].deviceId == sdkDeviceId }
                .filter { it.isAnonymous(sdkDeviceId) }
                .map {
                    Napier.d(message = "------------> Anonymous user found: $it", tag = TAG)
                    it.brazeId
                }

        override fun toString(): String = users.toString()

        internal companion object {
            private const val SYNC_INTERVAL = 259200000L // 3 days in milliseconds: (3 * 24 * 60 * 60 * 1000).
            // A successful but empty profile with timestamp 0. It needs a sync at once and has no
            // users.
            val default = UserProfileResponse("success", null, emptySet(), 0L)
        }
    }

    @Serializable
    data class Device(
        @SerialName("device_id") val deviceId: String
    )

    /**
     * Asks Braze to export only the fields that the checks above read, for all users seen on the
     * given device.
     */
    @Serializable
    private data class ExportUserProfileBody(
        @SerialName("device_id")
        val deviceId: String,
        @SerialName("fields_to_export")
        val fieldsToExport: List<String> = listOf("devices", "custom_attributes", "external_id", "braze_id")
    )

    @Serializable
    private data class DeleteUsersBody(
        @SerialName("braze_ids")
        val brazeIds: List<String>
    )

    @Serializable
    private data class DeleteUsersResponse(
        val deleted: Int
    )

    private companion object {
        private const val TAG = "se.soltavex.sdk.braze.Braze"
        private const val BRAZE_API = "https://rest.fra-01.braze.eu"

        /**
         * Prepended to a SPiD user id to form the Braze external id. `changeUser` and `getUser`
         * must use the same prefix for lookups to match.
         */
        private const val EXTERNAL_ID_PREFIX = "sdrn:oblera.com:user:"
        /**
         * The step by which the export delay grows per verification attempt.
         */
        private const val BRAZE_DATA_FLUSH_INTERVAL = 10_000L // 10 sec
    }
}
