/*
 * Lets OkHttp recover from a 401 by refreshing the user's tokens and replaying the request with
 * the new bearer token. If the refresh fails, it logs and returns null, so the 401 goes back to
 * the caller.
 */
package com.oblera.account.webflows.user

import com.oblera.account.webflows.token.UserTokens
import com.oblera.account.webflows.util.Either
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

class AccessTokenAuthenticator(private val user: User) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A response with any prior response has already been retried, so giving up here stops an
        // endless refresh-and-retry loop.
        if (response.code != 401 || response.retryCount > 0) {
            return null
        }

        return when (val refreshResult = user.refreshTokens()) {
            is Either.Right -> response.request.newBuilder()
                .withBearerToken(user.tokens?.accessToken)
                .build()
            is Either.Left -> {
                Timber.e("Failed to refresh user tokens: $refreshResult")
                null
            }
        }
    }
}
