package se.soltavex.features.navigation.routes

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import se.soltavex.features.article.NewsfeedContext

const val ARTICLE_ID = "articleId"
const val NEWSFEED_CONTEXT = "newsfeedContext"

// Carries a NewsfeedContext through navigation arguments as JSON
val NewsfeedContextType = object : NavType<NewsfeedContext>(false) {
    // Route strings carry the JSON URI-encoded, so it is decoded before parsing.
    override fun parseValue(value: String): NewsfeedContext {
        return Json.decodeFromString(Uri.decode(value))
    }

    override fun serializeAsValue(value: NewsfeedContext): String {
        return Uri.encode(Json.encodeToString(value))
    }

    // Bundles hold plain JSON, so only route strings are URI-encoded.
    override fun put(bundle: Bundle, key: String, value: NewsfeedContext) {
        bundle.putString(key, Json.encodeToString(value))
    }

    override fun get(bundle: Bundle, key: String): NewsfeedContext? {
        return bundle.getString(key)?.let { Json.decodeFromString(it) }
    }
}
