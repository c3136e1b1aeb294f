/*
 * Checks that tracker events and schema objects read back unchanged after serialization. One
 * event, with an Article as its object, is parsed back through the database Gson and also through
 * the routable base type. A UIElement goes through the "@type" discriminated path. Truncated JSON
 * gives null.
 */
package com.oblera.shared.events

import com.oblera.shared.events.schema.EventType
import com.oblera.shared.events.schema.events.BaseRoutableEvent
import com.oblera.shared.events.schema.events.TrackerEvent
import com.oblera.shared.events.schema.objects.Article
import com.oblera.shared.events.schema.objects.Provider
import com.oblera.shared.events.schema.objects.SchemaObjectWithoutType
import com.oblera.shared.events.schema.objects.UIElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SDKGsonTest {

    @Test
    fun storedEventReadsBackWithItsSchemaObjects() {
        val event = TrackerEvent(EventType.View, Provider("news-app"), null, null).apply {
            `object` = Article("news-app", "42", "sport", "Match report")
        }

        // The text from serialize() is parsed by the Gson from createDBGson into a TrackerEvent.
        val read = SDKGson.createDBGson().fromJson(event.serialize(), TrackerEvent::class.java)

        assertEquals("View", read.type)
        // The bare client name passed to Provider comes back as a full sdrn identifier.
        assertEquals("sdrn:oblera:client:news-app", read.provider.id)
        val article = read.`object` as Article
        // The article id is built from the client name and the given id "42".
        assertEquals("sdrn:news-app:article:42", article.id)
        assertEquals("Match report", article.name)
        assertEquals("sport", article.category)
        // Read as the base type, the event keeps its routing fields.
        val routable = BaseRoutableEvent.deserialize(event.serialize(), null)
        assertEquals(event.id, routable.id)
        assertEquals("sdrn:oblera:client:news-app", routable.provider.id)

        val button = UIElement("news-app", UIElement.UIType.Product, "salesposter", "buy").apply {
            customFields = hashMapOf<String, Any>("feature" to "paywall")
            elementType = "Button"
        }
        val json = button.serialize()
        // The JSON is put in the failure message, so a missing type field shows what was written.
        assertTrue(json, json.contains("\"@type\":\"UIElement\""))
        // The cast to UIElement only works if the "@type" value picks the subtype when read back.
        val element = SchemaObjectWithoutType.deserialize(json, null) as UIElement
        assertEquals("sdrn:news-app:uielement:salesposter", element.id)
        assertEquals(UIElement.UIType.Product, element.uiType)
        // customFields comes back equal to the map that was set, key and value both.
        assertEquals(mapOf("feature" to "paywall"), element.customFields)
        // Truncated JSON gives null instead of throwing.
        assertNull(SchemaObjectWithoutType.deserialize("{\"@type\":", null))
    }
}
