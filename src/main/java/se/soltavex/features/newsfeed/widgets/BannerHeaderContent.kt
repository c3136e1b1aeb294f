/*
 * Compose UI for the ad label row and the ad information sheet it opens. BannerHeaderContent draws
 * the label and icon, and on tap asks the shared BottomSheetViewModel to show BannerDialogContent,
 * with a dismiss callback that goes back to the same view model. BannerDialogContent is a
 * scrolling column of text sections. Its links open external-URL dialogs built from the ads
 * settings config, one settings link calls showBannerUrlDialog in a coroutine, and a dashed box
 * copies the formatted creative id text to the clipboard. The previews render both parts with a
 * null creative id.
 */
package se.soltavex.features.newsfeed.widgets

import android.annotation.SuppressLint
import android.content.ClipData
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.viewmodel.koinViewModel
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.SubtleDivider
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.rippleClick
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.navigation.routes.ExternalUrlDialog
import se.soltavex.features.newsfeed.VMBannerHeader

@Composable
internal fun BannerHeaderContent(modifier: Modifier = Modifier, vm: VMBannerHeader) {

    // This resolves from the nearest view-model owner, so it is the same sheet model that hosts
    // the sheet elsewhere on the screen.
    val bottomSheetViewModel = koinViewModel<BottomSheetViewModel>()

    // rippleClick sits after the vertical padding in the chain, so the 8dp above and below the row
    // lies outside the tap area.
    Row(
        modifier = modifier
            .apply(vm)
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .rippleClick {
                // The sheet content is a lambda that reads creativeId when the sheet composes, and
                // closing it goes back through the same view model that opened it.
                bottomSheetViewModel.showBottomSheet(content = {
                    BannerDialogContent(vm.creativeId) {
                        bottomSheetViewModel.dismissBottomSheet()
                    }
                })
                // This is called after the sheet is requested, on every tap, including repeated
                // taps.
                vm.onItemClick()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text uses the underline typography with the item's decoration applied, and its font
        // size is forced to 12sp on top.
        Text(
            text = stringResource(R.string.omni_annons),
            modifier = Modifier.padding(end = 5.dp),
            style = App.typography.underline.getDecorationWithColor(
                vm.decoration,
                getColors().textSubdued
            ).copy(fontSize = 12.sp)
        )
        // This icon has its default size and no click of its own, so the whole row takes the tap.
        Icon(
            painter = painterResource(R.drawable.ads_circle),
            contentDescription = null,
            tint = getColors().textSubdued
        )
    }
}

/**
 * Suppresses the lint format check for the formatted id string that is built from creativeId
 * below.
 */
@SuppressLint("StringFormatInvalid")
@Composable
fun BannerDialogContent(
    creativeId: String?,
    onDismiss: () -> Unit
) {
    // Colours and typography are read on each composition. Every body text uses styleText, which
    // is h7 in the theme's text colour.
    val style = getColors()
    val typo = App.typography
    val styleText = typo.h7.copy(color = style.text)

    // Section titles use h2 in the same text colour.
    val styleTitle = typo.h2.copy(color = style.text)
    // The clipboard is captured during composition and used later from the click handler.
    val clipboard = LocalClipboard.current
    // All link targets except the fixed Oblera URL are read from this config when the dialog
    // composes.
    val config = App.configuration.adsSettingsConfig
    // This scope is tied to the sheet's place in composition. Both the settings link and the copy
    // action launch in it.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(Dimen.articleListItemMarginSmall))
        // The centred title and the close icon share one line, and the end padding keeps the icon
        // off the sheet edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box has TopStart alignment, but this title overrides it and centres within the
            // full width minus the 8dp end padding.
            Text(
                text = stringResource(R.string.alert_ads_title),
                modifier = Modifier.align(Alignment.Center),
                color = style.text,
                style = styleText
            )
            // Padding comes before rippleClick in the chain, so only the icon area inside the 8dp
            // padding reacts to taps.
            val closeButton = Modifier
                .align(Alignment.CenterEnd)
                .padding(8.dp)
            // The close tap only calls onDismiss, so the caller decides what closing means.
            val onClose = closeButton
                .rippleClick {
                    onDismiss()
                }
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = onClose,
                tint = style.text
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        SubtleDivider(modifier = Modifier.fillMaxWidth())
        Spacer(modifier = Modifier.height(16.dp))
        // verticalScroll is needed because the sections outgrow the sheet height. The horizontal
        // padding lies inside the scroll area, so the margins do not scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // clip comes before background, so the 4dp rounded corners also cut the fill colour.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(style.canvasMessaging)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The text and the image sit side by side, both aligned to the top.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val text = stringResource(R.string.alert_ads_chief)
                    // The first four characters are shown in bold
                    val startText = text.substring(0, 4)
                    // The two parts together rebuild the whole string. A string shorter than four
                    // characters makes the first substring throw, so every translation must keep
                    // at least four.
                    val endText = text.substring(4)
                    // weight(1f) gives the text whatever the 16dp spacer and 60dp image leave, so
                    // long text wraps instead of pushing the image out.
                    Text(
                        text = with(AnnotatedString.Builder()) {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(startText)
                            }
                            append(endText)
                            toAnnotatedString()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        style = styleText,
                    )
                    Spacer(Modifier.width(16.dp))
                    // A fixed 60dp square; clipping after the size crops it to a circle.
                    Image(
                        painter = painterResource(R.drawable.markus),
                        contentDescription = null,
                        modifier = Modifier.size(60.dp).clip(CircleShape)
                    )
                }
                // The name line sits under the row, outside the weighted text, so it spans the
                // full width of the block.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.alert_ads_chief_name),
                    style = styleText,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Each section follows the same rhythm: a 20dp spacer, a divider, a 20dp spacer, a
            // title, 8dp, then the body texts.
            Spacer(modifier = Modifier.height(20.dp))
            SubtleDivider()
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.alert_ads_omni_mer_title),
                style = styleTitle
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.alert_ads_omni_mer_desc),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This text is plain, with no click, unlike the underlined link texts below.
            Text(
                text = stringResource(R.string.ads_become_member),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(20.dp))
            SubtleDivider()
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_title_1),
                style = styleTitle
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_text_1),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_text_2),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Tapping the whole text opens the first privacy address from the ads config in an
            // external-URL dialog.
            val linkText = stringResource(R.string.alert_ads_settings_link_1)
            val onRipple = Modifier
                .rippleClick {
                    ExternalUrlDialog(url = config.privacyObleraMatch).navigate()
                }
            // The underline only marks the text as a link. The tap area is the text's own bounds.
            Text(
                text = linkText,
                modifier = onRipple,
                style = styleText.copy(textDecoration = TextDecoration.Underline)
            )
            Spacer(modifier = Modifier.height(16.dp))
            SubtleDivider()
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_title_2),
                style = styleTitle
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_text_3),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_text_4),
                style = styleText,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This link does not navigate directly. It launches a coroutine that passes the whole
            // config to showBannerUrlDialog.
            val openSettingsButton = Modifier
                .rippleClick {
                    // This runs in the same composition-bound scope, so dismissing the sheet
                    // cancels a pending showBannerUrlDialog call.
                    scope.launch {
                        showBannerUrlDialog(config)
                    }
                }
            Text(
                text = stringResource(R.string.alert_ads_settings_link_2),
                modifier = openSettingsButton,
                style = styleText.copy(textDecoration = TextDecoration.Underline)
            )
            Spacer(modifier = Modifier.height(20.dp))
            SubtleDivider()
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_title_3),
                style = styleTitle
            )
            Spacer(modifier = Modifier.height(8.dp))
            val obleraText = stringResource(R.string.alert_ads_settings_footer)
            // Everything from "Oblera" to the end is underlined
            val startIndex = obleraText.indexOf("Oblera")
            // endIndex is the full length, so the underlined part runs to the end. For example, a
            // 40-character footer with the word at index 25 gives 25 plain and 15 underlined
            // characters.
            val endIndex = obleraText.length
            // Both spans start from styleText's character style, so the plain and underlined parts
            // share font and colour.
            val underlinedStyle = styleText.toSpanStyle()
            val annotatedString = buildAnnotatedString {
                // The paragraph style wraps both spans so the footer keeps styleText's line
                // settings even though Text gets no style of its own.
                withStyle(style = styleText.toParagraphStyle()) {
                    withStyle(style = underlinedStyle) {
                        // startIndex is -1 when the footer text lacks "Oblera", and
                        // substring(0, -1) then throws, so every translation must keep that exact
                        // word.
                        append(obleraText.substring(startIndex = 0, endIndex = startIndex))
                    }
                    withStyle(
                        style = underlinedStyle.copy(textDecoration = TextDecoration.Underline)
                    ) {
                        append(obleraText.substring(startIndex = startIndex, endIndex = endIndex))
                    }
                }
            }

            // The whole footer is one click target, including the part before the underline, not
            // just the underlined words.
            val obleraLink = Modifier
                .rippleClick {
                    // Unlike the other links, this URL is fixed in code rather than taken from
                    // config.
                    ExternalUrlDialog(url = "https://schibstedmedia.com/").navigate()
                }
            // No style is passed here, so the font and colour come from the spans and the
            // paragraph style built above. Dropping them would fall back to the default text
            // style.
            Text(
                text = annotatedString,
                modifier = obleraLink,
            )

            Spacer(modifier = Modifier.height(16.dp))
            // This link opens the config's privacy address in the same way as the first link.
            val privacyLinkText = stringResource(R.string.alert_ads_settings_link_3)
            val onPrivacyRipple = Modifier
                .rippleClick {
                    ExternalUrlDialog(url = config.privacyUrl).navigate()
                }
            Text(
                text = privacyLinkText,
                modifier = onPrivacyRipple,
                style = styleText.copy(textDecoration = TextDecoration.Underline)
            )
            Spacer(modifier = Modifier.height(20.dp))
            SubtleDivider()
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.alert_ads_settings_title_4),
                style = styleTitle
            )
            Spacer(modifier = Modifier.height(8.dp))
            val text = stringResource(R.string.alert_ads_settings_text_5)
            // This body text explains the id box below and has no click of its own.
            Text(
                text = text,
                style = styleText,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // When creativeId is null, as in the previews, the fallback text is formatted in its
            // place, so the copied text is never empty of an id.
            val copiedText = stringResource(R.string.alert_ads_settings_id, creativeId ?: "Okänt")
            // The clip and the outline drawn in drawBehind share this shape, so the dashed border
            // follows the same 8dp corners as the clipped area.
            val shape = RoundedCornerShape(8.dp)
            // Because drawBehind follows clip, the 1dp stroke centred on the outline edge is
            // clipped to its inner half. The dash pattern is 10 px on and 10 px off, in pixels
            // rather than dp, so it looks shorter on dense screens.
            val clipSize = Modifier
                .fillMaxWidth()
                .clip(shape)
                .drawBehind {
                    // The outline is built from the current size and layout direction, so the
                    // border is redrawn for whatever size the box is laid out at.
                    val outline =
                        shape.createOutline(size = size, layoutDirection = layoutDirection, this)

                    drawOutline(
                        outline = outline,
                        color = style.outline,
                        style = Stroke(
                            width = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                        )
                    )
                }
            // rippleClick comes after clip and drawBehind, so the ripple is clipped to the rounded
            // box too, and the tap area is the full-width box.
            val onClipRipple = clipSize
                .rippleClick {
                    // The label only names the clip for the system. The copied content is the same
                    // formatted text that is shown in the box.
                    val clipData = ClipData.newPlainText("Ad-Information for Debug", AnnotatedString(copiedText))
                    // The coroutine comes from rememberCoroutineScope, so it is cancelled if the
                    // sheet leaves composition before the copy finishes.
                    scope.launch {
                        copyClipData(clipboard, clipData)
                    }
                }
            // The box only holds the text. The text's own 12dp vertical padding gives the space
            // inside the dashed border.
            Box(
                modifier = onClipRipple,
                contentAlignment = Alignment.TopStart
            ) {
                // The text is centred across the full width of the box, and it is the same string
                // the copy action puts on the clipboard.
                Text(
                    text = copiedText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    style = styleText,
                )
            }
            // Bottom space so the id box does not sit on the sheet edge when scrolled to the end.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Preview
@Composable
private fun Preview_BannerHeader_Core_Light() {
    PreviewSetup {
        Base_Preview()
    }
}

@Preview
@Composable
private fun Preview_BannerHeader_Core_Dark() {
    PreviewSetup {
        Base_Preview()
    }
}

/**
 * A 400 by 1000 dp canvas gives the long sheet room to lay out in the preview.
 */
@Preview(
    widthDp = 400,
    heightDp = 1000
)
@Composable
private fun Preview_Banner_Dialog_Content_Core_Light() {
    PreviewSetup {
        // A null creativeId makes the preview show the fallback id text.
        BannerDialogContent(null) {}
    }
}

@Preview(
    widthDp = 400,
    heightDp = 1000
)
@Composable
private fun Preview_Banner_Dialog_Content_Core_Dark() {
    PreviewSetup {
        BannerDialogContent(null) {}
    }
}

/**
 * The shared body for the two label-row previews, drawn at full width.
 */
@Composable
internal fun Base_Preview() {
    BannerHeaderContent(
        modifier = Modifier.fillMaxWidth(),
        vm = VMBannerHeader(null, "")
    )
}
