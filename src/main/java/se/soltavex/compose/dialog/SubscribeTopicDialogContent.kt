/*
 * Shows a dialog where the user picks one of four push levels for a topic and then saves it.
 * navigateToDialog opens it through DialogRoute. SubscribeTopicDialog gets SubscribeTopicViewModel
 * from Koin, gives it the topic, and switches on the model's uiState between an error view, the
 * option list in DefaultContent, and a success step that returns the saved topic and closes the
 * dialog. The options write the level into the model with updatePushLevel, and the topic that is
 * drawn comes back from subscribingTopic, so the selected option follows the model's state, not
 * the topic passed in. Every way out calls DialogRoute.dismissDialog and model.reset.
 */
package se.soltavex.compose.dialog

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.IconWithCircleBackground
import se.soltavex.compose.OmniDialog
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OmniRadioButton
import se.soltavex.compose.colors
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.configuration.Configuration
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.sdk.api.data.SubscribedTopic

/**
 * Opens the dialog through DialogRoute. onSave is called only after a successful save.
 */
fun navigateToDialog(
    subscribedTopic: SubscribedTopic,
    onSave: (SubscribedTopic) -> Unit,
) = DialogRoute().showDialog { SubscribeTopicDialog(subscribedTopic, onSave = onSave) }

/**
 * The topic parameter is only used to set up the model. After the first composition, everything
 * drawn comes from the model's flows.
 */
@Composable
private fun SubscribeTopicDialog(
    topic: SubscribedTopic,
    onSave: (SubscribedTopic) -> Unit,
) {
    // The model is resolved from the current view-model store owner, so it can outlive one showing
    // of the dialog. The reset calls on every exit act on this same instance.
    val model = koinViewModel<SubscribeTopicViewModel>()
    // Both flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the dialog.
    val topicState by model.subscribingTopic.collectAsStateWithLifecycle()
    val subscribingUiState by model.uiState.collectAsStateWithLifecycle()

    // Load the current subscription state once when the dialog opens
    LaunchedEffect(Unit) {
        // setTopic comes before updateTopic so the refresh works on this dialog's topic.
        // LaunchedEffect(Unit) runs once per entry into composition, so a new topic passed later
        // is not picked up.
        model.setTopic(topic)
        model.updateTopic()
    }

    // Closing the dialog also resets the model. Cancel in DefaultContent does the same steps in
    // the same order.
    val dismiss = {
        DialogRoute.dismissDialog()
        model.reset()
    }

    // The same dismiss lambda is passed here, so closing the dialog from outside the content also
    // resets the model.
    OmniDialog(onDismiss = dismiss) {
        // Loading has no branch of its own. It falls into else, which keeps the options on screen
        // with every option disabled and Save in its loading state.
        when (subscribingUiState) {
            is GenericUiState.Error ->
                VMEmptyList(
                    title = stringResource(R.string.error_problem_appeared),
                    message = stringResource(R.string.subscribe_alert_error, topicState.title),
                    inDialog = true,
                    action = EmptyListActions.Retry(onRetry = { model.reset() }),
                ).Widget(Modifier)
            // On Success the dialog renders nothing. It passes the topic, with the push level just
            // chosen, to onSave, resets the model and closes itself.
            GenericUiState.Success -> {
                // onSave is called before reset, so the topic it receives is read before the model
                // is reset.
                LaunchedEffect(Unit) {
                    onSave(topicState)
                    model.reset()
                    DialogRoute.dismissDialog()
                }
            }
            else ->
                DefaultContent(
                    model = model,
                    topic = topicState,
                    isLoading = (subscribingUiState is GenericUiState.Loading),
                    onDismiss = {
                        DialogRoute.dismissDialog()
                        model.reset()
                    },
                )
        }
    }
}

/**
 * model is nullable so previews can draw the content without a view model. With a null model, the
 * options and Save do nothing.
 */
@Composable
private fun DefaultContent(
    model: SubscribeTopicViewModel? = null,
    topic: SubscribedTopic,
    isLoading: Boolean = false,
    onDismiss: () -> Unit,
) {
    // From the top the layout is: an optional icon, the title, four options each followed by a
    // divider, and then Cancel and Save in one row.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The icon and its 16dp spacer appear together or not at all.
        if (Configuration.instance.showImageInAlerts) {
            IconWithCircleBackground(
                painter = painterResource(R.drawable.ic_subscription_star),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // The topic's title is filled into the title string as its format argument.
        Text(
            text = stringResource(R.string.subscribe_alert_title, topic.title),
            color = colors.text,
            style = App.typography.h3,
        )
        Spacer(modifier = Modifier.height(24.dp))

        // One modifier is shared by all four options so they keep the same width and bottom
        // padding.
        val itemModifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
        // While a save is loading, every option is disabled, so pushLevel cannot change under the
        // request.
        OmniRadioButton(
            modifier = itemModifier,
            label = stringResource(R.string.subscribe_alert_option_all_notifications),
            value = topic.pushLevel == 0,
            enabled = !isLoading,
            onValueChange = { model?.updatePushLevel(0) },
        )
        // With zero horizontal padding, each divider spans the full width inside the column's 24dp
        // padding.
        OmniHorizontalDivider(horizontalPadding = 0.dp)
        Spacer(modifier = Modifier.height(24.dp))

        OmniRadioButton(
            modifier = itemModifier,
            label = stringResource(R.string.subscribe_alert_option_story_notifications),
            value = topic.pushLevel == 8,
            enabled = !isLoading,
            onValueChange = { model?.updatePushLevel(8) },
        )
        OmniHorizontalDivider(horizontalPadding = 0.dp)
        Spacer(modifier = Modifier.height(24.dp))

        OmniRadioButton(
            modifier = itemModifier,
            label = stringResource(R.string.subscribe_alert_option_no_notifications),
            value = topic.pushLevel == 11,
            enabled = !isLoading,
            onValueChange = { model?.updatePushLevel(11) },
        )
        OmniHorizontalDivider(horizontalPadding = 0.dp)
        Spacer(modifier = Modifier.height(24.dp))

        // Any negative pushLevel selects this option, while choosing it always writes -1. A level
        // other than 0, 8, 11 or a negative one leaves no option selected.
        OmniRadioButton(
            modifier = itemModifier,
            label = stringResource(R.string.subscribe_alert_option_unsubscribe),
            value = topic.pushLevel < 0,
            enabled = !isLoading,
            onValueChange = { model?.updatePushLevel(-1) },
        )
        OmniHorizontalDivider(horizontalPadding = 0.dp)
        Spacer(modifier = Modifier.height(32.dp))

        // SpaceBetween puts Cancel at the start and Save at the end, and the 10dp Spacer between
        // them keeps a minimum gap when the buttons are wide.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel runs the onDismiss passed in. In the dialog that dismisses and resets the
            // model, and in the previews it does nothing.
            VMButton(
                text = stringResource(R.string.login_alert_cancel),
                variant = ButtonVariant.Text(),
                size = ButtonSize.Small,
                onClick = { onDismiss() },
            ).Widget(Modifier)

            Spacer(Modifier.width(10.dp))

            // Save sends the level already stored by updatePushLevel. The radio buttons themselves
            // do not close the dialog.
            VMButton(
                text = stringResource(R.string.subscribe_alert_save),
                variant = ButtonVariant.Primary(),
                isLoading = isLoading,
                size = ButtonSize.Small,
                onClick = { model?.saveTopic() },
            ).Widget(Modifier)
        }
    }
}

/**
 * Draws DefaultContent alone, with no model and no PreviewSetup around it. The wrapped previews
 * below call it.
 */
@Preview(showBackground = true)
@Composable
fun Preview_SubscribeTopicDialog_Base() {
    // pushLevel 0 previews the dialog with the first option selected.
    val topic = SubscribedTopic(topicId = "123", title = "Title", pushLevel = 0)
    DefaultContent(topic = topic, onDismiss = {})
}

/**
 * Each of these previews wraps the base preview in PreviewSetup.
 */
@Preview
@Composable
private fun Preview_SubscribeTopicDialog() = PreviewSetup {
    Preview_SubscribeTopicDialog_Base()
}

@Preview
@Composable
private fun Preview_SubscribeTopicDialog_Dark() = PreviewSetup {
    Preview_SubscribeTopicDialog_Base()
}

@Preview
@Composable
private fun Preview_SubscribeTopicDialog_Error() = PreviewSetup {
    Preview_SubscribeTopicDialog_Base()
}
