/*
 * Serializable holder for Glimr tags. default is one shared instance with no keywords, for use
 * where no tags are known yet.
 */
package se.soltavex.sdk.interfaces

import kotlinx.serialization.Serializable

/**
 * Glimr tags by tag group, as the Glimr SDK reports them; null when none are known.
 */
@Serializable
data class GlimrKeywords(val keywords: Map<String, ArrayList<String>>? = null) {
    companion object {
        val default = GlimrKeywords()
    }
}
