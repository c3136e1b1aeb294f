/*
 * Sets up the SDK's single JSON configuration and the Ktor plugins that every client installs, and
 * builds one shared client without user auth on first use. Content negotiation decodes response
 * bodies with JSON, so its tolerant rules apply to every body call made through these clients.
 */
package se.soltavex.sdk.api.httpclient

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.sse.SSE
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import se.soltavex.sdk.api.data.ActionsItem
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ResourceItem
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.Topic
import se.soltavex.sdk.api.data.UrlProperties

/**
 * Decodes every backend answer. Unknown keys are skipped and unknown polymorphic types fall back to
 * their Unknown (Topic: Default) variants, so a new server type never fails a whole feed.
 */
@OptIn(ExperimentalSerializationApi::class)
val JSON = Json {
    ignoreUnknownKeys = true
    // A JSON null or an unknown enum value for a non-null property that has a default decodes as
    // that default instead of failing.
    coerceInputValues = true
    // A missing nullable property decodes as null even when it has no default, and null properties
    // are left out when encoding.
    explicitNulls = false
    encodeDefaults = true
    // Accepts unquoted keys and unquoted string values.
    isLenient = true
    serializersModule = SerializersModule {
        polymorphicDefaultDeserializer(ContentItem::class) { ContentItem.Unknown.serializer() }
        polymorphicDefaultDeserializer(UrlProperties::class) { UrlProperties.Unknown.serializer() }
        polymorphicDefaultDeserializer(ResourceItem::class) { ResourceItem.Unknown.serializer() }
        polymorphicDefaultDeserializer(RichTextItem::class) { RichTextItem.Unknown.serializer() }
        polymorphicDefaultDeserializer(Topic::class) { Topic.Default.serializer() }
        polymorphicDefaultDeserializer(ActionsItem::class) { ActionsItem.Unknown.serializer() }
    }
}

/**
 * JSON decoding, timeouts (requests may set their own) and server-sent events.
 */
fun HttpClientConfig<*>.defaultSetup() {
    install(ContentNegotiation) { json(JSON) }
    // No timeout values are set here, so a request that does not configure its own timeout gets
    // none from this plugin.
    install(HttpTimeout)
    install(SSE)
}

/**
 * A plain-function form of defaultSetup; the JvmName keeps its JVM signature apart from the
 * extension's, which would otherwise compile to the same static method.
 */
@JvmName("defaultSetupOf")
fun defaultSetup(config: HttpClientConfig<*>) = config.defaultSetup()

/**
 * Shared client for the requests that need no user token.
 */
val noAuthHttpClient: HttpClient by lazy { HttpClient(OkHttp) { defaultSetup() } }
