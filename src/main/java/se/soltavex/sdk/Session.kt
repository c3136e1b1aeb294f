/*
 * Session keeps the auth token stored in DataStoreRepository and derives login, premium and
 * ad-free flows from it. At startup it resets or initialises the Xandr SDK as the ad-free flag
 * changes, and starts SalesPosterWorker for each distinct non-premium token. Creating or
 * refreshing a session enqueues the unique "session_sync" job, whose SessionWorker exchanges a
 * SPiD one-time code for a token, fetches settings and writes both to the data store. Callers do
 * not get the worker's result directly; they watch tokenFlow under a 10-second timeout instead.
 * reset deletes the server session, clears settings, stores the logged-out token and logs out of
 * SPiD.
 */
package se.soltavex.sdk

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.appnexus.opensdk.SDKSettings
import com.appnexus.opensdk.XandrAd
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import se.soltavex.App
import se.soltavex.ads.AAID
import se.soltavex.api.AllSettings
import se.soltavex.api.Token
import se.soltavex.features.auth.SPiDManager
import se.soltavex.repository.DataStoreRepository
import se.soltavex.utils.runBlockingFirst
import se.soltavex.utils.runOnIO
import se.soltavex.workers.SalesPosterWorker
import timber.log.Timber

object Session {

    /**
     * One shared builder is used for every enqueue, and each build() call makes a new request with
     * the same linear backoff.
     */
    private val syncOneTimeWorkBuilder = OneTimeWorkRequest.Builder(SessionWorker::class.java)
        .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.MILLISECONDS)

    val tokenFlow = DataStoreRepository.authTokenFlow

    /**
     * distinctUntilChanged means collectors see only changes of the derived boolean, not every
     * token write.
     */
    val loggedInFlow: Flow<Boolean> =
        tokenFlow.map { it.isLoggedIn() }.distinctUntilChanged()

    val premiumFlow: Flow<Boolean> =
        tokenFlow.map { it.premium }.distinctUntilChanged()

    val adsFreeFlow: Flow<Boolean> =
        tokenFlow.map { it.adFreeOffer }.distinctUntilChanged()

    private val sessionsBaseUrl: String = "${App.settingsApi}/sessions"

    /**
     * This is set to true by create(shouldResume) when no logged-in token arrives in time, and set
     * back to false by errorHandled. Being a StateFlow, it gives late collectors the current
     * value.
     */
    internal val _sessionErrorFlow = MutableStateFlow(false)
    val sessionErrorFlow = _sessionErrorFlow.asStateFlow()

    suspend fun errorHandled() = _sessionErrorFlow.emit(false)

    init {
        runOnIO {
            launch {
                // collectLatest cancels any Xandr init still running when the ad-free flag flips
                // again.
                adsFreeFlow.collectLatest {
                    Timber.tag(TAG).d("Ads Free: $it")
                    if (it) {
                        XandrAd.reset()
                        Timber.tag(TAG).d("Xandr reset")
                    } else {
                        withContext(Dispatchers.Main) {
                            XandrAd.init(
                                App.configuration.appnexusConfig.memberId,
                                App.instance,
                                true,
                                true
                            ) {
                                AAID.setup()
                                SDKSettings.setOMEnabled(true)
                                SDKSettings.setLocationEnabled(false)
                            }
                        }
                    }
                }
            }

            launch {
                // Equal tokens are dropped, so the poster worker starts once per distinct
                // non-premium token.
                tokenFlow.distinctUntilChanged().collectLatest { token ->
                    Timber.tag(TAG).d("new token: $token")
                    if (!token.premium)
                        SalesPosterWorker.start()
                }
            }
        }
    }

    /**
     * Blocks the calling thread until tokenFlow emits, so isLoggedIn, isPremium, isAdFree and
     * userId block as well.
     */
    val token get() = runBlockingFirst { tokenFlow }

    /**
     * Creates session related to WorkerManager
     * @param shouldResume - true to skip the request if already logged in, false to just start it and cancel previous one
     */
    fun create(shouldResume: Boolean = false) {
        // With shouldResume true and a logged-in token, nothing is enqueued and no error can be
        // signalled.
        if (shouldResume && isLoggedIn()) {
            return
        }
        // will cancel already running work
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "session_sync", ExistingWorkPolicy.REPLACE, syncOneTimeWorkBuilder.build()
        )

        // Waits in the background for up to 10 s for any logged-in token. If the session was
        // already logged in, the current token passes the filter at once, so no error is emitted
        // even if the replacing job later fails.
        runOnIO {
            waitForToken().let {
                if (it == null || !it.isLoggedIn()) {
                    _sessionErrorFlow.emit(true)
                }
            }
        }
    }

    fun refreshToken(timeout: Long = CREATE_SESSION_TIMEOUT): Token? {
        // Returns null without enqueueing when either the local token or SPiD reports logged out.
        // When only SPiD is logged out, its expiry is reported first.
        if (!isLoggedIn() || !SPiDManager.isLoggedIn()) {
            if (isLoggedIn() && !SPiDManager.isLoggedIn()) {
                SPiDManager.tokenExpired()
            }
            return null
        }
        // KEEP lets an already running sync finish instead of restarting it.
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "session_sync", ExistingWorkPolicy.KEEP, syncOneTimeWorkBuilder.build()
        )
        // The wait ends when the token value changes or becomes logged out. The timeout result is
        // discarded, so on timeout the caller gets whatever token is current, which may be the
        // previous one.
        val previous = token.value
        runBlocking {
            withTimeoutOrNull(timeout) {
                tokenFlow.filter { it.value != previous || !it.isLoggedIn() }.first()
            }
        }
        return token
    }

    private fun waitForToken(timeout: Long = CREATE_SESSION_TIMEOUT) = runBlocking {
        withTimeoutOrNull(timeout) {
            tokenFlow.filter { it.isLoggedIn() }.first()
        }
    }

    suspend fun reset(message: String = "Failure of creating an Omni Session") {
        // The old token value has to be read before it is overwritten with loggedOut, because
        // delete sends it as the Authorization header.
        token.value?.let { delete(it) }
        Settings.clear()
        DataStoreRepository.setAuthToken(Token.loggedOut)
        SPiDManager.logout(message = message)
    }

    fun isLoggedIn() = token.isLoggedIn()

    fun isPremium() = token.premium

    fun isAdFree() = token.adFreeOffer

    fun userId() = token.userId

    /**
     * Creates the session using spid code
     * @param code one-time code to exchange for a token
     * @throws [IllegalAccessError] if the http client is not set or no token is returned
     */
    internal suspend fun create(code: String): Token {
        val client = OmniSDK.noAuthHttpClient ?: throw IllegalAccessError("Http client not set")

        // The AuthCircuitBreaker attribute keeps Ktor's Auth plugin from handling this request. A
        // null body throws the same error as a missing client.
        return client.post(sessionsBaseUrl) {
            attributes.put(AuthCircuitBreaker, Unit)
            contentType(ContentType.Application.FormUrlEncoded)
            setBody(FormDataContent(Parameters.build {
                append("code", code)
            }))
        }
            .body<Token?>()
            ?.also {
                Timber.tag(TAG).i("Session created")
            }
            ?: throw IllegalAccessError("Http client not set")
    }

    /**
     * Every failure is only logged, so reset always goes on to clear settings and the stored
     * token.
     */
    private suspend fun delete(token: String) = try {
        val client = OmniSDK.noAuthHttpClient ?: throw IllegalAccessError("Http client not set")

        client.delete(sessionsBaseUrl) {
            headers {
                header("Authorization", token)
            }
        }
            .body<Unit?>()
            ?.also {
                Timber.tag(TAG).i("Session deleted")
            }
            ?: throw IllegalAccessError("Http client not set")
    } catch (t: Throwable) {
        //ignore errors and only clean up token and settings
        Timber.tag(TAG).w("Failed to delete session $t!")
    }

    class SessionWorker(
        context: Context, params: WorkerParameters
    ) : CoroutineWorker(context, params) {

        /**
         * Token and settings are written even when creation failed, so the stored token becomes
         * loggedOut. That emission releases callers waiting in create and refreshToken.
         */
        override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
            val (token, allSettings) = createSession()
            runBlocking { DataStoreRepository.setAuthToken(token) }
            runBlocking { DataStoreRepository.setAllSettings(allSettings) }

            // The identity check matches only the fallback instance returned by createSession.
            if (token === Token.loggedOut) {
                SPiDManager.logout("Failure of creating an Omni Session")
            }
            return@withContext if (token.isLoggedIn()) Result.success() else Result.failure()
        }

        companion object {
            /**
             * The timeout covers fetching the code and the POST, but not Settings.get. The SPiD
             * user id is copied onto the returned token before settings are fetched with it.
             */
            suspend fun createSession(): Pair<Token, AllSettings> = try {
                val token = withTimeoutOrNull(CREATE_SESSION_TIMEOUT) {
                    val code = SPiDManager.getOneTimeCode(App.secrets.settingsServerClientId)
                    create(code).also { token -> token.userId = SPiDManager.userId() }
                } ?: throw TimeoutException("create session timeout")
                val settings = Settings.get(token, false)
                Timber.tag(TAG).i("Token: $token")
                Pair(token, settings)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Timber.tag(TAG).w("Session creation failed: $t")
                // Any error other than cancellation, including the timeout, becomes a logged-out token with logout
                // settings instead of being thrown.
                Pair(Token.loggedOut, AllSettings.logout)
            }

        }

    }

    private const val TAG = "se.soltavex.sdk.Session"
    /**
     * Milliseconds for withTimeoutOrNull, that is 10 seconds, used for both the worker's creation
     * step and the callers' waits.
     */
    private const val CREATE_SESSION_TIMEOUT = 10000L

}
