/*
 * Shared building blocks for the app's screens: a loading-state model, pull-to-refresh and paging
 * helpers, a modal sheet, dialogs, dividers, icons, radio rows, a path canvas, and small modifier
 * and unit helpers. A screen's GenericUiState goes into OmniPullToRefresh, which starts the Init
 * load on first composition and swaps in the empty-list widget on Error. awaitLoading lets a
 * caller hold back its next step until the refresh spinner has shown long enough. OmniBottomSheet
 * reads its content and visibility from a BottomSheetViewModel scoped to the hosting activity, so
 * any code that fills that view model drives the sheet.
 */
package se.soltavex.compose

import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import se.soltavex.App
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

/** The state of a screen or dialog that loads its content. */
sealed class GenericUiState {
    /** Nothing loaded yet; [onLoad] starts the first load. */
    class Init(val onLoad: (() -> Unit)? = null) : GenericUiState()
    /**
     * startedAt is read from the uptime clock when the object is built, so a new Loading must be
     * made each time a load begins; awaitLoading measures the time shown from it.
     */
    class Loading(val startedAt: Long = SystemClock.elapsedRealtime()) : GenericUiState()
    object Success : GenericUiState()
    /**
     * Error carries the reload action a retry control can call.
     */
    class Error(val onRefresh: () -> Unit) : GenericUiState()
}

/**
 * Runs [block] once a loading state has shown for at least the minimum pull-to-refresh time, so
 * the indicator does not just flash; other states run it at once.
 */
suspend fun awaitLoading(state: GenericUiState, block: () -> Unit) {
    // Only a Loading state waits; Init, Success and Error fall straight through to block.
    if (state is GenericUiState.Loading) {
        val shown = SystemClock.elapsedRealtime() - state.startedAt
        // For example, with a 1000 ms minimum and 300 ms already shown, this waits 700 ms; once
        // the minimum has passed the amount is zero or negative and delay returns at once.
        delay(Configuration.minPullToRefreshAnimationTime - shown)
    }
    // block runs in the caller's coroutine after the wait, so cancelling that coroutine during the
    // delay means block never runs.
    block()
}

/**
 * OmniBottomSheet reacts only to Hide; Gone and Show cause no action in this file.
 */
enum class BottomSheetState { Gone, Show, Hide }

/** Shows the activity's BottomSheetViewModel content in a modal sheet until it is hidden. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OmniBottomSheet(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    canvas: Color = colors.canvas,
    skipPartiallyExpanded: Boolean = true,
    dragHandle: (@Composable () -> Unit)? = {},
) {
    // The sheet must be hosted in a ComponentActivity, because the cast throws for any other
    // activity or for none.
    val activity = LocalActivity.current as ComponentActivity
    // Scoping the view model to the activity gives every screen in it the same instance, so
    // content set anywhere in the activity appears in this sheet.
    val viewModel = ViewModelProvider(activity)[BottomSheetViewModel::class.java]
    val content by viewModel.bottomSheetContent.collectAsStateWithLifecycle()
    val state by viewModel.bottomSheetState.collectAsStateWithLifecycle()
    // With skipPartiallyExpanded true, the default, the sheet opens straight to full height
    // instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded)

    // Keyed on state, so the effect restarts on each change. On Hide it first runs
    // hideBottomSheet, then the caller's dismiss, then the reset. The reset comes last so the
    // state does not leave Hide before the sheet has closed.
    LaunchedEffect(state) {
        if (state == BottomSheetState.Hide) {
            hideBottomSheet(sheetState)
            onDismissRequest()
            viewModel.resetBottomSheet()
        }
    }
    // A dismissal by the user (a swipe or a tap outside) runs the same two steps but skips
    // hideBottomSheet.
    ModalBottomSheet(
        onDismissRequest = {
            onDismissRequest()
            viewModel.resetBottomSheet()
        },
        modifier = modifier,
        sheetState = sheetState,
        containerColor = canvas,
        dragHandle = dragHandle,
    ) {
        // If no content has been set, the sheet opens empty.
        content?.invoke()
    }
}

@Composable
fun OmniDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Dismissal (back or a tap outside) is reported to onDismiss; the Surface gives the content
    // its 8 dp rounded corners and the canvas colour.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(8.dp), color = colors.canvas, content = content)
    }
}

/**
 * Pull to refresh around [content]. An error shows [emptyList] instead, and the first
 * composition of an Init state starts its load.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OmniPullToRefresh(
    uiState: GenericUiState,
    modifier: Modifier = Modifier,
    emptyList: VMEmptyList,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // Init, Loading and Error are plain classes that compare by identity, so onLoad runs once per
    // new Init object; recompositions with the same object, or with any other state, do nothing.
    LaunchedEffect(uiState) {
        (uiState as? GenericUiState.Init)?.onLoad?.invoke()
    }
    // The spinner shows for exactly as long as the state is Loading; a pull calls onRefresh, which
    // should move the state to Loading.
    PullToRefreshBox(
        isRefreshing = uiState is GenericUiState.Loading,
        onRefresh = onRefresh,
        modifier = modifier,
    ) {
        // On Error the content is replaced, not overlaid, so the empty-list widget sits inside the
        // refresh box and can still be pulled.
        if (uiState is GenericUiState.Error) emptyList.Widget() else content()
    }
}

@Composable
fun Loading(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The spinner is centred in whatever size the caller's modifier gives the Box.
        CircularProgressIndicator(color = colors.componentAccented)
    }
}

@Composable
fun Retry(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message and the button are centred as a group inside the space the modifier gives
        // the column.
        Text(stringResource(R.string.error_problem_appeared), style = App.typography.h7, color = colors.textSubdued)
        TextButton(onClick = onRetry) {
            Text(stringResource(R.string.content_error_button), style = App.typography.button, color = colors.componentAccented)
        }
    }
}

/** Calls [onLoadMore] when the last visible item comes within [buffer] items of the end. */
@Composable
fun InfiniteListHandler(listState: LazyListState, buffer: Int = 2, onLoadMore: () -> Unit) {
    // Keyed on listState, so the flow is set up once per list and reads the layout through
    // snapshots instead of on each recomposition.
    LaunchedEffect(listState) {
        snapshotFlow {
            // An empty list gives last index 0 and a total of 0, so 0 >= -3 holds and onLoadMore
            // fires at once, which lets an empty list ask for its first page.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Example: 20 items and buffer 2 give a threshold of 17, so the condition turns true
            // once index 17 is visible. distinctUntilChanged with filter calls onLoadMore only
            // when the condition goes from false to true, not on every scroll while it stays true.
            last >= listState.layoutInfo.totalItemsCount - 1 - buffer
        }
            .distinctUntilChanged()
            .filter { it }
            .collect { onLoadMore() }
    }
}

/**
 * Receiver form of the function above. Both compile to the same JVM signature, so the JvmName is
 * needed. Unlike the other form, threshold has no default.
 */
@Composable
@JvmName("infiniteListHandlerOf")
fun LazyListState.InfiniteListHandler(threshold: Int, onLoadMore: () -> Unit) =
    InfiniteListHandler(listState = this, buffer = threshold, onLoadMore = onLoadMore)

/**
 * The padding is added to the modifier, so the line is inset by horizontalPadding on both sides.
 */
@Composable
fun OmniHorizontalDivider(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = Dimen.articleListItemMarginLarge,
    thickness: Dp = 1.dp,
    color: Color = colors.outlineSubtlest
) = HorizontalDivider(modifier.padding(horizontal = horizontalPadding), thickness, color)

@Composable
fun SubtleDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier, 1.dp, colors.outlineSubtle)

/**
 * The background is added before OmniHorizontalDivider pads it, so the colour fills the full
 * width, including the inset on each side of the line.
 */
@Composable
fun HorizontalDividerWithBackground(modifier: Modifier = Modifier) =
    OmniHorizontalDivider(modifier.background(colors.background))

@Composable
fun IconWithCircleBackground(
    modifier: Modifier = Modifier,
    painter: Painter,
    tint: Color = colors.componentAccented,
    backgroundTint: Color = colors.canvasSecondary,
    padding: Dp = 12.dp
) {
    // Order matters: clip, then background, makes the fill circular, and the padding after it
    // insets the icon inside the circle.
    Icon(
        painter = painter,
        contentDescription = null,
        tint = tint,
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundTint)
            .padding(padding)
    )
}

@Composable
fun OmniRadioButton(
    modifier: Modifier = Modifier,
    label: String,
    value: Boolean,
    enabled: Boolean = true,
    onValueChange: () -> Unit
) {
    // Both the whole row and the button itself call onValueChange. The callback reports a tap, not
    // a new value, so the caller decides what value changes.
    Row(
        modifier = modifier.clickable(enabled = enabled, onClick = onValueChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, style = App.typography.h7, color = colors.text, modifier = Modifier.weight(1f))
        // The button is fixed at 20 dp and uses the accent colour for both selected and
        // unselected, so only the dot shows the state.
        RadioButton(
            selected = value,
            onClick = onValueChange,
            enabled = enabled,
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = colors.componentAccented,
                unselectedColor = colors.componentAccented,
            )
        )
    }
}

/** A toggle row whose title has its own click; the toggle reports only that it was tapped. */
@Composable
fun OmniToggleWithText(
    title: String,
    toggleState: Boolean,
    onTitleClick: () -> Unit,
    onToggleChange: () -> Unit,
    modifier: Modifier = Modifier
) = OmniToggleWithText(title, toggleState, { onToggleChange() }, modifier.clickable(onClick = onTitleClick))

@Composable
fun OmniObleraTag(modifier: Modifier = Modifier) {
    Icon(
        painterResource(R.drawable.oblera_logo),
        modifier = modifier.size(14.dp),
        contentDescription = null,
        tint = colors.text
    )
}

/** The app's version and build; double tap opens the debug settings outside production. */
@Composable
fun DebugText(
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    style: TextStyle = App.typography.underline,
    color: Color = colors.textSubdued
) {
    // pointerInput is keyed on Unit, so the tap handler starts once and keeps running across
    // recompositions.
    Text(
        text = "${App.configuration.versionName} (${App.configuration.versionCode})",
        modifier = modifier.pointerInput(Unit) { debugTextTapHandler() },
        textAlign = textAlign,
        style = style,
        color = color
    )
}

/** Strokes SVG path data drawn on a 24 x 24 viewport, scaled to the size of [modifier]. */
@Composable
fun DrawFromPath(modifier: Modifier, pathData: String, strokeColor: Color, strokeWidth: Dp = 2.dp) {
    // The path is parsed on every recomposition; the pathData string is used as given.
    val path: Path = PathParser().parsePathString(pathData).toPath()
    Canvas(modifier = modifier) {
        // The pivot at the origin scales from the top-left corner, where the 0,0 of the path
        // coordinates lies, so a 48 x 48 px canvas maps 24 units onto 48 px at a scale of 2.
        scale(size.width / 24f, size.height / 24f, pivot = androidx.compose.ui.geometry.Offset.Zero) {
            // The stroke width is divided by the horizontal scale so it comes out at strokeWidth
            // on screen. For example, 4 px on a 48 px-wide canvas gives 4 × 24 / 48 = 2 units,
            // which the scale of 2 draws as 4 px. Only the width is used, so on a non-square
            // canvas the vertical strokes follow the horizontal scale.
            drawPath(path, strokeColor, style = Stroke(width = strokeWidth.toPx() * 24f / size.width))
        }
    }
}

object Resources {
    @Composable
    fun YouTubeIcon(modifier: Modifier = Modifier) {
        // Color.Unspecified keeps the drawable's own colours instead of tinting it.
        Icon(
            painterResource(R.drawable.ic_youtube),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = modifier
        )
    }
}

/** Takes every pointer event, so nothing below this element reacts to touches. */
fun Modifier.consumePointerInputEvents(): Modifier = pointerInput(Unit) {
    awaitEachGesture {
        awaitPointerEvent().changes.forEach { it.consume() }
    }
}

/**
 * A null spacing object, or any null side within it, gives zero padding on that side.
 */
fun Modifier.applySpacingPadding(spacing: VMSpacingInformation?): Modifier = padding(
    start = spacing?.leftPadding ?: 0.dp,
    top = spacing?.topPadding ?: 0.dp,
    end = spacing?.rightPadding ?: 0.dp,
    bottom = spacing?.bottomPadding ?: 0.dp,
)

fun Modifier.applyPadding(vm: VMItem): Modifier = applySpacingPadding(vm.spacingInformation)

/**
 * Converts with the current screen density; for example, 48 px at a density of 3 gives 16 dp.
 */
@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

/**
 * The JvmName keeps this receiver form from clashing on the JVM with the pxToDp(Int) function
 * above.
 */
@Composable
@JvmName("pxToDpOf")
fun Int.pxToDp(): Dp = pxToDp(this)

fun String.toAnnotated() = AnnotatedString(this)

@Composable
fun shouldUseCardView(): Boolean = booleanResource(R.bool.use_card_view)

/** Whether the window is wide enough for the main content and the right column side by side. */
@Composable
fun showRightColum(): Boolean = LocalConfiguration.current.screenWidthDp.dp >=
    Dimen.mainContentMaxWidth + Dimen.rightColumWidth + Dimen.mainContentHorizontalPadding * 2

/** The bottom bar hides on scroll on phones; on tablets it stays. */
@Composable
fun animateBottomBar(): Boolean = !shouldUseCardView()
