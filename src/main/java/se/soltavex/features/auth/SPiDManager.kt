/*
 * Keeps the sign-in SDK's current user in a state flow and serves it to the app through
 * ISPiDManager. The SDK client is built lazily from the app configuration for the current
 * environment, and the first access to the state resumes the last logged-in user. A login replaces
 * the state, then refreshes the Omni session and starts the settings sync in the process scope; a
 * logout clears the state. Calls that need a signed-in user throw when there is none. The private
 * extensions at the end fetch the user's profile to build and store UserData.
 */
package se.soltavex.features.auth

import com.oblera.account.webflows.api.UserProfileResponse
import com.oblera.account.webflows.client.Client
import com.oblera.account.webflows.user.User
import com.oblera.account.webflows.util.Either
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.OkHttpClient
import se.soltavex.App
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.httpclient.defaultSetup
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.settings.UserData
import se.soltavex.sdk.settings.settingsSpidUser
import se.soltavex.utils.processScope
import se.soltavex.workers.SyncSettingsWorker
import timber.log.Timber

/**
 * The user's sign-in (SPiD) over the sign-in SDK's client. A login also creates the Omni session.
 */
object SPiDManager : ISPiDManager {

    private const val TAG = "SPiDManager"

    /**
     * Lazy, so App.configuration and App.instance are read only on first use; a null client id is
     * passed as an empty string.
     */
    private val client by lazy {
        val config = App.configuration.sPiDConfig
        Client(
            App.instance,
            config.environment.getValue(environment),
            config.clientId().orEmpty(),
            config.loginRedirectUri.getValue(environment)
        )
    }

    /**
     * Only this initial state has isResumed set to true; every later state keeps the default
     * false.
     */
    private val mutableUserState by lazy { MutableStateFlow(UserState(client.resumeLastLoggedInUser(), isResumed = true)) }

    val userStateFlow: StateFlow<UserState> get() = mutableUserState

    val userState: Flow<UserState> get() = userStateFlow

    /**
     * The signed-in user, or a logged-out state; [isResumed] marks the state found at start.
     */
    class UserState(val user: User?, val isResumed: Boolean = false) {
        /**
         * Unlike userId(), this keeps the id even when the user is logged out.
         */
        val cachedUserId: String? = user?.userId

        fun userId(): String? = user?.takeIf { it.isLoggedIn() }?.userId

        suspend fun getUserData(): UserData? = fetchUserData()
    }

    /**
     * [onResult] gets true once the user is signed in; the session, and then the sync of the
     * user's settings, follow in the background.
     */
    fun openLogin(onResult: ((Boolean?) -> Unit)? = null) {
        mutableUserState.value = UserState(client.login())
        processScope.launch {
            // The refresh and the sync run in order in one coroutine, so the sync starts only
            // after the refresh returns.
            Omni.instance.session.refresh()
            SyncSettingsWorker.start()
        }
        // Called right after the launch, without waiting for the refresh or the sync.
        onResult?.invoke(true)
    }

    override fun isLoggedIn(): Boolean = userStateFlow.value.user?.isLoggedIn() == true

    override fun userId(): String? = userStateFlow.value.userId()

    override fun tokenExpired() = logout("SPiD token expired")

    override fun logout() = logout(null)

    fun logout(message: String? = null) {
        Timber.tag(TAG).i("logout: $message")
        // The SDK user is logged out before the state is reset; with no user, only the state is
        // reset.
        userStateFlow.value.user?.logout()
        mutableUserState.value = UserState(null)
    }

    override suspend fun getOneTimeCode(): String = getOneTimeCode(App.configuration.secrets.settingsServerClientId)

    suspend fun getOneTimeCode(clientId: String): String = loggedInUser().oneTimeCode(clientId)

    suspend fun getOneTimeSessionUrl(clientId: String, redirectUri: String): String =
        loggedInUser().webSessionUrl(clientId, redirectUri)

    fun accountPagesUrl(): String = client.accountPagesUrl

    override fun getAuthorizedHttpClient(): HttpClient {
        // With no user, the shared unauthenticated client is returned; otherwise each call builds
        // a new HttpClient on an OkHttp client bound to the user.
        val user = userStateFlow.value.user ?: return noAuthHttpClient
        return HttpClient(OkHttp) {
            defaultSetup()
            engine { preconfigured = user.bind(OkHttpClient.Builder()).build() }
        }
    }

    /**
     * getOneTimeCode and getOneTimeSessionUrl pass this exception on to their callers.
     */
    private fun loggedInUser(): User =
        userStateFlow.value.user?.takeIf { it.isLoggedIn() } ?: throw IllegalStateException("Not logged in")
}

private suspend fun SPiDManager.UserState.fetchUserData(): UserData = coroutineScope {
    // The stored user is returned without a fetch when there is no user, the user is logged out,
    // or the ids match. Example: stored "a" and logged-in "b" lead to a fetch, and "b" is stored
    // if valid.
    val user = user ?: return@coroutineScope settingsSpidUser

    // Keep the stored user when logged out or when the same user is already stored
    if (!user.isLoggedIn() || user.userId == settingsSpidUser.userId)
        return@coroutineScope settingsSpidUser

    // Awaited at once, so this behaves like a direct call.
    val response = async { user.fetchUserProfileData() }.await()
    val userData = UserData(response.getUserName(), response?.email ?: "", userId())
    if (userData.isValid()) settingsSpidUser = userData
    userData
}

private suspend fun User.fetchUserProfileData(): UserProfileResponse? {
    // Each callback resumes once; an error becomes null, so the name and email come out as empty
    // strings.
    return suspendCancellableCoroutine { continuation ->
        fetchProfileData { result ->
            when (result) {
                is Either.Right -> continuation.resume(result.value)
                is Either.Left -> continuation.resume(null)
            }
        }
    }
}

/**
 * A blank given name falls back to the display name: " " and "Ann" give "Ann", and both blank give
 * "".
 */
private fun UserProfileResponse?.getUserName(): String {
    val name = this?.name?.givenName?.takeIf { !it.isNullOrBlank() }
    val displayName = this?.displayName?.takeIf { !it.isNullOrBlank() }
    return name ?: displayName ?: ""
}
