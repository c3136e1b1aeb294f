/*
 * Fetches Twitter oEmbed data for a post by calling the public publish endpoint with the shared
 * unauthenticated client. The id variant builds a status URL and hands it to the URL variant. The
 * URL variant assembles the query and decodes the response body into OEmbedResponse.
 */
package se.soltavex.sdk.oembed

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.path
import se.soltavex.sdk.api.httpclient.noAuthHttpClient

object OEmbed {
    private const val TAG = "se.soltavex.sdk.oembed.Oembed"

    private const val TWITTER_OEMBED_API = "https://publish.twitter.com"
    suspend fun getTwitterTimelineOembedForId(
        id: String,
        hideMedia: Boolean? = null,
        hideThread: Boolean? = null,
        theme: TweetTheme? = null,
        doNotTrack: Boolean? = null,
    ): OEmbedResponse {
        // Passes its own null defaults explicitly, so omitted options are left out of the query
        // instead of taking the URL variant's defaults of false, true and true.
        return getTwitterTimelineOembedForUrl(
            url = "https://x.com/twitter/status/$id",
            hideMedia = hideMedia,
            hideThread = hideThread,
            theme = theme,
            doNotTrack = doNotTrack,
        )
    }

    suspend fun getTwitterTimelineOembedForUrl(
        url: String,
        hideMedia: Boolean? = false,
        hideThread: Boolean? = true,
        theme: TweetTheme? = null,
        doNotTrack: Boolean? = true,
    ): OEmbedResponse {
        return try {
            // A missing client or an empty body both end up as the same failure
            val response: OEmbedResponse = noAuthHttpClient?.get(TWITTER_OEMBED_API) {
                url {
                    path("oembed")

                    parameters.append("url", url)
                    // Each optional flag is appended only when it is non-null. For example,
                    // hideMedia=false, hideThread=true, doNotTrack=true and no theme give url,
                    // hide_media=false, hide_thread=true and dnt=true.
                    hideMedia?.let { parameters.append("hide_media", it.toString()) }
                    hideThread?.let { parameters.append("hide_thread", it.toString()) }
                    theme?.let { parameters.append("theme", it.value) }
                    doNotTrack?.let { parameters.append("dnt", it.toString()) }
                }
            }?.body<OEmbedResponse?>() ?: throw IllegalStateException("Http client not set")

            Napier.d("getOembedResponseForUrl $response", tag = TAG)
            response
        } catch (e: Throwable) {
            Napier.d("getOembedResponseForUrl failure $e", tag = TAG)
            throw e
        }
    }
}
