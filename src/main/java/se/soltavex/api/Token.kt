/*
 * Holds a login token read from JSON, with the user's premium and ad-free-offer flags, and hands
 * out an HTTP client built for it only while a token value is present.
 */
package se.soltavex.api

import io.ktor.client.HttpClient
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.OmniSDK

@Serializable
data class Token(
    @SerialName("token")
    val value: String? = null,
    var userId: String? = null,
    val premium: Boolean = false,
    @SerialName("ad_free_offer")
    val adFreeOffer: Boolean = false,
) {
    /**
     * Built on first access and then reused for this instance.
     */
    val httpClient: HttpClient by lazy {
        OmniSDK.httpClient(this)
    }

    fun isLoggedIn(): Boolean = value != null

    fun authHttpClient(): HttpClient? = if (isLoggedIn()) {
        httpClient
    } else null

    companion object {
        val loggedOut = Token()
    }
}
