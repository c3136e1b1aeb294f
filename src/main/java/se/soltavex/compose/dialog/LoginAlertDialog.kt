/*
 * Shows a login prompt as a dialog through DialogRoute, with a title, a description, a text-style
 * negative button and a primary confirm button. showLoginAlertDialog resolves the string resources
 * inside the dialog content and wraps the caller's callbacks. Each button press, and OmniDialog's
 * own dismiss callback, runs the caller's hook first and then closes the dialog. LoginAlertDialog
 * lays the content out in a column, and the previews render it with fixed Swedish strings in light
 * and night modes.
 */
package se.soltavex.compose.dialog

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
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

/**
 * Only the positive callback is required, and the other texts default to the login alert strings.
 * The confirm label is not a parameter and always comes from R.string.login_alert_confirm.
 */
fun showLoginAlertDialog(
    @StringRes title: Int = R.string.login_alert_title,
    @StringRes description: Int = R.string.login_alert_description,
    @StringRes negativeButton: Int = R.string.login_alert_cancel,
    onDismiss: (() -> Unit)? = null,
    onNegativeButtonClicked: (() -> Unit)? = null,
    onPositiveButtonClicked: () -> Unit,
) {
    DialogRoute().showDialog {
        // All three close paths share this lambda, so onDismiss also runs after a button click.
        // For example, pressing confirm calls onPositiveButtonClicked, then onDismiss, then
        // DialogRoute.dismissDialog.
        val dismiss: () -> Unit = {
            onDismiss?.invoke()
            DialogRoute.dismissDialog()
        }

        OmniDialog(onDismiss = dismiss) {
            // stringResource needs a composition, so the resource ids are resolved here, when the
            // dialog content composes, rather than when showLoginAlertDialog is called.
            LoginAlertDialog(
                title = stringResource(title),
                description = stringResource(description),
                negativeButtonText = stringResource(negativeButton),
                onNegativeButtonClicked = {
                    onNegativeButtonClicked?.invoke()
                    dismiss()
                },
                onPositiveButtonClicked = {
                    onPositiveButtonClicked()
                    dismiss()
                },
            )
        }
    }
}

@Composable
private fun LoginAlertDialog(
    title: String,
    description: String,
    negativeButtonText: String,
    onNegativeButtonClicked: () -> Unit,
    onPositiveButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LoginAlertDialogPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = getColors().text,
            style = App.typography.h3,
        )

        Spacer(Modifier.height(LoginAlertDialogTitleSpace))

        Text(
            text = description,
            color = getColors().text,
            style = App.typography.metaBase,
        )

        Spacer(Modifier.height(LoginAlertDialogDescriptionSpace))

        // SpaceBetween places the negative button at the start and confirm at the end. The fixed
        // spacer keeps at least 10 dp between them when the labels take up most of the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            VMButton(
                text = negativeButtonText,
                variant = ButtonVariant.Text(),
                size = ButtonSize.Small,
                onClick = { onNegativeButtonClicked() },
            ).Widget(Modifier)

            Spacer(Modifier.width(LoginAlertDialogButtonSpace))

            VMButton(
                text = stringResource(id = R.string.login_alert_confirm),
                variant = ButtonVariant.Primary(),
                size = ButtonSize.Small,
                onClick = { onPositiveButtonClicked() },
            ).Widget(Modifier)
        }
    }
}

/**
 * The previews use real strings and no-op callbacks. They call the private composable directly,
 * bypassing DialogRoute and OmniDialog, so only the content layout is shown.
 */
@Composable
internal fun Preview_LoginAlertDialog_Base() {
    LoginAlertDialog(
        title = "Logga in",
        description = "Logga in på Omni för att bevaka ämnen och ställa in din nyhetsmix.",
        negativeButtonText = "Avbryt",
        onNegativeButtonClicked = {},
        onPositiveButtonClicked = {},
    )
}

@Preview
@Composable
private fun Preview_LoginAlertDialog() {
    PreviewSetup { Preview_LoginAlertDialog_Base() }
}

/**
 * Renders the same content under the night UI mode configuration, so colours from getColors() can
 * be checked in dark mode.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_LoginAlertDialog_Dark() {
    PreviewSetup { Preview_LoginAlertDialog_Base() }
}

/**
 * The outer padding reuses the article list's large item margin. The gaps below separate the title
 * from the description, the description from the buttons, and the two buttons.
 */
private val LoginAlertDialogPadding = Dimen.articleListItemMarginLarge
private val LoginAlertDialogTitleSpace = 4.dp
private val LoginAlertDialogDescriptionSpace = 12.dp
private val LoginAlertDialogButtonSpace = 10.dp
