/*
 * Shares bottom sheet content and visibility state through StateFlows. showBottomSheet stores the
 * content and navigates to a BottomSheetDialog route. dismissBottomSheet and setState change the
 * state, and resetBottomSheet clears the content and returns the state to Gone.
 */
package se.soltavex.features.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.soltavex.compose.BottomSheetState
import se.soltavex.features.navigation.routes.BottomSheetDialog

class BottomSheetViewModel : ViewModel() {

    private val _bottomSheetContent =
        MutableStateFlow<(@Composable (() -> Unit))?>(null)

    val bottomSheetContent = _bottomSheetContent.asStateFlow()


    private val _bottomSheetState = MutableStateFlow(BottomSheetState.Gone)
    val bottomSheetState = _bottomSheetState.asStateFlow()

    fun showBottomSheet(
        onDismiss: () -> Unit = { },
        dragHandle: (@Composable () -> Unit)? = {},
        skipPartiallyExpanded: Boolean = true,
        content: @Composable () -> Unit
    ) {
        // The content is stored before navigating, so the content flow already holds it when the
        // dialog route is shown.
        _bottomSheetContent.value = content
        val route = BottomSheetDialog(
            skipPartiallyExpanded,
            dragHandle,
            onDismiss =  {
                onBackPressed()
                onDismiss()
            }
        )
        route.navigate()
    }

    fun dismissBottomSheet() {
        setState(BottomSheetState.Hide)
    }

    fun setState(state: BottomSheetState) {
        _bottomSheetState.value = state
    }

    fun resetBottomSheet() {
        _bottomSheetContent.value = null
        _bottomSheetState.value = BottomSheetState.Gone
    }
}
