package stubs.server

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {
    private val backend = LocalBackend()
    private val base = backend.start()
    private val client = HttpClient.newHttpClient()

    @After
    fun stop() = backend.stop()

    private fun call(method: String, path: String, token: String? = null, body: String? = null, form: Boolean = false): Pair<Int, String> {
        val request = HttpRequest.newBuilder(URI("$base/$path"))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
        token?.let { request.header("Authorization", "Bearer $it") }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).let { it.statusCode() to it.body() }
    }

    private fun get(path: String, token: String? = null) = Json.parseToJsonElement(call("GET", path, token).second).jsonObject

    private fun JsonObject.articleIds() = getValue("articles").jsonArray.map {
        it.jsonObject.getValue("article").jsonObject.getValue("article_id").jsonPrimitive.content
    }

    private fun JsonObject.link(name: String) = getValue("links").jsonObject.getValue(name).jsonPrimitive.content

    @Test
    fun feedsPageByNextLinksAndArticlesAreFoundByIdAndSearch() {
        val first = get("v2/articles?sort=latest&offset=0&limit=10")
        val second = get("v2/" + first.link("next"))
        assertEquals(listOf("a1014", "a1005", "a1001"), first.articleIds().take(3))
        assertEquals(4, second.articleIds().size)
        assertEquals(second.link("self"), second.link("next"))
        assertEquals(listOf("a1003", "a1004"), get("v2/articles?sort=latest&offset=0&topics=s-valet").articleIds())

        val article = get("v2/articles/a1001").getValue("article").jsonObject
        assertEquals("paragraph", article.getValue("resources").jsonArray[2].jsonObject.getValue("paragraphs")
            .jsonArray[0].jsonObject.getValue("block_type").jsonPrimitive.content)
        assertEquals(404, call("GET", "v2/articles/nope").first)

        val found = get("v2/search?offset=0&limit=100&query=stormen%2Bgreta")
        assertEquals(listOf("a1005"), found.articleIds())
        assertEquals("s-stormen", found.getValue("topics").jsonArray.single().jsonObject.getValue("topic_id").jsonPrimitive.content)
    }

    @Test
    fun userSettingsAreStoredPerUserAndOutliveAnExpiredToken() {
        val token = Json.parseToJsonElement(call("POST", "sessions", body = "code=anna%3A1", form = true).second)
            .jsonObject.getValue("token").jsonPrimitive.content
        assertEquals(401, call("POST", "sessions", body = "code=anna%3A1", form = true).first)
        assertEquals(401, call("GET", "v2/articles?sort=bookmarks").first)

        assertEquals(200, call("PUT", "v1/bookmarks/a1002", token).first)
        assertEquals(200, call("PUT", "v1/subscriptions/t-klimat", token, """{"push_threshold":8}""").first)
        assertEquals(200, call("PATCH", "v1/settings", token, """{"usermix":{"sport":0.0}}""").first)
        assertEquals(listOf("a1002"), get("v2/articles?sort=bookmarks&offset=0", token).articleIds())
        assertTrue(get("v2/articles?sort=newsmix&offset=0&limit=50", token).articleIds().none { it == "a1010" || it == "a1011" })

        backend.expireSessions()
        assertEquals(401, call("GET", "v1/settings", token).first)
        val renewed = Json.parseToJsonElement(call("POST", "sessions", body = "code=anna%3A2", form = true).second)
            .jsonObject.getValue("token").jsonPrimitive.content
        val settings = get("v1/settings", renewed)
        assertEquals("anna", settings.getValue("user_id").jsonPrimitive.content)
        assertEquals("8", settings.getValue("subscriptions").jsonArray.single().jsonObject.getValue("push_level").jsonPrimitive.content)
        assertEquals("a1002", settings.getValue("bookmarks").jsonArray.single().jsonObject.getValue("article_id").jsonPrimitive.content)
    }
}
