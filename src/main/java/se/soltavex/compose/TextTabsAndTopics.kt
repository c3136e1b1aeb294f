/*
 * Shared composables for article and menu screens: rich text, a tab pager, topic titles with a
 * follow star, menu rows, article carousels and a lite Google map. The tab pager pairs the TabRow
 * from TabRow.kt with a HorizontalPager over one PagerState and reports selection changes from
 * that state. Topic titles read the user's subscriptions from the Omni SDK flow, and the star goes
 * through SubscribeTopicDialog. Carousels each get a CarouselViewModel keyed by category or topic
 * id and render its article items in a lazy row.
 */
package se.soltavex.compose

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.compose.model.OmniTabs
import se.soltavex.features.article.viewmodel.CarouselViewModel
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.utils.isInDarkMode

/** Rich text items drawn in [style], with the decoration's colours, bullets and links. */
@Composable
fun RichText(
    items: List<RichTextItem>,
    decoration: VMDecoration?,
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    useParagraphIndentation: Boolean = false,
    useParagraphSpacing: Boolean = false,
    letterSpacing: TextUnit = style.letterSpacing,
) {
    // The letterSpacing override is merged into the style once, so the annotated string, the text
    // and the inline content all use the same style.
    val textStyle = style.copy(letterSpacing = letterSpacing)
    // Delegates to the overload that takes a ready AnnotatedString, passing inline content built
    // from the same style and decoration.
    RichText(
        annotatedText = items.toAnnotatedString(decoration, textStyle, useParagraphIndentation, useParagraphSpacing),
        modifier = modifier,
        style = textStyle,
        textAlign = textAlign,
        inlineContent = textStyle.getInlineContent(decoration),
    )
}

/**
 * Tabs over a pager of their contents. [onTabSelected] gets each newly shown tab, and a tap on the
 * tab already shown with reselected = true. Without tabs [loadingFallback] shows instead.
 */
@Composable
fun TabRow(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    tabs: List<OmniTabs>,
    loadingFallback: (@Composable () -> Unit)? = null,
    onTabSelected: (index: Int, reselected: Boolean) -> Unit = { _, _ -> },
) {
    // With no tabs nothing else composes: the fallback shows if one is given, otherwise nothing
    // shows.
    if (tabs.isEmpty()) {
        loadingFallback?.invoke()
        return
    }
    // The start index is clamped to a valid page; for example, 5 with 3 tabs starts on page 2, and
    // -1 starts on page 0. It is used only when the pager state is first remembered, so a later
    // selectedIndex does not move the pager.
    val pagerState = rememberPagerState(initialPage = selectedIndex.coerceIn(tabs.indices)) { tabs.size }
    // snapshotFlow emits the current page right away, so onTabSelected(initial, false) fires on
    // first composition and again on each page change, whether from a swipe or a tap. The effect
    // is keyed on pagerState only, so it keeps calling the onTabSelected from the first
    // composition.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onTabSelected(it, false) }
    }
    Column(modifier = modifier) {
        // A tap on another tab is reported through the page flow above; this handler reports only
        // taps on the tab already shown, so each selection reaches the caller once.
        TabRow(
            titles = tabs.map { it.title },
            pagerState = pagerState,
            onTabClick = { if (it == pagerState.currentPage) onTabSelected(it, true) },
        )
        // The pager composes each page's content lambda; its page count comes from tabs.size.
        HorizontalPager(state = pagerState) { tabs[it].content() }
    }
}

/**
 * A topic's one-line title, with its push level when followed, and a follow star that calls
 * [onClick].
 */
@Composable
fun TopicTitle(
    topic: SubscribedTopic,
    title: AnnotatedString,
    style: TextStyle,
    showAvatar: Boolean = true,
    modifier: Modifier = Modifier,
    onTitleClick: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // A negative push level means not followed; SubscribeTopicTitle uses -1 for topics missing
    // from the subscriptions.
    val followed = topic.pushLevel >= 0
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onTitleClick),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, overflow = TextOverflow.Ellipsis, maxLines = 1, style = style)
            if (followed) {
                Text(
                    text = when (topic.pushLevel) {
                        0 -> stringResource(id = R.string.subscription_push_all)
                        8 -> stringResource(id = R.string.subscription_push_important)
                        else -> stringResource(id = R.string.subscription_push_none)
                    },
                    style = App.typography.button,
                    color = colors.textSubdued
                )
            }
        }
        // The star has its own click, apart from the title column, so a tap on it never reaches
        // onTitleClick.
        Icon(
            modifier = Modifier
                .size(16.dp)
                .clickable(onClick = onClick),
            painter = painterResource(id = if (followed) R.drawable.ic_followselected else R.drawable.ic_followunselected),
            contentDescription = "",
            tint = colors.componentAccented,
        )
    }
}

/**
 * TopicTitle for a topic given by id: its follow state comes from the user's subscriptions, and
 * the star opens the push-level dialog (behind the login wall) after [onStarClick].
 */
@Composable
fun SubscribeTopicTitle(
    modifier: Modifier = Modifier,
    vm: VMItem? = null,
    topicId: String,
    title: String,
    style: TextStyle,
    isStory: Boolean = false,
    isOnboarding: Boolean = false,
    onTitleClick: () -> Unit = {},
    onStarClick: () -> Unit = {},
) {
    // Until the flow first emits, the list is null, so every topic shows as not followed at first.
    val subscribedTopics by Omni.instance.settings.subscribedTopicsFlow.collectAsState(initial = null)
    val topic = subscribedTopics?.firstOrNull { it.topicId == topicId }
        ?: SubscribedTopic(topicId = topicId, title = title, pushLevel = -1)
    TopicTitle(
        topic = topic,
        title = AnnotatedString(title),
        style = style,
        modifier = modifier,
        onTitleClick = onTitleClick,
        onClick = {
            onStarClick()
            SubscribeTopicDialog.showDialogOrLogin(topic)
        },
    )
}

/** A menu or settings row: icon, title, and an optional switch (with a spinner while it saves). */
@Composable
fun CategoryRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    imageUrl: String? = null,
    iconColor: Color? = null,
    backgroundColor: Color = colors.canvas,
    title: String,
    showDivider: Boolean = true,
    showSwitch: Boolean? = null,
    onClickSwitch: () -> Unit = {},
    custom: Boolean = false,
    enabled: Boolean = true,
    fullWidth: Boolean = true,
    paddingStart: Dp = Dimen.menuHorizontalPadding,
) {
    // The background sits on the outer column, so it covers both the row and the divider.
    Column(modifier = modifier.background(backgroundColor)) {
        // The click area is the whole 56 dp row, padding included, because clickable comes before
        // padding.
        Row(
            modifier = Modifier
                .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
                .clickable(onClick = onClick)
                .padding(start = paddingStart, end = Dimen.menuHorizontalPadding)
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    colorFilter = iconColor?.let { ColorFilter.tint(it) },
                    modifier = Modifier.size(24.dp),
                )
            }
            Text(text = title, style = App.typography.h7, color = colors.text, modifier = Modifier.weight(1f))
            // custom takes priority: it shows a spinner where the switch would be. A null
            // showSwitch with custom false shows nothing at the end of the row.
            when {
                custom -> CircularProgressIndicator(modifier = Modifier.size(24.dp), color = colors.componentAccented)
                // The switch does not keep its own state: it shows showSwitch and only reports the
                // tap, so it moves only when the caller passes a new value.
                showSwitch != null -> Switch(
                    checked = showSwitch,
                    onCheckedChange = { onClickSwitch() },
                    enabled = enabled,
                    colors = SwitchDefaults.colors(checkedTrackColor = colors.componentAccented),
                )
            }
        }
        // The divider's inset matches paddingStart, so it lines up with the start of the row's
        // content.
        if (showDivider) OmniHorizontalDivider(horizontalPadding = paddingStart)
    }
}

/**
 * A titled row of the category's or topic's latest articles, loaded by a CarouselViewModel;
 * a failed load shows its retry item in the row.
 */
@Composable
fun CategoryOrTopicCarousel(modifier: Modifier, data: VMItem) {
    // The key ties each view model to the category or topic id, so items with the same id share
    // one. parametersOf(data) is used only when that view model is first created.
    val viewModel = koinViewModel<CarouselViewModel>(
        key = "carousel-${data.categoryOrTopicId}",
        parameters = { parametersOf(data) }
    )
    val articles by viewModel.articles.collectAsStateWithLifecycle()
    Column(modifier = modifier) {
        // With no top title the header is left out and the carousel starts with the article row.
        data.topTitle?.let { title ->
            val titleModifier = Modifier.padding(horizontal = Dimen.articleListItemMarginLarge, vertical = 8.dp)
            // Category carousels get a plain clickable heading; any other source gets a topic
            // title with a follow star.
            if (data.contentSource == Source.CATEGORY) {
                Text(
                    text = title,
                    style = App.typography.h2,
                    color = colors.text,
                    modifier = titleModifier.clickable { data.onItemClick() }
                )
            } else {
                SubscribeTopicTitle(
                    modifier = titleModifier,
                    vm = data,
                    topicId = data.categoryOrTopicId.orEmpty(),
                    title = title,
                    style = App.typography.h2,
                    onTitleClick = { data.onItemClick() },
                )
            }
        }
        LazyRow(
            modifier = Modifier.height(Dimen.carouselHeight),
            contentPadding = PaddingValues(horizontal = Dimen.articleListItemMarginLarge),
            horizontalArrangement = Arrangement.spacedBy(Dimen.articleListItemMarginSmall),
        ) {
            // Each article item draws its own widget at the fixed carousel width; a failed load
            // shows as the retry item the view model puts in the list.
            items(articles) { it.Widget(Modifier.width(Dimen.carouselWidth)) }
        }
        // Adds bottom spacing under the row, kept apart from the article items.
        Spacer(Modifier.height(Dimen.articleListItemMarginLarge))
    }
}

/**
 * A lite-mode Google map around [location] with an optional marker. Without Google Play services
 * the map view shows its own "not available" placeholder.
 */
@Composable
fun GoogleMapScreenLite(
    modifier: Modifier = Modifier,
    location: LatLng?,
    zoom: Float?,
    showMarker: Boolean = true,
    mapRatio: Float = 2f,
    onClick: () -> Unit = {},
) {
    // AndroidView runs factory once. location, zoom, showMarker and onClick are captured then, so
    // later changes to them do not reach the map.
    AndroidView(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(mapRatio),
        factory = { context ->
            MapView(context, GoogleMapOptions().liteMode(true).mapToolbarEnabled(false)).apply {
                // The MapView gets onCreate before getMapAsync is called.
                onCreate(Bundle.EMPTY)
                // The callback runs later, once the map is ready, so styling, camera and marker
                // are set up there and not right after creation.
                getMapAsync { map ->
                    if (context.isInDarkMode()) {
                        // The dark style is chosen from the context's mode when the map loads;
                        // switching modes later does not restyle this map.
                        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_dark_mode))
                    }
                    // A null location leaves the camera at the map's default view and adds no
                    // marker.
                    location?.let {
                        // A null zoom falls back to DEFAULT_MAP_ZOOM.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, zoom ?: DEFAULT_MAP_ZOOM))
                        if (showMarker) map.addMarker(MarkerOptions().position(it))
                    }
                    // The whole map reports a tap on any point through the same onClick, with no
                    // coordinates.
                    map.setOnMapClickListener { onClick() }
                }
            }
        }
    )
}

/**
 * Camera zoom used when the caller passes no zoom.
 */
private const val DEFAULT_MAP_ZOOM = 12f
