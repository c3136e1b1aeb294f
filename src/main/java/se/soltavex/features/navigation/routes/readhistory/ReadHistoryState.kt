/*
 * Holds the screen's two toggle flags and their loading flags; toSettings keeps only the toggles.
 */
package se.soltavex.features.navigation.routes.readhistory

import se.soltavex.sdk.api.data.ReadHistorySettings

data class ReadHistoryState(
    val readHistorySave: Boolean = false,
    val readHistoryMark: Boolean = false,

    val saveLoading: Boolean = false,
    val markLoading: Boolean = false,
) {
    /**
     * Loading flags are omitted, so in-progress state never reaches the saved settings.
     */
    fun toSettings() = ReadHistorySettings(
        saveEnabled = readHistorySave,
        markEnabled = readHistoryMark,
    )
}
