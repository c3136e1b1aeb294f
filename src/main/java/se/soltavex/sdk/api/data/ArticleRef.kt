/*
 * Holds a serializable reference from an article id to the instant it was last published, built
 * from an Article through the companion factory. The nested serializer writes that instant as a
 * string and reads it back, yielding null for text it cannot parse.
 */
package se.soltavex.sdk.api.data

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import se.soltavex.sdk.util.toUTCDateTime

@Serializable
data class ArticleRef(
    @SerialName("article_id") val articleId: String,
    @SerialName("last_published")
    @Serializable(with = InstantSerializer::class) val lastPublishedDate: Instant?,
) {
    companion object {
        fun fromArticle(article: Article?): ArticleRef? {
            if (article == null) {
                return null
            }
            return ArticleRef(
                articleId = article.articleId,
                lastPublishedDate = (article.changes?.updated ?: article.changes?.published ?: return null).toUTCDateTime()
            )
        }
    }

    object InstantSerializer : KSerializer<Instant?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

        // Unparseable dates are read as null instead of failing the whole object
        override fun deserialize(decoder: Decoder): Instant? {
            return runCatching { decoder.decodeString().toUTCDateTime() }.getOrNull()
        }

        override fun serialize(encoder: Encoder, value: Instant?) {
            // A null instant is written as an empty string, not as a JSON null.
            encoder.encodeString(value?.toString() ?: "")
        }
    }
}
