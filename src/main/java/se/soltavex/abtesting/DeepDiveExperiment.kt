/*
 * Decides, by A/B test configuration, whether a contextual URL item is shown with the standard
 * article URL widget or with a deep-dive teaser card, and draws that card.
 * articleUrlWidgetForExperiment looks up the experiment whose id ends with ID and returns
 * DeepDiveWidget only for contextual teasers when that experiment is enabled. DeepDiveWidget
 * renders the teaser, an overlaid button and an optional promotional ribbon. Taps on the card and
 * on the button go into one shared flow, which is debounced, tracked and then opens the link's web
 * view in a bottom sheet.
 */
package se.soltavex.abtesting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Path as ComposePath

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

import org.koin.androidx.compose.koinViewModel

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.compose.applyPaddingAndGroupDecorations
import se.soltavex.compose.colors
import se.soltavex.compose.getPrimaryColor
import se.soltavex.compose.rippleClick
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.compose.widget.Widget
import se.soltavex.configuration.isEnabled
import se.soltavex.features.article.VMArticleUrl
import se.soltavex.features.article.widgets.ArticleUrlWidget
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMWebView
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AccessLevel
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Url

object DeepDiveExperiment {
    private object DeepDiveWidget : VMItem.Widget {
        /**
         * Matches the Surface in PromotionRibbon, which sits 12dp above the content's top, so this
         * padding makes room for the upper half of the ribbon.
         */
        private val extraTopPaddingForPromotionalRibbon = 12.dp

        @Composable
        override fun Content(
            vm: VMItem,
            modifier: Modifier,
        ) {
            // If the item is not a VMArticleUrl wrapping a Url that has a contextual explainer
            // excerpt, the widget returns early and draws nothing.
            val url = vm as? VMArticleUrl ?: return
            val item = url.item as? Url ?: return
            val excerpt = item.contextualExplainerExcerpt ?: return
            val viewModel = koinViewModel<BottomSheetViewModel>()
            // The one extra buffer slot lets the click handlers' tryEmit succeed without
            // suspending. When that slot is already full, tryEmit returns false and the tap is
            // dropped.
            val showSheet = remember { MutableSharedFlow<Unit>(extraBufferCapacity = 1) }

            // Keyed on url.url, so a new web view model is built only when the link changes.
            val webView =
                remember(url.url) {
                    VMWebView(
                        url = url.url,
                    )
                }

            // Read once per composition lifetime, so a later change in the session's premium state
            // is not seen until this widget is composed again.
            val hasPremiumAccess = remember { Omni.instance.session.isPremium }

            // The collector restarts if the flow or the web view model changes, so the sheet
            // always opens the current link.
            LaunchedEffect(showSheet, webView) {
                // The debounce of 250 ms merges quick taps into one event that fires 250 ms after
                // the last tap. For example, taps at 0 ms and 100 ms give a single event at 350
                // ms.
                showSheet
                    .debounce(250)
                    .collect {
                        // Track the click event
                        url.eventTracker.openedExternalUrl(
                            articleId = url.articleStats.article.articleId,
                            articleTitle = url.articleStats.title,
                            url = item.url,
                            isSponsored = url.articleStats.sponsored,
                            sponsor = url.articleStats.sponsor,
                            source = url.source,
                            indexAmongAllSimpleUrls = url.indexAmongAllSimpleUrls,
                            omniKey = url.isOmniKey,
                            paywall = url.isPaywall,
                        )
                        // The click is tracked before this check, so a Premium link tapped by a
                        // non-premium session is still tracked even though no sheet opens. Every
                        // other access level opens the sheet directly.
                        when (excerpt.accessLevel) {
                            AccessLevel.Premium -> {
                                if (hasPremiumAccess) {
                                    viewModel.showBottomSheet {
                                        webView.Widget(Modifier.fillMaxSize())
                                    }
                                }
                            }

                            else -> {
                                viewModel.showBottomSheet {
                                    webView.Widget(Modifier.fillMaxSize())
                                }
                            }
                        }
                    }
            }

            // The ribbon and its extra top padding appear only when UnlockedPremium content is
            // shown to a session without premium access.
            val displayPromotionalLabel = remember { excerpt.accessLevel == AccessLevel.UnlockedPremium && !hasPremiumAccess }
            Box(
                modifier =
                    modifier
                        .apply(url)
                        .padding(
                            top = if (displayPromotionalLabel) extraTopPaddingForPromotionalRibbon else 0.dp,
                        ).rippleClick {
                            showSheet.tryEmit(Unit)
                        }.fillMaxWidth(),
            ) {
                // For any access level other than Free, and only when a subscription name is
                // configured, the text becomes the full_story string, a space, the med string, a
                // space and that name. Otherwise it is the full_story string alone. The text is
                // remembered per access level only.
                val buttonText =
                    remember(excerpt.accessLevel) {
                        buildString {
                            append(App.instance.getString(R.string.full_story))
                            if (
                                excerpt.accessLevel != AccessLevel.Free &&
                                App.configuration.premiumSubscriptionName != null
                            ) {
                                append(" ")
                                append(App.instance.getString(R.string.med))
                                append(" ")
                                append(App.configuration.premiumSubscriptionName)
                            }
                        }
                    }

                // The colors are captured in a local value so they can act as a remember key and
                // be captured by the button colour lambdas below.
                val colors = colors
                val variant =
                    remember(excerpt.isPremiumTheme, colors) {
                        // A premium-themed excerpt uses the premium secondary variant. Any other
                        // excerpt uses a custom subtle container with a 1dp outline.
                        if (excerpt.isPremiumTheme) {
                            ButtonVariant.Secondary(
                                isPremium = true,
                                textStyle = App.typography.metaXsEmphasised,
                            )
                        } else {
                            ButtonVariant.Custom(
                                buttonColors = {
                                    ButtonColors(
                                        containerColor = colors.componentSubtle,
                                        contentColor = colors.text,
                                        disabledContainerColor = colors.componentSubtle,
                                        disabledContentColor = colors.componentSubtle,
                                    )
                                },
                                border = { _ -> BorderStroke(1.dp, colors.outlineSubtle) },
                                textStyle = App.typography.metaXs.copy(color = colors.text),
                            )
                        }
                    }

                // Box stacks its children in order: the teaser first, then the button over its
                // bottom edge, and the ribbon last so it draws on top.
                ContextualArticleTeaser(
                    item = url,
                    excerpt = excerpt,
                )

                // The button is centred at the bottom of the Box. It gets the item's background
                // colour so it covers the card beneath it.
                Widget(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = Dimen.articleListItemMarginLarge)
                        .background(url.backgroundColor()),
                        vm =
                            VMButton(
                                onClick = {
                                    showSheet.tryEmit(Unit)
                                },
                                text = buttonText,
                                variant = variant,
                                size = ButtonSize.Tiny,
                            ),
                    )

                if (displayPromotionalLabel) {
                    PromotionRibbon()
                }
            }
        }
    }

    /**
     * Returns the first configured experiment whose id ends with ID, or null when there is none.
     */
    private fun experiment() =
        App.configuration.abTestingExperiments.firstOrNull {
            it.id.endsWith(DeepDiveExperiment.ID)
        }

    fun articleUrlWidgetForExperiment(isContextualTeaser: Boolean): VMItem.Widget {
        // The experiment lookup runs only for contextual teasers. Any other item gets the standard
        // widget.
        val experiment = if (isContextualTeaser) experiment() else null
        return if (experiment != null && experiment.isEnabled) DeepDiveWidget else ArticleUrlWidget
    }

    @Composable
    private fun ContextualArticleTeaser(
        item: VMArticleUrl,
        excerpt: Url.ContextualExplainerExcerpt,
        extraBottomPadding: Dp = Dimen.articleListItemMarginXLarge,
    ) {
        val colors = colors
        val typography = App.typography
        // The accent colour comes from the item's decoration. The style is replaced with PREMIUM
        // when the excerpt uses the premium theme, and also when the decoration has no style. If
        // there is no decoration at all, getPrimaryColor receives null.
        val premium =
            getPrimaryColor(
                item.decoration?.copy(
                    style = item.decoration?.style.takeIf { !excerpt.isPremiumTheme } ?: Article.Style.PREMIUM,
                ),
            )
        Column(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(2.dp))
                    .background(colors.canvas)
                    // Thin outline plus a coloured accent bar along the leading edge
                    .drawBehind {
                        // These are converted to pixels on every draw pass, so they follow the
                        // current density.
                        val verticalLineWidth = 2.dp.toPx()
                        val borderWidth = 1.dp.toPx()
                        val cornerRadius = 2.dp.toPx()
                        // Because this runs in drawBehind, the 1dp outline and the 2dp full-height
                        // accent bar on the leading edge are drawn under the text.
                        drawRoundRect(
                            color = colors.outlineSubtle,
                            cornerRadius =
                                CornerRadius(
                                    cornerRadius,
                                    cornerRadius,
                                ),
                            style =
                                Stroke(
                                    width = borderWidth,
                                ),
                        )
                        drawRect(
                            color = premium,
                            topLeft = Offset(0f, 0f),
                            size = Size(verticalLineWidth, size.height),
                        )
                    }.applyPaddingAndGroupDecorations(item)
                    .padding(bottom = extraBottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Spaces in the separator become non-breaking spaces so the separator stays on the
            // same line as the vignette. With no separator, a plain space is used. For example, a
            // separator of " | " becomes NBSP|NBSP, followed by the vignette value.
            val vignette =
                remember(excerpt.vignette) {
                    buildString {
                        append(
                            excerpt.vignette.separator
                                ?.replace(" ", "\u00a0")
                                ?: " ",
                        )
                        append(excerpt.vignette.value)
                    }
                }
            // The title and vignette are built as one annotated string, so the vignette wraps
            // inline after the title in the accent colour.
            val annotated =
                remember(excerpt.title.value, vignette, premium, colors.text) {
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(color = colors.text),
                        ) {
                            append(excerpt.title.value)
                        }
                        withStyle(style = SpanStyle(premium)) {
                            append(vignette)
                        }
                    }
                }
            Text(
                text = annotated,
                style = typography.headingLgNewsy,
            )
            // The body is cut at four lines. The gradient keeps full text colour down to 70% of
            // the height and then fades to transparent, so the last lines fade out.
            Text(
                modifier =
                    Modifier.padding(top = Dimen.articleListItemMarginSmall),
                text = excerpt.text.value,
                maxLines = 4,
                style =
                    typography.bodyAltSmNewsy.copy(
                        brush =
                            Brush.verticalGradient(
                                0.0f to colors.text,
                                0.7f to colors.text,
                                1.0f to Color.Transparent,
                            ),
                    ),
            )
        }
    }

    /**
     * The Box is moved 6dp to the left, so the ribbon starts 6dp outside the card's leading edge.
     */
    @Composable
    private fun PromotionRibbon() {
        val colors = colors
        val typography = App.typography
        // The ribbon uses a fixed colour, so it does not follow the theme's colours.
        val ribbonColor = Color(0xFF8B301A)
        Box(
            modifier =
                Modifier.offset(
                    x = (-6).dp,
                    y = 0.dp,
                ),
        ) {
            // This 6dp by 10dp canvas is pushed 12dp down. It starts where the raised 24dp label
            // ends and hangs below the label's left end.
            Canvas(
                modifier =
                    Modifier
                        .height(10.dp)
                        .width(6.dp)
                        .align(Alignment.TopStart)
                        .offset(y = 12.dp),
            ) {
                // The path runs from top-right to bottom-right to top-left, which makes a right
                // triangle with a vertical right edge and a slope down from the top-left corner.
                val path =
                    ComposePath()
                        .apply {
                            moveTo(size.width, 0f)
                            lineTo(size.width, size.height)
                            lineTo(0f, 0f)
                            close()
                        }
                drawPath(path, color = ribbonColor)
            }
            // Raised by 12dp with a height of 24dp, the label straddles the top of the content.
            // Its upper half lies in the top padding that DeepDiveWidget adds.
            Surface(
                modifier =
                    Modifier
                        .offset(y = (-12).dp)
                        .height(24.dp),
                shape =
                    RoundedCornerShape(
                        topStart = 2.dp,
                        topEnd = 2.dp,
                        bottomEnd = 2.dp,
                    ),
                color = colors.componentAccentedPremium,
            ) {
                // Font scale is set to 1 while density is kept, so the label text ignores the
                // user's font size setting and stays inside the fixed 24dp height.
                val density = LocalDensity.current
                CompositionLocalProvider(
                    LocalDensity provides
                        Density(
                            density.density,
                            fontScale = 1.0f,
                        ),
                ) {
                    Text(
                        text = stringResource(R.string.contextual_teaser_promotional_text),
                        modifier =
                            Modifier
                                .padding(horizontal = 6.dp, vertical = 4.dp),
                        color = colors.textNegativeConstant,
                        style = typography.metaXxsLeadingNoneEmphasised,
                    )
                }
            }
        }
    }

    /**
     * Matched as a suffix of experiment ids by experiment(), so any id ending in this value
     * selects the experiment.
     */
    const val ID = "deep_dive"
}
