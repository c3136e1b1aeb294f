package com.oblera.pulse.tracker

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class PulseTrackerTest {

    /** Configuration, identity and collector endpoints on the loopback interface */
    private class LoopbackPulseServer {
        val identityRequests = CopyOnWriteArrayList<JsonObject>()
        val collected = CopyOnWriteArrayList<JsonObject>()
        @Volatile
        var collectorFails = false
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base get() = "http://127.0.0.1:${server.address.port}"

        init {
            server.createContext("/config/") { exchange ->
                respond(exchange, 200, """{"media": {
                    "other": {"cis": "$base/cis", "dataCollector": "$base/elsewhere"},
                    "default": {"cis": "$base/cis", "dataCollector": "$base/collect", "configurationRefreshInterval": 60}}}""")
            }
            server.createContext("/cis") { exchange ->
                val request = JsonParser.parseString(body(exchange)).asJsonObject
                identityRequests.add(request)
                respond(exchange, 200, """{"environmentId": "env-1", "jwe": "jwe-1",
                    "doTracking": ${request.get("doTracking").asBoolean},
                    "ppId": {"xandr": {"ppId1": "p1", "ppId2": "p2"}}}""")
            }
            server.createContext("/collect") { exchange ->
                if (collectorFails) {
                    respond(exchange, 503, "")
                } else {
                    JsonParser.parseString(body(exchange)).asJsonArray.forEach { collected.add(it.asJsonObject) }
                    respond(exchange, 202, "")
                }
            }
            server.start()
        }

        private fun body(exchange: HttpExchange): String {
            val input = if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") {
                GZIPInputStream(exchange.requestBody)
            } else {
                exchange.requestBody
            }
            return input.readBytes().decodeToString()
        }

        private fun respond(exchange: HttpExchange, code: Int, body: String) {
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }

        fun stop() = server.stop(0)
    }

    private lateinit var server: LoopbackPulseServer

    @Before
    fun startServer() {
        server = LoopbackPulseServer()
    }

    @After
    fun stopServer() = server.stop()

    private fun createTracker(): PulseTracker {
        val environment = PulseEnvironment.Builder(ApplicationProvider.getApplicationContext(), "test-client")
            .setConfigurationOption("configuration_url", "${server.base}/config/")
            .setConfigurationOption("enable_advanced_testing", true)
            .build()
        return PulseTrackerFactory.create(environment).update(object : Transform {
            override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject =
                event.apply { addProperty("type", "View"); addProperty("name", "Front page") }
        })
    }

    private fun consents(advertising: ConsentStatus) = Consents(
        ConsentPurposes(
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(advertising),
            ConsentPurpose(ConsentStatus.REJECTED)
        ),
        ConsentSource.CMP
    )

    private fun trackPageView(tracker: PulseTracker) =
        tracker.track(JsonObject().apply { addProperty("name", "Article") })

    @Test
    fun tracksAnEventThroughTransformsToTheConfiguredCollector() {
        val tracker = createTracker()
        tracker.global().setUserIdentified(Helpers.formatUserId("login", "42"))
        tracker.global().setConsents(consents(ConsentStatus.ACCEPTED))

        trackPageView(tracker)

        val event = server.collected.single()
        assertEquals("View", event.get("type").asString)
        assertEquals("Article", event.get("name").asString)
        assertEquals("sdrn:login:user:42", event.getAsJsonObject("actor").get("@id").asString)
        val device = event.getAsJsonObject("device")
        assertEquals("sdrn:oblera:environment:env-1", device.get("environmentId").asString)
        assertEquals("jwe-1", device.get("jweIds").asString)
        assertEquals("sdrn:oblera:client:test-client", event.getAsJsonObject("provider").get("@id").asString)
        val purposes = event.getAsJsonObject("consents").getAsJsonObject("purposes")
        assertEquals("accepted", purposes.getAsJsonObject("advertising").get("status").asString)
        assertEquals("sdrn:login:user:42", server.identityRequests.last().get("userId").asString)
    }

    @Test
    fun keepsEventsWhileTheCollectorFailsAndSendsThemOnRetry() {
        val tracker = createTracker()
        server.collectorFails = true
        trackPageView(tracker)
        assertTrue(server.collected.isEmpty())

        server.collectorFails = false
        (tracker.global() as PulseTrackerImpl).retryNetworkOperations()

        assertEquals("Article", server.collected.single().get("name").asString)
        assertFalse(server.collected.single().has("actor"))
    }

    @Test
    fun rejectingAdvertisingConsentDropsStoredEventsAndIdentifiesAgain() {
        val tracker = createTracker()
        tracker.global().setConsents(consents(ConsentStatus.ACCEPTED))
        server.collectorFails = true
        trackPageView(tracker)
        val identifications = server.identityRequests.size

        tracker.global().setConsents(consents(ConsentStatus.REJECTED))
        server.collectorFails = false
        (tracker.global() as PulseTrackerImpl).retryNetworkOperations()

        assertTrue(server.collected.isEmpty())
        assertEquals(identifications + 1, server.identityRequests.size)
    }

    @Test
    fun disabledTrackingSendsNoEvents() {
        val tracker = createTracker()
        tracker.global().enableTracking(false)

        trackPageView(tracker)

        assertTrue(server.collected.isEmpty())
        assertFalse(server.identityRequests.last().get("doTracking").asBoolean)
    }
}
