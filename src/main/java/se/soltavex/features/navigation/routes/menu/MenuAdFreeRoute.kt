/*
 * Shows a full-screen page about going ad-free that hides both app bars and draws its own back
 * arrow. AdFreeScreen fetches an EventTracker from the current Koin scope and logs a page view on
 * every resume. It then stacks a header image picked by system dark theme, a title, a description
 * and a purchase note in a centered column. Two previews render the same screen in light and night
 * mode.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import org.koin.compose.currentKoinScope
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.compose.rippleClick
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.navigation.onBackPressed

/**
 * Both bars are hidden, so the back arrow inside the screen is the only visible way back.
 */
object MenuAdFreeRoute: Route() {
   override val hideTopBar: Boolean = true
   override val hideBottomBar: Boolean = true

   /**
    * The given modifier and view-model item are ignored, because the screen pulls what it needs
    * from Koin and App.
    */
   @Composable
   override fun Content(modifier: Modifier, vm: VMItem) {
      AdFreeScreen()
   }
}

@Composable
private fun AdFreeScreen() {
    val scope = currentKoinScope()
    // Keyed on the scope, so the tracker is looked up again only if the Koin scope changes, not on
    // every recomposition.
    val tracker = remember(scope) { scope.get<EventTracker>() }

    // With a Unit key the effect runs on each lifecycle resume, so coming back to this screen from
    // the background logs another page view.
    LifecycleResumeEffect(Unit) {
        tracker.adFreePageView(NavigationType.Navigation)
        // No cleanup is needed, but the effect block must end by returning this result.
        onPauseOrDispose { }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvasMessaging),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TopStart alignment lays the back arrow over the top-left corner of the header image.
        Box(contentAlignment = Alignment.TopStart) {
            // FillWidth scales the image to the full width and lets its height follow the aspect
            // ratio.
            Image(
                painter = painterResource(
                    App.configuration.adFreeDrawable(
                        isSystemInDarkTheme()
                    )
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // Modifier order matters here: the outer padding moves the 44dp circle in from the
            // edge, and clipping before the click keeps the ripple round. The inner padding then
            // shrinks the drawn glyph inside that touch target.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_arrowleft),
                contentDescription = null,
                modifier = Modifier
                    .padding(Dimen.articleListItemMarginSmall)
                    .size(44.dp)
                    .clip(CircleShape)
                    .rippleClick { onBackPressed() }
                    .padding(Dimen.articleListItemMarginMedium),
                tint = colors.text
            )
        }
        Spacer(Modifier.height(Dimen.articleListItemMarginXLarge))
        Text(
            text = stringResource(R.string.menu_item_ads_free_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginXXLarge),
            color = colors.text,
            textAlign = TextAlign.Center,
            style = App.typography.messagingHeading3XL
        )
        Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
        Text(
            text = stringResource(R.string.menu_item_ads_free_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginXXLarge),
            color = colors.text,
            textAlign = TextAlign.Center,
            style = App.typography.messagingBodyBase
        )
        Spacer(Modifier.height(Dimen.articleListItemMarginXXLarge))
        // The purchase note uses wider side padding, a subdued color and a small style, so it
        // reads as secondary to the title and description.
        Text(
            text = stringResource(R.string.menu_item_ads_free_purchase),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginXXXLarge),
            color = colors.textSubdued,
            textAlign = TextAlign.Center,
            style = App.typography.metaXs
        )
    }
}

@Preview
@Composable
private fun Preview_AdFree() = PreviewSetup { Preview_Base() }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_AdFree_Dark() = PreviewSetup { Preview_Base() }

/**
 * Both previews share this body, so the light and dark previews render exactly the same screen.
 */
@Composable
private fun Preview_Base() {
    AdFreeScreen()
}
