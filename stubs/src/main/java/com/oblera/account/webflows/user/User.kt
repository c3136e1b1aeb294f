// Stands in for the sign-in SDK's user (com.oblera.account.webflows.user.User), which is not
// served: the local user the stand-in client signs in. Its one-time codes have the form
// "<userId>:<nonce>" that the local backend (stubs.server.LocalBackend) exchanges for a session.
package com.oblera.account.webflows.user

import com.oblera.account.webflows.api.UserProfileResponse
import com.oblera.account.webflows.client.Client
import com.oblera.account.webflows.token.UserTokens
import com.oblera.account.webflows.util.Either
import java.util.UUID
import okhttp3.OkHttpClient

class User internal constructor(private val client: Client, val userId: String, tokens: UserTokens) {

    @Volatile
    var tokens: UserTokens? = tokens
        private set

    fun isLoggedIn(): Boolean = tokens != null

    fun refreshTokens(): Either<Throwable, UserTokens> {
        if (!isLoggedIn()) return Either.Left(IllegalStateException("User is logged out"))
        return Either.Right(client.newTokens().also { tokens = it; client.store(this) })
    }

    fun fetchProfileData(callback: (Either<Throwable, UserProfileResponse>) -> Unit) {
        callback(
            if (!isLoggedIn()) Either.Left(IllegalStateException("User is logged out"))
            else Either.Right(UserProfileResponse(UserProfileResponse.Name(null), "User ${userId.take(8)}", "$userId@${client.environment.url.substringAfter("://")}"))
        )
    }

    /**
     * A code for the given client that works once; throws when logged out.
     */
    fun oneTimeCode(clientId: String): String {
        check(isLoggedIn()) { "User is logged out" }
        return "$userId:${UUID.randomUUID()}"
    }

    /**
     * No web sign-in service runs locally, so the page is opened without a web session.
     */
    fun webSessionUrl(clientId: String, redirectUri: String): String {
        check(isLoggedIn()) { "User is logged out" }
        return redirectUri
    }

    /**
     * Sends this user's access token with each request and refreshes it on a 401.
     */
    fun bind(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
        .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().withBearerToken(tokens?.accessToken).build()) }
        .authenticator(AccessTokenAuthenticator(this))

    fun logout() {
        tokens = null
        client.store(this)
    }
}
