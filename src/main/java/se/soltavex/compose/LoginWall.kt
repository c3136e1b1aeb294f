/*
 * Renders a full-screen login prompt with a header image, a close or back icon, a title, a
 * description, a login button, a logo, a footer and a read-more link. Tapping the button sets a
 * loading flag and starts SPiDManager.openLogin. A successful result waits briefly for the session
 * to report the login and then calls onDismiss. Any other result clears the flag so the button can
 * be pressed again. Each time the screen resumes, a view event is sent to the injected
 * EventTracker. The preview functions render the same content in light and dark night modes.
 */
package se.soltavex.compose

import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import kotlin.random.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import org.koin.compose.koinInject
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.events.EventTracker
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.showUrlContentExternalApp
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.sdk.Omni

@Preview
@Composable
private fun Preview_LoginWall() {
    PreviewSetup {
        Preview_Base()
    }
}

/**
 * Same content as the light preview, rendered under the night UI mode so the dark-theme header
 * drawable and colours are used.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Preview_LoginWall_Dark() {
    PreviewSetup {
        Preview_Base()
    }
}

@Composable
private fun Preview_Base() {
    // Random.nextBoolean makes each preview render show either the close icon or the back arrow.
    LoginWallContent(
        showClose = Random.nextBoolean(),
        onDismiss = {},
    )
}

@Composable
fun LoginWallContent(showClose: Boolean, onDismiss: () -> Unit) {
    val appColors = colors
    // Drives the button's spinner and is remembered across recompositions. Only a failed login
    // resets it, so after a success it stays true until the caller dismisses the screen.
    val loading = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val eventTracker = koinInject<EventTracker>()
    // With the Unit key this runs on every ON_RESUME, not just once, so coming back from the login
    // flow or from the background logs another view. onPauseOrDispose is required by the API and
    // does nothing here.
    LifecycleResumeEffect(Unit) {
        eventTracker.loginWallViewed()

        onPauseOrDispose {}
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.canvasMessaging),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // The drawable is chosen by the dark-theme flag, and FillWidth scales it to the screen
            // width while keeping its aspect ratio.
            Image(
                painter = painterResource(App.configuration.loginWallDrawable(isSystemInDarkTheme())),
                modifier = Modifier.fillMaxWidth(),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
            )
            val closeIconRes = if (showClose) R.drawable.ic_close else R.drawable.ic_arrowleft
            // Modifier order matters: padding before size puts the margin outside the 44dp circle,
            // and clip before background makes the fill round. The Icon then adds the ripple and
            // 11dp of inner padding, leaving a 22dp glyph (44 - 2×11).
            val backIconModifier = Modifier
                .padding(Dimen.articleListItemMarginSmall)
                .size(44.dp)
                .clip(CircleShape)
                .background(appColors.canvasMessaging)
            Icon(
                imageVector = ImageVector.vectorResource(closeIconRes),
                contentDescription = null,
                modifier = backIconModifier.rippleClick { onDismiss() }.padding(11.dp),
                tint = colors.text
            )
        }
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.login_prompt_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 33.dp),
            color = appColors.text,
            textAlign = TextAlign.Center,
            style = App.typography.messagingHeading3XL,
        )
        Spacer(Modifier.height(8.dp))

        Text(
            stringResource(R.string.login_prompt_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 33.dp),
            color = appColors.text,
            textAlign = TextAlign.Center,
            style = App.typography.messagingBodyBase,
        )
        Spacer(Modifier.height(32.dp))

        VMButton(
            text = stringResource(R.string.login_prompt_button),
            variant = ButtonVariant.Primary(),
            size = ButtonSize.Large,
            isLoading = loading.value,
            onClick = {
                loading.value = true
                SPiDManager.openLogin(onResult = {
                    if (it == true) {
                        // The coroutine runs in the composable's remembered scope, so it is
                        // cancelled and onDismiss is skipped if the screen leaves composition
                        // first.
                        coroutineScope.launch {
                            // Wait briefly for the session to report the new login before dismissing
                            withTimeoutOrNull(2000) {
                                // drop(1) skips the flow's first emission, so only a later true
                                // ends the wait. If none arrives within 2000 ms, the timeout
                                // returns null and onDismiss still runs.
                                Omni.instance.session.loggedInFlow.drop(1).first { it }
                            }
                            onDismiss()
                        }
                    } else {
                        loading.value = false
                    }
                })
            },
        ).also {
            // parentVM is assigned before Widget() is called, so the button already has it when it
            // first renders.
            it.parentVM = VMLoginWall
        }.Widget()

        Spacer(Modifier.height(Dimen.articleListItemMarginXXLarge))

        Icon(
            painterResource(R.drawable.oblera_logo),
            modifier = Modifier.height(14.dp),
            contentDescription = null,
            tint = appColors.text
        )

        Spacer(Modifier.height(Dimen.componentSpace))
        Text(
            stringResource(R.string.login_prompt_footer),
            color = appColors.textSubdued,
            textAlign = TextAlign.Center,
            style = App.typography.metaXs,
        )
        // The label string is resolved during composition because stringResource cannot be called
        // inside the click lambda.
        val readMoreText = stringResource(R.string.nav_drawer_item_login_info_read_more)
        Text(
            readMoreText,
            modifier = Modifier.clickable {
                // Opens in the browser, outside the app.
                showUrlContentExternalApp(Uri.parse("https://account-info.example/se/vad-ar-ett-konto/"))
            },
            color = appColors.textSubdued,
            textAlign = TextAlign.Center,
            style = App.typography.metaXs.copy(textDecoration = TextDecoration.Underline),
        )
    }
}
