/*
 * Robolectric tests that run a real PulseTracker against a LocalBackend. The backend serves the
 * tracker configuration and records the events the collector receives. Each test builds a tracker
 * pointed at the backend, with a transform that adds type "View" and name "Front page" to every
 * event. It then tracks an event named "Article" and inspects what arrived. The tests cover
 * identity, provider, device and consent fields, a collector failure followed by retry, stored
 * events dropped once advertising is rejected, and disabled tracking.
 */
package com.oblera.pulse.tracker

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.oblera.pulse.tracker.environment.PulseEnvironment
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalBackend

@RunWith(RobolectricTestRunner::class)
class PulseTrackerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own backend, started here
     * and stopped in stopBackend.
     */
    private val backend = LocalBackend()
    private val base = backend.start()

    @After
    fun stopBackend() = backend.stop()

    private fun createTracker(): PulseTracker {
        // configuration_url points the tracker's configuration fetch at the local backend; the
        // option values are passed on as given.
        val environment = PulseEnvironment.Builder(ApplicationProvider.getApplicationContext(), "test-client")
            .setConfigurationOption("configuration_url", "$base/pulse/config/")
            .setConfigurationOption("enable_advanced_testing", true)
            .build()
        // The tests expect the collected name "Article", so the name set on the tracked event, not
        // the transform's "Front page", is what reaches the collector.
        return PulseTrackerFactory.create(environment).update(object : Transform {
            override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject =
                event.apply { addProperty("type", "View"); addProperty("name", "Front page") }
        })
    }

    /**
     * Four purposes in constructor order. Only the third varies, and the assertions read it back
     * as advertising; the fourth is always rejected.
     */
    private fun consents(advertising: ConsentStatus) = Consents(
        ConsentPurposes(
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(ConsentStatus.ACCEPTED),
            ConsentPurpose(advertising),
            ConsentPurpose(ConsentStatus.REJECTED)
        ),
        ConsentSource.CMP
    )

    private fun trackArticleView(tracker: PulseTracker) =
        tracker.track(JsonObject().apply { addProperty("name", "Article") })

    /**
     * retryNetworkOperations is reached through the PulseTrackerImpl type, so global() has to
     * return that class.
     */
    private fun retry(tracker: PulseTracker) = (tracker.global() as PulseTrackerImpl).retryNetworkOperations()

    private fun kotlinx.serialization.json.JsonObject.text(vararg path: String): String =
        path.dropLast(1).fold(this) { json, key -> json.getValue(key).jsonObject }.getValue(path.last()).jsonPrimitive.content

    @Test
    fun tracksAnEventThroughTransformsToTheConfiguredCollector() {
        val tracker = createTracker()
        // The actor id asserted below, "sdrn:login:user:42", is built from this formatted user id.
        tracker.global().setUserIdentified(Helpers.formatUserId("login", "42"))
        tracker.global().setConsents(consents(ConsentStatus.ACCEPTED))

        trackArticleView(tracker)

        // single() also fails the test unless exactly one event arrived.
        val event = backend.collectedEvents().single()
        assertEquals("View", event.text("type"))
        assertEquals("Article", event.text("name"))
        assertEquals("sdrn:login:user:42", event.text("actor", "@id"))
        // The provider id carries the client id given to the environment.
        assertEquals("sdrn:oblera:client:test-client", event.text("provider", "@id"))
        // Device ids are checked only for their prefix and presence, not for exact values.
        assertTrue(event.text("device", "environmentId").startsWith("sdrn:oblera:environment:"))
        assertTrue(event.text("device", "jweIds").isNotEmpty())
        assertEquals("accepted", event.text("consents", "purposes", "advertising", "status"))
    }

    @Test
    fun keepsEventsWhileTheCollectorFailsAndSendsThemOnRetry() {
        val tracker = createTracker()
        // failCollector(1) makes the collector fail, and the next assertion confirms the event was
        // not delivered.
        backend.failCollector(1)
        trackArticleView(tracker)
        assertTrue(backend.collectedEvents().isEmpty())

        // The held event is sent again, and this time the collector records it.
        retry(tracker)

        val event = backend.collectedEvents().single()
        assertEquals("Article", event.text("name"))
        // No user was identified in this test, so the event carries no actor.
        assertFalse(event.containsKey("actor"))
    }

    @Test
    fun rejectingAdvertisingConsentDropsStoredEvents() {
        val tracker = createTracker()
        tracker.global().setConsents(consents(ConsentStatus.ACCEPTED))
        // The first event, tracked with advertising accepted, is held back by the failing
        // collector.
        backend.failCollector(1)
        trackArticleView(tracker)

        // Advertising is rejected before the retry. Afterwards only the second event, carrying the
        // rejected status, is collected, so the stored first event was discarded rather than
        // resent.
        tracker.global().setConsents(consents(ConsentStatus.REJECTED))
        retry(tracker)
        trackArticleView(tracker)

        assertEquals("rejected", backend.collectedEvents().single().text("consents", "purposes", "advertising", "status"))
    }

    @Test
    fun disabledTrackingSendsNoEvents() {
        val tracker = createTracker()
        // With tracking disabled, the tracked event never reaches the collector.
        tracker.global().enableTracking(false)

        trackArticleView(tracker)

        assertTrue(backend.collectedEvents().isEmpty())
    }
}
