/*
 * Holds a login token with its premium flags as read from JSON, and lazily builds the Ktor
 * HttpClient for that login. Without a token value it reuses the shared unauthenticated client.
 * Otherwise it adds a premium-verification header and bearer auth that sends the token up front
 * and asks the session for a new one on refresh.
 */
package se.soltavex.sdk.api.data

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.defaultRequest
import io.ktor.util.appendIfNameAndValueAbsent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.httpclient.defaultSetup
import se.soltavex.sdk.api.httpclient.noAuthHttpClient

@Serializable
data class Token(

    @SerialName("token")
    val value: String? = null,
    val userId: String? = null,
    val premium: Boolean = false,

    @SerialName("ad_free_offer")
    val adFreeOffer: Boolean = false,
) {

    companion object {
        /**
         * Its value is null, so isLoggedIn is false and authHttpClient returns null.
         */
        val loggedOut = Token()
    }

    val isLoggedIn: Boolean
        get() = value != null

    /**
     * Built on first access and then reused for this Token.
     */
    internal val httpClient: HttpClient by lazy { httpClient(this) }

    // Only hands out the client when a token is present.
    internal fun authHttpClient(): HttpClient? {
        if (isLoggedIn) {
            return httpClient
        }
        return null
    }

    private fun httpClient(token: Token): HttpClient {
        if (!token.isLoggedIn) {
            return noAuthHttpClient
        }
        return HttpClient {
            defaultSetup()

            defaultRequest {
                headers {
                    // Skipped if the request already has this exact name and value.
                    appendIfNameAndValueAbsent(
                        name = "X-Omni-Verify-Premium",
                        value = "${token.premium}"
                    )
                }
            }

            install(Auth) {
                bearer {
                    // True sends the bearer header on every request instead of waiting for a 401
                    // challenge.
                    sendWithoutRequest { true }
                    loadTokens {
                        token.value?.let {
                            BearerTokens(
                                it,
                                "refreshToken - not supported",
                            )
                        }
                    }

                    refreshTokens {
                        // A null refresh result yields no new tokens.
                        val refreshToken = Omni.instance.session.refreshToken()
                        refreshToken?.let {
                            BearerTokens(
                                it,
                                "refreshToken - not supported",
                            )
                        }
                    }
                }
            }
        }
    }
}
