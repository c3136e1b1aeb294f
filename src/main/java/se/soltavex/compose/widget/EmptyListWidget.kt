/*
 * Draws the placeholder for a feed list with nothing to show, using a VMEmptyList model, and
 * provides previews of it. Content casts the generic item to VMEmptyList and resolves the message
 * text. It then emits optional pieces from top to bottom: icon, title, message, debug text and
 * action, each only when its field is set. The inDialog and inSearch flags change sizing, padding,
 * vertical arrangement and whether the icon appears.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.content.Source

/**
 * An empty list: icon, title and message, the error details outside production, then the action.
 * In a dialog the layout is compact; in search it sits at the top instead of the centre.
 */
object EmptyListWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast both checks the type and smart-casts it, so passing any other VMItem throws
        // ClassCastException.
        vm as VMEmptyList
        // A string resource id wins over the plain message. For example, with messageId set the
        // resource text shows; with messageId null, message shows; with both null, no message line
        // is drawn.
        val message = vm.messageId?.let { stringResource(it) } ?: vm.message
        // In a dialog the column takes only the width and has no outer padding, so its height
        // follows its content. Elsewhere it fills the available space inside extra-large padding.
        // Search and dialog pin the content to the top; other cases centre it vertically.
        Column(
            modifier = if (vm.inDialog) modifier.fillMaxWidth() else modifier.fillMaxSize().padding(Dimen.articleListItemMarginXXLarge),
            verticalArrangement = if (vm.inSearch || vm.inDialog) Arrangement.Top else Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (!vm.inDialog) {
                Icon(
                    painter = painterResource(vm.icon),
                    contentDescription = null,
                    modifier = Modifier.size(96.dp),
                    tint = colors.textSubdued,
                )
            }
            vm.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = Dimen.articleListItemMarginLarge),
                    color = colors.text,
                    style = App.typography.h3,
                    textAlign = TextAlign.Center,
                )
            }
            message?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = Dimen.articleListItemMarginSmall),
                    color = colors.textSubdued,
                    style = App.typography.body,
                    textAlign = TextAlign.Center,
                )
            }
            if (!isProductionVersion()) {
                // This appears only in non-production builds. listOfNotNull drops a null log
                // message or stacktrace, so zero, one or two extra lines appear, without centred
                // alignment.
                listOfNotNull(vm.logMessage, vm.stacktrace).forEach {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = Dimen.articleListItemMarginSmall),
                        color = colors.textSubdued,
                        style = App.typography.underline,
                    )
                }
            }
            vm.action?.let {
                // The spacer is emitted only together with an action.
                Spacer(Modifier.height(Dimen.articleListItemMarginLarge))
                it.content()
            }
        }
    }
}

@Composable
internal fun Preview_EmptyListWidget_Default() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Built with only an icon, so every other field keeps the model's default value.
        VMEmptyList(icon = R.drawable.ic_error_bug).Widget(Modifier.fillMaxWidth())

        Text(
            text = "Actions Preview",
            modifier = Modifier.fillMaxWidth(),
            color = colors.text,
            textAlign = TextAlign.Center
        )

        EmptyListActions.ReadHistory { }.content()
        EmptyListActions.Retry { }.content()

        Spacer(Modifier.height(20.dp))

        VMEmptyList.readHistoryInactive(Source.LATEST_FOR_YOU) { }.Widget()
    }
}

@Composable
private fun Preview_EmptyListWidget_Core() {
    PreviewSetup {
        Preview_EmptyListWidget_Default()
    }
}

@Composable
private fun Preview_EmptyListWidget_Core_Dark() {
    PreviewSetup {
        Preview_EmptyListWidget_Default()
    }
}
