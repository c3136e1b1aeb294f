/*
 * Private suspend helper that shows the given sheet state and returns once it is shown.
 */
package se.soltavex.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun showBottomSheet(sheetState: SheetState) = sheetState.show()
