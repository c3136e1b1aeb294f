/*
 * Builds composable action areas shown beneath an empty list, as a sealed hierarchy whose
 * subclasses each supply their UI as a content lambda in their constructor. Retry draws one retry
 * button laid out for either a dialog or a full screen. ReadHistory reads the read-history view
 * model state and, only while saving is off, offers a switch to turn it on. For signed-out users
 * it also adds a sentence with a clickable login link. Callers render an action by invoking
 * content inside a composition.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.routes.RouteWithLoginWall
import se.soltavex.features.navigation.routes.readhistory.ReadHistoryViewModel
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMCategoryRow
import se.soltavex.sdk.Omni

/**
 * The base class only holds the content lambda; each subclass decides everything that is drawn.
 */
sealed class EmptyListActions(
    val content: @Composable () -> Unit,
) {

    /**
     * inDialog picks both alignment and button style: true gives a right-aligned Primary button,
     * false a centered Text button.
     */
    class Retry(inDialog: Boolean = false, onRetry: () -> Unit) : EmptyListActions(
        content = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = if (inDialog) {
                    Arrangement.End
                } else {
                    Arrangement.Center
                },
                verticalAlignment = Alignment.Top,
            ) {
                // remember(onRetry) keeps the same click lambda across recompositions until a
                // different onRetry is passed in.
                VMButton(
                    text = stringResource(R.string.content_error_button),
                    variant = if (inDialog) {
                        ButtonVariant.Primary()
                    } else {
                        ButtonVariant.Text()
                    },
                    size = ButtonSize.Large,
                    onClick = remember(onRetry) { { onRetry() } },
                ).Widget(modifier = Modifier)
            }
        },
    )

    /**
     * onActivate runs once activation goes ahead, either right away for signed-in users or after
     * the login wall or login link completes.
     */
    class ReadHistory(onActivate: () -> Unit) : EmptyListActions(
        content = {
            val viewModel = koinViewModel<ReadHistoryViewModel>()
            val state by viewModel.readHistory.collectAsStateWithLifecycle()

            val loggedIn = Omni.instance.session.isLoggedIn()

            if (!state.readHistorySave) {
                // Nothing is drawn once state.readHistorySave is true, so the empty list loses
                // this action as soon as saving is on.
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(Dimen.articleListItemMarginXXLarge))
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // switchIsChecked is always false here because this branch only runs while
                        // readHistorySave is false; switchLoading shows a save that is still in
                        // flight.
                        VMCategoryRow(
                            title = stringResource(R.string.menu_read_history_save_activate),
                            backgroundColor = colors.canvas,
                            switchIsChecked = state.readHistorySave,
                            switchLoading = state.saveLoading,
                            elementName = "Activate Read History",
                            onClickAction = remember(loggedIn, viewModel, onActivate) {
                                {
                                    // loggedIn is read from the session on each composition and is
                                    // part of the remember key, so the click lambda is rebuilt
                                    // when login state changes. Signed-in users get the save set
                                    // and onActivate called at once, without waiting for the view
                                    // model.
                                    if (loggedIn) {
                                        viewModel.setReadHistorySave(true, true)
                                        onActivate()
                                    } else {
                                        // On this path only onActivate is invoked, from the block
                                        // handed to requireLogin.
                                        RouteWithLoginWall.requireLogin {
                                            onActivate()
                                        }
                                    }
                                }
                            },
                        ).Widget(
                            modifier = Modifier
                                .wrapContentWidth()
                                .clip(RoundedCornerShape(30.dp))
                                .border(1.dp, colors.outlineSubtlest, RoundedCornerShape(30.dp))
                        )
                    }
                    Spacer(modifier = Modifier.height(Dimen.articleListItemMarginSmall))
                    // The login prompt appears only for signed-out users, below the switch.
                    if (!loggedIn) {
                        // Builds one paragraph from three runs in the subdued metaSm style: the
                        // start text plus a space, the underlined login link, then a space and the
                        // end text.
                        buildAnnotatedString {
                            val subduedStyle = App.typography.metaSm.copy(
                                color = colors.textSubdued,
                            )
                            withStyle(subduedStyle.toSpanStyle()) {
                                append(stringResource(R.string.empty_read_history_not_logged_in_start))
                                append(" ")
                            }
                            // The builder lambda runs inline during composition, so this remember
                            // keeps the same listener across recompositions until onActivate
                            // changes.
                            val listener = remember(onActivate) {
                                LinkInteractionListener {
                                    // onActivate fires only when the login callback reports
                                    // success == true; false or null leaves the screen unchanged.
                                    SPiDManager.openLogin { success ->
                                        if (success == true) {
                                            onActivate()
                                        }
                                    }
                                }
                            }
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = "LOGIN",
                                    linkInteractionListener = listener,
                                )
                            ) {
                                withStyle(
                                    subduedStyle.copy(textDecoration = TextDecoration.Underline).toSpanStyle()
                                ) {
                                    // The login confirm label is lowercased so it reads as part of
                                    // the surrounding sentence.
                                    append(stringResource(R.string.login_alert_confirm).lowercase())
                                }
                            }
                            withStyle(subduedStyle.toSpanStyle()) {
                                append(" ")
                                append(stringResource(R.string.empty_read_history_not_logged_in_end))
                            }
                        }.let {
                            // A fixed 200.dp width with centered alignment wraps the sentence onto
                            // several centered lines under the switch.
                            Text(
                                text = it,
                                modifier = Modifier.width(200.dp),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        },
    )
}
