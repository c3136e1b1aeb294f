/*
 * Keeps the Omni session token in the AuthToken setting and in step with the SPiD login. Every
 * flag and flow reads that one stored token, so each store updates all of them, and each flow
 * emits only when its mapped value changes. refresh and refreshToken reconcile the token with
 * SPiD, and createOrLogOut is the only path that obtains a new token. delete ends the session on
 * the backend, then locally, then in SPiD, in that order.
 */
package se.soltavex.sdk.api.session

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.settingsApi
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.getSettingsFlow
import se.soltavex.sdk.settings.setSettingsInternal

/**
 * The user's Omni session: a token the backend hands out for a SPiD one-time code. Logged-in,
 * premium and ad-free all come from the stored token, so they are false until the backend says
 * otherwise.
 */
class Session(private val spidManager: ISPiDManager) {

    /**
     * Built on each access, so a changed settings API override applies to the next request.
     */
    private val sessionsUrl: String
        get() = "${settingsApi}sessions"

    val tokenFlow: Flow<Token> = getSettingsFlow<String, Token>(Setting.AuthToken)

    /**
     * The stored token; Token.loggedOut when there is none.
     */
    val token: Token
        get() = getSettingsBlocking<String, Token>(Setting.AuthToken)

    val loggedInFlow: Flow<Boolean> = tokenFlow.map { it.isLoggedIn }.distinctUntilChanged()

    val premiumSubscriptionFlow: Flow<Boolean> = tokenFlow.map { it.premium }.distinctUntilChanged()

    val adsFreeFlow: Flow<Boolean> = tokenFlow.map { it.adFreeOffer }.distinctUntilChanged()

    /**
     * The SPiD user behind each new session (null when logged out).
     */
    val spidUserIdFlow: Flow<String?> = tokenFlow.map { spidUserId() }.distinctUntilChanged()

    /**
     * The property getter would clash with the isLoggedIn() function on the JVM, so it gets a
     * different JVM name.
     */
    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean
        get() = token.isLoggedIn

    fun isLoggedIn(): Boolean = isLoggedIn

    val isPremium: Boolean
        get() = token.premium

    /**
     * Same JVM name clash as for isLoggedIn, here with isAdFree().
     */
    @get:JvmName("isAdFreeValue")
    val isAdFree: Boolean
        get() = token.adFreeOffer

    fun isAdFree(): Boolean = isAdFree

    fun spidUserId(): String? = spidManager.userId()

    /**
     * Brings the session in line with SPiD: a SPiD login without a session gets one, and a session
     * whose SPiD login is gone is dropped.
     */
    suspend fun refresh() {
        // Four cases: SPiD logged out with a session stores logged out; SPiD logged out without
        // one does nothing; SPiD logged in without a session creates one; both logged in leave the
        // token alone.
        when {
            !spidManager.isLoggedIn() -> if (isLoggedIn) store(Token.loggedOut)
            !isLoggedIn -> store(createOrLogOut())
        }
    }

    /**
     * A new bearer token for a session the backend no longer accepts; null when there is no
     * session to renew (a session whose SPiD login expired is reported to SPiD).
     */
    suspend fun refreshToken(): String? {
        // Without a session there is nothing to renew, so SPiD is not asked at all.
        if (!isLoggedIn) return null
        if (!spidManager.isLoggedIn()) {
            spidManager.tokenExpired()
            return null
        }
        // The new token, or the logged-out one on failure, is stored before its value is returned,
        // so callers and the flows agree.
        return createOrLogOut().also { store(it) }.value
    }

    /**
     * Logs out: ends the session on the backend, forgets the token and logs out of SPiD. Runs in
     * the background; the returned job completes when all is done.
     */
    fun delete(): Job = Omni.config.ioScope.launch {
        // The backend delete is tried only when the stored token has a value to send.
        token.value?.let { value ->
            // A failed delete on the backend still logs out locally.
            runCatching {
                noAuthHttpClient.delete(sessionsUrl) { header("Authorization", value) }
            }.onFailure { Napier.w("Failed to delete session: $it", tag = TAG) }
        }
        // The local token is cleared before the SPiD logout, and both steps run even when the
        // backend call failed.
        store(Token.loggedOut)
        spidManager.logout()
    }

    /**
     * Exchanges a SPiD one-time code for a session token. Any failure logs out of SPiD, so the app
     * does not stay half logged in.
     */
    private suspend fun createOrLogOut(): Token = runCatching {
        // The timeout covers fetching the one-time code and the post together, so a hanging SPiD
        // call also fails the creation.
        withTimeout(CREATE_SESSION_TIMEOUT) {
            val code = spidManager.getOneTimeCode()
            val response: HttpResponse = noAuthHttpClient.post(sessionsUrl) {
                setBody(FormDataContent(Parameters.build { append("code", code) }))
            }
            // A status other than success throws here and, like any other failure, ends in the
            // logout below.
            check(response.status.isSuccess()) { "create session: ${response.status}" }
            // The user id is not part of the answer and comes from SPiD.
            response.body<Token>().copy(userId = spidManager.userId())
        }
    }.getOrElse {
        // A cancelled caller is no failure; the timeout is one.
        if (it is CancellationException && it !is TimeoutCancellationException) throw it
        // Returning Token.loggedOut lets refresh and refreshToken store a consistent logged-out
        // state instead of keeping a stale one.
        Napier.w("Session creation failed: $it", tag = TAG)
        spidManager.logout()
        Token.loggedOut
    }

    /**
     * This is the only place the token is written; every flow and flag above reads back what is
     * stored here.
     */
    private suspend fun store(token: Token) = setSettingsInternal<String, Token>(Setting.AuthToken, token)

    private companion object {
        const val TAG = "se.soltavex.sdk.api.session.Session"
    }
}
