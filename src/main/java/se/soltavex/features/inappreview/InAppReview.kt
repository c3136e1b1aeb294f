/*
 * Keeps a visit counter that persists between launches and runs a review callback when the counter
 * reaches the configured threshold, after which counting starts again from zero.
 */
package se.soltavex.features.inappreview

import se.soltavex.configuration.Configuration
import se.soltavex.sdk.settings.AndroidSetting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.setSettingsBlocking

/**
 * Counts article visits in the settings store and asks for a review once every
 * [Configuration.ReviewConfig.articleVisitThreshold] visits, when reviews are supported.
 */
class InAppReview(private val configuration: Configuration) {

    suspend fun registerArticleVisitAndRequestReview(onRequest: () -> Unit) {
        val reviewConfig = configuration.reviewConfig
        // When reviews are not supported, visits are not counted at all.
        if (!reviewConfig.supported) return
        // Example: with a threshold of 5 and a stored 4, visits becomes 5, so the counter is reset
        // to 0 and onRequest runs. With a stored 2, visits becomes 3 and that value is saved.
        val visits = getSettingsBlocking<Int, Int>(AndroidSetting.ReviewArticleVisits) + 1
        if (visits >= reviewConfig.articleVisitThreshold) {
            setSettingsBlocking<Int, Int>(AndroidSetting.ReviewArticleVisits, 0)
            onRequest()
        } else {
            setSettingsBlocking<Int, Int>(AndroidSetting.ReviewArticleVisits, visits)
        }
    }
}
