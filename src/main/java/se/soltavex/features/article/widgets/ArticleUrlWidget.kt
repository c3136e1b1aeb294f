/*
 * Renders a tappable article link in a feed: an optional localized sponsored label, a title that
 * can carry a colored underline, and an optional subtitle row. A tap sends an open event to the
 * model's event tracker and opens the URL inside the app. For links marked with the key flag, it
 * adds authorization and newsroom query parameters when the session is premium. If the model has
 * the paywall popup flag, the tap only marks a popup as pending. The next lifecycle resume asks
 * shouldShowPaywallPopup, which checks and updates a stored timestamp, before a dialog pointing to
 * the sales poster is shown.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleUrl
import se.soltavex.features.newsfeed.VMItem
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import java.util.concurrent.TimeUnit
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.coloredUnderline
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.getPrimaryColor
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.navigation.routes.SalesPosterRoute
import se.soltavex.features.navigation.showUrlContentInApp
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.salesposter.SalesPosterResource
import se.soltavex.mockArticle
import se.soltavex.mockGroupInformation
import se.soltavex.mockSpacing
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsOmniKeyPopupTimestamp
import se.soltavex.stats.toArticleStats
import se.soltavex.utils.appendQueryParams
import timber.log.Timber

/**
 * Lets the generic feed item contract draw this row; the cast throws ClassCastException if any
 * model other than VMArticleUrl is passed.
 */
object ArticleUrlWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) =
        ArticleUrlContent(modifier, vm as VMArticleUrl)
}

@Composable
internal fun ArticleUrlContent(
    modifier: Modifier = Modifier,
    url: VMArticleUrl,
) {
    // Pending-popup flag, set only by the click handler. It is cleared only when the popup is
    // actually shown, so if the 24-hour check fails it stays true and every later resume checks
    // again. Being remembered state, it is lost if this item leaves composition.
    var paywallShown by remember { mutableStateOf(false) }

    // On resume after a link with the paywall popup flag was opened, show the popup at most once per 24 hours.
    LifecycleResumeEffect(Unit) {
        // This also runs on the first resume after the item enters composition, but does nothing
        // then because the flag starts false.
        if (paywallShown) {
            if (shouldShowPaywallPopup()) {
                paywallShown = false
                DialogRoute().showDialog(
                    content = { PayWallDialogContent { DialogRoute.dismissDialog() } }
                )
            }
        }

        // LifecycleResumeEffect requires an onPauseOrDispose result; nothing here needs undoing on
        // pause.
        onPauseOrDispose {}
    }

    val typography = App.typography
    // The click target covers the whole full-width column, so tapping the label, title or subtitle
    // all open the same link.
    val clickableModifier = modifier
        .fillMaxWidth()
        .apply(url)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true),
            onClick = {
                if (url.showPaywallPopup) {
                    // The flag is set before the link opens, so it is already true when the app
                    // pauses for the opened content and resumes on return.
                    paywallShown = true
                }
                onUrlClick(url, url.eventTracker)
            },
        )
    Column(clickableModifier) {

        // The ad label uses the same decoration as the title and sits above it with a small
        // spacer.
        if (url.sponsored) {

            Text(
                text = stringResource(R.string.omni_annons),
                style = typography.overline.getDecorationWithColor(
                    decoration = url.decoration,
                    color = colors.text
                )
            )
            Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
        }

        val (titleText, titleInlineContent) = url.getTitleTextAnnotated()
        val primaryColor = getPrimaryColor(decoration = url.decoration)

        val titleTextStyle = typography.h3.getDecorationWithColor(
            decoration = url.decoration,
            color = colors.text
        )

        // Holds the title's latest layout for coloredUnderline. It is null on the first
        // composition. onTextLayout then stores a result, and because this is state read during
        // composition, the row recomposes and draws the underline against the real line layout.
        var textLayoutResult by remember {
            mutableStateOf<TextLayoutResult?>(null)
        }
        val underline = if (url.titleUnderlined) {
            Modifier.coloredUnderline(
                textLayoutResult,
                titleTextStyle,
                primaryColor,
                url.showTitleRightChevron
            )
        } else {
            // Without an underline, the title still takes the full width.
            Modifier.fillMaxWidth()
        }

        Text(
            titleText,
            modifier = underline,
            inlineContent = titleInlineContent,
            onTextLayout = { textLayoutResult = it },
            style = titleTextStyle,
        )
        // The suffix text is drawn after the subtitle only when the model returns one.
        if (url.showSubtitle) {
            Spacer(Modifier.height(Dimen.componentSpace))
            Row {

                Text(url.getSubtitleAnnotated())
                url.getSubtitleSuffixAnnotated()?.let { Text(it) }
            }
        }
    }
}

/**
 * Reads and writes a persisted setting: a true result also stores the current time, so two calls
 * in a row return true, then false. For example, if the stored time is 10:00 one day and now is
 * 10:30 the next day, the gap is 24.5 h, the call returns true, and 10:30 is stored. A gap of
 * exactly 24 h returns false because the comparison is strict.
 */
private fun shouldShowPaywallPopup(): Boolean {
    val lastTimestamp = settingsOmniKeyPopupTimestamp
    val currentTimestamp = System.currentTimeMillis()

    // 24 × 60 × 60 × 1000 = 86,400,000 ms.
    val dayInMillis = TimeUnit.HOURS.toMillis(24)

    return if (currentTimestamp - lastTimestamp > dayInMillis) {
        // Update the stored timestamp
        settingsOmniKeyPopupTimestamp = currentTimestamp
        true
    } else {
        false
    }
}

/**
 * The negative button only calls onDismiss. The positive button navigates through VMButton's
 * navigationRoute to SalesPosterRoute and does not call onDismiss here.
 */
@Composable
private fun PayWallDialogContent(
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The sales poster image appears only when the app configuration enables images in alerts.
        if (App.configuration.showImageInAlerts)
            Image(painter = SalesPosterResource.SalesPosterFeatureTwo.getPainter(), contentDescription = "")
        Text(
            text = stringResource(R.string.omni_key_popup_title),
            style = App.typography.h2.copy(color = colors.text)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.omni_key_popup_text),
            style = App.typography.h6.copy(color = colors.text),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {

            VMButton(
                text = stringResource(R.string.omni_key_popup_negative_button),
                variant = ButtonVariant.Text(),
                size = ButtonSize.Small,
                onClick = { onDismiss() }).Widget()

            VMButton(
                text = stringResource(R.string.omni_key_popup_positive_button),
                variant = ButtonVariant.Primary(true),
                size = ButtonSize.Small,
                navigationRoute = SalesPosterRoute
            ).Widget()
        }
    }
}

/**
 * The light and dark previews share Preview_Base and differ only in uiMode.
 */
@Preview
@Composable
private fun Preview_ArticleUrlScreen() = PreviewSetup() { Preview_Base() }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_ArticleUrlScreenDark() = PreviewSetup() { Preview_Base() }


@Preview
@Composable
private fun Preview_Paywall_Popup() {
    PreviewSetup {
        PayWallDialogContent({})
    }
}

/**
 * Mock model with underline, subtitle, chevron and the popup flag all on, so the preview shows the
 * fullest layout.
 */
@Composable
private fun Preview_Base() {
    ArticleUrlContent(
        url = VMArticleUrl(
            articleStats = mockArticle.toArticleStats(),
            sponsored = false,
            source = "NY Times",
            title = "Analytiker: Budskapet om fred matchar inte landets agerande",
            url = "",
            titleUnderlined = true,
            showSubtitle = true,
            showTitleRightChevron = true,
            label = null,
            sourceSuffix = " \u00b7 Ofta betalv\u00e4gg",
            sourceSuffixDecoration = null,
            indexAmongAllSimpleUrls = 0,
            showTitleVignette = false,
            isPaywall = false,
            isOmniKey = true,
            showPaywallPopup = true,
            decoration = null,
            groupInformation = mockGroupInformation,
            spacingInformation = mockSpacing,
        )
    )
}

/**
 * Logs the open, then opens the link in the app. When the model's url is null, nothing is tracked
 * or opened and only a warning is logged.
 */
private fun onUrlClick(
    model: VMArticleUrl,
    eventTracker: EventTracker?,
) {
    val uri = model.url
    // The model's source, not the article title, becomes the title shown for the opened content.
    val title = model.source
    val articleStats = model.articleStats

    // The tracker is optional; when it is null the link still opens, just without an event.
    if (uri != null) {
        eventTracker?.openedExternalUrl(
            articleId = articleStats.article.articleId,
            articleTitle = articleStats.title,
            url = uri,
            isSponsored = articleStats.sponsored,
            sponsor = articleStats.sponsor,
            source = model.source,
            indexAmongAllSimpleUrls = model.indexAmongAllSimpleUrls,
            omniKey = model.isOmniKey,
            paywall = model.isPaywall,
        )
        // The configured app scheme is sent as the newsroom parameter.
        val newsroomId = App.configuration.appScheme
        var link = uri
        // Both conditions must hold. Otherwise the original URL opens unchanged. The token is read
        // at click time, so it reflects the current session.
        if (model.isOmniKey && Omni.instance.session.isPremium) {
            val authToken = Omni.instance.session.token.value
            link = uri.appendQueryParams(
                "authorization" to (authToken ?: ""),
                "newsroom" to newsroomId
            )
        }
        showUrlContentInApp(Uri.parse(link), title)
    } else {
        Timber.tag("ArticleUrlDelegate").w("Opening external URL failed! title $title in article ${articleStats.article.articleId}")
    }
}
