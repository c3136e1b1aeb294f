// Stands in for the servers the app and its bundled libraries call, which cannot be reached here:
// the app's backend (content v2 API, sessions and user settings, ads config, privacy, pusher,
// image service, stock stream), the event tracker's configuration, identity (CIS) and collector
// endpoints, and the event inspector's validator. One loopback HTTP server (JDK HttpServer) serves
// all of them from the made-up data set in stubs/server/backend.json and keeps what clients store
// (per user settings, sessions, push devices, collected events) while it runs.
//
// Paths, with BASE the URL start() returns:
//   content (contentApi = BASE/):   v2/articles, v2/articles/{id}, v2/search, v2/topics,
//       v2/topics/{id}, v2/categories, v2/read-articles, v2/new-for-you, v2/cards,
//       v2/sales-poster, v2/targeted-campaigns (each campaign's page: campaigns/{id})
//   sessions and user settings (settingsApi = BASE), each also under v1/: POST/DELETE sessions,
//       GET settings, PATCH settings (usermix, read_history, last_latest_feed_fetch,
//       session_interrupted), PUT/DELETE subscriptions/{topicId}, PUT/DELETE bookmarks/{articleId}
//       (these answer with all settings), POST/DELETE read-articles, GET premium
//   ads (adsApi = BASE/ads/): ads/{platform};  privacy (privacyApi = BASE/): privacy/v2/...;
//   pusher (pusherApi = BASE): v1/breaking/{deviceId}, v1/devices/{deviceId};
//   images (imageServiceApi = BASE/): images/{id}?w=&h=;  stocks: BASE/api/ticker/sse (SSE);
//   tracker: pulse/config/ (configuration_url), pulse/cis, pulse/collector;
//   brand-studio tracking pixels (an article's tracking_urls, {base} in the data): pixel/{id};
//   inspector validator: api/v1/validate
// A session token comes from a one-time code "<userId>:<nonce>" (each code works once) and is
// sent as "Authorization: Bearer <token>" (or the bare token); an unknown or expired token is
// answered 401 so that the client refreshes it.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.Collator
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class LocalBackend(private val port: Int = 0) {

    class HttpError(val status: Int, message: String) : Exception(message)

    private class UserState {
        val settings = linkedMapOf<String, JsonElement>(
            "read_history" to buildJsonObject { put("enabled", true); put("mark_read_enabled", true) },
        )
        val subscriptions = linkedMapOf<String, Int>()
        val bookmarks = linkedMapOf<String, String>()
        val readArticles = linkedMapOf<String, String>()
        var premium = false
        var adFreeOffer = false
    }

    private class Session(val userId: String, var expiresAt: Instant)

    private val users = mutableMapOf<String, UserState>()
    private val sessions = mutableMapOf<String, Session>()
    private val usedCodes = mutableSetOf<String>()
    private val permissions = mutableMapOf<String, JsonArray>()
    private val devices = mutableMapOf<String, JsonObject>()
    private val events = CopyOnWriteArrayList<JsonObject>()
    private val collectorFailures = AtomicInteger()
    private val pixelHits = CopyOnWriteArrayList<String>()

    var sessionLifetime: Duration = Duration.ofHours(1)
    var stockUpdatePeriodMillis = 1000L

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    lateinit var baseUrl: String
        private set
    private lateinit var data: JsonObject
    private lateinit var startedAt: Instant
    private val stockPrices = mutableMapOf<Int, Double>()

    /** Binds 127.0.0.1 on the port given (0 = a free one), loads the data set and returns the base URL. */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        baseUrl = "http://127.0.0.1:${httpServer.address.port}"
        startedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val text = LocalBackend::class.java.getResourceAsStream("backend.json")!!.bufferedReader().readText()
        data = Json.parseToJsonElement(text.replace("{base}", baseUrl)).jsonObject
        data.list("stocks").forEach { stockPrices[it.int("insref")!!] = it.double("price")!! }
        executor = Executors.newCachedThreadPool { Thread(it, "local-backend").apply { isDaemon = true } }
        httpServer.executor = executor
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    // Calls a test makes to set or read what no client call can.

    @Synchronized
    fun setPremium(userId: String, premium: Boolean, adFreeOffer: Boolean = false) {
        user(userId).apply { this.premium = premium; this.adFreeOffer = adFreeOffer }
    }

    @Synchronized
    fun setPermissions(user: String, vararg purposes: String) {
        permissions[user] = JsonArray(purposes.map { buildJsonObject { put("purpose", it); putJsonArray("data") {} } })
    }

    @Synchronized
    fun expireSessions() = sessions.values.forEach { it.expiresAt = Instant.EPOCH }

    @Synchronized
    fun pushDevice(deviceId: String): JsonObject? = devices[deviceId]

    fun collectedEvents(): List<JsonObject> = events.toList()

    /** The ids of the tracking pixels fetched, in order. */
    fun pixelHits(): List<String> = pixelHits.toList()

    /** The next [times] collector requests fail with 503. */
    fun failCollector(times: Int) = collectorFailures.set(times)

    /** How long each write (PUT, PATCH, DELETE) takes to reach the server, as over a slow network. */
    @Volatile
    var writeDelayMillis = 0L

    // Requests

    private class Call(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: List<String> = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val query: List<Pair<String, String>> = (exchange.requestURI.rawQuery ?: "").split('&')
            .filter { it.isNotEmpty() }
            .map { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }
        val body: ByteArray by lazy {
            val stream = exchange.requestBody
            val raw = if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(stream) else stream
            raw.readBytes()
        }
        val bearer: String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()

        fun param(name: String) = query.firstOrNull { it.first == name }?.second
        fun params(name: String) = query.filter { it.first == name }.map { it.second }
        fun int(name: String, default: Int) = param(name)?.toIntOrNull() ?: default
        fun json(): JsonElement = runCatching { Json.parseToJsonElement(body.decodeToString()) }
            .getOrElse { throw HttpError(400, "body is not JSON") }
        fun form(): Map<String, String> = body.decodeToString().split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }

        private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)
    }

    private fun handle(exchange: HttpExchange) {
        val call = Call(exchange)
        try {
            if (call.path == listOf("api", "ticker", "sse")) return streamStocks(call)
            if (call.method in setOf("PUT", "PATCH", "DELETE")) Thread.sleep(writeDelayMillis)
            val (status, body) = synchronized(this) { route(call) }
            respond(exchange, status, body)
        } catch (error: HttpError) {
            respond(exchange, error.status, buildJsonObject { put("error", error.message) })
        } catch (error: IOException) {
            exchange.close()
        } catch (error: Exception) {
            respond(exchange, 500, buildJsonObject { put("error", error.toString()) })
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: Any?) {
        val bytes = when (body) {
            null -> null
            is ByteArray -> body.also { exchange.responseHeaders.add("Content-Type", "image/png") }
            is String -> body.toByteArray().also { exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8") }
            else -> body.toString().toByteArray().also { exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8") }
        }
        if (status == 401) exchange.responseHeaders.add("WWW-Authenticate", "Bearer realm=\"omni\"")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun route(call: Call): Pair<Int, Any?> {
        val m = call.method
        // The settings server's paths, with or without their "v1/".
        val p = call.path.let { if (it.firstOrNull() == "v1" && it.getOrNull(1) in settingsPaths) it.drop(1) else it }
        return when {
            p.firstOrNull() == "v2" && m == "GET" -> 200 to content(call.also { optionalUser(it) }, p.drop(1))
            p == listOf("sessions") && m == "POST" -> 200 to createSession(call)
            p == listOf("sessions") && m == "DELETE" ->
                (if (call.bearer?.let(sessions::remove) != null) 204 else 401) to null
            p.firstOrNull() in settingsPaths -> userSettings(call, p, requireUser(call))
            p.size == 2 && p[0] == "ads" && m == "GET" -> 200 to JsonArray(data.list("ads").filter { ad ->
                ad.obj("rules")?.get("platforms")?.jsonArray?.any { it.jsonPrimitive.content == p[1] } ?: true
            })
            p.size == 2 && p[0] == "images" && m == "GET" -> 200 to image(p[1], call)
            p.size == 2 && p[0] == "campaigns" && m == "GET" -> 200 to campaignPage(p[1])
            p.size == 7 && p[0] == "privacy" && p[6] == "permissions" && m == "GET" ->
                200 to buildJsonObject { put("permissions", permissions[p[5]] ?: JsonArray(emptyList())) }
            p.size == 3 && p[0] == "v1" && m == "POST" -> 200 to registerDevice(call, p[1], p[2])
            p.firstOrNull() == "pulse" -> 200 to tracker(call, p.drop(1))
            p.size == 2 && p[0] == "pixel" && m == "GET" -> 204 to null.also { pixelHits.add(p[1]) }
            p == listOf("api", "v1", "validate") && m == "POST" -> 200 to validate(call.json())
            else -> throw HttpError(404, "no such path: ${m} /${p.joinToString("/")}")
        }
    }

    // Content

    private fun content(call: Call, p: List<String>): JsonElement = when {
        p == listOf("articles") -> articles(call)
        p.size == 2 && p[0] == "articles" ->
            buildJsonObject {
                val paid = optionalUser(call)?.premium == true
                put("article", articleJson(article(p[1]) ?: throw HttpError(404, "no article ${p[1]}"), paid = paid))
            }
        p == listOf("search") -> search(call)
        p == listOf("topics") -> topics(call)
        p.size == 2 && p[0] == "topics" ->
            buildJsonObject { put("topic", topicJson(topic(p[1]) ?: throw HttpError(404, "no topic ${p[1]}"))) }
        p == listOf("categories") -> JsonArray(data.list("categories"))
        p == listOf("read-articles") -> {
            val user = requireUser(call)
            page(call, "read-articles", user.readArticles.keys.reversed().mapNotNull(::article).map(::framed), 10)
        }
        p == listOf("new-for-you") -> newForYou(call, requireUser(call))
        p == listOf("cards") -> cards()
        p == listOf("sales-poster") -> buildJsonObject {
            if (optionalUser(call)?.premium != true) putJsonObject("data") { put("additional_data", data.getValue("sales_poster")) }
        }
        p == listOf("targeted-campaigns") -> JsonArray(data.list("campaigns").filter { it.bool("active") != false })
        else -> throw HttpError(404, "no such content path: ${p.joinToString("/")}")
    }

    private fun articles(call: Call): JsonElement {
        val category = call.param("category")
        val topics = call.params("topics")
        var list = when (call.param("sort") ?: "latest") {
            "latest" -> latest()
            "newsmix" -> {
                val stored = optionalUser(call)?.settings?.get("usermix")?.jsonObject
                val usermix = call.query.filter { it.first.startsWith("usermix[") }
                    .associate { it.first.removePrefix("usermix[").removeSuffix("]") to it.second.toDouble() }
                    .ifEmpty { stored?.mapValues { it.value.jsonPrimitive.doubleOrNull ?: 1.0 } ?: emptyMap() }
                fun weight(article: JsonObject) = usermix[article.str("category")] ?: 1.0
                latest().filter { category != null || weight(it) > 0 }
                    .sortedByDescending { weight(it) * (it.int("importance") ?: 1) }
            }
            "bookmarks" -> requireUser(call).bookmarks.keys.reversed().mapNotNull(::article)
            else -> throw HttpError(400, "unknown sort ${call.param("sort")}")
        }
        if (category != null) list = list.filter { it.str("category") == category }
        if (topics.isNotEmpty()) list = list.filter { article -> article.topicIds().any { it in topics } }
        return page(call, "articles", list.map(::framed), 10)
    }

    private fun search(call: Call): JsonElement {
        val words = (call.param("query") ?: throw HttpError(400, "query missing")).replace('+', ' ')
            .lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        fun matches(text: String) = text.lowercase().let { lower -> words.all { it in lower } }
        // Titles, teasers and the paragraphs of the body are searched.
        val articles = latest().filter { article ->
            val paragraphs = article.list("resources").flatMap { (it["text"] as? JsonArray).orEmpty() }.map { it.jsonPrimitive.content }
            matches((listOf(article.str("title"), article.str("teaser")) + paragraphs).joinToString(" "))
        }
        val offset = call.int("offset", 0)
        return buildJsonObject {
            put("topics", JsonArray(data.list("topics").filter { matches(it.str("title")!!) }.map(::topicJson)))
            put("articles", JsonArray(articles.drop(offset).take(call.int("limit", 20)).map(::framed)))
        }
    }

    private fun topics(call: Call): JsonElement {
        val type = call.param("where[type]")
        val typeNot = call.param("where_not[type]")
        var list = data.list("topics").filter { (type == null || it.str("entity") == type) && (typeNot == null || it.str("entity") != typeNot) }
        fun articlesOf(topic: JsonObject) = latest().filter { topic.str("topic_id") in it.topicIds() }
        list = when (call.param("sort")) {
            "popular" -> list.sortedByDescending { articlesOf(it).size }
            "current" -> list.filter { topic -> articlesOf(topic).any { published(it) > startedAt.minus(Duration.ofDays(1)) } }
                .sortedByDescending { published(articlesOf(it).first()) }
            "static" -> list.filter { it.bool("static") == true }
            "alphabetical" -> Collator.getInstance(Locale.forLanguageTag("sv-SE")).let { collator ->
                list.sortedWith { a, b -> collator.compare(a.str("title"), b.str("title")) }
            }
            else -> list
        }
        return page(call, "topics", list.map(::topicJson), 25, key = "topics")
    }

    private fun newForYou(call: Call, user: UserState): JsonElement {
        if (user.settings["read_history"]?.jsonObject?.bool("enabled") == false) {
            return buildJsonObject {
                putJsonArray("articles") { add(buildJsonObject { put("type", "NewForYouUnavailable") }) }
                put("links", JsonNull)
            }
        }
        val since = user.settings["last_latest_feed_fetch"]?.jsonObject?.str("value")
            ?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: Instant.EPOCH
        val items = latest().filter { published(it) > since && it.str("id") !in user.readArticles }.map(::framed)
        val response = page(call, "new-for-you", items, 10)
        if (response.getValue("links").jsonObject.let { it.str("next") != it.str("self") }) return response
        return JsonObject(response + ("articles" to JsonArray(response.getValue("articles").jsonArray +
            buildJsonObject { put("type", "NewForYouEnd") })))
    }

    private fun cards(): JsonElement = buildJsonObject {
        putJsonObject("ticker") {
            put("type", "Ticker")
            put("tickers", JsonArray(data.list("stocks").take(2).map { buildJsonObject { put("item_sector", it.str("sector")) } }))
        }
        val recent = latest().filter { published(it) > startedAt.minus(Duration.ofDays(1)) }
        put("breakingCards", JsonArray(recent.filter { it.bool("breaking") == true }.map { articleJson(it, "BreakingCard") }))
        recent.firstOrNull { it.bool("info") == true }?.let { put("infoCard", articleJson(it, "InfoCard")) }
    }

    /** A list page with links relative to v2/; on the last page next equals self. */
    private fun page(call: Call, path: String, items: List<JsonElement>, defaultLimit: Int, key: String = "articles"): JsonObject {
        val offset = call.int("offset", 0)
        val limit = call.int("limit", defaultLimit)
        fun link(at: Int) = path + "?" + (call.query.filter { it.first != "offset" } + ("offset" to "$at"))
            .joinToString("&") { "${URLEncoder.encode(it.first, Charsets.UTF_8)}=${URLEncoder.encode(it.second, Charsets.UTF_8)}" }
        return buildJsonObject {
            put(key, JsonArray(items.drop(offset).take(limit)))
            putJsonObject("links") {
                put("next", link(if (offset + limit < items.size) offset + limit else offset))
                put("self", link(offset))
            }
        }
    }

    private fun latest() = data.list("articles").sortedByDescending(::published)

    private fun article(id: String) = data.list("articles").firstOrNull { it.str("id") == id }

    private fun topic(id: String) = data.list("topics").firstOrNull { it.str("topic_id") == id }

    private fun published(article: JsonObject): Instant = startedAt.minus(Duration.ofMinutes(article.int("age")!!.toLong()))

    private fun JsonObject.topicIds() = getValue("topics").jsonArray.map { it.jsonPrimitive.content }

    private fun framed(article: JsonObject) = buildJsonObject {
        put("type", "Single")
        put("style", if (article.bool("premium") == true) "premium" else "regular")
        put("article", articleJson(article))
    }

    private fun topicJson(topic: JsonObject) = buildJsonObject {
        put("type", topic.str("type"))
        put("topic_id", topic.str("topic_id"))
        put("title", topic.str("title"))
    }

    /**
     * A premium article's premium resources go only to a paying reader ([paid]); others get the
     * sales poster container (the paywall box) in their place.
     */
    private fun articleJson(article: JsonObject, type: String = "Article", paid: Boolean = true) = buildJsonObject {
        val title = buildJsonObject { put("value", article.str("title")) }
        put("type", type)
        put("article_id", article.str("id"))
        put("title", title)
        putJsonObject("teaser") {
            put("title", title)
            put("layout", article.str("layout"))
            putJsonObject("text") { put("value", article.str("teaser")) }
            article.obj("image")?.let { image ->
                putJsonObject("image") {
                    put("type", "Image")
                    putJsonObject("image_asset") {
                        put("id", image.str("id"))
                        putJsonObject("size") { put("width", image.int("width")); put("height", image.int("height")) }
                    }
                }
            }
        }
        put("category", data.list("categories").first { it.str("category_id") == article.str("category") })
        put("tags", JsonArray(article.topicIds().mapNotNull(::topic).map(::topicJson)))
        article.str("story")?.let(::topic)?.let { put("story", topicJson(it)) }
        putJsonObject("changes") { put("published", published(article).toString()) }
        put("is_premium", article.bool("premium") == true)
        article.str("sponsor")?.let { put("sponsor", it) }
        article["tracking_urls"]?.let { put("tracking_urls", it) }
        // The page starts with its headline; paragraphs are written in the data set as a "text"
        // list of strings.
        val headline = buildJsonObject { put("type", "Title"); put("text", title) }
        val locked = article.bool("premium") == true && !paid
        val resources = listOf(headline) + article.list("resources").filter { !locked || it.bool("isPremium") != true } +
            if (locked) listOf(buildJsonObject { put("type", "SalesPosterContainer") }) else emptyList()
        put("resources", JsonArray(resources.map { resource ->
            val text = resource["text"] as? JsonArray ?: return@map resource
            JsonObject(resource - "text" + ("paragraphs" to JsonArray(text.map { paragraph ->
                buildJsonObject { put("block_type", "paragraph"); putJsonObject("text") { put("value", paragraph) } }
            })))
        }))
    }

    // Sessions and user settings

    private fun user(id: String) = users.getOrPut(id) { UserState() }

    private fun optionalUser(call: Call): UserState? = call.bearer?.let { requireUser(call) }

    private fun requireUser(call: Call): UserState {
        val session = sessions[call.bearer ?: throw HttpError(401, "no token")]
        if (session == null || session.expiresAt <= Instant.now()) throw HttpError(401, "token unknown or expired")
        return user(session.userId)
    }

    private fun createSession(call: Call): JsonElement {
        val code = call.form()["code"] ?: throw HttpError(400, "code missing")
        val userId = code.substringBefore(':')
        if (userId.isEmpty() || code.substringAfter(':', "").isEmpty() || !usedCodes.add(code)) {
            throw HttpError(401, "invalid one-time code")
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(userId, Instant.now().plus(sessionLifetime))
        val user = user(userId)
        return buildJsonObject {
            put("token", token)
            put("userId", userId)
            put("premium", user.premium)
            put("ad_free_offer", user.adFreeOffer)
        }
    }

    private val settingsPaths = setOf("sessions", "settings", "subscriptions", "bookmarks", "read-articles", "premium")

    /** Writes to settings, subscriptions and bookmarks answer with all the user's settings. */
    private fun userSettings(call: Call, p: List<String>, user: UserState): Pair<Int, Any?> {
        val id = p.getOrNull(1)
        when {
            p == listOf("settings") && call.method == "GET" -> {}
            // Only the settings the body names (and not null) change.
            p == listOf("settings") && call.method == "PATCH" -> call.json().jsonObject.forEach { (key, value) ->
                if (key !in setOf("usermix", "read_history", "last_latest_feed_fetch", "session_interrupted")) {
                    throw HttpError(400, "no setting $key")
                }
                if (value !is JsonNull) user.settings[key] = value
            }
            p.size == 2 && p[0] == "subscriptions" -> {
                if (topic(id!!) == null) throw HttpError(404, "no topic $id")
                val level = if (call.method == "PUT") call.json().jsonObject.int("push_threshold") ?: throw HttpError(400, "push_threshold missing") else -1
                if (level < 0) user.subscriptions.remove(id) else user.subscriptions[id] = level
            }
            p.size == 2 && p[0] == "bookmarks" -> {
                if (article(id!!) == null) throw HttpError(404, "no article $id")
                if (call.method == "PUT") user.bookmarks.getOrPut(id) { Instant.now().toString() } else user.bookmarks.remove(id)
            }
            p == listOf("read-articles") && call.method == "POST" -> {
                val ref = call.json().jsonObject
                val articleId = ref.str("article_id") ?: throw HttpError(400, "article_id missing")
                if (user.settings["read_history"]?.jsonObject?.bool("enabled") != false) {
                    user.readArticles.remove(articleId)
                    user.readArticles[articleId] = ref.str("last_published") ?: ""
                }
                return 204 to null
            }
            p == listOf("read-articles") && call.method == "DELETE" -> {
                user.readArticles.clear()
                return 204 to null
            }
            p == listOf("premium") && call.method == "GET" ->
                return 200 to buildJsonObject { put("premium", user.premium); put("ad_free_offer", user.adFreeOffer) }
            else -> throw HttpError(404, "no such settings call: ${call.method} /${p.joinToString("/")}")
        }
        return 200 to allSettings(call, user)
    }

    private fun allSettings(call: Call, user: UserState) = buildJsonObject {
        put("user_id", sessions.getValue(call.bearer!!).userId)
        put("settings", JsonObject(user.settings))
        if (user.premium) put("product_name", data.str("product_name"))
        put("subscriptions", JsonArray(user.subscriptions.map { (topicId, level) ->
            val topic = topic(topicId)!!
            buildJsonObject { put("topic_id", topicId); put("title", topic.str("title")); put("push_level", level); put("type", topic.str("type")) }
        }))
        put("bookmarks", JsonArray(user.bookmarks.map { (articleId, createdAt) ->
            buildJsonObject { put("article_id", articleId); put("created_at", createdAt) }
        }))
    }

    // Pusher, images

    private fun registerDevice(call: Call, kind: String, deviceId: String): JsonElement {
        if (call.exchange.requestHeaders.getFirst("Authorization")?.startsWith("OMNI-CLIENT key=") != true) {
            throw HttpError(401, "client key missing")
        }
        val stored = devices[deviceId] ?: JsonObject(emptyMap())
        val update = when (kind) {
            "breaking" -> call.json().jsonObject.let { body ->
                mapOf("device_type" to body.getValue("device_type"), "categories" to body.getValue("categories"))
            }
            "devices" -> call.form().let { form ->
                mapOf("device_type" to JsonPrimitive(form["device_type"]), "user_id" to JsonPrimitive(form["user_id"] ?: throw HttpError(400, "user_id missing")))
            }
            else -> throw HttpError(404, "no such pusher path $kind")
        }
        return JsonObject(stored + update + ("device_id" to JsonPrimitive(deviceId))).also { devices[deviceId] = it }
    }

    private fun campaignPage(id: String): String {
        val campaign = data.list("campaigns").firstOrNull { it.str("id") == id } ?: throw HttpError(404, "no campaign $id")
        return "<html><body><h1>${campaign.str("title")}</h1></body></html>"
    }

    /** A plain PNG of one colour, chosen by the id, in the size asked for. */
    private fun image(id: String, call: Call): ByteArray {
        val width = call.int("w", 640).coerceIn(1, 2048)
        val height = call.int("h", 360).coerceIn(1, 2048)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // Every pixel takes one colour from the low 24 bits of the id's hash, so the PNG has the
        // width and height asked for but shows no picture, unlike an image service that returns
        // the stored image for the id.
        image.setRGB(0, 0, width, height, IntArray(width * height) { id.hashCode() and 0xFFFFFF }, 0, width)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    // Stocks: "initial" with every quote, then an "update" with one moved quote each period.

    private fun streamStocks(call: Call) {
        val exchange = call.exchange
        if (call.bearer.isNullOrEmpty()) return respond(exchange, 401, buildJsonObject { put("error", "api key missing") })
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        val random = Random(startedAt.epochSecond)
        val stocks = data.list("stocks")
        fun send(event: String, quotes: List<JsonObject>) {
            val payload = buildJsonObject { putJsonObject("data") { put("quote", JsonArray(quotes.map(::quote))) } }
            exchange.responseBody.write("event: $event\ndata: $payload\n\n".toByteArray())
            exchange.responseBody.flush()
        }
        try {
            send("initial", stocks)
            while (true) {
                Thread.sleep(stockUpdatePeriodMillis)
                val open = stocks.filter { it.int("tradestate") != 0 }
                if (open.isEmpty()) continue
                val stock = open[random.nextInt(open.size)]
                synchronized(this) {
                    // A quote moves by a random step of at most half a percent either way, from a
                    // generator seeded with the start second, so its price follows no market; an
                    // open stock is picked at random for each update.
                    stockPrices.computeIfPresent(stock.int("insref")!!) { _, price -> price * (1 + (random.nextDouble() - 0.5) / 100) }
                }
                send("update", listOf(stock))
            }
        } catch (_: IOException) {
        } catch (_: InterruptedException) {
        } finally {
            exchange.close()
        }
    }

    @Synchronized
    private fun quote(stock: JsonObject) = buildJsonObject {
        val price = stockPrices.getValue(stock.int("insref")!!)
        val close = stock.double("close")!!
        put("insref", stock.int("insref"))
        put("symbol", stock.str("symbol"))
        put("diff1dprc", Math.round((price - close) / close * 10000) / 100.0)
        put("tradestate", stock.int("tradestate"))
    }

    // Tracker: configuration, identity (CIS), collector; inspector validator

    private fun tracker(call: Call, p: List<String>): JsonElement = when {
        // The configurations of each company by name, pointing at this server.
        p.firstOrNull() == "config" && call.method == "GET" -> JsonObject(data.getValue("tracker").jsonObject.mapValues { company ->
            JsonObject(company.value.jsonObject.mapValues { configuration ->
                JsonObject(configuration.value.jsonObject + mapOf(
                    "cis" to JsonPrimitive("$baseUrl/pulse/cis"),
                    "dataCollector" to JsonPrimitive("$baseUrl/pulse/collector"),
                ))
            })
        })
        p == listOf("cis") && call.method == "POST" -> identify(call.json().jsonObject)
        p == listOf("collector") && call.method == "POST" -> {
            if (collectorFailures.getAndUpdate { maxOf(it - 1, 0) } > 0) throw HttpError(503, "collector unavailable")
            val batch = call.json() as? JsonArray ?: throw HttpError(400, "a batch is a JSON array")
            events.addAll(batch.map { it.jsonObject })
            buildJsonObject { put("received", batch.size) }
        }
        else -> throw HttpError(404, "no such tracker path: ${p.joinToString("/")}")
    }

    private fun identify(request: JsonObject): JsonElement {
        val environmentId = request.str("environmentId")?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
        val userId = request.str("userId")
        fun hash(value: String) = MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
        return buildJsonObject {
            put("environmentId", environmentId)
            // The jwe value here is just the unpadded base64url of a plain JSON object holding
            // environmentId and userId, so anyone can read it without a key; a real JWE is an
            // encrypted token in five dot-separated parts.
            put("jwe", Base64.getUrlEncoder().withoutPadding().encodeToString(
                buildJsonObject { put("environmentId", environmentId); put("userId", userId) }.toString().toByteArray()))
            put("doTracking", request.bool("doTracking") ?: true)
            putJsonObject("ppIds") {
                (request["vendors"] as? JsonArray)?.map { it.jsonPrimitive.content }?.forEach { vendor ->
                    putJsonObject(vendor) {
                        put("ppId1", hash("$vendor:${userId ?: environmentId}"))
                        put("ppId2", hash("$vendor:$environmentId"))
                    }
                }
            }
            put("refreshAfter", Instant.now().plus(Duration.ofDays(1)).truncatedTo(ChronoUnit.SECONDS).toString())
        }
    }

    private fun validate(event: JsonElement): JsonElement = buildJsonObject {
        val fields = (event as? JsonObject) ?: JsonObject(emptyMap())
        putJsonArray("errors") {
            // Only the presence of these seven top-level fields is checked; their values, types
            // and any nested fields go unchecked, so an event can pass here that a full schema
            // check would reject.
            listOf("schema", "@id", "@type", "creationDate", "provider", "actor", "object").filter { it !in fields }.forEach { field ->
                add(buildJsonObject {
                    put("errorType", "required")
                    put("message", "\"$field\" is required")
                    put("path", "$.$field")
                    put("qualityType", "SCHEMA")
                    put("value", "")
                })
            }
        }
    }

    private fun JsonObject.list(key: String) = (get(key) as? JsonArray ?: JsonArray(emptyList())).map { it.jsonObject }
    private fun JsonObject.obj(key: String) = get(key) as? JsonObject
    private fun JsonObject.str(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.int(key: String) = (get(key) as? JsonPrimitive)?.intOrNull
    private fun JsonObject.double(key: String) = (get(key) as? JsonPrimitive)?.doubleOrNull
    private fun JsonObject.bool(key: String) = (get(key) as? JsonPrimitive)?.booleanOrNull
}

/** Starts the server for the start command: `LocalBackend [port]`, prints the base URL. */
fun main(args: Array<String>) {
    println(LocalBackend(args.firstOrNull()?.toInt() ?: 0).start())
}
