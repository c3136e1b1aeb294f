/*
 * Renders the read-history settings screen. ReadHistoryScreen collects the view model's state and
 * passes it, along with callbacks, into the stateless ReadHistoryContent. The content shows a
 * description and a single toggle row. Turning the toggle on calls the view model directly.
 * Turning it off opens ReadHistoryDeleteConfirm through DialogRoute, whose confirm button runs the
 * delete callback and then closes the dialog. Previews render the content with a default state and
 * the dialog on its own.
 */
package se.soltavex.features.navigation.routes.readhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniDialog
import se.soltavex.compose.getColors
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMCategoryRow

@Composable
fun ReadHistoryScreen(viewModel: ReadHistoryViewModel) {
	// collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
	// collection stops in the background and resumes when the screen returns.
	val state = viewModel.readHistory.collectAsStateWithLifecycle()

	// With the Unit key, this block runs on every ON_RESUME, not only on first composition, so a
	// page view is tracked each time the screen comes back to the foreground.
	LifecycleResumeEffect(Unit) {
		viewModel.trackPageViewed()

		onPauseOrDispose {

		}
	}

	// The lambdas forward to the view model, which keeps ReadHistoryContent free of any view model
	// so previews can drive it with a plain ReadHistoryState.
	ReadHistoryContent(
		state = state.value,
		onSaveReadHistory = { isActive -> viewModel.setReadHistorySave(isActive) },
		onSaveMarkRead = { isActive -> viewModel.setReadHistoryMark(isActive) },
		onDeleteReadHistory = { viewModel.deleteReadHistory() },
	)
}

@Composable
fun ReadHistoryContent(
	state: ReadHistoryState,
	onSaveReadHistory: (Boolean) -> Unit,
	onSaveMarkRead: (Boolean) -> Unit,
	onDeleteReadHistory: () -> Unit
) {
	Column(
		modifier = Modifier.fillMaxSize().background(getColors().background),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Spacer(modifier = Modifier.height(Dimen.articleListItemMarginLarge))

		Text(
			text = stringResource(R.string.menu_read_history_desc),
			modifier = Modifier.padding(horizontal = Dimen.articleListItemMarginLarge),
			color = getColors().text,
			style = App.typography.metaBase
		)

		Spacer(modifier = Modifier.height(Dimen.articleListItemMarginLarge))

		// The click action branches on the current state. When readHistorySave is false, the click
		// enables saving directly. When it is true, the click asks for confirmation first. The
		// switch shows saveLoading, and elementName changes with the same flag.
		VMCategoryRow(
			title = stringResource(R.string.menu_read_history_save),
			switchIsChecked = state.readHistorySave,
			switchLoading = state.saveLoading,
			showDivider = false,
			paddingStart = 0.dp,
			onClickAction = {
				if (!state.readHistorySave) {
					// Example: when readHistorySave is false, a click calls
					// onSaveReadHistory(true), which reaches setReadHistorySave(true).
					onSaveReadHistory(true)
				} else {
					// Turning the toggle off changes nothing until the user confirms, and
					// confirming calls onDeleteReadHistory rather than onSaveReadHistory(false).
					DialogRoute().showDialog {
						ReadHistoryDeleteConfirm { onDeleteReadHistory() }
					}
				}
			},
			elementName = if (!state.readHistorySave) "Activate Read History Button" else "Deactivate Read History Button"
		).Widget(modifier = Modifier.fillMaxWidth())
	}
}

@Composable
fun ReadHistoryDeleteConfirm(onConfirmDelete: () -> Unit) {
	// remember keeps this flag across recompositions of the dialog, and the flag feeds the confirm
	// button's isLoading.
	val isLoading = remember { mutableStateOf(false) }

	// Dismissing the dialog here, or with the cancel button, closes it without calling
	// onConfirmDelete.
	OmniDialog(onDismiss = { DialogRoute.dismissDialog() }) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(Dimen.articleListItemMarginLarge),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Text(
				text = stringResource(R.string.menu_read_history_delete_title),
				color = getColors().text,
				style = App.typography.h3
			)

			Spacer(modifier = Modifier.height(4.dp))

			Text(
				text = stringResource(R.string.menu_read_history_delete_desc),
				color = getColors().text,
				style = App.typography.metaBase
			)

			Spacer(modifier = Modifier.height(12.dp))

			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.Top
			) {
				VMButton(
					text = stringResource(R.string.login_alert_cancel),
					variant = ButtonVariant.Text(),
					size = ButtonSize.Small,
					onClick = { DialogRoute.dismissDialog() }
				).Widget(modifier = Modifier)

				Spacer(modifier = Modifier.width(10.dp))

				// The delete callback runs before the dialog is dismissed, so the request is
				// already made when the dialog disappears.
				VMButton(
					text = stringResource(R.string.menu_read_history_delete_confirm),
					variant = ButtonVariant.Primary(),
					size = ButtonSize.Small,
					isLoading = isLoading.value,
					onClick = {
						onConfirmDelete()
						DialogRoute.dismissDialog()
					}
				).Widget(modifier = Modifier)
			}
		}
	}
}

@Preview(name = "Read History", group = "Regular", showBackground = true)
@Composable
private fun Preview_ReadHistory() {
	// The Regular and Dark previews render the same Preview_Base body and differ only in the group
	// given in their annotations.
	PreviewSetup { Preview_Base() }
}

@Preview(name = "Read History", group = "Dark", showBackground = true)
@Composable
private fun Preview_ReadHistory_Dark() {
	PreviewSetup { Preview_Base() }
}

@Preview
@Composable
internal fun Preview_Base() {
	// A default ReadHistoryState and no-op callbacks let this preview render without a view model.
	ReadHistoryContent(
		state = ReadHistoryState(),
		onSaveReadHistory = { _ -> },
		onSaveMarkRead = { _ -> },
		onDeleteReadHistory = {}
	)
}

@Preview(name = "Read History Dialog", group = "Regular", showBackground = true)
@Composable
private fun Preview_ReadHistory_Dialog() {
	PreviewSetup { Preview_Base_Dialog_Content() }
}

@Preview(name = "Read History Dialog", group = "Dark", showBackground = true)
@Composable
private fun Preview_ReadHistory_Dialog_Dark() {
	PreviewSetup { Preview_Base_Dialog_Content() }
}

@Preview
@Composable
internal fun Preview_Base_Dialog_Content() {
	// A no-op confirm shows the dialog's layout without deleting anything.
	ReadHistoryDeleteConfirm(onConfirmDelete = {})
}
