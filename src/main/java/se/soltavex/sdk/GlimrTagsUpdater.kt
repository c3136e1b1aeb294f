package se.soltavex.sdk

import se.soltavex.sdk.interfaces.GlimrKeywords
import se.soltavex.sdk.settings.setSettings

/**
 * A class that updates Glimr tags based on TCF consent state.
 */
internal class GlimrTagsUpdater(
    private val omni: Omni
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(consent: Boolean) {
        if (consent) {
            omni.config.glimrManager.updateGlimrTags(ApplyGlimrTags)
        } else {
            // Without consent, no tags are fetched, and settings receive GlimrKeywords.default.
            Omni.instance.ads.xandrKeywordContainer.setGlimrTags()
            setSettings(GlimrKeywords.default)
        }
    }
}
