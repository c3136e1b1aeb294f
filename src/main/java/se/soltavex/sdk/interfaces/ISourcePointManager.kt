/*
 * Declares a single campaign-listening hook, with a fallback, empty, that only logs a warning when
 * called.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier

interface ISourcePointManager {
    companion object {
        val empty = object : ISourcePointManager {
            override fun listenForCampaigns() {
                Napier.w("SourcePointManager.listenForCampaigns: empty")
            }
        }
    }
    fun listenForCampaigns()
}
