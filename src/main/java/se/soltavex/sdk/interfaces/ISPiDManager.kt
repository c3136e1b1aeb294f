/*
 * Declares the SPiD login hooks: login state, user id, an HTTP client for authorized calls,
 * logout, token expiry and one-time codes.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import se.soltavex.sdk.api.httpclient.noAuthHttpClient

interface ISPiDManager {
    companion object {
        val empty = object : ISPiDManager {
            // The fallback reports a logged-out user with a null id and logs a warning for each
            // call.
            override fun isLoggedIn(): Boolean {
                Napier.w("isLoggedIn: SPiD manager not set")
                return false
            }

            override fun userId(): String? {
                Napier.w("userId: SPiD manager not set")
                return null
            }

            // Without a manager, requests go through the shared unauthenticated client instead of
            // failing.
            override fun getAuthorizedHttpClient(): HttpClient {
                return noAuthHttpClient
            }

            override fun logout() {
                Napier.w("logout: SPiD manager not set")
            }

            override fun tokenExpired() {
                Napier.w("tokenExpired: SPiD manager not set")
            }

            // Returns the fixed string invalid_code instead of throwing, so callers always receive
            // a string.
            override suspend fun getOneTimeCode(): String {
                Napier.w("getOneTimeCode: SPiD manager not set")
                return "invalid_code"
            }
        }
    }

    fun getAuthorizedHttpClient(): HttpClient

    fun isLoggedIn(): Boolean

    fun userId(): String?

    fun logout()

    fun tokenExpired()

    suspend fun getOneTimeCode(): String
}
