/*
 * Shows a menu row of explanatory text followed by an accented read-more phrase that opens a web
 * page when tapped. The annotated string tags a character range with the URL under the tag "link".
 * onTextLayout stores the measured layout in a local variable. The tap detector uses that layout
 * to turn the touch point into a character offset, then looks up the tagged range there. Until the
 * first layout arrives, taps do nothing.
 */
package se.soltavex.features.navigation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.getColors
import se.soltavex.features.newsfeed.VMItem

/**
 * A singleton with no state of its own, and Content never reads the item argument.
 */
object MenuLoginInfoWidget : VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        // The first padding call applies Dimen.navDrawerLeftPadding to every side, and the second
        // adds 8dp more on the start edge only.
        Row(modifier = modifier
            .background(getColors().background)
            .padding(Dimen.navDrawerLeftPadding)
            .padding(start = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val localUriHandler = LocalUriHandler.current
            val text = stringResource(R.string.menu_item_login_info)
            val clickableText = stringResource(R.string.nav_drawer_item_login_info_read_more)
            // Written by onTextLayout and read inside the tap closure; while it is null, the let
            // block skips the tap.
            var layoutResult: TextLayoutResult?= null
            val link = "https://privacy.example/account-info/"
            val colors = getColors()
            val annotatedString = buildAnnotatedString {
                withStyle(SpanStyle(color = colors.text)) {
                    append(text)
                }
                withStyle(style = SpanStyle(color = colors.componentAccented)) {
                    append(" ")
                    append(clickableText)
                }
                // The range begins at the end of the body text and spans clickableText.length
                // characters. For example, with 40 and 9 characters it covers offsets 40 until 49.
                // The tag must match the one queried on tap.
                addStringAnnotation(
                    tag = "link",
                    annotation = link,
                    start = text.length,
                    end = text.length + clickableText.length
                )
            }
            Text(
                text = annotatedString,
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(Unit) {
                        // Opens the link annotation under the tapped position
                        detectTapGestures { pos ->
                            layoutResult?.let { layoutRes ->
                                val position = layoutRes.getOffsetForPosition(pos)
                                // With start equal to end, the query returns annotations whose
                                // range covers the tapped offset. If none does, firstOrNull gives
                                // null and no URI is opened.
                                annotatedString.getStringAnnotations(
                                    tag = "link",
                                    start = position,
                                    end = position
                                )
                                    .firstOrNull()
                                    ?.let { result ->
                                        localUriHandler.openUri(result.item)
                                    }
                            }
                        }
                    },
                style      = App.typography.h6,
                onTextLayout = { layoutResult = it }
            )
        }
    }
}
