/*
 * Streams ticker quotes over server-sent events and pushes each quote into the channel link it
 * belongs to. subscribe stops any running stream, builds a new bearer-authenticated client and
 * launches a coroutine on the IO scope. That coroutine decodes "initial" and "update" events into
 * StoxData and gives each link the quote whose insref matches its own. The client and job are
 * stored together in an atomic reference, so unsubscribe can close and cancel them as a pair.
 */
package se.soltavex.sdk.stockclient

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.sse.sse
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.httpclient.getJSON
import se.soltavex.sdk.api.httpclient.getNoAuthHttpClient

object StoxSSEClient {
    private const val TAG = "StoxSSEClient"

    // Client and job of the currently running subscription, if any.
    private var subscriptionJob: AtomicReference<Pair<HttpClient?, Job?>> = AtomicReference(Pair(null, null))

    private fun client(): HttpClient = getNoAuthHttpClient().config {
        install(Auth) {
            bearer {
                // Attaches the token to every request up front rather than waiting for an
                // authorization challenge.
                sendWithoutRequest { true }
                loadTokens {
                    // The key is read each time tokens load, and refreshing is not supported, so
                    // the refresh token is only placeholder text.
                    var token = Omni.config.stoxManager?.getApiKey() ?: ""

                    BearerTokens(
                        accessToken = token,
                        refreshToken = "refreshToken - not supported",
                    )
                }
            }
        }
    }

    fun subscribe(channelLinks: Set<ChannelLink> = ChannelLink.defaultChannels) {
        // The early return comes before unsubscribe, so with no base URL any running subscription
        // keeps going.
        val baseUrl = Omni.instance.config.stoxManager?.getBaseUrl() ?: return

        unsubscribe()
        val client = client()

        val job = Omni.config.ioScope.launch {
            Napier.d("Subscribe to links: $channelLinks", tag = TAG)

            runCatching {
                client.sse(
                    urlString = "$baseUrl/api/ticker/sse",
                    reconnectionTime = 1.minutes,
                ) {
                    incoming.collect { event ->
                        Napier.d("Event from server: ${event.event}", tag = TAG)

                        when (event.event) {
                            "initial", "update" -> {
                                // A failed decode of one event is swallowed here so collection
                                // goes on with later events; a missing payload makes event.data!!
                                // throw inside this block.
                                runCatching {
                                    val json = getJSON()
                                    val data = json.decodeFromString<StoxData>(event.data!!)

                                    Napier.d("Event data: $data", tag = TAG)

                                    channelLinks.forEach { link ->
                                        val matchingInstrument = data.value.value.firstOrNull { it.uid == link.insref }

                                        link.update(matchingInstrument)
                                    }

                                }
                            }

                            else -> Napier.w("Not supported event: $event", tag = TAG)
                        }
                    }
                }
            }

            // Reached once the stream ends or fails, because the outer runCatching swallows the
            // failure.
            client.close()
        }

        subscriptionJob.set(Pair(client, job))
    }

    fun unsubscribe() {
        val old = subscriptionJob.get()

        // A failure to close the client is swallowed, but it skips cancelling the job.
        runCatching {
            old.first?.close()
            old.second?.cancel()
        }
    }

    @Serializable
    @SerialName("Quote")
    data class Instrument(
        @SerialName("insref")
        val uid: Int,

        @SerialName("symbol")
        val displayName: String,

        @SerialName("diff1dprc")
        val displayValue: Double?,

        private val tradestate: Int?,
    ) {
        // Trade state 0 marks a closed instrument.
        val isClosed: Boolean = tradestate != null && tradestate == 0
    }

    @Serializable
    data class Instruments(
        @SerialName("quote") val value: List<Instrument>,
    )

    @Serializable
    data class StoxData(
        @SerialName("data") val value: Instruments
    )
}
