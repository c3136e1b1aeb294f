/*
 * Forwards received Glimr keywords to setSettings, serving as the callback GlimrTagsUpdater gives
 * updateGlimrTags.
 */
package se.soltavex.sdk

import se.soltavex.sdk.interfaces.GlimrKeywords
import se.soltavex.sdk.settings.setSettings

internal object ApplyGlimrTags : (GlimrKeywords) -> Unit {
    override fun invoke(tags: GlimrKeywords) {
        setSettings(tags)
    }
}
