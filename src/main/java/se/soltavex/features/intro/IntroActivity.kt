/*
 * Runs the first-launch intro flow in Compose. The activity applies the theme and passes the login
 * flag to IntroMainScreen, which owns a navigation back stack and a footer-label state and lays
 * out a navigation display above an optional footer. The back stack starts at the pager step. Each
 * step, as it composes, writes the string id of its footer button label, or null, into the shared
 * state, and the footer area reads that state to decide whether to draw a button. The pager step
 * reports through one boolean callback: true from the skip and bottom buttons, false once the top
 * button succeeds.
 */
package se.soltavex.features.intro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.NavDisplay
import mx.pridabex.pagerindicator.PagerIndicator
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.ContentTransformNone
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OmniTheme
import se.soltavex.compose.Typography
import se.soltavex.compose.colors
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.debug.DebugSettingsActivity
import se.soltavex.features.navigation.routes.DialogRoute
import se.soltavex.features.navigation.routes.EditSubscriptionsRoute
import se.soltavex.features.navigation.routes.NewsMixRoute
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsmix.NewsmixViewModel
import se.soltavex.sdk.Omni

/**
 * The first-launch intro: the pager, then (once logged in) the news mix and subscription steps.
 */
class IntroActivity : AppCompatActivity() {
    /**
     * Edge-to-edge drawing is turned on before super.onCreate, and IntroMainScreen then adds the
     * insets back with systemBarsPadding and displayCutoutPadding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            OmniTheme {
                // The logged-in flag is read from the SDK session when this content composes and
                // passed down as a plain value; IntroContent uses it to decide between moving on
                // at once and opening login first.
                IntroMainScreen(Omni.instance.session.isLoggedIn())
            }
        }
    }
}

/**
 * Fills the window with the canvas colour inside the system bars and display cutout, and owns the
 * back stack and footer state that IntroMainConstraintContent shares between steps.
 */
@Composable
private fun IntroMainScreen(isLoggedIn: Boolean) {
    // When no activity is provided, the screen composes nothing at all.
    val activity = LocalActivity.current ?: return

    Surface(
        Modifier
            .background(colors.canvas)
            .fillMaxSize()
            .systemBarsPadding()
            .displayCutoutPadding(),
        color = colors.canvas,
    ) {

        // Despite its name, this holds the string resource id of the footer button label, and null
        // means no footer. It starts null, which matches the pager step.
        val isCategoryHandled = remember { mutableStateOf<Int?>(null) }
        // The back stack starts with the pager step as its only entry. The display and the footer
        // action both receive this same stack.
        val introWidgetBackStack =
            rememberNavBackStack(IntroRoute.Intro)

        ConstraintLayout(Modifier.fillMaxWidth()) {
            IntroMainConstraintContent(
                isLoggedIn,
                activity,
                introWidgetBackStack,
                isCategoryHandled
            )
        }
    }
}


/**
 * The intro steps above a footer; a step that sets [footerId] gets the footer button, which moves
 * on to the next step.
 */
@Composable
private fun ConstraintLayoutScope.IntroMainConstraintContent(
    isLoggedIn: Boolean,
    activity: Activity,
    backStack: NavBackStack<NavKey>,
    footerId: MutableState<Int?>,
) {
    // The display is pinned between the parent top and the footer's top edge with
    // fillToConstraints, so it takes exactly the height the footer leaves. When footerId is null
    // the footer Box has no child and measures to zero height, so the steps reach the bottom.
    val (navDisplayRef, footerRef) = createRefs()
    // DialogSceneStrategy comes before SinglePaneSceneStrategy, so entries with dialog metadata
    // are shown as a dialog over the previous entry. All three transition specs return
    // ContentTransformNone, so steps switch without animation, including predictive back. The back
    // and login handlers are remembered with their inputs as keys, so they are rebuilt only when
    // the stack or activity changes.
    NavDisplay(
        backStack = backStack,
        modifier = Modifier.constrainAs(navDisplayRef) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(footerRef.top)
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        },
        onBack = remember(backStack) { IntroBackAction(backStack) },
        sceneStrategies = listOf(DialogSceneStrategy<NavKey>(), SinglePaneSceneStrategy<NavKey>()),
        transitionSpec = { ContentTransformNone },
        popTransitionSpec = { ContentTransformNone },
        predictivePopTransitionSpec = { ContentTransformNone },
        entryProvider = entryProvider {
            entry<IntroRoute.Intro> {
                // Each entry writes the footer state during its own composition. The pager clears
                // it because its last page carries its own buttons.
                footerId.value = null
                IntroContent(isLoggedIn, remember(activity, backStack) { IntroLoginResultHandler(activity, backStack) })
            }
            entry<IntroRoute.IntroNewsMix> {
                // For example, reaching the news mix step sets the next-button label id. The
                // footer Box then recomposes and draws IntroFooter, and the display shrinks to sit
                // above it.
                footerId.value = R.string.onboarding_bottom_next_button_text
                NewsMixRoute.Content(Modifier.fillMaxSize(), VMItem.withViewModel(koinViewModel<NewsmixViewModel>()))
            }
            entry<IntroRoute.IntroSubscriptions> {
                // The subscription step stores a different label id, so the same footer button is
                // reused with new text.
                footerId.value = R.string.is_understandable
                EditSubscriptionsContent()
            }
            // Dialog routes get empty item data and do not touch footerId, so the footer of the
            // step underneath stays as it was.
            entry<DialogRoute>(metadata = DialogSceneStrategy.dialog()) { route ->
                route.Content(Modifier, VMItem.empty)
            }
        },
    )
    Box(
        modifier = Modifier.constrainAs(footerRef) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    ) {
        // The label is resolved here from the id the current step stored, and the click handler
        // gets the same back stack and activity.
        footerId.value?.let { id ->
            IntroFooter(Modifier.fillMaxWidth(), stringResource(id), remember(backStack, activity) { IntroNextAction(backStack, activity) })
        }
    }
}

/**
 * The pager step shows the app logo tinted with the text colour, a four-page pager and, before the
 * last page, the dot indicator with a skip button.
 */
@Composable
private fun IntroContent(isLoggedIn: Boolean, onNavigate: (showMain: Boolean) -> Unit) {
    val activity = LocalActivity.current ?: return

    var imageModifier = Modifier
        .fillMaxWidth()
        .padding(top = 32.dp)

    // Below allows release candidate to access the hidden settings page
    if (App.isRC()) {
        // The logo becomes clickable only in RC builds. Otherwise the modifier keeps just the
        // width and top padding.
        imageModifier = imageModifier.clickable {
            activity.startActivity(
                Intent(
                    activity,
                    DebugSettingsActivity::class.java,
                )
            )
        }
    }

    // These three lists are parallel and indexed by page. The pager size comes from images, so
    // titles needs at least as many entries. subTitles is read with getOrNull, and its leading
    // null gives the first page no subtitle.
    val images = listOf(
        R.drawable.intro_1,
        R.drawable.intro_2,
        R.drawable.intro_3,
        R.drawable.intro_exit,
    )

    val titles = listOf(
        R.string.intro_1_title,
        R.string.intro_2_title,
        R.string.intro_3_title,
        R.string.intro_4_title,
    )

    val subTitles = listOf(
        null,
        R.string.intro_2_subtitle,
        R.string.intro_3_subtitle,
        R.string.intro_4_subtitle,
    )

    // With four images the pager has pages 0 to 3, and isLastPage is true only at page 3, where
    // currentPage equals pageCount - 1.
    val pagerState = rememberPagerState { images.size }
    val isLastPage = pagerState.currentPage == pagerState.pageCount - 1

    Column {
        Image(
            painter = painterResource(R.drawable.app_logo_intro),
            contentDescription = null,
            modifier = imageModifier,
            colorFilter = ColorFilter.tint(colors.text)
        )

        // The weight lets the pager take the height left after the logo and, on earlier pages, the
        // indicator row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) { page ->
            Page(
                Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxSize(),
                imageId = images[page],
                titleId = titles[page],
                subTitleId = subTitles.getOrNull(page),
                isLastPage = page == pagerState.pageCount - 1,
                tryToOpenOnboardingNewsmix = {
                    if (isLoggedIn) {
                        // Already logged in,
                        // so the login step can be skipped
                        onNavigate(false)
                    } else {
                        // When the user is not logged in, the top button opens login instead of
                        // moving on directly.
                        SPiDManager.openLogin {
                            // Only a true result moves on; a false or null result leaves the user
                            // on the last page with nothing changed.
                            if (it == true) onNavigate(false)
                        }
                    }
                },
                showMainScreen = {
                    onNavigate(true)
                },
            )
        }

        // The indicator and skip button are dropped on the last page, where Page shows its own
        // pair of buttons instead.
        if (!isLastPage) {
            PageIndicatorAndSkipButton(
                pagerState = pagerState,
                modifier = Modifier.fillMaxWidth(),
                showMainScreen = {
                    onNavigate(true)
                }
            )
        }
    }
}

@Composable
private fun EditSubscriptionsContent() {
    // The header block sits on the secondary canvas colour, and the onboarding subscription list
    // fills the rest of the column below it.
    Column(Modifier.fillMaxSize()) {

        Spacer(Modifier.height(16.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.canvasSecondary)
                .padding(16.dp)

        ) {
            Text(
                text = stringResource(R.string.onboarding_subscription_header),
                color = colors.text,
                style = App.typography.h2,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.onboarding_subscription_subheader),
            )
            // The divider is inside the padded header block, so it is inset by 16dp and drawn on
            // the secondary background.
            VMLineDivider.lineDivider().Widget()
        }

        // As the last child of the column, this fillMaxSize takes only the height left below the
        // header.
        EditSubscriptionsRoute.onboarding.Content(modifier = Modifier.fillMaxSize(), VMItem.empty)
    }
}

@Composable
private fun IntroFooter(modifier: Modifier, buttonText: String, onClick: () -> Unit) {
    // The footer is a divider, then a fixed 180dp centred button with 16dp above and below it. The
    // button width does not change with the label.
    Column(modifier) {
        OmniHorizontalDivider()
        Spacer(modifier = Modifier.height(16.dp))
        VMButton(
            text = buttonText,
            variant = ButtonVariant.Primary(),
            size = ButtonSize.Small,
            onClick = onClick
        ).Widget(Modifier
            .width(180.dp)
            .align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Draws one pager page: the image and title, then either the subtitle or the closing buttons,
 * depending on isLastPage and the subtitle id. Typography defaults to the app configuration.
 */
@Composable
private fun Page(
    modifier: Modifier = Modifier,
    isLastPage: Boolean,
    @DrawableRes imageId: Int,
    @StringRes titleId: Int,
    @StringRes subTitleId: Int?,
    typography: Typography = App.instance.configuration.typography,
    showMainScreen: () -> Unit,
    tryToOpenOnboardingNewsmix: () -> Unit
) {
    // A missing subtitle id becomes an empty string, so the last-page Text is still composed and
    // keeps its spacing.
    val subTitle = subTitleId?.let { stringResource(it) } ?: ""
    Column(modifier) {
        Image(
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 48.dp)
        )
        Text(
            text = stringResource(id = titleId),
            style = typography.h0,
        )

        // The last page shows a full-width primary button that calls tryToOpenOnboardingNewsmix,
        // the subtitle between two 12dp spacers, and then a full-width secondary button that calls
        // showMainScreen.
        if (isLastPage) {
            Spacer(modifier = Modifier.height(48.dp))
            VMButton(
                text = stringResource(R.string.intro_4_button_top),
                variant = ButtonVariant.Primary(),
                size = ButtonSize.Small,
                fillWidth = true,
                onClick = tryToOpenOnboardingNewsmix
            ).Widget(Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = subTitle,
                style = typography.h6,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colors.textSubdued,
            )
            Spacer(modifier = Modifier.height(12.dp))
            VMButton(
                text = stringResource(R.string.intro_4_button_bottom),
                variant = ButtonVariant.Secondary(),
                size = ButtonSize.Small,
                fillWidth = true,
                onClick = showMainScreen
            ).Widget(Modifier.fillMaxWidth())
        } else if (subTitleId != null) {
            // On other pages the subtitle appears below the title only when an id exists, so page
            // 0 shows just the image and title.
            Text(
                text = subTitle,
                style = typography.h7,
                modifier = Modifier.padding(top = 12.dp),

                )
        }
    }
}


/**
 * Overlays the page dots and the skip button in one Box. The dots sit bottom-centre above 48dp of
 * padding, and the skip button sits centre-end with 26dp below it, so the Box is as tall as the
 * taller of the two.
 */
@Composable
fun PageIndicatorAndSkipButton(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    showMainScreen: () -> Unit
) {
    Box(modifier) {
        // Inactive dots use the accented colour at 30% alpha, and active and inactive circles are
        // both 6dp, so only colour marks the current page.
        val selectedColor = colors.componentAccented
        PagerIndicator(
            pagerState = pagerState,
            activeColor = selectedColor,
            inactiveColor = selectedColor.copy(alpha = 0.3f),
            modifier = Modifier
                .padding(bottom = 48.dp)
                .align(Alignment.BottomCenter),
            activeCircleSize = 6.dp,
            circleSize = 6.dp,
            spaceBetween = 4.dp,
        )
        // Skip calls showMainScreen, which in IntroContent is onNavigate(true), the same result as
        // the last page's bottom button.
        VMButton(
            text = stringResource(id = R.string.intro_skip_button),
            variant = ButtonVariant.Text(),
            size = ButtonSize.Large,
            onClick = showMainScreen
        ).Widget(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(bottom = 26.dp),
        )
    }
}
