/*
 * Keeps a single test keyword list in AppnexusKeywordContainer, under the UUID saved on first use.
 */
package se.soltavex.ads

import java.util.UUID

class AppnexusTestModeManager{
    var appnexusKeywordContainerKey: UUID? = null

    /**
     * An empty value removes the entry but keeps the key. A later non-empty value then re-adds the
     * list under that same key.
     */
    fun saveTestKeyword(keywordValue: String){
        if(keywordValue.isNotEmpty()) {
            val appnexusTestKeywords = listOf(
                "se-generic-test" to keywordValue
            )
            appnexusKeywordContainerKey?.let {
                AppnexusKeywordContainer.updateKeywords(it, appnexusTestKeywords)
            } ?: run {
                appnexusKeywordContainerKey = AppnexusKeywordContainer.saveKeywords(appnexusTestKeywords)
            }
        } else {
            appnexusKeywordContainerKey?.let { key -> AppnexusKeywordContainer.removeKeywords(key) }
        }
    }
}
