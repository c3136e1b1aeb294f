package se.soltavex.compose

import androidx.compose.material3.SheetState

/**
 * Suspends until the hide animation finishes. Call it from a coroutine.
 */
internal suspend fun hideBottomSheet(sheetState: SheetState) = sheetState.hide()
