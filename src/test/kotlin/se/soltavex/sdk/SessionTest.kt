/*
 * Checks the session's login, renewal and logout against the local backend, using the shared store
 * and a TestSpid logged in as user-1. setUp configures the SDK, points the settings API at a
 * freshly started server and resets the stored token. Each test therefore begins with the session
 * logged out while SPiD is logged in. Tests drive refresh, refreshToken, delete and the token's
 * HTTP client, then check the session's state, the TestSpid counters and what the server accepts.
 */
package se.soltavex.sdk

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.api.session.Session
import se.soltavex.sdk.config.settingsApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.setSettingsBlocking
import stubs.server.LocalBackend

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val backend = LocalBackend()
    private val spid = TestSpid()
    private lateinit var session: Session

    @Before
    fun setUp() {
        val omni = configureOmni(spid)
        // The trailing slash lets a path such as settings be appended straight onto settingsApi.
        setSettingsBlocking<String, String>(Setting.OmniSettingsApi, backend.start() + "/")
        // Resetting the token drops any session that the shared store kept from an earlier test.
        setSettingsBlocking<String, Token>(Setting.AuthToken, Token.loggedOut)
        session = omni.session
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun spidLoginGetsAnUnpaidSessionUntilTheServerSaysOtherwise() = runBlocking<Unit> {
        session.refresh()
        assertTrue(session.isLoggedIn())
        assertEquals("user-1", session.token.userId)
        assertFalse(session.isPremium)
        assertFalse(session.isAdFree)

        // Once the server marks the user premium, the test expects a renewed token to carry the
        // new flags. The renewal's return value is the token the session now holds.
        backend.setPremium("user-1", premium = true, adFreeOffer = true)
        val renewed = session.refreshToken()
        assertEquals(renewed, session.token.value)
        assertTrue(session.isPremium)
        assertTrue(session.isAdFree)

        // With SPiD switched off, refresh ends the session.
        spid.loggedIn = false
        session.refresh()
        assertFalse(session.isLoggedIn)
    }

    @Test
    fun anExpiredTokenIsRenewedOnTheFirstRefusedRequest() = runBlocking<Unit> {
        session.refresh()
        val first = session.token.value
        // The server now refuses the current token. The request below is expected to succeed
        // anyway with 200 and leave the session holding a new token value.
        backend.expireSessions()

        val response = session.token.httpClient.get("${settingsApi}settings")
        assertEquals(HttpStatusCode.OK, response.status)
        assertNotEquals(first, session.token.value)
    }

    @Test
    fun deleteEndsTheSessionEverywhere() = runBlocking<Unit> {
        session.refresh()
        val value = session.token.value!!
        // delete returns a job, and joining it waits until the logout has happened before the
        // checks run.
        session.delete().join()

        assertFalse(session.isLoggedIn)
        assertFalse(spid.loggedIn)
        // Sending the old value by hand through the client without authentication shows that the
        // server itself no longer accepts that value.
        val refused = noAuthHttpClient.get("${settingsApi}settings") { header("Authorization", "Bearer $value") }
        assertEquals(HttpStatusCode.Unauthorized, refused.status)
    }

    @Test
    fun aRefusedCodeLeavesTheUserLoggedOut() = runBlocking<Unit> {
        val spent = TestSpid()
        // The separate TestSpid gives this test a logout counter that nothing else touches.
        configureOmni(spent)
        setSettingsBlocking<String, String>(Setting.OmniSettingsApi, backend.baseUrl + "/")
        // The backend takes each one-time code once; a second session with a reused code fails.
        val reused = object : se.soltavex.sdk.interfaces.ISPiDManager by spent {
            override suspend fun getOneTimeCode() = "user-1:same"
        }
        val first = Session(reused)
        first.refresh()
        assertTrue(first.isLoggedIn)
        // Clearing the stored token makes the second refresh ask for a code again. The backend
        // refuses the reused code, so the session ends with no token and SPiD has been logged out
        // exactly once.
        setSettingsBlocking<String, Token>(Setting.AuthToken, Token.loggedOut)
        first.refresh()
        assertNull(first.token.value)
        assertEquals(1, spent.logouts)
    }

    @Test
    fun aRenewalItsCallerGivesUpKeepsTheLogin() = runBlocking<Unit> {
        session.refresh()
        val value = session.token.value
        // A request given up (its screen closed) while its token is renewed.
        val asked = CompletableDeferred<Unit>()
        // This session's code request signals that it was asked, then suspends until it is
        // cancelled.
        val renewing = Session(object : se.soltavex.sdk.interfaces.ISPiDManager by spid {
            override suspend fun getOneTimeCode(): String {
                asked.complete(Unit)
                awaitCancellation()
            }
        })
        val request = launch { renewing.refreshToken() }
        // Awaiting asked makes sure the cancel lands during the renewal rather than before the
        // renewal starts.
        asked.await()
        request.cancelAndJoin()

        // A cancelled renewal leads to no logout: SPiD stays logged in and the main session keeps
        // its token.
        assertEquals(0, spid.logouts)
        assertTrue(spid.loggedIn)
        assertEquals(value, session.token.value)
    }
}
